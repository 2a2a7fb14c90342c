/*
 * Interface with no members; implementing it adds a type but no methods.
 */
package app.config.marker;

public interface ConfigMarker {
}

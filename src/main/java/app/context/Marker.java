/*
 * Empty marker interface with no members; ContextHolder keeps one as its tag.
 */
package app.context;

public interface Marker
{
}

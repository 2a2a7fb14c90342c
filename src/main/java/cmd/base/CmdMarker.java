package cmd.base;

/**
 * Marker for command requests.
 */
public interface CmdMarker {
}

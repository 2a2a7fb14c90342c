/*
 * Marker type for the group a task reports to; the shown tasks cast it to TaskGroup.
 */
package deposit.subscribe.callback;

public interface TaskGroupBase {
}

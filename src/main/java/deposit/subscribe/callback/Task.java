/*
 * Contract for one unit of work that a task group runs and tracks.
 */
package deposit.subscribe.callback;

public interface Task {

    void detach();

    void execute();

    void setGroup(TaskGroupBase group);
}

/*
 * Callback for code that must react when the current user changes.
 */
package wind.deposit.bussiness.dradebex.delegate;

public interface IStatusChange {
    /**
     * 当前用户信息发生了变化时回调。
     */
    void onUserChanged();
}

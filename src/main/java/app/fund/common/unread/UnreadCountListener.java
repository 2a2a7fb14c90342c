package app.fund.common.unread;

/** Told how many new unread comments arrived. */
public interface UnreadCountListener {
    void onRefresh(int count);
}

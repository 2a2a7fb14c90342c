package wind.deposit.common.stickyheaderlist;

/**
 * A list adapter whose rows fall into sections: rows with the same header id share one header
 * (getHeaderView, getHeaderId). The sticky-header work is done by the stickylistheaders library.
 */
public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
}

package app.module.search.widget.fund.config;

import search.lib.module.core.engine.type.SearchType;

/**
 * The fund search page's search type: the data type it searches and how rows are searched and
 * shown, both left at their defaults unless the page sets them.
 */
public class SearchConfig extends SearchType {
    public static final int SEARCH_MODE_DEFAULT = 0;
    public static final int DISPLAY_MODE_DEFAULT = 0;

    public int displayMode = DISPLAY_MODE_DEFAULT;

    public void setType(int type) {
        setDataType(type);
    }
}

package search.lib.module.core.engine.type;

/**
 * What a search box searches: data type, category and sub-category, the search mode and which
 * columns (code, name) the rows carry.
 */
public class SearchType {
    public static int defaultCategory = 0;
    public static int defaultSubCategory = 0;
    public static final int CODE_TYPE = 1;
    public static final int NAME_TYPE = 2;

    public int dataType;
    public int category;
    public int subCategory;
    public int searchMode;
    public int codeType;
    public int nameType;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setSearchMode(int searchMode) {
        this.searchMode = searchMode;
    }
}

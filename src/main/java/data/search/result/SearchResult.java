package data.search.result;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer of the search engine: code 0 with records (records.get(0) is a String[] of
 * "CODE NAME" rows), or a negative code when the search failed.
 */
public class SearchResult {
    public int code;
    public List<Object> records = new ArrayList<>();
}

/*
 * Receives suggestion results for one SearchView. It copies the first record's strings into an
 * upper-cased list and notifies the view's SuggestListener. When the view shows suggestions, it
 * hands the list to the view's SuggestAdapter and posts message 3 so the view's handler refreshes
 * the list.
 */
package wind.deposit.search.module.view;

import java.util.ArrayList;

import data.search.result.SearchResult;

import search.lib.module.core.engine.SearchEngine;
import search.lib.module.core.engine.suggest.SuggestAdapter;

import wind.deposit.R;

public class SearchResultCallback implements SearchEngine.ResultCallback {
  public final SearchView searchView;
  /**
   * Stays null until a SearchResult arrives; a call with any other object keeps the previous list.
   */
  public ArrayList<String> suggestions;

  public SearchResultCallback(SearchView searchView)
  {
    this.searchView = searchView;

    this.suggestions = null;
  }

  public void onResult(Object data)
  {
      if ((data instanceof SearchResult)) {
          this.suggestions = new ArrayList<String>();

          // the first row holds the suggestion texts, shown in upper case
          if ((data != null) && (((SearchResult)data).records != null) && (((SearchResult)data).records.size() > 0)) {
              String[] as = (String[])((SearchResult)data).records.get(0);

              for(int i = 0; i < as.length; i++) {
                  // Upper-casing writes back into the record's own array, so the SearchResult
                  // later passed to onSuggest also carries upper-case strings.
                  as[i] = as[i].toUpperCase();
                  suggestions.add(as[i]);
              }
          }

          SearchView.SuggestListener suggestListener = searchView.onSuggestListener;
          if (suggestListener != null) {
              suggestListener.onSuggest((SearchResult) data);
          }
      }

      if (searchView.showSuggestion) {
          // The adapter is created once and reused; later calls only swap its items and listener.
          if (searchView.suggestAdapter == null)
          {
              searchView.suggestAdapter = new SuggestAdapter(searchView.getContext(), R.layout.item);
              searchView.suggestAdapter.subjectViewId = R.id.subject;
              searchView.suggestAdapter.codeViewId = R.id.code;
          }

          searchView.suggestAdapter.items = suggestions;
          searchView.suggestAdapter.listener = new SuggestAdapterCallback(this);
          searchView.handler.sendEmptyMessage(3);
      }
  }
}

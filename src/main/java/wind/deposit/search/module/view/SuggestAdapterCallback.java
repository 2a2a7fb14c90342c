/*
 * Adapter listener that holds the SearchResultCallback which created it; it declares no methods of
 * its own.
 */
package wind.deposit.search.module.view;

import search.lib.module.core.engine.suggest.SuggestAdapterListener;

public class SuggestAdapterCallback implements SuggestAdapterListener {
  public final SearchResultCallback resultCallback;

  public SuggestAdapterCallback(SearchResultCallback resultCallback)
  {
    this.resultCallback = resultCallback;
  }
}

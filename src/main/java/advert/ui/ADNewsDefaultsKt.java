/*
 * Gives fixed answers for any IADNews item, without reading the item.
 */
package advert.ui;

import com.selmetix.advert.view.IADNews;

public final class ADNewsDefaultsKt {
  public static boolean canDisplay(IADNews news) {
    return true;
  }

  public static String getImageUrl(IADNews news) {
    return "";
  }
}

/*
 * Ad contract: an image URL and whether the ad can be shown.
 */
package com.selmetix.advert.view;

import base.data.IData;

public interface IADNews extends IData {
    String getImageUrl();
    boolean canDisplay();
}

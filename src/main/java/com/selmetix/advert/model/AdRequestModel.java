/*
 * Carries the user, language, position and site type for one ad request.
 */
package com.selmetix.advert.model;

import base.data.IData;

public class AdRequestModel implements IData {
    public int languageId;
    public long crmUserId;
    public int positionId;
    public int siteType;

    public AdRequestModel() {
    }

    /**
     * Argument order differs from field order: crmUserId comes first, then languageId.
     */
    public AdRequestModel(long crmUserId, int languageId, int positionId, int siteType) {
        this.crmUserId = crmUserId;
        this.languageId = languageId;
        this.positionId = positionId;
        this.siteType = siteType;
    }
}

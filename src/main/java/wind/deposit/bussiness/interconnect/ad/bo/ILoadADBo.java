/*
 * Declares the request for ad picture data by ad type and position, with the AdHasPicture result
 * delivered to the listener and an IntegerToken returned.
 */
package wind.deposit.bussiness.interconnect.ad.bo;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;

import wind.deposit.bussiness.interconnect.model.AdHasPicture;

public abstract interface ILoadADBo
  extends IBaseBo
{
  public abstract IntegerToken loadImgURL(int adType, int adPosition, BaseRequestObjectListener<AdHasPicture> listener);
}

/*
 * Sends the ad-picture request by describing it as a RequestSkyData and passing it to BaseBo's
 * dealSkyOperation. The description supplies a log label, the payload (a single AdQuery built from
 * adType and adPosition), the fixed app class and command ids for the call, and a
 * DefaultSkyCallbackHandler that turns the reply into AdHasPicture for the caller's listener.
 */
package wind.deposit.bussiness.interconnect.ad.bo;

import java.util.List;

import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import com.selmetix.sky.api.BaseHandle;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.request.RequestSkyData;
import net.renvatec.model.util.CommonUtil;
import net.renvatec.processor.BaseBo;

import common.util.layout.helper.LayoutUtil;

import wind.deposit.bussiness.interconnect.model.AdHasPicture;
import wind.deposit.bussiness.interconnect.model.AdQuery;

public class LoadADBo
  extends BaseBo
  implements ILoadADBo
{
  public LoadADBo(BaseHandle skyContext)
  {
    super(skyContext);
  }
  
  @Override
  public IntegerToken loadImgURL(int adType, int adPosition, BaseRequestObjectListener<AdHasPicture> listener)
  {
    return dealSkyOperation(new RequestSkyData()
    {
      @Override
      public ValueHolder getSkylog()
      {
        // For example, type 3 and position 5 produce the label "loadImgURL:3 @ 5".
        return new ValueHolder(LayoutUtil.newBuilder("loadImgURL:").append(adType).append(" @ ").append(adPosition).toString());
      }
      
      @Override
      public RequestCallback getListener()
      {
        return new BaseBo.DefaultSkyCallbackHandler<AdHasPicture>(listener, AdHasPicture.class) {};
      }
      
      @Override
      public List<?> reqeustData()
      {
        // The payload is a list holding only the one query object.
        return CommonUtil.add(new AdQuery(adType, adPosition));
      }
      
      @Override
      public int getAppClass()
      {
        return 1801;
      }
      
      @Override
      public int getCommandId()
      {
        return 9474;
      }
    });
  }
}

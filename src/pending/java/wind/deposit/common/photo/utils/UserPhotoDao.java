package wind.deposit.common.photo.utils;

import com.selmetix.sky.protocol.impl.BaseRequestObjectListener;
import com.selmetix.sky.protocol.interf.IBaseBo;
import com.selmetix.sky.protocol.model.HugeString;
import com.selmetix.sky.protocol.model.IntegerToken;

public interface UserPhotoDao extends IBaseBo {
    IntegerToken sendRequest(Object param, BaseRequestObjectListener<String> listener, String str);

    /**
     * Unlike the other two calls, the review-status result arrives as HugeString rather than
     * String.
     */
    IntegerToken sendReviewStatusRequest(Object param, BaseRequestObjectListener<HugeString> listener, String str);
    IntegerToken sendImageRequest(Object param, BaseRequestObjectListener<String> listener, String str);
}

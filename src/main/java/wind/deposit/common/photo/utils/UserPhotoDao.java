/*
 * Declares three request methods, each taking a parameter object, a typed result listener and a
 * string, and returning an IntegerToken.
 */
package wind.deposit.common.photo.utils;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.HugeString;
import net.renvatec.model.IntegerToken;

public interface UserPhotoDao extends IBaseBo {
    IntegerToken sendRequest(Object param, BaseRequestObjectListener<String> listener, String str);

    IntegerToken sendReviewStatusRequest(Object param, BaseRequestObjectListener<HugeString> listener, String str);
    IntegerToken sendImageRequest(Object param, BaseRequestObjectListener<String> listener, String str);
}

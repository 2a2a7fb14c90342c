/*
 * Wraps fastjson's JSON calls so that parse and serialize failures are caught, printed and turned
 * into a fallback value instead of being thrown.
 */
package wind.deposit.bussiness.assets.bo.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class JsonUtils {
    public static <T> List<T> parseArray(String result, Class<T> clz){
        try {
            return JSON.parseArray(result,clz);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when parsing threw; the caller gets null and the error is only printed.
        return null;
    }

    public static <T> T parseObject(String result, Class<T> clz){
        try {
            return JSON.parseObject(result,clz);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static <T> String toJson(T t){
        try {
            return JSON.toJSONString(t);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Unlike the typed overload, this one returns a new empty JSONObject for an empty or null
     * string and for any parse failure, so callers cannot tell these cases apart.
     */
    public static JSONObject parseObject(String result){
        if(TextUtils.isEmpty(result)){
            return new JSONObject();
        }
        try {
            return JSON.parseObject(result);
        }catch (Exception e){
            e.printStackTrace();
        }
        return new JSONObject();
    }
}

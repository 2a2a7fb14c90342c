/*
 * Maps a page id from the web shell to an Android screen, and handles only id "00000001". For that
 * id it opens an in-app activity by its action name, passing a URL and an optional name taken from
 * the parameter. It returns true whenever that id matches, even when an empty parameter means
 * nothing is opened, and false for any other id.
 */
package shell.delegate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selmetix.init.component.BaseApplication;

/**
 * Desc: 跳转页面帮助类
 * 
 *      
 */
public class JumpHelper{

    /**
     * 页面跳转
     *
     * parameter 格式: url|name
     */
    public static boolean jumpPage(Context context, String pageId, String parameter) {
        if ("00000001".equals(pageId)) {
            // 积分商城
            if (TextUtils.isEmpty(parameter)) {
                return true;
            }
            // Splits on a literal bar, so "u|n" gives url u and name n, and "u" gives only the
            // url.
            String[] split = parameter.split("\\|");
            Intent integralmallIntent = new Intent("wind.android.ConfigSettingActivity");
            integralmallIntent.setPackage(BaseApplication.getInstance().getPackageName());
            Bundle bundle = new Bundle();
            if (split.length > 0) {
                bundle.putString("stock_commom_url", split[0]);
            }
            if (split.length > 1) {
                bundle.putString("stock_commom_name", split[1]);
            }
            integralmallIntent.putExtras(bundle);
            context.startActivity(integralmallIntent);

            return true;
        }
        return false;
    }
}

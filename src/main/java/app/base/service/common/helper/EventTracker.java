package app.base.service.common.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selmetix.eagle.useraction.SkyUserAction;
import com.selmetix.init.component.BaseApplication;

import java.util.List;

import app.base.service.product.anim.FadeType;
import app.common.util.AppHelper;
import wind.deposit.R;
import wind.deposit.bussiness.product.model.FundTypeConfig;

/** The fund ranking's small helpers: its kept sort, list cache age, category lookups and tracking. */
public class EventTracker {
    /** A cached first page is fresh for this long after it was written. */
    public static final long CACHE_MILLIS = 5 * 60 * 1000L;

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getBaseContext().getSharedPreferences("pf_category", Context.MODE_PRIVATE);
    }

    /** Keeps the sort as "<column>,<1|2>" for the next start of the ranking. */
    public static void saveSortIndex(String sortIndex) {
        prefs().edit().putString("category_sort_index", sortIndex).commit();
    }

    /** True when no write time is kept under the key, or it is older than CACHE_MILLIS. */
    public static boolean isCacheExpired(String key) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        return System.currentTimeMillis() - prefs().getLong(key, 0L) > CACHE_MILLIS;
    }

    /** Money-fund categories show as CATEGORY_SHOW_TYPE_CUR. */
    public static boolean isMoneyFund(String presentType) {
        return FundTypeConfig.CATEGORY_SHOW_TYPE.CATEGORY_SHOW_TYPE_CUR.equals(presentType);
    }

    public static Animation loadAnimation(Context context, FadeType type) {
        return AnimationUtils.loadAnimation(context,
                type == FadeType.FADE_IN ? R.anim.product_tab_fadein : R.anim.product_tab_fadeout);
    }

    /** The index of the category with this code or name, or -1. */
    public static int indexOfCategory(List<FundTypeConfig> types, String category) {
        if (types == null || category == null) {
            return -1;
        }
        for (int i = 0; i < types.size(); i++) {
            FundTypeConfig type = types.get(i);
            if (category.equals(type.fundCategory) || category.equals(type.fundCategoryName)) {
                return i;
            }
        }
        return -1;
    }

    public static void trackCategory(String actionId, FundTypeConfig type) {
        AppHelper.trackUserAction(actionId, new SkyUserAction.ParamItem("category", type.fundCategoryName));
    }
}

/*
 * Shows the favorites recommendation block, either a login prompt or an auto-scrolling ad
 * carousel. Every constructor runs initView, which inflates the layout, hides the prompt, wires
 * the ad callback and starts a favorites load. setAds stores the ad list and posts an update.
 * refresh picks noteState from the note counter, the session user and a prompt count kept in the
 * "favorite" preferences, then sets visibility. incrementLoginTimes raises that stored count under
 * the same conditions refresh uses to show the prompt.
 */
package wind.deposit.bussiness.assets.favorite.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import wind.deposit.R;
import wind.deposit.bussiness.assets.favorite.data.FavoriteNoteCounter;
import wind.deposit.bussiness.interconnect.ad.model.AD;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.bussiness.interconnect.view.AdLayout;
import app.core.fund.business.favorite.service.FavoriteManager;
import app.session2.SessionManager;

/**
 * 自选精品推荐模块
 * 
 */
public class AdView extends LinearLayout {

    private View noteLoginView;
    AdLayout adLayout;

    /** 0: 显示登录提示，1: 显示广告 */
    public int noteState = 0;

    boolean loaded;
    List<AD> ads;

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.favorite_ad_view, this);

        noteLoginView = findViewById(R.id.view_noteLogin);
        adLayout = (AdLayout) findViewById(R.id.adLayout_ad);
        // The ad layout is tagged with the favorites source, and the prompt starts hidden so
        // nothing shows before refresh sets a state.
        adLayout.setFromTag(AdLayout.AdSourceType.FAVORITE);
        noteLoginView.setVisibility(View.GONE);
        adLayout.setCallback(new AdLayoutListener(this));
        FavoriteManager.getInstance().load(new FavoriteChangeListener(this));
    }

    /**
     * 刷新广告数据
     * 
     * @param ads
     */
    public final void setAds(List<AD> ads) {
        this.ads = ads;
        // Posting defers the update to the view's message queue, so the caller never touches the
        // ad layout directly.
        post(new AdsUpdater(this));
    }

    /**
     * 更新状态
     */
    public final void refresh() {
        FavoriteNoteCounter.refresh();
        // Below 5 counted notes the ads are always chosen. At 5 or more the prompt is chosen only
        // for a non-null anonymous user whose stored prompt count is at most 5; e.g. a count of 5
        // still prompts, while 6 falls back to ads.
        if (FavoriteNoteCounter.getCount() >= 5) {
            UserInfo userInfo = SessionManager.getInstance().getUserInfo();
            int times = getContext().getSharedPreferences("favorite", 0).getInt("note_login_times", 0);
            if (userInfo == null || !userInfo.isAnonymousUser() || times > 5) {
                noteState = 1;
            } else {
                noteState = 0;
            }
        } else {
            noteState = 1;
        }
        if (noteState == 0) {
            setVisibility(View.VISIBLE);
            noteLoginView.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.GONE);
        } else {
            if (ads != null) {
                setVisibility(View.VISIBLE);
                noteLoginView.setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        }
        if (noteState == 1) {
            adLayout.startAutoScroll();
            adLayout.setData(ads);
            if (!loaded) {
                FavoriteManager.getInstance().load(new FavoriteChangeListener(this));
            }
        }
    }

    /**
     * 隐藏
     */
    public final void hide() {
        // Stopping here pairs with the restart in refresh().
        this.setVisibility(View.GONE);
        adLayout.releaseResources();
    }

    /**
     * 增加登录提示次数
     */
    public final void incrementLoginTimes() {
        FavoriteNoteCounter.refresh();
        if (FavoriteNoteCounter.getCount() >= 5) {
            UserInfo userInfo = SessionManager.getInstance().getUserInfo();
            SharedPreferences prefs = getContext().getSharedPreferences("favorite", 0);
            int times = prefs.getInt("note_login_times", 0);
            // Mirrors the test in refresh: the count only grows while it is at most 5, so it stops
            // at 6, the first value at which refresh no longer shows the prompt.
            if (userInfo != null && userInfo.isAnonymousUser() && times <= 5) {
                getContext().getSharedPreferences("favorite", 0).edit().putInt("note_login_times", times + 1).commit();
            }
        }
    }
}

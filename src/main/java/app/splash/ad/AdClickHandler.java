/*
 * On a click in the logo ad screen, sends the ad's jump link to the splash activity as a push
 * message, then closes the ad screen.
 */
package app.splash.ad;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.selmetix.advert.LogoAdActivity;

import advert.download.HomeAdUtils;

import java.util.Objects;

import wind.deposit.SplashActivity;
import wind.deposit.push.model.PushInfo;

public final class AdClickHandler implements View.OnClickListener {
    public final LogoAdActivity activity;

    public AdClickHandler(LogoAdActivity logoAdActivity) {
        this.activity = logoAdActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LogoAdActivity logoAdActivity = this.activity;
        String jumpJson = logoAdActivity.getJumpJson();
        AdActionListener adModel = HomeAdUtils.homeAdManager;
        // With no shared listener, the click only closes the ad screen.
        if (adModel != null) {
            // Escape the characters that would otherwise split the jump link apart
            if (jumpJson.contains("index.html#/liveRoom")) {
                // Example of all three replacements: "index.html#/liveRoom?id=1&sign=ab" becomes
                // "index.html%23/liveRoom%3Fid=1&sign%3Dab". Only the "=" after sign is escaped;
                // id=1 is left unchanged.
                jumpJson = jumpJson.replace("index.html#/liveRoom", "index.html%23/liveRoom");
            }
            if (jumpJson.contains("/liveRoom?")) {
                jumpJson = jumpJson.replace("/liveRoom?", "/liveRoom%3F");
            }
            if (jumpJson.contains("sign=")) {
                jumpJson = jumpJson.replace("sign=", "sign%3D");
            }
            SplashActivity splashActivity = ((SplashActivity.SplashAdListener) adModel).activity;
            Objects.requireNonNull(splashActivity);
            if (!TextUtils.isEmpty(jumpJson)) {
                // Passing null removes every pending callback and message on the splash handler,
                // so its scheduled steps do not run after the push link opens.
                splashActivity.handler.removeCallbacksAndMessages(null);
                PushInfo pushInfo = new PushInfo();
                pushInfo.MsgTag = jumpJson;
                // The link travels as the MsgTag field of a PushInfo that fastjson serializes,
                // which is the form openPush accepts.
                splashActivity.openPush(JSON.toJSONString(pushInfo));
            }
            // The shared listener is cleared even when the link is empty, so one ad click is
            // handled at most once.
            HomeAdUtils.homeAdManager = null;
        }
        // Runs whether or not a listener was present.
        logoAdActivity.finish();
    }
}

package wind.deposit;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selmetix.advert.LogoAdActivity;

import advert.download.HomeAdUtils;
import app.splash.ad.AdActionListener;
import app.splash.ad.VideoAdFinishListener;
import base.BaseActivity;
import home.startup.TabNavRequester;
import wind.deposit.home.IndexActivity;
import x.page.LaunchIfLoggedInTask;
import x.page.SplashTabListener;
import zalravia.GrayConfigRequester;

/**
 * The start screen after PermissionGuideActivity: asks for the bottom tabs (SplashTabListener
 * hands them to IndexActivity as a sticky BottomTabEvent), shows the stored splash ad through
 * LogoAdActivity when there is one (it closes itself after 4 s or on skip), then opens
 * IndexActivity with the push or link payload it was started with.
 */
public class SplashActivity extends BaseActivity {
    public static final String TAG = "SplashActivity";

    /** Delay before the main screen when there is no ad to show. */
    private static final long NO_AD_DELAY = 1000L;

    public final Handler handler = new Handler(Looper.getMainLooper());

    private String pushMessage;
    private boolean waitingForAd;
    private boolean adStarted;
    private boolean entered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        FundApplication app = (FundApplication) getApplication();
        if (!app.isPrivacyAgreed()) {
            // First launch: nothing starts before the user agrees; the agreement attaches the
            // initializers (RUN_LAZY_INIT) and the splash starts over.
            new AlertDialog.Builder(this).setMessage(R.string.login_agreement_alert_tip).setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        app.agreePrivacy();
                        recreate();
                    })
                    .setNegativeButton(R.string.wind_exit_app, (dialog, which) -> finish())
                    .show();
            return;
        }
        pushMessage = getIntent().getStringExtra("push_message");
        new TabNavRequester().requestTabs(new SplashTabListener(this), true, true);
        GrayConfigRequester.request();
        if (!TextUtils.isEmpty(HomeAdUtils.getAdPath())) {
            waitingForAd = true;
            HomeAdUtils.homeAdManager = new SplashAdListener(this);
            post(new LaunchIfLoggedInTask(this, LogoAdActivity.class));
        } else {
            handler.postDelayed(() -> enterNextPage(this), NO_AD_DELAY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (waitingForAd) {
            adStarted = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from LogoAdActivity (closed, skipped or clicked): go on to the main screen.
        if (waitingForAd && adStarted) {
            enterNextPage(this);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Opens the main screen with the push or link payload (a JSON PushInfo). */
    public void openPush(String pushInfoJson) {
        pushMessage = pushInfoJson;
        enterNextPage(this);
    }

    /** Skip pressed on the ad: no more waiting. */
    public static void skipToMain(SplashActivity activity) {
        activity.handler.removeCallbacksAndMessages(null);
        enterNextPage(activity);
    }

    /** Opens IndexActivity once, forwarding the extras this screen was started with. */
    public static void enterNextPage(SplashActivity activity) {
        if (activity.entered || activity.isFinishing()) {
            return;
        }
        activity.entered = true;
        Intent intent = new Intent(activity, IndexActivity.class);
        if (activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent().getExtras());
        }
        if (activity.pushMessage != null) {
            intent.putExtra("push_message", activity.pushMessage);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /** The ad callback the ad screens reach this screen through. */
    public static class SplashAdListener implements AdActionListener {
        public final SplashActivity activity;

        public SplashAdListener(SplashActivity activity) {
            this.activity = activity;
        }
    }

    /** Video ad end: HomeAdManager's dismiss and timeout tasks go on to the main screen. */
    public static class VideoAdListener implements VideoAdFinishListener {
        public final SplashActivity activity;

        public VideoAdListener(SplashActivity activity) {
            this.activity = activity;
        }
    }

    /** Shows a banner ad on the splash; a click on it opens the ad's link. */
    public static class AdShowTask implements Runnable {
        public final SplashActivity activity;
        public final wind.deposit.bussiness.ad.model.BannerAdDetailModel bannerAd;

        public AdShowTask(SplashActivity activity, wind.deposit.bussiness.ad.model.BannerAdDetailModel bannerAd) {
            this.activity = activity;
            this.bannerAd = bannerAd;
        }

        @Override
        public void run() {
            activity.findViewById(R.id.splash_banner).setOnClickListener(new x.page.BannerAdClickListener(this, bannerAd));
        }
    }
}

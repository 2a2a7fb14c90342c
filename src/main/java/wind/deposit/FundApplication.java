package wind.deposit;

import android.annotation.SuppressLint;
import com.selmetix.init.component.BaseApplication;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.blankj.utilcode.util.BusUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selmetix.eagle.EagleInit;
import com.selmetix.init.component.ActivityLifecycle;
import com.selmetix.init.iface.Initializer;
import com.selmetix.log.crash.CrashHandler;
import com.selmetix.log.crash.CrashReportService;
import com.selmetix.log.crash.uplaod.LogUploader;
import com.selmetix.safe.SafeInit;
import com.selmetix.sky.SkyInit;
import com.selmetix.sky.account.AccountInit;
import com.selmetix.sky.login.plug.SafeLoginPlugin;

import app.service.UpdateManager;
import app.util.AppContextHolder;
import download.id.UrlIdGenerator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.bootstrap.WindApp;
import app.callback.Listener;
import app.config.AppSettings;
import app.config.BaseConfig;
import android.preference.PreferenceManager;
import login.agreement.AgreementStore;
import app.context.Marker;
import app.login.config.LoginSdkInitializer;
import app.global.AppGlobals;
import app.homekey.HomeKeyMonitor;
import app.launch.AppLifecycleManager;
import app.push.channel.PushCommUtil;
import app.session2.SessionManager;
import app.support.AppContext;
import wind.deposit.bussiness.dradebex.cache.ShellInit;
import wind.deposit.push.item.PushTokenResultItem;
import wind.push.PushInit;
import wind.push.net.PushRegisterReq;
import x.page.AppInitTask;
import x.page.AppValueSupplier;

/**
 * The app's Application: fills the context holders, builds WindApp with FundConfig, installs the
 * crash handler, hooks the activity lifecycle and the screen/home-key receivers, and, once the
 * user has agreed to the privacy terms, attaches the initializers (runLazyInit).
 */
public class FundApplication extends BaseApplication {
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    /** The initializers WindApp attaches, each after its dependencies. */
    public static final List<Class<? extends Initializer>> INITIALIZERS = new ArrayList<>(Arrays.asList(
            SkyInit.class, AccountInit.class, SafeInit.class, EagleInit.class, ShellInit.class, PushInit.class));

    private boolean lazyInitDone;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        AppGlobals.application = this;
        AppGlobals.context = this;
        AppContext.context = this;
        AppContextHolder.INSTANCE.setAppContext(this);
        WindApp.sApplication = this;
        FundConfig config = new FundConfig(this);
        WindApp.instance = new WindApp(this, config);
        // The screens, web bridge and command client read the app's version and device id here.
        SessionManager.client = config;
        UpdateManager.INSTANCE.setCollector(new UpdateCollector());
        config.registerConfig("PRIVACY_AGREED", new AppValueSupplier(this));
        config.registerConfig("RUN_LAZY_INIT", new AppInitTask(this));
        // Screens (About, web containers, unlock) show images through the shared ImageLoader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The video-ad prefetch queues its downloads on FileDownloader, whose task ids UrlIdGenerator makes.
        FileDownloader.setupOnApplicationOnCreate(this).idGenerator(new UrlIdGenerator()).commit();
        CrashHandler.getInstance().setRealDefaultUncaughtExceptionHandler();
        registerActivityLifecycleCallbacks(ActivityLifecycle.getInstance());
        ActivityLifecycle.getInstance().register(AppLifecycleManager.InstanceHolder.instance);
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(new AppSettings.ScreenReceiver(), screenFilter);
        registerReceiver(HomeKeyMonitor.getInstance(this).receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        if (isPrivacyAgreed()) {
            runLazyInit();
        }
    }

    /**
     * utilcode's bus plugin registers each @BusUtils.Bus receiver in BusUtils at build time; this build has no
     * such step, so the two receivers are registered as it would, once, when the app's class loads (before the
     * first BusUtils.register).
     */
    static {
        try {
            Method registerBus = BusUtils.class.getDeclaredMethod("registerBus4Test", String.class, String.class,
                    String.class, String.class, String.class, boolean.class, String.class, int.class);
            registerBus.setAccessible(true);
            registerBus.invoke(null, "tixe", AppLifecycleManager.class.getName(), "receiverExitApp", "", "", false, "MAIN", 0);
            registerBus.invoke(null, "unsafe", SafeLoginPlugin.class.getName(), "receiver", "java.lang.String", "message", false, "POSTING", 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The privacy terms count as agreed while the agreement store holds the user's consent (a revoke clears it). */
    public boolean isPrivacyAgreed() {
        return AgreementStore.INSTANCE.isAgreed(this);
    }

    /** Stores the first-launch consent where the agreement store keeps it and attaches the initializers through the registered RUN_LAZY_INIT task. */
    public void agreePrivacy() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(AgreementStore.INSTANCE.getAgreeKey(), 2).commit();
        ((BaseConfig) WindApp.getInstance().config).getProvided("RUN_LAZY_INIT", Boolean.class);
    }

    /** Attaches the initializers once; later calls do nothing. */
    public synchronized void runLazyInit() {
        if (lazyInitDone) {
            return;
        }
        lazyInitDone = true;
        // The login module: DB, login configs, navigator and captcha URLs (stop), then OneLogin (start).
        LoginSdkInitializer loginInit = new LoginSdkInitializer(this);
        loginInit.stop();
        loginInit.start();
        WindApp.getInstance().initialize(INITIALIZERS);
        // A crash zip an earlier run left goes to the eagle server (the service checks and uploads it).
        startService(new Intent(this, CrashReportService.class));
        // The chunked log uploader resumes the units an earlier run left pending once the network is back.
        LogUploader.init();
    }

    /** Push token report for the channels that hand their token to a report action. */
    public static class PushReporter implements Marker {
        public interface TokenResultCallback {
            void onResult(PushTokenResultItem result);
        }

        public void reportToken(int channel, String token, PushRegisterReq req) {
            PushCommUtil.uploadPushRegisterInfo(context, (short) channel, token);
        }
    }

    /** What the update check sends about the user and the device. */
    public static class UpdateCollector implements Listener {
        public String getUserId() {
            String userId = WindApp.getInstance().config.getUserId();
            return userId == null ? "" : userId;
        }

        public String getTerminalId() {
            String deviceId = WindApp.getInstance().config.getDeviceId();
            return deviceId == null ? "" : deviceId;
        }
    }
}

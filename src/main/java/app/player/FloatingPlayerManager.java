/*
 * Keeps one lazily created manager that binds the floating player service in its constructor and
 * stores the bound service once the connection delivers it. attachView adds the service's floating
 * view to the window only after the service has arrived and only while the view has no parent.
 * release stops the service, unbinds and clears the static instance, so the next getInstance call
 * creates and binds a fresh manager.
 */
package app.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selmetix.init.component.BaseApplication;

import wind.deposit.bussiness.fm.view.FloatingPlayerService;

/**
 * 本类实现面向Activity层面的接口
 * 1.绑定悬浮播放服务
 * 2.attach view
 * */

public class FloatingPlayerManager {

    public static FloatingPlayerManager instance;

    /** 用于绑定service的connection */
    public ServiceConnection connection;

    public FloatingPlayerService service;
    /** 是否已成功绑定 */
    public boolean bound = false;

    public Context appContext;

    public static boolean hasInstance() {
        return instance != null;
    }

    public void release() {
        if (service != null) {
            // The queued auto-hide task is removed before the service stops, so it does not fire
            // afterwards.
            service.handler.removeCallbacks(service.autoHideTask);
            service.stopSelf();
        }
        if (bound) {
            bound = false;
            appContext.unbindService(connection);
            connection = null;
        }

        service   = null;
        instance = null;
    }

    public FloatingPlayerManager() {
        appContext = BaseApplication.getInstance().getApplicationContext();
        connection =  new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after release has set bound to false is ignored, so no
                // service is kept.
                if (!bound) {
                    return;
                }
                FloatingPlayerService instance = null;
                if (binder instanceof FloatingPlayerService.LocalBinder) {
                    instance = ((FloatingPlayerService.LocalBinder)binder).getService();
                }

                if (instance != null) {
                    FloatingPlayerManager.this.service = instance;
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                bound = false;
                FloatingPlayerManager.this.service = null;
            }
        };

        if (bound) {
            throw new IllegalStateException("already connected");
        }
        // bound only records whether bindService accepted the request; the service itself arrives
        // later in onServiceConnected, so service stays null and attachView does nothing until
        // then.
        bound = appContext.bindService(new Intent(appContext, FloatingPlayerService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public static FloatingPlayerManager getInstance() {
        if (instance == null) {
            synchronized (FloatingPlayerManager.class) {
                instance = new FloatingPlayerManager();
            }
        }
        return instance;
    }

    public void attachView() {
        if (service != null && service.floatView.getParent() == null) {
            service.windowManager.addView(service.floatView, service.layoutParams);
        }
    }
}

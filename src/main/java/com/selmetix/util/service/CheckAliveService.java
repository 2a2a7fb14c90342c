/*
 * Keeps a broadcast receiver and a check thread running while the service lives. onCreate
 * registers the receiver and starts AliveCheckTask on a new thread, passing this service. The
 * receiver sets aliveState to 2 on a SERVICE_ALIVE broadcast and to 0 on SERVICE_ALIVE_EXIT. Every
 * start request resets the state and the retry count. Subclasses fill the static target fields
 * before calling onCreate.
 */
package com.selmetix.util.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import app.base.support.alive.AliveCheckTask;

public class CheckAliveService  extends Service{

    public static boolean alive = true;    //标识线程开启标志

    public static int targetServiceType;

    public static String targetServiceName; // 存储的目标服务的Action

    public BroadcastReceiver aliveReceiver = null;
    /**
     * 2 means alive and 0 means the target reported exit. restartCheck and the receiver are the
     * writers shown here.
     */
    public int aliveState = 2;  //存活标示
    public static int retryCount = 0;

    public void restartCheck() {
        aliveState = 2;
        retryCount = 0;

        if(!alive){    //alive 为flase 表示线程没有被开启
            registerAliveReceiver();
            alive = true;
            new Thread(new AliveCheckTask(this,this)).start();
        }
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public final void registerAliveReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.wind.action.SERVICE_ALIVE");
        filter.addAction("android.wind.action.SERVICE_ALIVE_EXIT");
        // The null check stops a second registration when restartCheck runs while the receiver is
        // still registered.
        if (aliveReceiver == null) {
            aliveReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {

                    String action = intent.getAction();
                    if(alive){

                    }
                    if (action.equals("android.wind.action.SERVICE_ALIVE")) {    //服务存活 则将状态重置为2
                        aliveState = 2;
                    } else if (action.equals("android.wind.action.SERVICE_ALIVE_EXIT")) {
                        aliveState = 0;
                    }
                }
            };
            this.registerReceiver(aliveReceiver, filter);
        }
    }

    public void onCreate() {    //开启守护线程
        super.onCreate();
        registerAliveReceiver();
        new Thread(new AliveCheckTask(this,this)).start();
    }

    public void onDestroy() {
        // Clearing the field lets a later registerAliveReceiver create and register a fresh
        // receiver.
        if (aliveReceiver != null) {
            unregisterReceiver(aliveReceiver);
            aliveReceiver = null;
        }
        super.onDestroy();
    }

    public void onStart(Intent intent, int startId) {    // 在其他组件 启动CheckAliveService 时触发 onStart函数
        restartCheck();
        super.onStart(intent, startId);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        restartCheck();
        return super.onStartCommand(intent, flags, startId);
    }
}

/*
 * Declares a startup unit with Application-style lifecycle callbacks. attach hands it a context
 * and a ScreenController and returns an Initializer, and dependencies names other Initializer
 * classes.
 */
package com.selmetix.init.iface;

import android.content.Context;
import android.content.res.Configuration;

import app.config.ScreenController;
import base.data.IData;

import java.util.List;

public interface Initializer extends IData {
    void onCreate();


    void onConfigurationChanged(Configuration newConfig);

    void onTerminate();


    void setSupportProcesses(ProcessSet processes);

    Initializer attach(Context applicationContext, ScreenController config);

    List<Class<? extends Initializer>> dependencies();

}

// Stand-in for the ByteDance/Volcengine speech SDK (not served by Maven Central): hands out engines.
package com.bytedance.speech.speechengine;

import android.app.Application;
import android.content.Context;

public class SpeechEngineGenerator {
    public static SpeechEngine getInstance() {
        return new SpeechEngine();
    }

    public static void PrepareEnvironment(Context context, Application application) {
    }
}

/*
 * Recognizes the back or front of an ID card in a bitmap through CardOCR, once the OCR model files
 * have been copied from assets into the app cache. Each recognize method checks initialized first.
 * When it is false, the method starts loadModels, shows a toast and returns that same text, so the
 * caller has to try again after the copy finishes. initialized becomes true only in a ModelLoader
 * callback on the main thread, and every later recognition re-runs CardOCR.initializeIdCard on the
 * cached model folder before detecting.
 */
package app.card.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.selmetix.android.cardocr.CardOCR;

/**
 * 卡证OCR管理类
 */
public class CardOcrManager {

    public static CardOcrManager instance; // 单例实例
    public boolean initialized = false; // 是否已初始化完成

    // 获取单例实例的静态方法
    public static CardOcrManager getInstance() {
        // Created lazily on the first call. There is no locking around the check.
        if (instance == null) {
            instance = new CardOcrManager();
        }
        return instance;
    }

    public String recognizeIdCardBack(Bitmap bitmap, boolean active, boolean borderDetect, Context context) {
        if (!initialized) {
            loadModels(context);
            Toast.makeText(context, "未初始化，请重新尝试", Toast.LENGTH_SHORT).show();
            return "未初始化，请重新尝试";
        }

        // This folder is the targetPath that LoadTask passes to ModelLoader.copyAssets, which
        // resolves it under getCacheDir, so the native side reads the copied files.
        boolean success = CardOCR.initializeIdCard(context.getCacheDir().getPath() + "/OCRUtil/models");
        if (success) {
            return CardOCR.detectIdCardBack(bitmap, active, borderDetect);
        }
        // An empty string means initializeIdCard failed, which keeps it apart from the
        // not-initialized message.
        return "";
    }

    public String recognizeIdCardFront(Bitmap bitmap, boolean active, boolean borderDetect, Context context) {
        if (!initialized) {
            loadModels(context);
            Toast.makeText(context, "未初始化，请重新尝试", Toast.LENGTH_SHORT).show();
            return "未初始化，请重新尝试";
        }
        boolean success = CardOCR.initializeIdCard(context.getCacheDir().getPath() + "/OCRUtil/models");
        if (success) {
            return CardOCR.detectIdCardFront(bitmap, active, borderDetect);
        }
        return "";
    }

    public void loadModels(Context context) {
        if (ModelLoader.instance == null) {
            ModelLoader.instance = new ModelLoader(context);
        }
        ModelLoader loader = ModelLoader.instance;
        // The copy of the "models" asset folder runs on the loader's executor. Its result reaches
        // whichever callback is set when the handler processes the message on the main thread.
        loader.executor.execute(new LoadTask(loader, "models", "/OCRUtil/models"));
        loader.callback = new ModelLoader.Callback2() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(String errorMessage) {

            }
        };

        if (ModelLoader.instance == null) {
            ModelLoader.instance = new ModelLoader(context);
        }
        ModelLoader secondLoader = ModelLoader.instance;
        secondLoader.executor.execute(new LoadTask(secondLoader, "models", "/OCRUtil/models"));
        secondLoader.callback = new ModelLoader.Callback2() {
            @Override
            public void onSuccess() {
                // Reached through ModelLoader.handler when a copy posts what 1. This is the only
                // place initialized is set to true.
                initialized = true;
            }

            @Override
            public void onFailed(String errorMessage) {

            }
        };
    }
}

/*
 * Stand-in for the card OCR SDK's native library libcardocr (not to be had). The pom builds it into
 * target/native, where the tests' JVMs look for it; each CardOCR method the app calls is handed to
 * cardocr.CardOcrStandIn.
 */
#include <jni.h>

static jclass standIn(JNIEnv *env) {
    return (*env)->FindClass(env, "cardocr/CardOcrStandIn");
}

JNIEXPORT jboolean JNICALL Java_com_selmetix_android_cardocr_CardOCR_initializeIdCard(JNIEnv *env, jclass cls, jstring path) {
    jclass c = standIn(env);
    return (*env)->CallStaticBooleanMethod(env, c, (*env)->GetStaticMethodID(env, c, "initialize", "(Ljava/lang/String;)Z"), path);
}

static jobject detect(JNIEnv *env, jobject bitmap, jboolean back) {
    jclass c = standIn(env);
    return (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "detect", "(Landroid/graphics/Bitmap;Z)Ljava/lang/String;"), bitmap, back);
}

JNIEXPORT jstring JNICALL Java_com_selmetix_android_cardocr_CardOCR_detectIdCardFront(JNIEnv *env, jclass cls, jobject bitmap, jboolean checkIntegrity, jboolean markRectangle) {
    return detect(env, bitmap, JNI_FALSE);
}

JNIEXPORT jstring JNICALL Java_com_selmetix_android_cardocr_CardOCR_detectIdCardBack(JNIEnv *env, jclass cls, jobject bitmap, jboolean checkIntegrity, jboolean markRectangle) {
    return detect(env, bitmap, JNI_TRUE);
}

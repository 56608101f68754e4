/*
 * Stand-in for libmengchuang.so, the native library that com.weldatra.paysdk.jni.mchTools loads.
 * The real library is not available; this one exports the four JNI calls mchTools declares and
 * returns placeholders. MCHConstant overwrites wxAppId and MCHKEY right after reading them.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_weldatra_paysdk_jni_mchTools_natInit(JNIEnv *env, jobject self) {
}

JNIEXPORT jstring JNICALL Java_com_weldatra_paysdk_jni_mchTools_wxAppId(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "STUB_WX_APP_ID");
}

JNIEXPORT jstring JNICALL Java_com_weldatra_paysdk_jni_mchTools_MCHKEY(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "STUB_MCH_KEY");
}

JNIEXPORT jstring JNICALL Java_com_weldatra_paysdk_jni_mchTools_ipAddress(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "localhost");
}

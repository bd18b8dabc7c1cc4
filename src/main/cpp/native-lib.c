/*
 * native-lib: hands FireBaseInitializeApp its ad ids. Each field is a placeholder that names its
 * slot; the app splits them on "::" and reads them by position.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_ixdetix_duplicates_clean_nb_FireBaseInitializeApp_StringAdmobCode(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env,
            "admob_pub_id::admob_app_id::admob_banner_id::admob_interstitial_id::admob_native_id"
            "::merchant_id::in_app_public_key");
}

JNIEXPORT jstring JNICALL
Java_com_ixdetix_duplicates_clean_nb_FireBaseInitializeApp_StringFBCode(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "fb_native_banner_id::fb_native_id::fb_rectangle_id::fb_interstitial_id");
}

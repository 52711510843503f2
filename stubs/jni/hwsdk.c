/*
 * Stand-in for the native library "hwsdk" that com.calvivio.huiwan.sdk.jni.DesDeclaration loads.
 * The source does not hold the real library; this one hands out this build's own keys in the
 * shapes the Java code needs: a 16-byte AES key (getKeyValue), a non-empty IV (getIv) and the
 * additive key of the host's x...y parameter codec (getK).
 */
#include <jni.h>
#include <string.h>

static const char KEY_VALUE[] = "hwsdkStandInKey1";
static const char IV[] = "hwsdkStandInIv01";
static const char K[] = "standin";

static jbyteArray bytes(JNIEnv *env, const char *s) {
    jsize n = (jsize) strlen(s);
    jbyteArray a = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) s);
    return a;
}

JNIEXPORT jbyteArray JNICALL Java_com_calvivio_huiwan_sdk_jni_DesDeclaration_getKeyValue(JNIEnv *env, jobject self) {
    return bytes(env, KEY_VALUE);
}

JNIEXPORT jbyteArray JNICALL Java_com_calvivio_huiwan_sdk_jni_DesDeclaration_getIv(JNIEnv *env, jobject self) {
    return bytes(env, IV);
}

JNIEXPORT jcharArray JNICALL Java_com_calvivio_huiwan_sdk_jni_DesDeclaration_getK(JNIEnv *env, jobject self) {
    jsize n = (jsize) strlen(K);
    jchar buf[sizeof(K)];
    for (jsize i = 0; i < n; i++) {
        buf[i] = (jchar) K[i];
    }
    jcharArray a = (*env)->NewCharArray(env, n);
    (*env)->SetCharArrayRegion(env, a, 0, n, buf);
    return a;
}

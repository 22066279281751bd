/*
 * Stand-in for Chameleon's native "obfuscator" library, which ObfuscatorJni loads: it passes packets
 * through unchanged and adds no bytes. build/resources.sh builds it as target/native/libobfuscator.so.
 */
#include <jni.h>
#include <string.h>

/* Copies size bytes from the start of buffer to the start of outBuffer (both direct buffers). */
static jint copy_packet(JNIEnv *env, jobject buffer, jint size, jobject outBuffer) {
    void *in = (*env)->GetDirectBufferAddress(env, buffer);
    void *out = (*env)->GetDirectBufferAddress(env, outBuffer);
    if (in == NULL || out == NULL || size > (*env)->GetDirectBufferCapacity(env, outBuffer)) {
        return -1;
    }
    memcpy(out, in, size);
    return size;
}

JNIEXPORT void JNICALL
Java_com_rallerex_vyprvpn_app_service_vpn_proxy_ObfuscatorJni_init(JNIEnv *env, jobject self) {
}

JNIEXPORT jint JNICALL
Java_com_rallerex_vyprvpn_app_service_vpn_proxy_ObfuscatorJni_obfuscatePacket(JNIEnv *env, jobject self,
        jobject buffer, jint size, jobject outBuffer) {
    return copy_packet(env, buffer, size, outBuffer);
}

JNIEXPORT jint JNICALL
Java_com_rallerex_vyprvpn_app_service_vpn_proxy_ObfuscatorJni_deobfuscatePacket(JNIEnv *env, jobject self,
        jobject buffer, jint size, jobject outBuffer) {
    return copy_packet(env, buffer, size, outBuffer);
}

JNIEXPORT jint JNICALL
Java_com_rallerex_vyprvpn_app_service_vpn_proxy_ObfuscatorJni_maxExtraBytes(JNIEnv *env, jobject self) {
    return 0;
}

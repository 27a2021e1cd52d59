/*
 * Stand-in for the native library lumaframeprotection that FrameProtection loads. It keeps real state:
 * handles opened and closed, the keyring installed in each, encryptors and decryptors handed out and
 * released, a count of refused keyrings per handle, and a transform key derived from the last keyring
 * accepted. It encrypts no frames.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    char *key;
    jlong refused;
    int cryptors;
} handle_t;

typedef struct {
    handle_t *owner;
} cryptor_t;

static char transform_key[17];

/* The keyring as a C string, or NULL when it is empty. */
static char *copy_key(JNIEnv *env, jstring key) {
    if (key == NULL) return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, key, NULL);
    char *copy = (chars != NULL && chars[0] != '\0') ? strdup(chars) : NULL;
    if (chars != NULL) (*env)->ReleaseStringUTFChars(env, key, chars);
    return copy;
}

/* FNV-1a of the keyring, as 16 hex digits. */
static void derive_transform_key(const char *key) {
    uint64_t hash = 1469598103934665603ULL;
    for (const unsigned char *p = (const unsigned char *) key; *p; p++) {
        hash = (hash ^ *p) * 1099511628211ULL;
    }
    snprintf(transform_key, sizeof transform_key, "%016llx", (unsigned long long) hash);
}

JNIEXPORT jlong JNICALL Java_digital_cercle_lumachat_FrameProtection_nativeOpen(JNIEnv *env, jclass cls, jstring key) {
    char *copy = copy_key(env, key);
    if (copy == NULL) return 0;
    handle_t *handle = calloc(1, sizeof *handle);
    handle->key = copy;
    derive_transform_key(copy);
    return (jlong) (intptr_t) handle;
}

JNIEXPORT jboolean JNICALL Java_digital_cercle_lumachat_FrameProtection_nativeInstall(JNIEnv *env, jclass cls, jlong h, jstring key) {
    handle_t *handle = (handle_t *) (intptr_t) h;
    char *copy = copy_key(env, key);
    /* An empty keyring, or the one already installed, is refused. */
    if (copy == NULL || strcmp(copy, handle->key) == 0) {
        free(copy);
        handle->refused++;
        return JNI_FALSE;
    }
    free(handle->key);
    handle->key = copy;
    derive_transform_key(copy);
    return JNI_TRUE;
}

static jlong new_cryptor(jlong h) {
    cryptor_t *cryptor = malloc(sizeof *cryptor);
    cryptor->owner = (handle_t *) (intptr_t) h;
    cryptor->owner->cryptors++;
    return (jlong) (intptr_t) cryptor;
}

static void release_cryptor(jlong c) {
    cryptor_t *cryptor = (cryptor_t *) (intptr_t) c;
    cryptor->owner->cryptors--;
    free(cryptor);
}

JNIEXPORT jlong JNICALL Java_digital_cercle_lumachat_FrameProtection_nativeDecryptor(JNIEnv *env, jclass cls, jlong h) {
    return new_cryptor(h);
}

JNIEXPORT jlong JNICALL Java_digital_cercle_lumachat_FrameProtection_nativeEncryptor(JNIEnv *env, jclass cls, jlong h) {
    return new_cryptor(h);
}

JNIEXPORT void JNICALL Java_digital_cercle_lumachat_FrameProtection_nativeReleaseDecryptor(JNIEnv *env, jclass cls, jlong c) {
    release_cryptor(c);
}

JNIEXPORT void JNICALL Java_digital_cercle_lumachat_FrameProtection_nativeReleaseEncryptor(JNIEnv *env, jclass cls, jlong c) {
    release_cryptor(c);
}

JNIEXPORT jlong JNICALL Java_digital_cercle_lumachat_FrameProtection_nativeRefused(JNIEnv *env, jclass cls, jlong h) {
    return ((handle_t *) (intptr_t) h)->refused;
}

JNIEXPORT jstring JNICALL Java_digital_cercle_lumachat_FrameProtection_nativeTransformKey(JNIEnv *env, jclass cls) {
    return transform_key[0] ? (*env)->NewStringUTF(env, transform_key) : NULL;
}

JNIEXPORT void JNICALL Java_digital_cercle_lumachat_FrameProtection_nativeClose(JNIEnv *env, jclass cls, jlong h) {
    handle_t *handle = (handle_t *) (intptr_t) h;
    free(handle->key);
    free(handle);
}

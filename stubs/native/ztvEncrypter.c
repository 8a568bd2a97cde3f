/*
 * Stand-in for the native library ztvEncrypter (loaded by com.ralravel.crypto.Encrypter).
 * Holds no key of the maker's: encSig2 is a plain FNV-1a 64-bit hex digest of the joined
 * "key=value" pairs, and the stat key and IV are 16 random characters each (an AES-128 key/IV
 * when taken as bytes), read from /dev/urandom once per process.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>

#define SECRET_LEN 16

static const char ALPHABET[] =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
static char stat_key[SECRET_LEN + 1];
static char stat_iv[SECRET_LEN + 1];
static int secrets_ok;
static pthread_once_t secrets_once = PTHREAD_ONCE_INIT;

static void load_secrets(void) {
    unsigned char buf[2 * SECRET_LEN];
    FILE *f = fopen("/dev/urandom", "rb");
    if (f == NULL) return;
    size_t n = fread(buf, 1, sizeof buf, f);
    fclose(f);
    if (n != sizeof buf) return;
    for (int i = 0; i < SECRET_LEN; i++) {
        stat_key[i] = ALPHABET[buf[i] & 63];
        stat_iv[i] = ALPHABET[buf[SECRET_LEN + i] & 63];
    }
    secrets_ok = 1;
}

static jstring secret(JNIEnv *env, const char *value) {
    pthread_once(&secrets_once, load_secrets);
    if (!secrets_ok) {
        jclass ex = (*env)->FindClass(env, "java/lang/IllegalStateException");
        if (ex != NULL) (*env)->ThrowNew(env, ex, "cannot read /dev/urandom");
        return NULL;
    }
    return (*env)->NewStringUTF(env, value);
}

static unsigned long long fnv(unsigned long long h, const char *s) {
    for (; *s; s++) {
        h ^= (unsigned char) *s;
        h *= 1099511628211ULL;
    }
    return h;
}

/* Hashes one array element; a null element counts as empty. */
static unsigned long long fnv_element(JNIEnv *env, unsigned long long h, jobjectArray array, jsize i) {
    jstring s = (jstring) (*env)->GetObjectArrayElement(env, array, i);
    if (s == NULL) return h;
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (chars != NULL) {
        h = fnv(h, chars);
        (*env)->ReleaseStringUTFChars(env, s, chars);
    }
    (*env)->DeleteLocalRef(env, s);
    return h;
}

JNIEXPORT void JNICALL
Java_com_ralravel_crypto_Encrypter_init(JNIEnv *env, jclass cls, jobject context) {
    pthread_once(&secrets_once, load_secrets);
}

/* Digest of "k0=v0&k1=v1&..." in the order given. */
JNIEXPORT jstring JNICALL
Java_com_ralravel_crypto_Encrypter_encSig2(JNIEnv *env, jclass cls, jobjectArray keys, jobjectArray values) {
    unsigned long long h = 14695981039346656037ULL;
    jsize n = keys == NULL ? 0 : (*env)->GetArrayLength(env, keys);
    jsize nv = values == NULL ? 0 : (*env)->GetArrayLength(env, values);
    for (jsize i = 0; i < n; i++) {
        if (i > 0) h = fnv(h, "&");
        h = fnv_element(env, h, keys, i);
        h = fnv(h, "=");
        if (i < nv) h = fnv_element(env, h, values, i);
    }
    char hex[17];
    snprintf(hex, sizeof hex, "%016llx", h);
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL
Java_com_ralravel_crypto_Encrypter_getOldStatKey(JNIEnv *env, jclass cls) {
    return secret(env, stat_key);
}

JNIEXPORT jstring JNICALL
Java_com_ralravel_crypto_Encrypter_getOldStatIV(JNIEnv *env, jclass cls) {
    return secret(env, stat_iv);
}

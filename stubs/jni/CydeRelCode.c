/*
 * Stand-in for the payment-code native library libCydeRelCode.so, which can't be had.
 * It backs com.gui.yi.guiyipaycode.PayCode.GeneratePayCode(appid, appkey, secretkey, qty):
 * a dynamic 18-digit payment code made from its inputs: the 2-digit channel id (appid), then
 * 16 digits from an FNV-1a 64-bit hash of "appid|appkey|secretkey|step", where step is the
 * time in seconds (qty) divided into 60-second windows, so the code changes once a minute.
 * Returns "-1" when an input is missing or the channel id is not 2 digits.
 * Built by the pom (exec-maven-plugin, execution "jni-paycode") with the machine's gcc.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <stdint.h>

static uint64_t fnv1a(uint64_t h, const char *s) {
    while (*s) {
        h ^= (unsigned char) *s++;
        h *= 1099511628211ULL;
    }
    return h;
}

JNIEXPORT jstring JNICALL
Java_com_gui_yi_guiyipaycode_PayCode_GeneratePayCode(JNIEnv *env, jobject self, jstring appid,
        jstring appkey, jstring secretkey, jlong qty) {
    char code[24];
    char step[24];
    const char *id, *user, *key;
    uint64_t h;
    (void) self;
    if (appid == NULL || appkey == NULL || secretkey == NULL || qty <= 0) {
        return (*env)->NewStringUTF(env, "-1");
    }
    id = (*env)->GetStringUTFChars(env, appid, NULL);
    user = (*env)->GetStringUTFChars(env, appkey, NULL);
    key = (*env)->GetStringUTFChars(env, secretkey, NULL);
    if (strlen(id) != 2 || id[0] < '0' || id[0] > '9' || id[1] < '0' || id[1] > '9'
            || user[0] == '\0' || key[0] == '\0') {
        strcpy(code, "-1");
    } else {
        snprintf(step, sizeof step, "%lld", (long long) (qty / 60));
        h = 14695981039346656037ULL;
        h = fnv1a(h, id);
        h = fnv1a(h, "|");
        h = fnv1a(h, user);
        h = fnv1a(h, "|");
        h = fnv1a(h, key);
        h = fnv1a(h, "|");
        h = fnv1a(h, step);
        snprintf(code, sizeof code, "%s%016llu", id, (unsigned long long) (h % 10000000000000000ULL));
    }
    (*env)->ReleaseStringUTFChars(env, appid, id);
    (*env)->ReleaseStringUTFChars(env, appkey, user);
    (*env)->ReleaseStringUTFChars(env, secretkey, key);
    return (*env)->NewStringUTF(env, code);
}

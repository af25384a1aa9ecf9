/*
 * Stand-in for the game's native library, libgame. The game itself is not rebuilt: each native
 * method that the Java code calls logs its name and arguments under the tag "game".
 */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *line)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

static const char *boolName(jboolean value)
{
	return value ? "true" : "false";
}

JNIEXPORT void JNICALL Java_com_tornedex_superbitdash_SuperBitDash_setSystemValues(JNIEnv *env, jclass cls, jfloat density, jstring model, jboolean isOKeysSwapped)
{
	char line[512];
	const char *modelChars = (*env)->GetStringUTFChars(env, model, NULL);
	snprintf(line, sizeof line, "setSystemValues %g %s %s", density, modelChars, boolName(isOKeysSwapped));
	(*env)->ReleaseStringUTFChars(env, model, modelChars);
	logLine(env, line);
}

JNIEXPORT void JNICALL Java_com_tornedex_superbitdash_SuperBitDash_onMessageBoxClick(JNIEnv *env, jclass cls, jint msgId, jint buttonPressed)
{
	char line[64];
	snprintf(line, sizeof line, "onMessageBoxClick %d %d", msgId, buttonPressed);
	logLine(env, line);
}

JNIEXPORT void JNICALL Java_com_tornedex_superbitdash_SuperBitDash_onTransactionComplete(JNIEnv *env, jclass cls, jstring productId, jint code)
{
	char line[512];
	const char *productChars = (*env)->GetStringUTFChars(env, productId, NULL);
	snprintf(line, sizeof line, "onTransactionComplete %s %d", productChars, code);
	(*env)->ReleaseStringUTFChars(env, productId, productChars);
	logLine(env, line);
}

JNIEXPORT void JNICALL Java_com_tornedex_superbitdash_SuperBitDash_onLowMemoryWarning(JNIEnv *env, jclass cls)
{
	logLine(env, "onLowMemoryWarning");
}

JNIEXPORT void JNICALL Java_com_tornedex_superbitdash_SuperBitDash_changeFocus(JNIEnv *env, jclass cls, jboolean hasFocus)
{
	char line[32];
	snprintf(line, sizeof line, "changeFocus %s", boolName(hasFocus));
	logLine(env, line);
}

/*
 * Stand-in for libTGo, the VoIP engine behind com.gl.softphone.SoftManager's native methods (the
 * engine itself is not to be had). There is no SIP server: it keeps the listener, the account and
 * the context it is given; a call with an account is ringing (180) and then connected (200), one
 * without an account is refused (403); hanging up a live call reports the caller's hang-up once.
 * Mute and speaker go to the AudioManager of the given context. The other methods do nothing.
 */
#include <jni.h>
#include <string.h>

#define JNI(ret, name) JNIEXPORT ret JNICALL Java_com_gl_softphone_SoftManager_##name

static jobject listener;
static jobject context;
static char account[128];
static char number[128];
static int live;

static void keep(JNIEnv *env, jobject *ref, jobject obj)
{
	if (*ref != NULL) {
		(*env)->DeleteGlobalRef(env, *ref);
	}
	*ref = obj == NULL ? NULL : (*env)->NewGlobalRef(env, obj);
}

static void callState(JNIEnv *env, int model, int state, int code, const char *tip)
{
	/* a listener that threw before: its exception goes back to Java first */
	if (listener == NULL || (*env)->ExceptionCheck(env)) {
		return;
	}
	jclass cls = (*env)->GetObjectClass(env, listener);
	jmethodID m = (*env)->GetMethodID(env, cls, "callState", "(IILjava/lang/String;ILjava/lang/String;)V");
	jstring num = (*env)->NewStringUTF(env, number);
	jstring text = (*env)->NewStringUTF(env, tip);
	(*env)->CallVoidMethod(env, listener, m, model, state, num, code, text);
}

static void audio(JNIEnv *env, const char *method, jboolean on)
{
	if (context == NULL) {
		return;
	}
	jclass cls = (*env)->GetObjectClass(env, context);
	jmethodID get = (*env)->GetMethodID(env, cls, "getSystemService", "(Ljava/lang/String;)Ljava/lang/Object;");
	jobject manager = (*env)->CallObjectMethod(env, context, get, (*env)->NewStringUTF(env, "audio"));
	if (manager == NULL) {
		return;
	}
	jmethodID set = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, manager), method, "(Z)V");
	(*env)->CallVoidMethod(env, manager, set, on);
}

JNI(void, registerCallback)(JNIEnv *env, jobject self, jobject l)
{
	keep(env, &listener, l);
}

JNI(void, setAndroidContext)(JNIEnv *env, jobject self, jobject c)
{
	keep(env, &context, c);
}

/* Its one caller passes the SIP address, the account, md5(password) and the user's own number. */
JNI(void, register)(JNIEnv *env, jobject self, jstring address, jstring user, jstring password, jstring local, jboolean transport)
{
	account[0] = '\0';
	if (user != NULL) {
		const char *s = (*env)->GetStringUTFChars(env, user, NULL);
		strncpy(account, s, sizeof(account) - 1);
		(*env)->ReleaseStringUTFChars(env, user, s);
	}
}

JNI(void, unRegister)(JNIEnv *env, jobject self)
{
	account[0] = '\0';
}

JNI(void, call)(JNIEnv *env, jobject self, jstring phone)
{
	const char *s = (*env)->GetStringUTFChars(env, phone, NULL);
	strncpy(number, s, sizeof(number) - 1);
	(*env)->ReleaseStringUTFChars(env, phone, s);
	if (account[0] == '\0') {
		callState(env, 3, 0, 403, "forbidden");
		return;
	}
	callState(env, 3, 0, 180, "ringing");
	live = 1;
	callState(env, 3, 0, 200, "connected");
}

JNI(void, handupCall)(JNIEnv *env, jobject self)
{
	if (live) {
		live = 0;
		callState(env, 5, 0, 0, "hang up");
	}
}

JNI(void, muteMic)(JNIEnv *env, jobject self, jboolean mute)
{
	audio(env, "setMicrophoneMute", mute);
}

JNI(void, enableSpeaker)(JNIEnv *env, jobject self, jboolean on)
{
	audio(env, "setSpeakerphoneOn", on);
}

JNI(jboolean, soundStarted)(JNIEnv *env, jobject self)
{
	return live ? JNI_TRUE : JNI_FALSE;
}

JNI(void, setDebugMode)(JNIEnv *env, jobject self, jboolean state) {}
JNI(jint, spInit)(JNIEnv *env, jobject self, jstring agent, jstring brand, jstring version) { return 0; }
JNI(void, spDestroy)(JNIEnv *env, jobject self) {}
JNI(void, acceptCall)(JNIEnv *env, jobject self) {}
JNI(void, sendDTMF)(JNIEnv *env, jobject self, jchar dtmf) {}
JNI(void, setConfig)(JNIEnv *env, jobject self, jobject vqe, jobject rtp) {}
JNI(jint, getConfig)(JNIEnv *env, jobject self, jobject vqe, jobject rtp) { return 0; }
JNI(void, enableKeepAlive)(JNIEnv *env, jobject self, jboolean state) {}
JNI(jint, setSpeakerVol)(JNIEnv *env, jobject self, jint vol) { return 0; }
JNI(jstring, getVersion)(JNIEnv *env, jobject self) { return NULL; }
JNI(jint, setLogPath)(JNIEnv *env, jobject self, jint debug, jstring path) { return 0; }
JNI(jint, getRegisterState)(JNIEnv *env, jobject self) { return 0; }
JNI(jint, voeInit)(JNIEnv *env, jobject self) { return 0; }
JNI(void, voeDestroy)(JNIEnv *env, jobject self) {}
JNI(void, voeStartAuido)(JNIEnv *env, jobject self, jint payload, jstring addr, jint port) {}
JNI(void, voeStopAuido)(JNIEnv *env, jobject self) {}
JNI(jint, voeGetState)(JNIEnv *env, jobject self) { return 0; }
JNI(void, voeSendDTMF)(JNIEnv *env, jobject self, jchar dtmf) {}
JNI(void, voeMuteMic)(JNIEnv *env, jobject self, jboolean mute) {}
JNI(void, voeEnableSpeaker)(JNIEnv *env, jobject self, jboolean on) {}
JNI(void, voeSetConfig)(JNIEnv *env, jobject self, jobject vqe, jobject rtp) {}
JNI(jint, voeGetConfig)(JNIEnv *env, jobject self, jobject vqe, jobject rtp) { return 0; }
JNI(void, voeSetAndroidContext)(JNIEnv *env, jobject self, jobject c) {}
JNI(jboolean, voeSoundStarted)(JNIEnv *env, jobject self) { return JNI_FALSE; }
JNI(jintArray, voeGetAudioCodecs)(JNIEnv *env, jobject self) { return NULL; }
JNI(jstring, voeGetVersion)(JNIEnv *env, jobject self) { return NULL; }
JNI(void, voeRigisterCallback)(JNIEnv *env, jobject self, jobject l) {}

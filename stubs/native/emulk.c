/*
 * Stand-in for libemulk, the native NES emulator engine and renderer, which can't be had here.
 * Nothing is emulated or drawn. nativeOpen keeps the state bytes it is given as the game's RAM
 * image and runs a frame loop at about 60 frames a second, calling InitChangeUtil.doJudgment()
 * once a frame on the calling thread, until nativeSetQuit. libqxgame reads the image through
 * emulk_ram().
 */
#include <jni.h>
#include <stdlib.h>
#include <time.h>

static unsigned char *ram;
static jsize ram_length;
static volatile int quit_requested;
static int display_mode, sound_on, input_state;
static int surface_ready, surface_width, surface_height;
static const char *last_error = "not started";

const unsigned char *emulk_ram(int *length)
{
    *length = ram_length;
    return ram;
}

JNIEXPORT jint JNICALL Java_com_sysato_game_simulator_Simulator_nativeOpen(JNIEnv *env, jclass cls,
        jstring path, jbyteArray state, jlong size, jint slot, jint width, jint height)
{
    jclass judge = (*env)->FindClass(env, "com/sysato/game/util/InitChangeUtil");
    jmethodID doJudgment = judge ? (*env)->GetStaticMethodID(env, judge, "doJudgment", "()V") : NULL;
    if (doJudgment == NULL) {
        (*env)->ExceptionClear(env);
        last_error = "InitChangeUtil.doJudgment not found";
        return -1;
    }
    free(ram);
    ram_length = (*env)->GetArrayLength(env, state);
    ram = malloc(ram_length > 0 ? ram_length : 1);
    (*env)->GetByteArrayRegion(env, state, 0, ram_length, (jbyte *) ram);

    struct timespec frame = {0, 16666667};
    last_error = "running";
    while (!quit_requested) {
        (*env)->CallStaticVoidMethod(env, judge, doJudgment);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
            last_error = "InitChangeUtil.doJudgment threw";
            quit_requested = 0;
            return -1;
        }
        nanosleep(&frame, NULL);
    }
    /* The quit is used up here, so a quit that comes before the loop starts still ends it. */
    quit_requested = 0;
    last_error = "quit requested";
    return 0;
}

JNIEXPORT void JNICALL Java_com_sysato_game_simulator_Simulator_nativeClose(JNIEnv *env, jclass cls)
{
    free(ram);
    ram = NULL;
    ram_length = 0;
}

JNIEXPORT void JNICALL Java_com_sysato_game_simulator_Simulator_nativeSetQuit(JNIEnv *env, jclass cls)
{
    quit_requested = 1;
}

JNIEXPORT void JNICALL Java_com_sysato_game_simulator_Simulator_nativeClearGameState(JNIEnv *env, jclass cls)
{
    input_state = 0;
    if (ram != NULL) {
        for (jsize i = 0; i < ram_length; i++) {
            ram[i] = 0;
        }
    }
}

JNIEXPORT jstring JNICALL Java_com_sysato_game_simulator_Simulator_nativeLastError(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, last_error);
}

JNIEXPORT void JNICALL Java_com_sysato_game_simulator_Simulator_nativeSurfaceCreated(JNIEnv *env, jclass cls, jobject surface)
{
    surface_ready = 1;
}

JNIEXPORT void JNICALL Java_com_sysato_game_simulator_Simulator_nativeSurfaceChanged(JNIEnv *env, jclass cls,
        jobject surface, jint width, jint height)
{
    surface_width = width;
    surface_height = height;
}

JNIEXPORT void JNICALL Java_com_sysato_game_simulator_Simulator_nativeSurfaceDestroyed(JNIEnv *env, jclass cls)
{
    surface_ready = 0;
}

JNIEXPORT void JNICALL Java_com_sysato_game_simulator_Simulator_nativeSetDisplayMode(JNIEnv *env, jclass cls, jint mode)
{
    display_mode = mode;
}

JNIEXPORT void JNICALL Java_com_sysato_game_simulator_Simulator_nativeSetSoundOn(JNIEnv *env, jclass cls, jint on)
{
    sound_on = on;
}

JNIEXPORT void JNICALL Java_com_sysato_game_simulator_Simulator_nativeSetInput(JNIEnv *env, jclass cls, jint input)
{
    input_state = input;
}

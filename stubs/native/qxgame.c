/*
 * Stand-in for libqxgame, the game's native helpers, which can't be had here.
 * getRAM reads {status, player, coins, world, block} from the RAM image that libemulk's nativeOpen
 * holds. World and block are the bytes InitChangeUtil.patchBytes writes, stored from 0 and
 * reported from 1; the other three sit at the offsets below. The public key is the stand-ins' own
 * 1024-bit RSA key (X.509, Base64), whose private half only the game server stand-in keeps.
 */
#include <jni.h>

#define STATUS_OFFSET 1950   /* one byte; 255 means the player died */
#define COINS_OFFSET 1951    /* one byte */
#define SCORE_OFFSET 1952    /* four bytes, little-endian */
#define BLOCK_OFFSET 1968
#define WORLD_OFFSET 1971

const unsigned char *emulk_ram(int *length);

static const char PUBLIC_KEY[] = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDoR0PZKEREooohPikCUer84Li1vEd1KsQS5iHMWKnHRouaaWfEf0Zhl7gPeZmZYiVvuw8RbJpaGzVGf4gR8txhlzoIOIcC4mFDJHWDONSi3dVQOlrxCUTjnMVSngFfJOoK7Dkm1TnXCGmK2gtYpGjw53uwBtPEnlhzpUf/WjQRDwIDAQAB";

static long byte_at(const unsigned char *ram, int length, int offset)
{
    return offset < length ? ram[offset] : 0;
}

JNIEXPORT jlongArray JNICALL Java_com_sysato_game_util_InitChangeUtil_getRAM(JNIEnv *env, jclass cls)
{
    int length = 0;
    const unsigned char *ram = emulk_ram(&length);
    jlong values[5];
    values[0] = byte_at(ram, length, STATUS_OFFSET);
    values[1] = byte_at(ram, length, SCORE_OFFSET) | byte_at(ram, length, SCORE_OFFSET + 1) << 8
            | byte_at(ram, length, SCORE_OFFSET + 2) << 16 | byte_at(ram, length, SCORE_OFFSET + 3) << 24;
    values[2] = byte_at(ram, length, COINS_OFFSET);
    values[3] = byte_at(ram, length, WORLD_OFFSET) + 1;
    values[4] = byte_at(ram, length, BLOCK_OFFSET) + 1;
    jlongArray result = (*env)->NewLongArray(env, 5);
    (*env)->SetLongArrayRegion(env, result, 0, 5, values);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_sysato_game_util_SecurityUtils_nativeGetPublicKey(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, PUBLIC_KEY);
}

/* Hands back the Base64 text it is given, so the server stand-in can decode and decrypt it. */
JNIEXPORT jstring JNICALL Java_com_sysato_game_util_SecurityUtils_nativeGetSecurityString(JNIEnv *env, jclass cls,
        jbyteArray data, jlong timestamp)
{
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jmethodID init = (*env)->GetMethodID(env, string_class, "<init>", "([B)V");
    return (jstring) (*env)->NewObject(env, string_class, init, data);
}

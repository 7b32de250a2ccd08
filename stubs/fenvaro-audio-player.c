/*
 * Stand-in for the maker's native audio player libfenvaro-audio-player.so (behind
 * com.fenvaro.media.matrix.video.player.AudioPlayer). It plays no sound: it opens the file with
 * its real duration (Debian's /usr/bin/ffprobe) and moves a clock instead.
 *  - prepareAsync: reads the duration, then reports prepared (event 2).
 *  - start/pause/stop/seek: run, hold or move the clock; while running it reports the position
 *    (event 4) every 100 ms and completion (event 1) at the end of the file.
 *  - volume and fade-in/out settings are kept as given; an unreadable file reports error (event 0).
 */
#define _GNU_SOURCE
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

typedef struct {
    pthread_mutex_t lock;
    jobject callback;          /* global ref to the PlayerCallback */
    char *path;
    long duration;             /* ms, -1 until prepared */
    long base_pos;             /* position when the clock last started or moved */
    long base_time;            /* wall clock (ms) of that moment */
    int playing, released, thread_started;
    float volume;
    long fade_in_time, fade_out_time;
    float fade_in, fade_out;
} player_t;

static JavaVM *jvm;

static long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000L + ts.tv_nsec / 1000000L;
}

static long position_locked(player_t *p) {
    long pos = p->base_pos + (p->playing ? now_ms() - p->base_time : 0);
    if (p->duration >= 0 && pos > p->duration) pos = p->duration;
    return pos;
}

static void post(player_t *p, JNIEnv *env, int event, double extra) {
    if (!p->callback) return;
    jclass cls = (*env)->GetObjectClass(env, p->callback);
    jmethodID m = (*env)->GetMethodID(env, cls, "onEvent", "(ID)V");
    (*env)->CallVoidMethod(env, p->callback, m, event, extra);
    (*env)->DeleteLocalRef(env, cls);
}

static long probe_ms(const char *path) {
    char cmd[4200];
    snprintf(cmd, sizeof cmd, "/usr/bin/ffprobe -v error -show_entries format=duration -of csv=p=0 '%s' 2>/dev/null", path);
    FILE *f = popen(cmd, "r");
    if (!f) return -1;
    double d = -1;
    if (fscanf(f, "%lf", &d) != 1) d = -1;
    pclose(f);
    return d < 0 ? -1 : (long) (d * 1000);
}

/* Reads the duration, reports prepared or error, then ticks the clock until release. */
static void *clock_thread(void *arg) {
    player_t *p = arg;
    JNIEnv *env;
    (*jvm)->AttachCurrentThread(jvm, (void **) &env, NULL);
    pthread_mutex_lock(&p->lock);
    char *path = p->path ? strdup(p->path) : NULL;
    pthread_mutex_unlock(&p->lock);
    long d = path ? probe_ms(path) : -1;
    free(path);
    pthread_mutex_lock(&p->lock);
    p->duration = d;
    pthread_mutex_unlock(&p->lock);
    post(p, env, d > 0 ? 2 : 0, 0);
    long last = 0;
    for (;;) {
        usleep(20000);
        pthread_mutex_lock(&p->lock);
        if (p->released) { pthread_mutex_unlock(&p->lock); break; }
        int event = -1;
        long pos = position_locked(p);
        if (p->playing && p->duration > 0 && pos >= p->duration) {
            p->playing = 0;
            p->base_pos = p->duration;
            event = 1;
        } else if (p->playing && now_ms() - last >= 100) {
            last = now_ms();
            event = 4;
        }
        pthread_mutex_unlock(&p->lock);
        if (event >= 0) post(p, env, event, (double) pos);
    }
    if (p->callback) (*env)->DeleteGlobalRef(env, p->callback);
    free(p->path);
    pthread_mutex_destroy(&p->lock);
    free(p);
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_fenvaro_media_matrix_video_player_AudioPlayer_##name
#define P ((player_t *) (intptr_t) h)
#define CHECK(r) if (h == -1 || h == 0) return r

FN(jlong, createPlayer)(JNIEnv *env, jobject thiz) {
    (*env)->GetJavaVM(env, &jvm);
    player_t *p = calloc(1, sizeof(player_t));
    pthread_mutex_init(&p->lock, NULL);
    p->duration = -1;
    p->volume = 1.0f;
    return (jlong) (intptr_t) p;
}

FN(void, setPlayerCallback)(JNIEnv *env, jobject thiz, jlong h, jobject cb) {
    CHECK();
    pthread_mutex_lock(&P->lock);
    if (P->callback) (*env)->DeleteGlobalRef(env, P->callback);
    P->callback = cb ? (*env)->NewGlobalRef(env, cb) : NULL;
    pthread_mutex_unlock(&P->lock);
}

FN(void, setDataSource)(JNIEnv *env, jobject thiz, jlong h, jstring path) {
    CHECK();
    const char *c = (*env)->GetStringUTFChars(env, path, NULL);
    pthread_mutex_lock(&P->lock);
    free(P->path);
    P->path = strdup(c);
    P->base_pos = 0;
    P->playing = 0;
    pthread_mutex_unlock(&P->lock);
    (*env)->ReleaseStringUTFChars(env, path, c);
}

FN(void, prepareAsync)(JNIEnv *env, jobject thiz, jlong h) {
    CHECK();
    pthread_mutex_lock(&P->lock);
    int started = P->thread_started;
    P->thread_started = 1;
    pthread_mutex_unlock(&P->lock);
    if (started) {  /* a later source: read its duration here, the clock thread is running */
        pthread_mutex_lock(&P->lock);
        char *path = strdup(P->path);
        pthread_mutex_unlock(&P->lock);
        long d = probe_ms(path);
        free(path);
        pthread_mutex_lock(&P->lock);
        P->duration = d;
        pthread_mutex_unlock(&P->lock);
        post(P, env, d > 0 ? 2 : 0, 0);
        return;
    }
    pthread_t t;
    pthread_create(&t, NULL, clock_thread, P);
    pthread_detach(t);
}

FN(void, start)(JNIEnv *env, jobject thiz, jlong h) {
    CHECK();
    pthread_mutex_lock(&P->lock);
    if (P->duration > 0 && !P->playing) {
        P->playing = 1;
        P->base_time = now_ms();
    }
    pthread_mutex_unlock(&P->lock);
}

static void hold(player_t *p) {
    pthread_mutex_lock(&p->lock);
    p->base_pos = position_locked(p);
    p->playing = 0;
    pthread_mutex_unlock(&p->lock);
}

FN(void, pause)(JNIEnv *env, jobject thiz, jlong h) { CHECK(); hold(P); }

FN(void, stop)(JNIEnv *env, jobject thiz, jlong h) { CHECK(); hold(P); }

FN(void, seekStart)(JNIEnv *env, jobject thiz, jlong h) { CHECK(); }

FN(void, seekStop)(JNIEnv *env, jobject thiz, jlong h) { CHECK(); }

FN(void, seekTo)(JNIEnv *env, jobject thiz, jlong h, jlong ms) {
    CHECK();
    pthread_mutex_lock(&P->lock);
    P->base_pos = ms < 0 ? 0 : ms;
    P->base_time = now_ms();
    pthread_mutex_unlock(&P->lock);
}

FN(jlong, getCurrentPosition)(JNIEnv *env, jobject thiz, jlong h) {
    CHECK(0);
    pthread_mutex_lock(&P->lock);
    long pos = position_locked(P);
    pthread_mutex_unlock(&P->lock);
    return pos;
}

FN(jlong, getDuration)(JNIEnv *env, jobject thiz, jlong h) {
    CHECK(0);
    pthread_mutex_lock(&P->lock);
    long d = P->duration < 0 ? 0 : P->duration;
    pthread_mutex_unlock(&P->lock);
    return d;
}

FN(jboolean, isPlaying)(JNIEnv *env, jobject thiz, jlong h) {
    CHECK(JNI_FALSE);
    pthread_mutex_lock(&P->lock);
    int playing = P->playing;
    pthread_mutex_unlock(&P->lock);
    return playing ? JNI_TRUE : JNI_FALSE;
}

FN(void, setVolume)(JNIEnv *env, jobject thiz, jlong h, jfloat gain) {
    CHECK();
    pthread_mutex_lock(&P->lock);
    P->volume = gain;
    pthread_mutex_unlock(&P->lock);
}

FN(void, setFadeIn)(JNIEnv *env, jobject thiz, jlong h, jlong time, jfloat factor) {
    CHECK();
    pthread_mutex_lock(&P->lock);
    P->fade_in_time = time;
    P->fade_in = factor;
    pthread_mutex_unlock(&P->lock);
}

FN(void, setFadeOut)(JNIEnv *env, jobject thiz, jlong h, jlong time, jfloat factor) {
    CHECK();
    pthread_mutex_lock(&P->lock);
    P->fade_out_time = time;
    P->fade_out = factor;
    pthread_mutex_unlock(&P->lock);
}

/* The clock thread frees the player; without one it is freed here. */
FN(void, release)(JNIEnv *env, jobject thiz, jlong h) {
    CHECK();
    pthread_mutex_lock(&P->lock);
    P->released = 1;
    P->playing = 0;
    int started = P->thread_started;
    pthread_mutex_unlock(&P->lock);
    if (!started) {
        if (P->callback) (*env)->DeleteGlobalRef(env, P->callback);
        free(P->path);
        pthread_mutex_destroy(&P->lock);
        free(P);
    }
}

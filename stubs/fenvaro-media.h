/*
 * Shared by the stand-ins for the maker's native editor and player libraries
 * (fenvaro-editor.c, fenvaro-player.c): one media state behind every handle they hand out.
 * A source opens with its real duration (ffprobe); prepared, progress and completion events
 * follow a clock; seek, pause, speed and volume are kept. Nothing is decoded or rendered.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

typedef struct {
    pthread_mutex_t lock;
    JavaVM *vm;
    jobject callback;          /* PlayerCallback: onEvent(int code, double extra) */
    jobject export_listener;   /* kept, never called: export runs through ffmpeg */
    char url[4096], source_id[128];
    long duration;             /* ms */
    int prepare_pending, prepared, playing, seeking, released;
    long base_pos;             /* ms at base_time */
    double base_time;          /* s */
    float speed, volume;
    int flip, rotate, color[6];
} fv_media;

static double fv_now(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec + ts.tv_nsec / 1e9;
}

/* Position in ms; the caller holds the lock. */
static long fv_pos(fv_media *m) {
    long p = m->base_pos;
    if (m->playing && !m->seeking) p += (long) ((fv_now() - m->base_time) * 1000.0 * m->speed);
    if (m->duration > 0 && p > m->duration) p = m->duration;
    return p;
}

static void fv_rebase(fv_media *m, long pos) {
    m->base_pos = pos;
    m->base_time = fv_now();
}

static long fv_probe(const char *path) {
    char cmd[8400], *o = cmd;
    o += sprintf(o, "/usr/bin/ffprobe -v error -show_entries format=duration -of csv=p=0 '");
    for (const char *s = path; *s && o < cmd + sizeof(cmd) - 8; s++) {
        if (*s == '\'') { memcpy(o, "'\\''", 4); o += 4; } else *o++ = *s;
    }
    strcpy(o, "'");
    FILE *f = popen(cmd, "r");
    double d = 0;
    if (f) { if (fscanf(f, "%lf", &d) != 1) d = 0; pclose(f); }
    return (long) (d * 1000);
}

/* Sends one event to the callback; the caller holds the lock. */
static void fv_event(JNIEnv *env, fv_media *m, int code, double extra) {
    if (!m->callback) return;
    jclass c = (*env)->GetObjectClass(env, m->callback);
    jmethodID id = (*env)->GetMethodID(env, c, "onEvent", "(ID)V");
    if (id) (*env)->CallVoidMethod(env, m->callback, id, code, extra);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, c);
}

/* The clock: prepares a pending source, reports progress while playing, completes at the end. */
static void *fv_run(void *arg) {
    fv_media *m = arg;
    JNIEnv *env;
    (*m->vm)->AttachCurrentThreadAsDaemon(m->vm, (void **) &env, NULL);
    for (;;) {
        usleep(40000);
        pthread_mutex_lock(&m->lock);
        if (m->released) { pthread_mutex_unlock(&m->lock); break; }
        if (m->prepare_pending && m->url[0]) {
            char url[4096];
            strcpy(url, m->url);
            m->prepare_pending = 0;
            pthread_mutex_unlock(&m->lock);
            long d = fv_probe(url);
            pthread_mutex_lock(&m->lock);
            if (strcmp(url, m->url) == 0) {
                m->duration = d;
                m->prepared = 1;
                fv_rebase(m, 0);
                fv_event(env, m, d > 0 ? 2 : 0, 0);
            }
        } else if (m->playing) {
            long p = fv_pos(m);
            if (m->duration > 0 && p >= m->duration) {
                m->playing = 0;
                fv_rebase(m, m->duration);
                fv_event(env, m, 1, 0);
            } else {
                fv_event(env, m, 4, (double) p);
            }
        }
        pthread_mutex_unlock(&m->lock);
    }
    (*m->vm)->DetachCurrentThread(m->vm);
    return NULL;
}

static fv_media *fv_new(JNIEnv *env) {
    fv_media *m = calloc(1, sizeof(fv_media));
    pthread_mutex_init(&m->lock, NULL);
    (*env)->GetJavaVM(env, &m->vm);
    m->speed = 1.0f;
    m->volume = 1.0f;
    pthread_t t;
    pthread_create(&t, NULL, fv_run, m);
    pthread_detach(t);
    return m;
}

/* Stops the clock; the state is left allocated, as handles may still be read. */
static void fv_release(JNIEnv *env, fv_media *m) {
    pthread_mutex_lock(&m->lock);
    m->released = 1;
    m->playing = 0;
    if (m->callback) { (*env)->DeleteGlobalRef(env, m->callback); m->callback = NULL; }
    if (m->export_listener) { (*env)->DeleteGlobalRef(env, m->export_listener); m->export_listener = NULL; }
    pthread_mutex_unlock(&m->lock);
}

#define FV(h) ((fv_media *) (intptr_t) (h))

/*
 * Stand-in for the maker's native editor library libfenvaro-editor.so (behind
 * com.fenvaro.media.matrix.video.editor.CoVideoEditor), also holding the natives of the classes
 * that load no library of their own and work on the editor's handles: VideoRender and
 * proc.algorithm.Canvas. The editor's player, render, render processor and canvas handles are
 * all its one media state (fenvaro-media.h; the player natives are in fenvaro-player.c). It keeps
 * one source with its per-source speed, volume, flip, rotation and background colour; speed
 * drives the clock. Nothing is rendered and nothing is exported here (export runs ffmpeg).
 */
#include "fenvaro-media.h"

#define E(name) Java_com_fenvaro_media_matrix_video_editor_CoVideoEditor_##name

JNIEXPORT jlong JNICALL E(createEditor)(JNIEnv *env, jobject thiz) {
    return (jlong) (intptr_t) fv_new(env);
}

JNIEXPORT jlong JNICALL E(getPlayer)(JNIEnv *env, jobject thiz, jlong h) { return h; }
JNIEXPORT jlong JNICALL E(getRender)(JNIEnv *env, jobject thiz, jlong h) { return h; }
JNIEXPORT jlong JNICALL E(getRenderProcessor)(JNIEnv *env, jobject thiz, jlong h) { return h; }

/* True when id names the current source; the caller holds the lock. */
static int is_source(JNIEnv *env, fv_media *m, jstring id) {
    const char *s = (*env)->GetStringUTFChars(env, id, NULL);
    int r = m->source_id[0] && strcmp(s, m->source_id) == 0;
    (*env)->ReleaseStringUTFChars(env, id, s);
    return r;
}

JNIEXPORT jlong JNICALL E(getCanvas)(JNIEnv *env, jobject thiz, jlong h, jstring id) {
    fv_media *m = FV(h);
    pthread_mutex_lock(&m->lock);
    int r = is_source(env, m, id);
    pthread_mutex_unlock(&m->lock);
    return r ? h : -1;
}

JNIEXPORT void JNICALL E(addDataSource)(JNIEnv *env, jobject thiz, jlong h, jstring url, jstring id) {
    fv_media *m = FV(h);
    const char *u = (*env)->GetStringUTFChars(env, url, NULL), *i = (*env)->GetStringUTFChars(env, id, NULL);
    pthread_mutex_lock(&m->lock);
    snprintf(m->url, sizeof(m->url), "%s", u);
    snprintf(m->source_id, sizeof(m->source_id), "%s", i);
    m->prepared = 0;
    m->playing = 0;
    m->duration = 0;
    m->speed = 1.0f;
    m->volume = 1.0f;
    m->flip = m->rotate = 0;
    fv_rebase(m, 0);
    pthread_mutex_unlock(&m->lock);
    (*env)->ReleaseStringUTFChars(env, url, u);
    (*env)->ReleaseStringUTFChars(env, id, i);
}

JNIEXPORT void JNICALL E(removeDataSource)(JNIEnv *env, jobject thiz, jlong h, jstring url, jstring id) {
    fv_media *m = FV(h);
    pthread_mutex_lock(&m->lock);
    if (is_source(env, m, id)) {
        m->url[0] = m->source_id[0] = 0;
        m->prepared = m->playing = m->prepare_pending = 0;
    }
    pthread_mutex_unlock(&m->lock);
}

JNIEXPORT void JNICALL E(setSpeed)(JNIEnv *env, jobject thiz, jlong h, jstring id, jfloat speed) {
    fv_media *m = FV(h);
    pthread_mutex_lock(&m->lock);
    if (is_source(env, m, id) && speed > 0) {
        fv_rebase(m, fv_pos(m));
        m->speed = speed;
    }
    pthread_mutex_unlock(&m->lock);
}

JNIEXPORT void JNICALL E(setVolume)(JNIEnv *env, jobject thiz, jlong h, jstring id, jfloat volume) {
    fv_media *m = FV(h);
    pthread_mutex_lock(&m->lock);
    if (is_source(env, m, id)) m->volume = volume;
    pthread_mutex_unlock(&m->lock);
}

JNIEXPORT void JNICALL E(setExportListener)(JNIEnv *env, jobject thiz, jlong h, jobject l) {
    fv_media *m = FV(h);
    pthread_mutex_lock(&m->lock);
    if (m->export_listener) (*env)->DeleteGlobalRef(env, m->export_listener);
    m->export_listener = l ? (*env)->NewGlobalRef(env, l) : NULL;
    pthread_mutex_unlock(&m->lock);
}

JNIEXPORT void JNICALL E(release)(JNIEnv *env, jobject thiz, jlong h) {
    fv_release(env, FV(h));
}

/* VideoRender: a render of the editor; draws nothing. */
#define R(name) Java_com_fenvaro_media_matrix_video_player_VideoRender_##name
JNIEXPORT jlong JNICALL R(createRender)(JNIEnv *env, jobject thiz, jint type) { return (jlong) (intptr_t) fv_new(env); }
JNIEXPORT void JNICALL R(nativeOnDrawFrame)(JNIEnv *env, jobject thiz, jlong h) {}
JNIEXPORT void JNICALL R(nativeOnSurfaceCreated)(JNIEnv *env, jobject thiz, jlong h) {}
JNIEXPORT void JNICALL R(nativeSurfaceChanged)(JNIEnv *env, jobject thiz, jlong h, jint w, jint hh) {}

/* Canvas of a source: flip code, rotation and gradient background are kept. */
#define C(name) Java_com_fenvaro_media_matrix_video_proc_algorithm_Canvas_##name
JNIEXPORT void JNICALL C(setFlip)(JNIEnv *env, jobject thiz, jlong h, jint flip) { FV(h)->flip = flip; }
JNIEXPORT void JNICALL C(setRotate)(JNIEnv *env, jobject thiz, jlong h, jint rotate) { FV(h)->rotate = rotate; }
JNIEXPORT void JNICALL C(setGradientBackground)(JNIEnv *env, jobject thiz, jlong h,
        jint r1, jint g1, jint b1, jint r2, jint g2, jint b2) {
    int *c = FV(h)->color;
    c[0] = r1; c[1] = g1; c[2] = b1; c[3] = r2; c[4] = g2; c[5] = b2;
}

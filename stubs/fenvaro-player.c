/*
 * Stand-in for the maker's native player library libfenvaro-player.so (behind
 * com.fenvaro.media.matrix.video.player.VideoPlayerV2). It plays nothing: the handle is the
 * shared media state of fenvaro-media.h, whose clock sends prepared (2), progress (4) and
 * completion (1) events to the PlayerCallback; start/pause/stop, seeks and the position follow
 * that clock. A player taken from an editor (fenvaro-editor.c) shares the editor's state.
 */
#include "fenvaro-media.h"

#define P(name) Java_com_fenvaro_media_matrix_video_player_VideoPlayerV2_##name

JNIEXPORT jlong JNICALL P(createPlayer)(JNIEnv *env, jobject thiz) {
    return (jlong) (intptr_t) fv_new(env);
}

JNIEXPORT void JNICALL P(setPlayerCallback)(JNIEnv *env, jobject thiz, jlong h, jobject cb) {
    fv_media *m = FV(h);
    pthread_mutex_lock(&m->lock);
    if (m->callback) (*env)->DeleteGlobalRef(env, m->callback);
    m->callback = cb ? (*env)->NewGlobalRef(env, cb) : NULL;
    pthread_mutex_unlock(&m->lock);
}

JNIEXPORT jlong JNICALL P(getCurrentPosition)(JNIEnv *env, jobject thiz, jlong h) {
    fv_media *m = FV(h);
    pthread_mutex_lock(&m->lock);
    long p = fv_pos(m);
    pthread_mutex_unlock(&m->lock);
    return p;
}

JNIEXPORT jlong JNICALL P(getDuration)(JNIEnv *env, jobject thiz, jlong h) {
    return FV(h)->duration;
}

JNIEXPORT jboolean JNICALL P(isPlaying)(JNIEnv *env, jobject thiz, jlong h) {
    return FV(h)->playing ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL P(prepareAsync)(JNIEnv *env, jobject thiz, jlong h) {
    fv_media *m = FV(h);
    pthread_mutex_lock(&m->lock);
    m->prepared = 0;
    m->playing = 0;
    m->prepare_pending = 1;
    pthread_mutex_unlock(&m->lock);
}

JNIEXPORT void JNICALL P(start)(JNIEnv *env, jobject thiz, jlong h) {
    fv_media *m = FV(h);
    pthread_mutex_lock(&m->lock);
    if (m->prepared && !m->playing) {
        fv_rebase(m, fv_pos(m));
        m->playing = 1;
    }
    pthread_mutex_unlock(&m->lock);
}

JNIEXPORT void JNICALL P(pause)(JNIEnv *env, jobject thiz, jlong h) {
    fv_media *m = FV(h);
    pthread_mutex_lock(&m->lock);
    fv_rebase(m, fv_pos(m));
    m->playing = 0;
    pthread_mutex_unlock(&m->lock);
}

JNIEXPORT void JNICALL P(stop)(JNIEnv *env, jobject thiz, jlong h) {
    fv_media *m = FV(h);
    pthread_mutex_lock(&m->lock);
    m->playing = 0;
    fv_rebase(m, 0);
    pthread_mutex_unlock(&m->lock);
}

JNIEXPORT void JNICALL P(seekStart)(JNIEnv *env, jobject thiz, jlong h) {
    fv_media *m = FV(h);
    pthread_mutex_lock(&m->lock);
    fv_rebase(m, fv_pos(m));
    m->seeking = 1;
    pthread_mutex_unlock(&m->lock);
}

JNIEXPORT void JNICALL P(seekStop)(JNIEnv *env, jobject thiz, jlong h) {
    fv_media *m = FV(h);
    pthread_mutex_lock(&m->lock);
    m->seeking = 0;
    fv_rebase(m, m->base_pos);
    pthread_mutex_unlock(&m->lock);
}

JNIEXPORT void JNICALL P(seekTo)(JNIEnv *env, jobject thiz, jlong h, jlong ms) {
    fv_media *m = FV(h);
    pthread_mutex_lock(&m->lock);
    if (ms < 0) ms = 0;
    if (m->duration > 0 && ms > m->duration) ms = m->duration;
    fv_rebase(m, ms);
    pthread_mutex_unlock(&m->lock);
}

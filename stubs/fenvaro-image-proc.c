/*
 * Stand-in for the maker's native image-processing library libfenvaro-image-proc.so (behind
 * com.fenvaro.media.matrix.video.proc.GpuImageProc). createAlgorithm hands out a handle to a
 * kept state (the Canvas natives in fenvaro-editor.c store flip, rotation and colour in it);
 * no image is processed.
 */
#include "fenvaro-media.h"

JNIEXPORT jlong JNICALL Java_com_fenvaro_media_matrix_video_proc_GpuImageProc_createAlgorithm(
        JNIEnv *env, jobject thiz, jint type) {
    fv_media *m = calloc(1, sizeof(fv_media));
    pthread_mutex_init(&m->lock, NULL);
    m->speed = m->volume = 1.0f;
    return (jlong) (intptr_t) m;
}

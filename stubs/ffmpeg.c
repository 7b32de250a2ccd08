/*
 * Stand-in for the app's native libffmpeg.so (in-process ffmpeg behind
 * com.fenvaro.media.matrix.command.FFmpegCmd). It runs Debian's /usr/bin/ffmpeg and
 * /usr/bin/ffprobe as child processes instead:
 *  - exec(argc, argv): runs argv (argv[0] "ffmpeg") with "-progress pipe:1", calls
 *    onProgress(out_time seconds) while it runs and onExecuted(exit code) once, then returns it.
 *  - getMediaDuration(path): ffprobe's format duration in ms, 0 if unknown.
 *  - cancelNative(): sends SIGINT to the running ffmpeg, which stops it like 'q'.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <pthread.h>
#include <signal.h>
#include <spawn.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>
#include <fcntl.h>

extern char **environ;

static pthread_mutex_t run_lock = PTHREAD_MUTEX_INITIALIZER;  /* one exec at a time */
static pthread_mutex_t pid_lock = PTHREAD_MUTEX_INITIALIZER;
static pid_t running_pid = 0;

/* Starts argv with stdout on a pipe; returns the pipe's read end, or -1. */
static int spawn_piped(char **argv, pid_t *pid) {
    int fds[2];
    if (pipe2(fds, O_CLOEXEC) != 0) return -1;
    posix_spawn_file_actions_t fa;
    posix_spawnattr_t at;
    sigset_t none;
    sigemptyset(&none);
    posix_spawn_file_actions_init(&fa);
    posix_spawn_file_actions_adddup2(&fa, fds[1], 1);
    posix_spawnattr_init(&at);
    posix_spawnattr_setsigmask(&at, &none);
    posix_spawnattr_setflags(&at, POSIX_SPAWN_SETSIGMASK);
    int rc = posix_spawn(pid, argv[0], &fa, &at, argv, environ);
    posix_spawn_file_actions_destroy(&fa);
    posix_spawnattr_destroy(&at);
    close(fds[1]);
    if (rc != 0) { close(fds[0]); return -1; }
    return fds[0];
}

static int wait_code(pid_t pid) {
    int st;
    if (waitpid(pid, &st, 0) < 0) return -1;
    return WIFEXITED(st) ? WEXITSTATUS(st) : 128 + WTERMSIG(st);
}

JNIEXPORT jint JNICALL Java_com_fenvaro_media_matrix_command_FFmpegCmd_exec(
        JNIEnv *env, jobject thiz, jint argc, jobjectArray argv) {
    static const char *extra[] = {"/usr/bin/ffmpeg", "-nostdin", "-hide_banner", "-nostats",
                                  "-progress", "pipe:1"};
    const int nx = sizeof(extra) / sizeof(extra[0]);
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID onProgress = (*env)->GetMethodID(env, cls, "onProgress", "(F)V");
    jmethodID onExecuted = (*env)->GetMethodID(env, cls, "onExecuted", "(I)V");

    char **args = calloc(nx + argc, sizeof(char *));
    for (int i = 0; i < nx; i++) args[i] = strdup(extra[i]);
    for (int i = 1; i < argc; i++) {  /* argv[0] "ffmpeg" is replaced by the binary's path */
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, argv, i);
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        args[nx + i - 1] = strdup(c);
        (*env)->ReleaseStringUTFChars(env, s, c);
        (*env)->DeleteLocalRef(env, s);
    }

    pthread_mutex_lock(&run_lock);
    pid_t pid;
    int code = -1;
    int fd = spawn_piped(args, &pid);
    if (fd >= 0) {
        pthread_mutex_lock(&pid_lock);
        running_pid = pid;
        pthread_mutex_unlock(&pid_lock);
        FILE *out = fdopen(fd, "r");
        char line[256];
        long long us;
        while (fgets(line, sizeof line, out)) {
            if (sscanf(line, "out_time_us=%lld", &us) == 1 && us >= 0)
                (*env)->CallVoidMethod(env, thiz, onProgress, (jfloat) (us / 1e6));
        }
        fclose(out);
        code = wait_code(pid);
        pthread_mutex_lock(&pid_lock);
        running_pid = 0;
        pthread_mutex_unlock(&pid_lock);
    }
    pthread_mutex_unlock(&run_lock);
    for (int i = 0; i < nx + argc - 1; i++) free(args[i]);
    free(args);

    (*env)->CallVoidMethod(env, thiz, onExecuted, code);
    return code;
}

JNIEXPORT jlong JNICALL Java_com_fenvaro_media_matrix_command_FFmpegCmd_getMediaDuration(
        JNIEnv *env, jobject thiz, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    char *args[] = {"/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", (char *) p, NULL};
    pid_t pid;
    double sec = 0;
    int fd = spawn_piped(args, &pid);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (fd < 0) return 0;
    FILE *out = fdopen(fd, "r");
    if (fscanf(out, "%lf", &sec) != 1) sec = 0;
    fclose(out);
    if (wait_code(pid) != 0) sec = 0;
    return (jlong) (sec * 1000);
}

JNIEXPORT void JNICALL Java_com_fenvaro_media_matrix_command_FFmpegCmd_cancelNative(
        JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&pid_lock);
    if (running_pid > 0) kill(running_pid, SIGINT);
    pthread_mutex_unlock(&pid_lock);
}

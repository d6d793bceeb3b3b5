/*
 * Stand-in for the app's FFmpeg native libraries (libffmpeg.so, libffmpeg-cmd.so), which no
 * served package holds. It implements FFmpegUtil's JNI contract by running a real ffmpeg program
 * (from bytedeco's GPL build) that lies in the same folder as this library:
 *   FFmpegExecCmd  starts the command ("ffmpeg" as argv[0]) on a worker thread and returns 0 at
 *                  once; the worker reports FFmpegUtil.onProgress(percent) from the program's
 *                  progress and FFmpegUtil.onExecuted(exit code) when it ends.
 *   FFmpegCheckTsFile  answers 0 when a probe of the file finds an MPEG-TS stream.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <dlfcn.h>
#include <fcntl.h>
#include <libgen.h>
#include <limits.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>

static void cache_class(JNIEnv *env, jclass clazz);

static JavaVM *g_vm;
static jclass g_class;
static jmethodID g_on_progress;
static jmethodID g_on_executed;
static char g_dir[PATH_MAX];

JNIEXPORT jint JNI_OnLoad(JavaVM *vm, void *reserved) {
    Dl_info info;
    g_vm = vm;
    /* A static function's address names this library; an exported symbol could be another's. */
    if (dladdr((void *) cache_class, &info) && info.dli_fname) {
        char path[PATH_MAX];
        strncpy(path, info.dli_fname, sizeof(path) - 1);
        strncpy(g_dir, dirname(path), sizeof(g_dir) - 1);
    }
    return JNI_VERSION_1_6;
}

/* Caches FFmpegUtil and its callbacks; a native thread cannot look the class up itself. */
static void cache_class(JNIEnv *env, jclass clazz) {
    if (g_class == NULL) {
        g_class = (*env)->NewGlobalRef(env, clazz);
        g_on_progress = (*env)->GetStaticMethodID(env, clazz, "onProgress", "(I)V");
        g_on_executed = (*env)->GetStaticMethodID(env, clazz, "onExecuted", "(I)V");
    }
}

/* Runs ffmpeg with args[1..] (args[0] is replaced by the program's path), with its stderr piped
 * to fd_out when given. Returns the child's pid, or -1. */
static pid_t spawn(char **args, int *fd_out) {
    int fds[2];
    pid_t pid;
    char program[PATH_MAX];
    snprintf(program, sizeof(program), "%s/ffmpeg", g_dir);
    if (pipe(fds) != 0) {
        return -1;
    }
    pid = fork();
    if (pid == 0) {
        setenv("LD_LIBRARY_PATH", g_dir, 1);
        dup2(fds[1], STDERR_FILENO);
        close(fds[0]);
        close(fds[1]);
        /* No input: ffmpeg reads its keyboard commands from stdin. */
        dup2(open("/dev/null", O_RDONLY), STDIN_FILENO);
        args[0] = program;
        execv(program, args);
        _exit(127);
    }
    close(fds[1]);
    if (pid < 0) {
        close(fds[0]);
        return -1;
    }
    *fd_out = fds[0];
    return pid;
}

/* Seconds in "HH:MM:SS.xx", or -1. */
static double parse_clock(const char *s) {
    int h, m;
    double sec;
    if (sscanf(s, "%d:%d:%lf", &h, &m, &sec) == 3) {
        return h * 3600.0 + m * 60.0 + sec;
    }
    return -1;
}

struct job {
    char **args;
    int argc;
};

static void free_job(struct job *job) {
    int i;
    for (i = 0; i < job->argc; i++) {
        free(job->args[i]);
    }
    free(job->args);
    free(job);
}

/* The length the output will have: the -t value, the sum of the inputs for a concat filter, or
 * the first input's duration. */
static double expected_seconds(struct job *job, double first_input, double all_inputs) {
    int i;
    double limit = -1;
    int concat = 0;
    for (i = 0; i < job->argc; i++) {
        if (strcmp(job->args[i], "-t") == 0 && i + 1 < job->argc) {
            limit = atof(job->args[i + 1]);
        }
        if (strstr(job->args[i], "concat=") != NULL) {
            concat = 1;
        }
    }
    if (limit > 0) {
        return limit;
    }
    return concat ? all_inputs : first_input;
}

static void *run_job(void *arg) {
    struct job *job = (struct job *) arg;
    JNIEnv *env;
    int fd, status = 0, ret = 1;
    pid_t pid;
    (*g_vm)->AttachCurrentThread(g_vm, (void **) &env, NULL);
    pid = spawn(job->args, &fd);
    if (pid > 0) {
        char buf[4096], line[4096];
        size_t len = 0;
        ssize_t n;
        double first = -1, total = 0;
        while ((n = read(fd, buf, sizeof(buf))) > 0) {
            ssize_t i;
            for (i = 0; i < n; i++) {
                /* ffmpeg ends its statistics lines with '\r'. */
                if (buf[i] == '\n' || buf[i] == '\r' || len == sizeof(line) - 1) {
                    char *p;
                    line[len] = 0;
                    len = 0;
                    if ((p = strstr(line, "Duration: ")) != NULL) {
                        double d = parse_clock(p + 10);
                        if (d > 0) {
                            total += d;
                            if (first < 0) {
                                first = d;
                            }
                        }
                    } else if ((p = strstr(line, "time=")) != NULL) {
                        double t = parse_clock(p + 5);
                        double whole = expected_seconds(job, first, total);
                        if (t >= 0 && whole > 0) {
                            int percent = (int) (t * 100 / whole);
                            (*env)->CallStaticVoidMethod(env, g_class, g_on_progress, percent > 99 ? 99 : percent);
                        }
                    }
                } else {
                    line[len++] = buf[i];
                }
            }
        }
        close(fd);
        if (waitpid(pid, &status, 0) == pid && WIFEXITED(status)) {
            ret = WEXITSTATUS(status);
        }
    }
    free_job(job);
    (*env)->CallStaticVoidMethod(env, g_class, g_on_executed, ret);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

JNIEXPORT void JNICALL Java_com_ixlavan_mudown_download_FFmpegUtil_stringFromJNI(JNIEnv *env, jclass clazz) {
}

JNIEXPORT void JNICALL Java_com_ixlavan_mudown_download_FFmpegUtil_FFmpegInit(JNIEnv *env, jclass clazz) {
    cache_class(env, clazz);
}

JNIEXPORT jint JNICALL Java_com_ixlavan_mudown_download_FFmpegUtil_FFmpegExecCmd(JNIEnv *env, jclass clazz, jobjectArray commands) {
    pthread_t thread;
    int i;
    struct job *job = calloc(1, sizeof(struct job));
    cache_class(env, clazz);
    job->argc = (*env)->GetArrayLength(env, commands);
    job->args = calloc(job->argc + 2, sizeof(char *));
    for (i = 0; i < job->argc; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, commands, i);
        const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
        job->args[i] = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, s, chars);
        (*env)->DeleteLocalRef(env, s);
    }
    if (pthread_create(&thread, NULL, run_job, job) != 0) {
        free_job(job);
        return -1;
    }
    pthread_detach(thread);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ixlavan_mudown_download_FFmpegUtil_FFmpegCheckTsFile(JNIEnv *env, jclass clazz, jstring path) {
    char *args[] = {"ffmpeg", "-hide_banner", "-i", NULL, NULL};
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    char buf[4096], chunk[1024];
    size_t used = 0;
    ssize_t n;
    int fd, status, found;
    pid_t pid;
    args[3] = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    pid = spawn(args, &fd);
    free(args[3]);
    if (pid < 0) {
        return -1;
    }
    while ((n = read(fd, chunk, sizeof(chunk))) > 0) {
        size_t take = (size_t) n < sizeof(buf) - 1 - used ? (size_t) n : sizeof(buf) - 1 - used;
        memcpy(buf + used, chunk, take);
        used += take;
    }
    buf[used] = 0;
    close(fd);
    waitpid(pid, &status, 0);
    found = strstr(buf, "Input #0, mpegts") != NULL;
    return found ? 0 : 1;
}

/*
 * Runs native ffmpeg commands one at a time. exec starts a command at once when nothing is running
 * and otherwise queues it in arrival order. A zero from the native start means the command is
 * running, and onExecuted later ends it, reports to its listener and starts the next queued
 * command. onProgress forwards native progress to the running command's listener. mLock guards the
 * queue, the running flag, the current listener and the last progress value, and listeners are
 * always called after the lock is released.
 */
package com.ixlavan.mudown.download;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class FFmpegUtil {
    private static boolean mInit;
    private static FFmpegUtil instance;

    private static final ArrayDeque<QueuedCommand> mQueue = new ArrayDeque<>();
    private static final Object mLock = new Object();
    /**
     * True from the start of a command until onExecuted, or a failed start, finds the queue empty.
     */
    private static boolean mExecuting;
    private static ExecListener mOnCmdExecListener;

    /**
     * Highest progress reported for the running command; startNative resets it to 0 for each
     * command.
     */
    private static int mProgress;

    /**
     * Native init runs on the first call, and mInit makes later calls do nothing.
     */
    public static void execInit(){
        if (!mInit){
            FFmpegInit();
            mInit = true;
        }
    }

    public static boolean isValidTsFile(String filePath){
        if (filePath == null || filePath.isEmpty()){
            com.elvishew.xlog.XLog.tag("FFmpegUtil").e("isValidTsFile: filePath is null or empty");
            return false;
        }
        // The native check returns 0 for a valid file, and any other value counts as invalid.
        return FFmpegCheckTsFile(filePath) == 0;
    }

    /**
     * Null or empty commands fail the listener at once without touching the queue; the listener
     * itself may be null.
     */
    public static void exec(String[] commands, long durationUs, ExecListener listener){
        if (commands == null || commands.length == 0){
            com.elvishew.xlog.XLog.tag("FFmpegUtil").e("exec: commands is null or empty");
            if (listener != null){
                listener.onFailure();
            }
            return;
        }
        List<ExecListener> failed;
        synchronized (mLock){
            if (mExecuting){
                mQueue.addLast(new QueuedCommand(commands, listener));
                return;
            }
            failed = startNative(commands, listener);
        }
        // Listeners of commands whose native start failed are notified only after the lock is
        // released.
        for (ExecListener failedListener : failed){
            failedListener.onFailure();
        }
    }

    /**
     * Runs a command through the same queue and blocks the calling thread until it ends. Returns
     * true when ffmpeg exits with 0. The view models' exports call it from their io thread.
     */
    public static boolean execAndWait(String[] commands) throws InterruptedException {
        final CountDownLatch finished = new CountDownLatch(1);
        final boolean[] success = new boolean[1];
        exec(commands, 0, new ExecListener() {
            @Override
            public void onSuccess() {
                success[0] = true;
                finished.countDown();
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailure() {
                finished.countDown();
            }
        });
        // If exec fails synchronously, the latch is already released, so await returns at once.
        finished.await();
        return success[0];
    }

    /**
     * 原生执行ffmpeg命令的进度回调
     */
    public static void onProgress(int progress) {
        ExecListener listener;
        synchronized (mLock){
            // Values not above the last one are dropped, so 10, 30, 25 reports only 10 and 30.
            if (progress <= mProgress){
                return;
            }
            mProgress = progress;
            listener = mOnCmdExecListener;
        }
        if (listener != null){
            listener.onProgress(progress);
        }
    }

    /**
     * Ends the running command with the native return code. The next queued command starts before
     * this listener hears the result; code 0 gives onProgress(100) and then onSuccess, while any
     * other code gives onFailure.
     */
    public static void onExecuted(int ret) {
        ExecListener listener = null;
        List<ExecListener> failed = new ArrayList<>();
        synchronized (mLock){
            listener = mOnCmdExecListener;
            mOnCmdExecListener = null;

            QueuedCommand next = mQueue.pollFirst();
            if (next != null){
                failed = startNative(next.commands, next.listener);
            } else {
                mExecuting = false;
            }
        }
        if (listener != null){
            if (ret == 0){
                listener.onProgress(100);
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }
        for (ExecListener failedListener : failed){
            failedListener.onFailure();
        }
    }

    /**
     * The caller must hold mLock. When a native start fails, this moves on to the next queued
     * command. It returns every failed listener in order, so the caller can notify them outside
     * the lock.
     */
    private static List<ExecListener> startNative(String[] commands, ExecListener listener){
        List<ExecListener> scheduledFailed = new ArrayList<>();
        mExecuting = true;
        mProgress = 0;
        while (true) {
            mOnCmdExecListener = listener;

            // Example: with B and C queued, a failed start of A records A's listener and tries B;
            // if B starts, [A] is returned and C stays queued.
            int ret = FFmpegExecCmd(commands);
            if (ret == 0){
                return scheduledFailed;
            }

            com.elvishew.xlog.XLog.tag("FFmpegUtil").e("exec: native command start failed, ret=" + ret);
            mOnCmdExecListener = null;
            if (listener != null){
                scheduledFailed.add(listener);
            }
            QueuedCommand next = mQueue.pollFirst();
            if (next == null){
                mExecuting = false;
                return scheduledFailed;
            }
            commands = next.commands;
            listener = next.listener;
        }
    }

    private static native void stringFromJNI();
    private static native void FFmpegInit();
    private static native int FFmpegExecCmd(String[] commands);

    private static native int FFmpegCheckTsFile(String filePath);

    /**
     * Pairs a command with its listener while it waits in mQueue; the listener may be null.
     */
    private static class QueuedCommand {
        final String[] commands;
        final ExecListener listener;

        QueuedCommand(String[] commands, ExecListener listener) {
            this.commands = commands;
            this.listener = listener;
        }
    }

    public interface ExecListener{
        void onSuccess();
        void onProgress(int progress);
        void onFailure();
    }

    // Load the native ffmpeg libraries.
    static {
        // The static block runs at class initialization, before any static method of the class, so
        // the native methods are bound before first use.
        System.loadLibrary("ffmpeg");
        System.loadLibrary("ffmpeg-cmd");
    }
}

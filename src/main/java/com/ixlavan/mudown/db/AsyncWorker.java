/*
 * Runs background work on a small pool of threads shared by every subclass, and hands each result
 * back through an Android Handler. A subclass calls enqueue with a WorkHandler, an argument and a
 * callback. A WorkThread takes the WorkMessage off the shared queue and calls the handler, which
 * calls postReply with the callback it received in replyTo. postReply wraps the result in a
 * ReplyMessage and sends it to the instance's Handler, whose handleMessage calls
 * ResultCallback.onResult on that Handler's looper thread.
 */
package com.ixlavan.mudown.db;

import android.os.Handler;
import android.os.Message;

import com.ixlavan.mudown.utils.DebugUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class AsyncWorker {
    protected static final int WHAT_WORK = 1;

    /**
     * Every subclass and instance uses this one queue, and every worker thread takes from it, so
     * tasks can run in parallel and finish out of order.
     */
    private static BlockingQueue<WorkMessage> workQueue;

    private static final int MAX_THREADS = 4;

    static {
        int nThreads;
        // Capped at four threads: eight cores give 4 threads and two cores give 2. The threads
        // start once, when the class is initialized.
        nThreads = Math.min(MAX_THREADS, Runtime.getRuntime().availableProcessors());

        workQueue = new LinkedBlockingQueue<WorkMessage>();
        WorkThread[] threads = new WorkThread[nThreads];
        for (int i = 0; i < nThreads; i++) {
            threads[i] = new WorkThread(workQueue,
                    "PoemWorkThread: " + i);
            threads[i].start();
        }
    }

    protected AsyncWorker() {
    }

    protected void enqueue(int what, WorkHandler handler, Object arg, Object replyTo) {
        WorkMessage message = new WorkMessage(what, handler, arg, replyTo);
        workQueue.add(message);
    }

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs the
     * subclass instance, and replies run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case WHAT_WORK:
                    ReplyMessage replyMessage = (ReplyMessage) msg.obj;
                    // replyTo is stored as an Object, so here it must be a ResultCallback or the
                    // cast fails. A null callback drops the result.
                    if (replyMessage.callback != null) {
                        ResultCallback callback = (ResultCallback) replyMessage.callback;
                        callback.onResult(replyMessage.id, replyMessage.result == null ? null : replyMessage.result);
                    }
                    break;
                default:
                    DebugUtils.assertUnreachableCode(msg.what);
            }
        }
    };

    public interface ResultCallback {
        void onResult(int resultId, Object result);
    }

    protected interface WorkHandler {
        void handle(WorkMessage message);
    }

    protected static class WorkMessage {
        int what;
        WorkHandler handler;
        Object arg;
        Object replyTo;

        WorkMessage(int what, WorkHandler handler, Object arg, Object replyTo) {
            this.what = what;
            this.handler = handler;
            this.arg = arg;
            this.replyTo = replyTo;
        }
    }

    protected void postReply(int id, Object replyTo, Object result) {
        ReplyMessage replyMessage = new ReplyMessage();
        replyMessage.id = id;
        replyMessage.callback = replyTo;
        replyMessage.result = result;

        Message message = new Message();
        message.what = WHAT_WORK;
        message.obj = replyMessage;

        handler.sendMessage(message);
    }

    protected static class ReplyMessage {
        int id;
        Object callback;
        Object result;
    }

    protected static class WorkThread extends Thread {
        protected BlockingQueue<WorkMessage> queue;

        protected WorkThread(BlockingQueue<WorkMessage> queue, String name) {
            super(name);
            this.queue = queue;
        }

        @Override
        public void run() {
            try {
                while (true) {
                    WorkMessage message = queue.take();
                    message.handler.handle(message);
                    // Clears the callback reference only after the handler has returned, so a
                    // handler must use replyTo inside handle, as WywTagDatabase does when it calls
                    // postReply.
                    message.replyTo = null;
                }
            } catch (InterruptedException e) {
                // interruption ends the worker thread
            }
        }
    }

}

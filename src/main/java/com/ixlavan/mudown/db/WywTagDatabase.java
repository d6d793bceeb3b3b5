/*
 * Gives the main thread an asynchronous query for every tag in the formula database.
 * queryTagsAsync packs the request into a WorkMessage for the shared AsyncWorker pool. On a worker
 * thread, TagMessageDispatcher reads the tags through FormulaDatabase and posts the list back, so
 * the callback receives it on the main thread.
 */
package com.ixlavan.mudown.db;

import android.os.Looper;

import com.ixlavan.mudown.db.kgwyw.FormulaDatabase;
import com.ixlavan.mudown.db.kgwyw.WywTagTable;
import com.ixlavan.mudown.utils.DebugUtils;

import java.util.List;

public class WywTagDatabase extends AsyncWorker {
    private static final String TAG = "AsyncWywTagDatabase";

    private static final int WHAT_QUERY = 1;

    private static WywTagDatabase instance;

    private TagMessageDispatcher worker;

    private WywTagDatabase() {
        this.worker = new TagMessageDispatcher();
    }

    public static WywTagDatabase getInstance() {
        // The singleton must be created on the main thread, because AsyncWorker's Handler binds to
        // the Looper of the constructing thread and callbacks run there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            DebugUtils.assertUnreachableMessage("This can only call by UI Thread!");
        }
        if (instance == null) {
            instance = new WywTagDatabase();
        }
        return instance;
    }

    public void queryTagsAsync(int resultId, ResultCallback callback) {
        // Without a callback the result would have nowhere to go, so nothing is queued.
        if (callback == null) {
            return;
        }

        long flag = WywTagTable.FLAG_ALL;
        Object[] args = {resultId, flag};
        enqueue(WHAT_QUERY, worker, args, callback);
    }

    private class TagMessageDispatcher implements WorkHandler {

        private void queryAndReply(WorkMessage workMessage) {
            Object[] args = (Object[]) workMessage.arg;
            // These casts rely on the boxed Integer and Long packed by queryTagsAsync, and
            // changing either type there breaks the unboxing here.
            int resultId = (int) args[0];
            long flag = (long) args[1];

            FormulaDatabase database = FormulaDatabase.getInstance();
            List<WywTagTable.WywTag> tags = database.getTags(flag);
            postReply(resultId, workMessage.replyTo, tags);
        }

        @Override
        public void handle(WorkMessage msg) {
            switch (msg.what) {
                case WHAT_QUERY:
                    queryAndReply(msg);
                    break;
                default:
                    DebugUtils.assertUnreachableCode(msg.what);
            }
        }
    }
}

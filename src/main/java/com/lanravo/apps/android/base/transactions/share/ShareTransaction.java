package com.lanravo.apps.android.base.transactions.share;

import android.graphics.Bitmap;

import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.ThreadPoolModule;
import com.lanravo.apps.android.base.tools.ResultRunnable;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Makes the pictures of a row of share pages, one generator a page, one page at a time on a
 * thread of its own, and tells its owner's record:
 * "_s_share" (Integer index, Boolean success, Bitmap picture) when a page's picture is there to
 * show (the friend picture), and
 * "_s_fetch" (Integer index, Boolean friend, Bitmap picture, File file) when the picture asked for
 * with fetch is there (friend true: the friend picture, false: the moments one; null on failure).
 * Requests wait in a queue, the latest asked first; a page whose pictures are made is answered at
 * once unless it is asked to be made again.
 */
public class ShareTransaction {

    private static final String STATE_REQUEST = "s_request";

    private final StateRecord stateRecord;
    /** The transaction's own record, to which the generators' requests deliver. */
    private final StateRecord callback;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private final List<IShareGenerator> generators = new ArrayList<>();
    private final LinkedList<Job> queue = new LinkedList<>();
    /** The jobs that wait for the page being made. */
    private final List<Job> waiting = new ArrayList<>();
    /** The page being made, or -1. */
    private int active = -1;
    /** Tells the results of the current run from those of runs that ended. */
    private int runId;
    private volatile boolean released;

    public ShareTransaction(StateRecord stateRecord) {
        this.stateRecord = stateRecord;
        this.callback = StateRecord.a(ShareTransaction.class);
        callback.a(new ObserverBuilder()
                .a(STATE_REQUEST)
                .a(false)
                .b(2)
                .a(1)
                .a(new BaseObserver() {
                    @Override
                    public void notify(Object[] args) {
                        // (tag, success, data, message); the tag is {page, run, id}.
                        int[] tag = (int[]) args[0];
                        boolean success = (Boolean) args[1];
                        deliverResult(tag[0], tag[1], tag[2], success ? args[2] : null);
                    }
                }));
    }

    public void setGenerators(final List<IShareGenerator> list) {
        post(new Runnable() {
            @Override
            public void run() {
                queue.clear();
                waiting.clear();
                active = -1;
                runId++;
                generators.clear();
                generators.addAll(list);
                for (int i = 0; i < generators.size(); i++) {
                    generators.get(i).bind(ShareTransaction.this, i);
                }
            }
        });
    }

    /**
     * Asks for the picture of page index to show; force makes it again even when it is made.
     */
    public void requestBitmap(int index, boolean force) {
        enqueue(new Job(index, false, false, force));
    }

    /**
     * Makes the picture of page index again (a page asking to be loaded again).
     */
    public void share(int index) {
        requestBitmap(index, true);
    }

    /**
     * Asks for every page's picture, page 0 first; force makes them again.
     */
    public void generate(final boolean force) {
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = generators.size() - 1; i >= 0; i--) {
                    queue.addFirst(new Job(i, false, false, force));
                }
                pump();
            }
        });
    }

    /**
     * Asks for the picture of page index that goes to a friend (true) or to moments (false),
     * answered as "_s_fetch".
     */
    public void fetch(int index, boolean friend) {
        enqueue(new Job(index, true, friend, false));
    }

    /**
     * Drops the requests that wait; previewsOnly keeps the pictures asked for with fetch.
     */
    public void resetQueue(final boolean previewsOnly) {
        post(new Runnable() {
            @Override
            public void run() {
                Iterator<Job> iterator = queue.iterator();
                while (iterator.hasNext()) {
                    Job job = iterator.next();
                    if (!previewsOnly || !job.fetch) {
                        iterator.remove();
                    }
                }
            }
        });
    }

    /**
     * Ends the transaction: nothing more is made or told.
     */
    public void release() {
        released = true;
        callback.a();
        worker.shutdownNow();
    }

    // ------------------------------------------------------------------ the queue

    private void enqueue(final Job job) {
        post(new Runnable() {
            @Override
            public void run() {
                if (job.index < 0 || job.index >= generators.size()) {
                    return;
                }
                queue.addFirst(job);
                pump();
            }
        });
    }

    private void post(Runnable runnable) {
        if (released) {
            return;
        }
        try {
            worker.execute(runnable);
        } catch (RejectedExecutionException e) {
            // released meanwhile
        }
    }

    /**
     * Answers the jobs whose page is made, and starts the next page to make. Runs on the worker.
     */
    private void pump() {
        while (active == -1 && !queue.isEmpty() && !released) {
            Job job = queue.removeFirst();
            IShareGenerator generator = generators.get(job.index);
            if (generator.hasPictures() && !job.force) {
                answer(job, true);
                continue;
            }
            active = job.index;
            runId++;
            waiting.add(job);
            // Every other request for the same page is answered by this run.
            Iterator<Job> iterator = queue.iterator();
            while (iterator.hasNext()) {
                Job other = iterator.next();
                if (other.index == job.index) {
                    waiting.add(other);
                    iterator.remove();
                }
            }
            generator.setCompleted(false);
            generate(generator, runId);
        }
    }

    private void generate(IShareGenerator generator, int run) {
        try {
            generator.generate();
        } catch (RuntimeException e) {
            LogUtils.e("share picture failed : " + e);
            if (run == runId) {
                endRun(false);
            }
        }
    }

    private void answer(Job job, boolean success) {
        IShareGenerator generator = generators.get(job.index);
        if (job.fetch) {
            Bitmap bitmap = success ? (job.friend ? generator.getFriendBitmap() : generator.getMomentsBitmap()) : null;
            File file = success && bitmap != null ? (job.friend ? generator.getFriendFile() : generator.getMomentsFile()) : null;
            stateRecord.a("_s_fetch", job.index, job.friend, bitmap, file);
        } else {
            Bitmap bitmap = success ? generator.getFriendBitmap() : null;
            stateRecord.a("_s_share", job.index, bitmap != null, bitmap);
        }
    }

    /**
     * Ends the run of the active page and answers what waited for it.
     */
    private void endRun(boolean success) {
        List<Job> done = new ArrayList<>(waiting);
        waiting.clear();
        active = -1;
        runId++;
        for (Job job : done) {
            answer(job, success);
        }
        pump();
    }

    // ------------------------------------------------------------------ the generators' work

    void runTask(final int index, final int id, final ResultRunnable.IResultRunnable runnable) {
        final int run = runId;
        ThreadPoolModule.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = runnable.execute();
                } catch (Throwable e) {
                    LogUtils.e("share task " + id + " failed : " + e);
                    result = null;
                }
                deliverResult(index, run, id, result);
            }
        });
    }

    void sendRequest(int index, int id, BaseRequest request) {
        request.setStateRecord(callback);
        request.setStateId(STATE_REQUEST);
        request.tag = new int[]{index, runId, id};
        HttpModule.newCall(request);
    }

    void onGeneratorFailed(final int index) {
        final int run = runId;
        post(new Runnable() {
            @Override
            public void run() {
                if (active == index && run == runId) {
                    endRun(false);
                }
            }
        });
    }

    private void deliverResult(final int index, final int run, final int id, final Object result) {
        post(new Runnable() {
            @Override
            public void run() {
                if (active != index || run != runId) {
                    return;
                }
                IShareGenerator generator = generators.get(index);
                boolean useful;
                try {
                    useful = generator.onResult(id, result);
                } catch (RuntimeException e) {
                    LogUtils.e("share result " + id + " failed : " + e);
                    useful = false;
                }
                if (!useful) {
                    endRun(false);
                } else if (generator.isCompleted()) {
                    if (generator.hasPictures()) {
                        endRun(true);
                    } else {
                        generator.setCompleted(false);
                        generate(generator, run);
                    }
                }
            }
        });
    }

    private static final class Job {
        final int index;
        final boolean fetch;
        final boolean friend;
        final boolean force;

        Job(int index, boolean fetch, boolean friend, boolean force) {
            this.index = index;
            this.fetch = fetch;
            this.friend = friend;
            this.force = force;
        }
    }
}

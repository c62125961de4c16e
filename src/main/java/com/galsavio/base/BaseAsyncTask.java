/*
 * Runs one background job per instance. executeOnExecutor moves status from PENDING to RUNNING and
 * calls onPreExecute on the calling thread. It then runs doInBackground on the executor and posts
 * the result to the main looper, where status becomes FINISHED and either onCancelled or
 * onPostExecute runs. cancel sets a flag shared with the worker: doInBackground is skipped if it
 * has not started, onCancelled is chosen at the end, and the worker thread may be interrupted.
 * SERIAL_EXECUTOR hands jobs to the cached pool one at a time.
 */
package com.galsavio.base;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 异步任务基类：onPreExecute 在调用线程执行，doInBackground 在后台线程执行，
 * onPostExecute / onProgressUpdate / onCancelled 在主线程执行。
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

    public enum TaskStatus {
        PENDING, RUNNING, FINISHED
    }

    /** 后台线程（守护线程） */
    public static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BaseAsyncTask");
            // Daemon threads do not keep the JVM alive when only pool threads remain.
            thread.setDaemon(true);
            return thread;
        }
    };

    /** 并行执行的线程池 */
    public static final Executor EXECUTOR = Executors.newCachedThreadPool(THREAD_FACTORY);

    /** 按提交顺序逐个执行，execute 默认使用 */
    public static final Executor SERIAL_EXECUTOR = new Executor() {
        // Queue of wrapped jobs; active is the one handed to EXECUTOR, and it is null when the
        // queue has drained.
        private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        private Runnable active;

        @Override
        public synchronized void execute(final Runnable r) {
            // The wrapper's finally hands on the next job even when r throws, so one failing job
            // does not stall the queue.
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Only starts the chain when idle; otherwise the running wrapper's finally will poll
            // this job later.
            if (active == null) {
                scheduleNext();
            }
        }

        private synchronized void scheduleNext() {
            // poll returns null on an empty queue, leaving active null so the next execute starts
            // at once.
            if ((active = tasks.poll()) != null) {
                EXECUTOR.execute(active);
            }
        }
    };

    public static final Object[] EMPTY_PARAMS = new Object[0];

    /**
     * Written on the calling and main threads and read from any thread, hence volatile.
     */
    private volatile TaskStatus status = TaskStatus.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Non-null only while the job runs, so cancel knows which thread to interrupt.
     */
    private volatile Thread worker;

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    @SuppressWarnings("unchecked")
    public final BaseAsyncTask<Params, Progress, Result> execute(Params... params) {
        // execute() on a raw subclass passes an empty Object[]; the subclasses cast their params to
        // Void[], which is what a call typed <Void, ...> passes.
        if (params != null && params.length == 0 && params.getClass() == Object[].class) {
            params = (Params[]) new Void[0];
        }
        return executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    public final BaseAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor,
            final Params... params) {
        // A task runs at most once; a second call throws even after it has finished.
        if (status != TaskStatus.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + status);
        }
        status = TaskStatus.RUNNING;
        onPreExecute();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                worker = Thread.currentThread();
                Result result = null;
                try {
                    // If cancel came first, result stays null and postResult still runs, so
                    // onCancelled is delivered.
                    if (!cancelled.get()) {
                        result = doInBackground(params);
                    }
                } finally {
                    // In finally, so the worker is cleared and a result is posted even when
                    // doInBackground throws; that result is null.
                    worker = null;
                    postResult(result);
                }
            }
        });
        return this;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // compareAndSet lets only the first cancel return true. A cancel after doInBackground
        // returns but before the posted runnable runs still succeeds, and onCancelled then
        // replaces onPostExecute.
        if (status == TaskStatus.FINISHED || !cancelled.compareAndSet(false, true)) {
            return false;
        }
        // Read the volatile field once, since the worker may set it to null between the check and
        // interrupt().
        Thread thread = worker;
        if (mayInterruptIfRunning && thread != null) {
            thread.interrupt();
        }
        return true;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final TaskStatus getStatus() {
        return status;
    }

    protected final void publishProgress(final Progress... values) {
        // Checked at publish time; updates already posted before a cancel still reach
        // onProgressUpdate.
        if (!isCancelled()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    private void postResult(final Result result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Set on the main thread just before the callback, so FINISHED is visible when
                // onPostExecute runs.
                status = TaskStatus.FINISHED;
                if (isCancelled()) {
                    onCancelled();
                } else {
                    onPostExecute(result);
                }
            }
        });
    }
}

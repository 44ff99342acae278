package com.lanravo.apps.android.base.tools;

/**
 * Runs a job that gives a result and keeps that result for whoever waits on it.
 */
public class ResultRunnable implements Runnable {

    private final IResultRunnable job;
    private Object result;
    private boolean done;

    public ResultRunnable(IResultRunnable job) {
        this.job = job;
    }

    @Override
    public void run() {
        Object value = job.execute();
        synchronized (this) {
            result = value;
            done = true;
            notifyAll();
        }
    }

    /**
     * Waits for the job to have run and gives its result.
     */
    public synchronized Object getResult() throws InterruptedException {
        while (!done) {
            wait();
        }
        return result;
    }

    /**
     * A job that gives a result.
     */
    public interface IResultRunnable {
        Object execute();
    }
}

package com.lanravo.apps.android.base.tools;

/**
 * The form of the jobs the share transactions run for a result (IResultRunnable).
 */
public class ResultRunnable {

    /**
     * A job that gives a result.
     */
    public interface IResultRunnable {
        Object execute();
    }
}

package com.lanravo.apps.android.base.tools;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Keeps one round of asynchronous requests at a time. A round is started with acquire (or
 * tryStart) and ended with release (or finish); each new round takes a new request id, and a
 * result whose id is not the current one belongs to an older round and is dropped by the caller.
 * The calls added to a round are cancelled when it is reset.
 */
public class AsyncRequestToolkit<T> {

    private int requestId;
    private boolean running;
    private T current;
    private final List<Call> calls = new ArrayList<>();

    /**
     * Starts a new round unless one is running; true when it started.
     */
    public synchronized boolean acquire() {
        if (running) {
            return false;
        }
        running = true;
        requestId++;
        calls.clear();
        return true;
    }

    /**
     * Ends the running round, so that the next acquire can start another. The round's id stays
     * current until then.
     */
    public synchronized void release() {
        running = false;
    }

    /** acquire, under the name some modules call. */
    public boolean tryStart() {
        return acquire();
    }

    /** release, under the name some modules call. */
    public void finish() {
        release();
    }

    /**
     * Whether no round is running.
     */
    public synchronized boolean isIdle() {
        return !running;
    }

    /**
     * Starts a new round and gives its id. The caller checks isIdle first.
     */
    public synchronized int nextCode() {
        running = true;
        requestId++;
        calls.clear();
        return requestId;
    }

    /**
     * Drops the running round: its calls are cancelled and its id stops being current.
     */
    public synchronized void reset() {
        for (Call call : calls) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        calls.clear();
        running = false;
        requestId++;
    }

    /**
     * Adds a call of the round with the given id; it is cancelled when the round is reset.
     */
    public synchronized void addTask(int code, Call call) {
        if (call == null) {
            return;
        }
        if (code == requestId) {
            calls.add(call);
        } else {
            call.cancel();
        }
    }

    public synchronized int getRequestId() {
        return requestId;
    }

    public synchronized boolean isCurrent(int id) {
        return id == requestId;
    }

    /**
     * The data of the current round, as set with setCurrent.
     */
    public synchronized T getCurrent() {
        return current;
    }

    public synchronized void setCurrent(T current) {
        this.current = current;
    }
}

/*
 * Stand-in for the state framework (com.virtualightning.stateframework, served by no registry):
 * describes one observer: its state id, the thread
 * it runs on, and what it runs. The tree calls the framework in its short (one-letter) form; each
 * method says what it sets.
 */
package com.virtualightning.stateframework.state;

public class ObserverBuilder {
    /** Runs on the main (UI) thread. */
    public static final int THREAD_MAIN = 0;
    /** Runs off the main thread. */
    public static final int THREAD_WORKER = 1;

    String stateId;
    boolean flag;
    int mode;
    int threadMode = THREAD_MAIN;
    BaseObserver observer;

    /** Sets the state id the observer answers to. */
    public ObserverBuilder a(String stateId) {
        this.stateId = stateId;
        return this;
    }

    /** Sets the builder's flag; it is kept as given (the binders all pass false). */
    public ObserverBuilder a(boolean flag) {
        this.flag = flag;
        return this;
    }

    /** Sets the builder's mode; it is kept as given (the binders all pass 2). */
    public ObserverBuilder b(int mode) {
        this.mode = mode;
        return this;
    }

    /** Sets the thread mode: THREAD_MAIN (0) or THREAD_WORKER (1). */
    public ObserverBuilder a(int threadMode) {
        this.threadMode = threadMode;
        return this;
    }

    /** Sets what runs when the state is notified. */
    public ObserverBuilder a(BaseObserver observer) {
        this.observer = observer;
        return this;
    }
}

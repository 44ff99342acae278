/*
 * Stand-in for the state framework (com.virtualightning.stateframework, served by no registry):
 * describes one observer: its state id, the thread
 * it runs on, and what it runs. The tree calls the framework in its short (one-letter) form and,
 * in DefaultStateRecordModule, in its readable form; both reach the same members.
 */
package com.virtualightning.stateframework.state;

public class ObserverBuilder {
    /** Runs on the main (UI) thread; any other thread mode runs off it. */
    public static final int THREAD_MAIN = 0;

    String stateId;
    int threadMode = THREAD_MAIN;
    BaseObserver observer;

    /** Sets the state id the observer answers to. */
    public ObserverBuilder a(String stateId) {
        this.stateId = stateId;
        return this;
    }

    /** The builder's flag; the stand-in has no use for it (the binders all pass false). */
    public ObserverBuilder a(boolean flag) {
        return this;
    }

    /** The builder's mode; the stand-in has no use for it (the binders all pass 2). */
    public ObserverBuilder b(int mode) {
        return this;
    }

    /** Sets the thread mode: THREAD_MAIN (0), or 1 for a thread off the main one. */
    public ObserverBuilder a(int threadMode) {
        this.threadMode = threadMode;
        return this;
    }

    /** Sets what runs when the state is notified. */
    public ObserverBuilder a(BaseObserver observer) {
        this.observer = observer;
        return this;
    }

    public ObserverBuilder setStateId(String stateId) {
        return a(stateId);
    }

    public ObserverBuilder setFlag(boolean flag) {
        return a(flag);
    }

    public ObserverBuilder setMode(int mode) {
        return b(mode);
    }

    public ObserverBuilder setThreadMode(int threadMode) {
        return a(threadMode);
    }

    public ObserverBuilder setObserver(BaseObserver observer) {
        return a(observer);
    }
}

/*
 * Stand-in for the state framework (com.virtualightning.stateframework, served by no registry):
 * what runs when an observer's state is notified.
 */
package com.virtualightning.stateframework.state;

public abstract class BaseObserver {
    /** The state's parameters, in the order they were posted. */
    public abstract void notify(Object[] args);
}

/*
 * Stand-in for the state framework (com.virtualightning.stateframework, served by no registry):
 * the base of the generated X$$$AnnotationBinder
 * classes, which register a class's @BindObserver methods on a record.
 */
package com.virtualightning.stateframework.state;

public abstract class AnnotationBinder<T> {
    public abstract IStateBinder<T> getStateBinder();

    public interface IStateBinder<T> {
        void bindState(T target, StateRecord record);
    }
}

/*
 * Stand-in for the state framework (com.virtualightning.stateframework, served by no registry):
 * finds the generated X$$$AnnotationBinder of an
 * object's class (and of its superclasses) and lets it register the object's observers.
 */
package com.virtualightning.stateframework.utils;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.StateRecord;

public final class Analyzer {
    private Analyzer() {
    }

    public static void analyze(Object target, StateRecord record) {
        a(target, record);
    }

    /** Registers target's @BindObserver methods on the record. */
    @SuppressWarnings("unchecked")
    public static void a(Object target, StateRecord record) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            Class<?> binder;
            try {
                binder = Class.forName(type.getName() + "$$$AnnotationBinder", true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ((AnnotationBinder<Object>) binder.getDeclaredConstructor().newInstance()).getStateBinder().bindState(target, record);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot bind " + binder.getName(), e);
            }
        }
    }
}

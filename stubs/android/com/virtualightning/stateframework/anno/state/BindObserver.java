/*
 * Stand-in for the state framework (com.virtualightning.stateframework, served by no registry):
 * marks a method that a generated X$$$AnnotationBinder registers as an observer.
 */
package com.virtualightning.stateframework.anno.state;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface BindObserver {
}

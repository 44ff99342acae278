/*
 * Holds a pair of values of two types, set only by the constructor; the empty constructor leaves
 * both null.
 */
package com.lanravo.apps.android.base.dataset.container;

public class Tuple<T, E> {
    private T first;
    private E second;

    public Tuple() {
    }

    public Tuple(T first, E second) {
        this.first = first;
        this.second = second;
    }

    public T getFirst() {
        return first;
    }

    public E getSecond() {
        return second;
    }
}

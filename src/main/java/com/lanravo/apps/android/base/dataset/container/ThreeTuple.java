/*
 * Adds a third value of its own type to the two-value Tuple, given through the full constructor or
 * set later.
 */
package com.lanravo.apps.android.base.dataset.container;

public class ThreeTuple<T, E, Z> extends Tuple<T, E> {
    private Z third;

    public ThreeTuple() {
    }

    public ThreeTuple(T first, E second, Z third) {
        super(first, second);
        this.third = third;
    }

    public void setThird(Z third) {
        this.third = third;
    }

    public Z getThird() {
        return this.third;
    }
}

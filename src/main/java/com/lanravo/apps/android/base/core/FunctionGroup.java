/*
 * Passes one page's lifecycle calls to a group of add-on functions. bindPresenter, onResume,
 * onPause and release each loop over the functions in the order the constructor received them.
 * release empties the group afterwards, so calls made after it reach no function.
 */
package com.lanravo.apps.android.base.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Several add-on functions of one page, driven together: each call goes to every function in the
 * order they were given.
 */
public class FunctionGroup<T extends IPresenter> implements IFunction<T> {

    private final List<IFunction<T>> functions;

    @SafeVarargs
    public FunctionGroup(IFunction<T>... functions) {
        // The varargs are copied into an ArrayList because a list from Arrays.asList has a fixed
        // size, and the clear in release would throw on it.
        this.functions = new ArrayList<>(Arrays.asList(functions));
    }

    @Override
    public void bindPresenter(T presenter) {
        for (IFunction<T> function : functions) {
            function.bindPresenter(presenter);
        }
    }

    @Override
    public void onResume() {
        for (IFunction<T> function : functions) {
            function.onResume();
        }
    }

    @Override
    public void onPause() {
        for (IFunction<T> function : functions) {
            function.onPause();
        }
    }

    @Override
    public void release() {
        for (IFunction<T> function : functions) {
            function.release();
        }
        functions.clear();
    }
}

/*
 * Lazily created single no-op Action. RunProtocol and MoveToAction return it when a protocol is
 * empty, skipped, unparsable or has an empty destination. Its perform does nothing and returns
 * null.
 */
package com.lanravo.apps.android.base.protocol.cmd;

import android.content.Context;

public class EmptyAction extends Action {
    static EmptyAction getInstance() {
        if (instance == null) {
            instance = new EmptyAction();
        }
        return instance;
    }

    private EmptyAction() {
    }

    @Override
    public Object perform(Context context) {
        return null;
    }

    private static EmptyAction instance;
}

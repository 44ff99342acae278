/*
 * An Action whose perform does nothing and always returns null.
 */
package com.lanravo.apps.android.base.protocol.cmd;

import android.content.Context;

public class ActionGroup extends Action {
    @Override
    public Object perform(Context context) {
        return null;
    }
}

/*
 * Abstract command type: each subclass produces its effect against a Context in perform.
 */
package com.lanravo.apps.android.base.protocol.cmd;

import android.content.Context;

public abstract class Action {
    public abstract Object perform(Context context);
}

/*
 * Base presenter holding its view and methods object, with an optional EventBus and StateRecord
 * that subclasses supply through factory hooks. The constructor creates and registers both, then
 * hands them to the methods object when it is a ModuleMethod. onDestroy unregisters the bus, calls
 * stateRecord.a() and releases the methods. BaseUI drives the remaining hooks from the activity
 * lifecycle, and MixDataBundle reads values from an Intent or a Bundle and writes them to the
 * Bundle.
 */
package com.lanravo.apps.android.base.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.text.TextUtils;

import com.virtualightning.stateframework.state.StateRecord;
import com.virtualightning.stateframework.utils.Analyzer;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public abstract class IPresenter<T extends IExtendedView, E extends IMethod> implements Serializable {

    protected final T view;
    protected final E methods;

    private boolean started;
    private boolean wasFocused;

    protected final EventBus eventBus;
    protected final StateRecord stateRecord;

    public IPresenter(T view, E methods) {
        this.view = view;
        this.methods = methods;
        // preInit runs inside the constructor before the bus and the record exist, and before any
        // subclass field initializers, so overrides can rely on neither.
        preInit();
        this.eventBus = createEventBus();
        // A bus returned by a subclass is registered here and unregistered in onDestroy; the
        // default null skips both steps.
        if (this.eventBus != null) {
            this.eventBus.register(this);
        }
        this.stateRecord = createStateRecord();
        if (this.stateRecord != null) {
            Analyzer.a(this, this.stateRecord);
        }
        // The bus and the record reach the methods object only when methods is a ModuleMethod and
        // the value is non-null.
        if (this.methods != null && this.methods instanceof ModuleMethod) {
            if (eventBus != null) {
                ((ModuleMethod) this.methods).setEventBus(this.eventBus);
            }
            if (stateRecord != null) {
                ((ModuleMethod) this.methods).setStateRecord(this.stateRecord);
            }
        }
    }

    protected void onInit(Bundle bundle) {

    }

    protected void preInit() {

    }

    protected EventBus createEventBus() {
        return null;
    }

    protected StateRecord createStateRecord() {
        return null;
    }

    public void onNewIntent(Intent intent) {

    }

    protected void onSaveState(Bundle outState) {

    }

    protected void onRestoreState(Bundle savedState) {

    }

    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Calls stateRecord.a with false here and with true in onResume; overrides that skip super
     * also skip that call.
     */
    protected void onPause() {
        if (this.stateRecord != null) {
            this.stateRecord.a(false);
        }
    }

    protected void onResume() {
        if (this.stateRecord != null) {
            this.stateRecord.a(true);
        }
    }

    @CallSuper
    public void onDestroy() {
        if (this.eventBus != null) {
            this.eventBus.unregister(this);
        }
        if (this.stateRecord != null) {
            this.stateRecord.a();
        }
        if (this.methods != null) {
            this.methods.release();
        }
    }

    /**
     * Every focus gain sets started; BaseUI passes true only for the first gain, which also sets
     * wasFocused.
     */
    @CallSuper
    public void onFocusChanged(boolean isFirstFocus) {
        if (isFirstFocus) {
            wasFocused = true;
        }
        started = true;
    }

    /**
     * BaseUI calls this when the window loses focus, so started follows window focus rather than
     * activity stop.
     */
    public void onStop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Reads go to the intent when one is present and then ignore the bundle; writes go only to the
     * bundle, so with both present a value just put is not read back.
     */
    public static class MixDataBundle {

        private final Intent intent;

        private final Bundle bundle;

        public MixDataBundle(Bundle bundle) {
            this.intent = null;
            this.bundle = bundle;
        }

        public MixDataBundle(Intent intent, Bundle bundle) {
            this.intent = intent;
            this.bundle = bundle;
        }

        /**
         * Example: with both intent and bundle null, getInt("k", 5) returns 5.
         */
        public int getInt(String key, int defValue) {
            if (intent != null) {
                return intent.getIntExtra(key, defValue);
            } else {
                if (bundle != null) {
                    return bundle.getInt(key, defValue);
                }
            }
            return defValue;
        }

        public String getString(String key, String defValue) {
            if (intent != null) {
                // A missing or null extra yields defValue.
                String value = intent.getStringExtra(key);
                return value != null ? value : defValue;
            } else {
                if (bundle != null) {
                    return bundle.getString(key, defValue);
                }
            }
            return defValue;
        }

        public Serializable getSerializable(String key) {
            if (intent != null) {
                return intent.getSerializableExtra(key);
            } else {
                if (bundle != null) {
                    return bundle.getSerializable(key);
                }
            }
            return null;
        }

        public boolean getBoolean(String key, boolean defValue) {
            if (intent != null) {
                return intent.getBooleanExtra(key, defValue);
            } else {
                if (bundle != null) {
                    return bundle.getBoolean(key, defValue);
                }
            }
            return defValue;
        }

        /**
         * Empty keys are ignored, and nothing happens without a bundle.
         */
        public void putBoolean(String key, boolean value) {
            if (bundle != null) {
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                bundle.putBoolean(key, value);
            }
        }

        public void putInt(String key, int value) {
            if (bundle != null) {
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                bundle.putInt(key, value);
            }
        }

        public void putString(String key, String value) {
            if (bundle != null) {
                // Empty values are skipped as well, so an existing entry under the key is kept
                // rather than overwritten with an empty string.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    return;
                }
                bundle.putString(key, value);
            }
        }

        public void putSerializable(String key, Serializable data) {
            if (bundle != null) {
                // Null data is ignored rather than stored.
                if (TextUtils.isEmpty(key) || data == null) {
                    return;
                }
                bundle.putSerializable(key, data);
            }
        }
    }
}

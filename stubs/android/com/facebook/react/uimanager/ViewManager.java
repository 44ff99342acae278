/*
 * Stand-in for React Native (not the real library): makes one kind of native view and sets its
 * props through its @ReactProp setters.
 */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Nullable;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /**
     * Unlike React Native, whose createView also calls addEventEmitters on the new view, this stub
     * only calls createViewInstance.
     */
    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    public void updateProperties(T view, ReadableMap props) {
        for (Map.Entry<String, Object> prop : props.toHashMap().entrySet()) {
            for (Method method : getClass().getMethods()) {
                ReactProp annotation = method.getAnnotation(ReactProp.class);
                if (annotation != null && annotation.name().equals(prop.getKey())) {
                    try {
                        method.invoke(this, view, convert(prop.getValue(), method.getParameterTypes()[1]));
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException("prop " + prop.getKey() + " of " + getName(), e);
                    }
                }
            }
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (type == int.class) {
            return ((Number) value).intValue();
        } else if (type == float.class) {
            return ((Number) value).floatValue();
        }
        return value;
    }

    public @Nullable Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }
}

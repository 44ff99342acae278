/*
 * Stand-in for React Native (not the real library): the JS side. With no JavaScript engine, whoever
 * plays the JS side registers its implementation of a JavaScriptModule interface here; calls to an
 * interface with none registered go nowhere, as they would with no bundle loaded.
 */
package com.facebook.react.bridge;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public final class JavaScriptModuleRegistry {
    private static final Map<Class<?>, Object> sModules = new HashMap<>();

    private JavaScriptModuleRegistry() {
    }

    public static synchronized <T extends JavaScriptModule> void register(Class<T> moduleInterface, T module) {
        sModules.put(moduleInterface, module);
    }

    public static synchronized void clear() {
        sModules.clear();
    }

    static synchronized <T extends JavaScriptModule> T get(Class<T> moduleInterface) {
        Object module = sModules.get(moduleInterface);
        if (module == null) {
            module = Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[]{moduleInterface},
                    (proxy, method, args) -> method.getName().equals("toString") ? moduleInterface.getName() : null);
        }
        return moduleInterface.cast(module);
    }
}

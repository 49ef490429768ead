/*
 * Listener lists are keyed by name in one static map, guarded by the map's own lock.
 * registerListener and unRegisterListener edit the lists. invoke copies a list under the lock and
 * runs the copy outside it, in registration order, with all listeners sharing one MethodReturn.
 */
package com.xh.common.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Calls between modules by method name: modules register listeners, invoke runs them.
 */
public class ModuleManager {

    /** Handles a call; returning true stops the listeners after it. */
    public interface Listener {
        boolean onInvoke(MethodReturn methodReturn, Object[] params);
    }

    /**
     * Every access to this map holds its monitor.
     */
    private static final Map<String, List<Listener>> LISTENERS = new HashMap<>();

    /** Registers every module listed for ServiceLoader anew (listeners of an earlier call are dropped). */
    public static void registerModules() {
        synchronized (LISTENERS) {
            LISTENERS.clear();
        }
        // Runs outside the lock; the modules' registerListener calls take the lock one at a time.
        for (ModuleInterface module : ServiceLoader.load(ModuleInterface.class, ModuleInterface.class.getClassLoader())) {
            module.registerInterface();
        }
    }

    public static MethodReturn invoke(String name, Object... params) {
        MethodReturn methodReturn = new MethodReturn();
        List<Listener> listeners;
        synchronized (LISTENERS) {
            List<Listener> list = LISTENERS.get(name);
            // The copy lets listeners register or unregister during the call without disturbing
            // the loop below. An unknown name gives an empty list, so the MethodReturn stays empty
            // and get returns null.
            listeners = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        for (Listener listener : listeners) {
            if (listener.onInvoke(methodReturn, params)) {
                break;
            }
        }
        return methodReturn;
    }

    public static void registerListener(String name, Listener listener) {
        synchronized (LISTENERS) {
            List<Listener> list = LISTENERS.get(name);
            if (list == null) {
                list = new ArrayList<>();
                LISTENERS.put(name, list);
            }
            // A listener already in the list for this name is not added again, so it runs at most
            // once per invoke.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public static void unRegisterListener(String name, Listener listener) {
        synchronized (LISTENERS) {
            List<Listener> list = LISTENERS.get(name);
            if (list != null) {
                // Removes by equals; an unknown name or listener is ignored.
                list.remove(listener);
            }
        }
    }
}

/*
 * Holds one untyped result; get casts without a check, so a wrong type fails only where the caller
 * uses the value.
 */
package com.xh.common.base;

/**
 * The value a module hands back from ModuleManager.invoke.
 */
public class MethodReturn {
    private Object value;

    public void set(Object value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) value;
    }
}

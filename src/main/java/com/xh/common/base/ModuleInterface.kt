/*
 * Each module implements this one method, which registerModules calls each time it runs; the
 * module adds its listeners there.
 */
package com.xh.common.base

/**
 * A module of the app: ModuleManager.registerModules finds it through java.util.ServiceLoader
 * (META-INF/services/com.xh.common.base.ModuleInterface) and calls registerInterface, where it
 * registers its method listeners.
 */
interface ModuleInterface {
    fun registerInterface()
}

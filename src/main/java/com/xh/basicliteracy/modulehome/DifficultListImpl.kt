package com.xh.basicliteracy.modulehome

import java.util.ServiceLoader

/**
 * next() throws NoSuchElementException on first access when no IDifficultList provider is
 * registered.
 */
object DifficultListImpl {
    // First IDifficultList implementation registered via ServiceLoader
    var instance: IDifficultList? =
        ServiceLoader.load(IDifficultList::class.java).iterator().next()
}

// Stand-in for the maker's log library: the app's hook for uncaught exceptions.
package com.xh.logutils

interface UncaughtExceptionCallback {
    fun onCallback(t: Thread?, e: Throwable?)
}

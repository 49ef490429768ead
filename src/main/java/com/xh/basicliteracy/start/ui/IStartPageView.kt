/*
 * Callbacks that StartPagePresenter makes into the start page, one per stage of start-up.
 */
package com.xh.basicliteracy.start.ui

/**
 * The start page as StartPagePresenter drives it: status text while starting, the step after the
 * login check, and entering the home page.
 */
interface IStartPageView {
    /**
     * Text of the current start-up stage.
     */
    fun showStatus(status: String)

    /** Login is valid: the view goes on to requestMicroService(). */
    fun afterLoginCheck()

    /** @param success false when the user info could not be loaded */
    fun enterMainPage(success: Boolean)
}

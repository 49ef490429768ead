/*
 * WebView client that overrides the page-finished callback with an empty body.
 */
package com.xh.basicliteracy.barrier

import android.webkit.WebView
import android.webkit.WebViewClient

internal class ArticleWebViewClient : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
    }
}

// Stand-in for the maker's core library (xhcore): callbacks of its HTTP services.
package com.xh.xhcore.common.http

interface XHRequestCallBack {
    abstract class HttpCallBack<T> {
        abstract fun success(parse: T)

        abstract fun failed(code: Int, msg: String)
    }
}

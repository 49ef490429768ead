/*
 * Every entry point funnels into send. send turns the parameters into a query string or a JSON
 * body, prefixes a relative address with the server address, and runs the request on a cached pool
 * of daemon threads. The answer must have a 2xx status and is parsed into the callback's type
 * argument, which is found by reflection. It is delivered on the main looper through post, which
 * drops it if the request was cancelled in the meantime.
 */
package com.xh.common.http

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.xh.networkclient.HttpRequest
import com.xh.xhcore.common.http.XHMicroServer
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * Requests to the backend. A relative url (/api/...) is resolved on the address XHMicroServer gives.
 * GET sends its parameters (a map, or the fields of an object) in the query; the other methods send
 * the body as JSON (a String as it is). The network work runs off the main thread and the callback
 * runs on it. Each call returns the request, whose cancel() drops the answer.
 */
object HttpBusinessBaseReq {
    private val gson = Gson()
    private val executor = Executors.newCachedThreadPool { r -> Thread(r, "http-request").apply { isDaemon = true } }
    private val mainHandler get() = Handler(Looper.getMainLooper())

    @JvmStatic
    fun <T> baseHttpBusinessRequest(
        tag: String?, method: HttpRequest.RequestMethod, url: String, body: Any?, callBack: BaseRequestCallBack<T>
    ): HttpRequest = send(method, url, body, true, callBack)

    /** The map goes in the query; encode URL-encodes its values. */
    @JvmStatic
    fun <T> baseHttpMapRequest(
        tag: String?, method: HttpRequest.RequestMethod, url: String, map: Map<String, *>?, encode: Boolean,
        callBack: BaseRequestCallBack<T>
    ): HttpRequest {
        // Map values become JSON trees so that query treats them like object fields; send then
        // gets null params and appends nothing more. For example, {a=1, b=null} gives ?a=1.
        val full = url + query(url, map?.mapValues { (_, v) -> v?.let { gson.toJsonTree(it) } }, encode)
        return send(method, full, null, encode, callBack)
    }

    /** method is "get", "post", "put" or "delete". */
    @JvmStatic
    fun <T> request(method: String, url: String, params: Any?, callBack: BaseRequestCallBack<T>): HttpRequest =
        send(HttpRequest.RequestMethod.valueOf(method.uppercase()), url, params, true, callBack)

    private fun <T> send(
        method: HttpRequest.RequestMethod, url: String, params: Any?, encode: Boolean, callBack: BaseRequestCallBack<T>
    ): HttpRequest {
        var address = url
        var body: String? = null
        if (method == HttpRequest.RequestMethod.GET) {
            if (params != null) {
                // Only a value that serialises to a JSON object adds fields; a list or a primitive
                // adds no query.
                val fields = gson.toJsonTree(params).takeIf { it.isJsonObject }?.asJsonObject?.entrySet()
                address += query(url, fields?.associate { it.key to it.value }, encode)
            }
        } else if (params != null) {
            body = params as? String ?: gson.toJson(params)
        }
        if (!address.startsWith("http://") && !address.startsWith("https://")) {
            val server = XHMicroServer.getInstance().serverAddress
            // A null server address leaves the path relative, so the http check below fails it.
            address = (server ?: "") + address
        }
        val request = HttpRequest(method, address, body)
        callBack.httpMsg = "$method $address"
        if (!address.startsWith("http")) {
            // Even this immediate failure goes through post, so it arrives later on the main
            // thread and respects cancel.
            post(request) { callBack.failedCallBack(-1, "服务地址未设置") }
            return request
        }
        executor.execute {
            try {
                val text = request.execute()
                // A non-2xx answer reaches failedCallBack with its status and the msg field of a
                // JSON body when there is one; for example, 404 with {"msg":"x"} gives (404, "x").
                if (request.code !in 200..299) {
                    post(request) { callBack.failedCallBack(request.code, message(text, request.code)) }
                    return@execute
                }
                val type = answerType(callBack)
                @Suppress("UNCHECKED_CAST")
                val result = (if (type == String::class.java) text else gson.fromJson<Any>(text, type)) as T?
                if (result == null) {
                    // Gson returns null for an empty body, which is reported as a failure, not as
                    // a success with null.
                    post(request) { callBack.failedCallBack(-1, "返回数据为空") }
                } else {
                    post(request) { callBack.successCallBack(result) }
                }
            } catch (e: Exception) {
                post(request) { callBack.failedCallBack(-1, e.message ?: e.javaClass.simpleName) }
            }
        }
        return request
    }

    private fun post(request: HttpRequest, action: () -> Unit) {
        // The cancel check runs on the main thread just before delivery, so a cancel that comes
        // after the network work but before this runs still suppresses the callback.
        mainHandler.post { if (!request.isCanceled) action() }
    }

    private fun query(url: String, values: Map<String, JsonElement?>?, encode: Boolean): String {
        // JSON nulls are skipped; primitives contribute their plain text, and objects and arrays
        // their JSON text.
        val parts = values.orEmpty().filterValues { it != null && !it.isJsonNull }.map { (key, value) ->
            val text = if (value is JsonPrimitive) value.asString else value.toString()
            key + "=" + if (encode) URLEncoder.encode(text, "UTF-8") else text
        }
        if (parts.isEmpty()) return ""
        // Uses & when the URL already has a query; for example, /a?x=1 with y=2 gives &y=2. No
        // values gives an empty string.
        return (if (url.contains("?")) "&" else "?") + parts.joinToString("&")
    }

    /** The msg of an error answer, else a text naming the status. */
    private fun message(text: String, code: Int): String = try {
        gson.fromJson(text, JsonElement::class.java)?.takeIf { it.isJsonObject }?.asJsonObject
            ?.get("msg")?.takeIf { it.isJsonPrimitive }?.asString ?: "请求失败($code)"
    } catch (e: Exception) {
        "请求失败($code)"
    }

    /** T of the callback's BaseRequestCallBack<T>. */
    private fun answerType(callBack: BaseRequestCallBack<*>): Type {
        var cls: Class<*> = callBack.javaClass
        // Walks up to the class that extends BaseRequestCallBack directly, because its declared
        // superclass carries T; an anonymous subclass stops at once. A raw superclass falls back
        // to JsonElement.
        while (cls.superclass != BaseRequestCallBack::class.java) cls = cls.superclass
        val type = cls.genericSuperclass
        return if (type is ParameterizedType) type.actualTypeArguments[0] else JsonElement::class.java
    }
}

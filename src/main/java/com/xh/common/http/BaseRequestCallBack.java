/*
 * Subclasses fix T in their class declaration; HttpBusinessBaseReq reads it by reflection and sets
 * httpMsg before the request starts.
 */
package com.xh.common.http;

/**
 * Answer of an HttpBusinessBaseReq request, on the main thread. successCallBack gets the body parsed
 * with Gson into T (the raw body when T is String); failedCallBack gets the HTTP status (or -1 when
 * no answer came or it could not be parsed) and a message. httpMsg names the request ("GET url").
 */
public abstract class BaseRequestCallBack<T> {
    public String httpMsg;

    public abstract void successCallBack(T t);

    public abstract void failedCallBack(int code, String msg);
}

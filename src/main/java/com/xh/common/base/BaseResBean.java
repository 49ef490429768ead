/*
 * A mutable bean holding an int status code and a text message. It is read and written only
 * through its getters and setters, and no value is checked.
 */
package com.xh.common.base;

/**
 * The envelope of the server's answers: code (200 = ok) and msg.
 */
public class BaseResBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

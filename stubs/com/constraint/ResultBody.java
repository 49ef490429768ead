// Stand-in for the speech-evaluation SDK: how an evaluation ended (code 0 = finished).
package com.constraint;

public class ResultBody {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ResultBody{code=" + code + ", message=" + message + "}";
    }
}

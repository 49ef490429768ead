/*
 * The certificate bytes come from a class that cannot be instantiated; getBytes builds a new array
 * on every call.
 */
package com.xh.myscriptlibrary.authentication;

/**
 * The certificate for the handwriting engine. The app holds none: the engine is licensed, and
 * without a certificate Engine.create refuses, so handwriting stays off.
 */
public final class MyCertificate {
    private MyCertificate() {
    }

    public static byte[] getBytes() {
        return new byte[0];
    }
}

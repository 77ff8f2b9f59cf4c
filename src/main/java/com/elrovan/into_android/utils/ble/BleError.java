/*
 * Carries a failure's message and numeric code; both are fixed by the constructor and never change
 * afterward.
 */
package com.elrovan.into_android.utils.ble;

/**
 * Error handed to BleTask callbacks: a message and a code (1001 timeout, 1002 bad arguments or
 * disconnect, 1003 not connected).
 */
public class BleError {
    private final String message;
    private final int code;

    public BleError(String message, int code) {
        this.message = message;
        this.code = code;
    }
}

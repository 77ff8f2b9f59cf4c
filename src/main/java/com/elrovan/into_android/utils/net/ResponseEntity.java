/*
 * Holds one decoded reply. Gson fills the private fields by reflection, so there are no setters,
 * and callers read the fields through the getters. success and tokenInvalidated classify the reply
 * by its numeric code alone.
 */
package com.elrovan.into_android.utils.net;

/**
 * The envelope every server reply comes in: code, msg, description, the payload under data, and
 * response. GsonResponseBodyConverter reads it first to check the code.
 */
public class ResponseEntity<T> {

    /**
     * The one code that means the token has expired. GsonResponseBodyConverter then clears the
     * saved user and throws ApiException.ERR_TOKEN_INVALIDATE.
     */
    public static final int CODE_TOKEN_INVALIDATED = 401;

    private int code;
    private String msg;
    private String description;
    private T data;
    /**
     * Any JSON value; GsonResponseBodyConverter only checks it for null and the string "null".
     */
    private Object response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDescription() {
        return description;
    }

    public T getData() {
        return data;
    }

    public Object getResponse() {
        return response;
    }

    /**
     * Only 200 counts as success. A reply with no code field leaves it at 0, and any other 2xx
     * value is also treated as a failure.
     */
    public boolean success() {
        return code == 200;
    }

    public boolean tokenInvalidated() {
        return code == CODE_TOKEN_INVALIDATED;
    }
}

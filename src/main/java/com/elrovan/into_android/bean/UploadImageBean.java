/*
 * Holds one read-only string, the stored path, which the getter returns unchanged.
 */
package com.elrovan.into_android.bean;

/**
 * Reply of upload/image: url is the stored image's path, appended to a host by the callers.
 */
public class UploadImageBean {

    private String url;

    public String getUrl() {
        return url;
    }
}

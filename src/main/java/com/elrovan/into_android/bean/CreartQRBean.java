/*
 * Holds one read-only string; nothing in the class assigns it, so it reads null until filled.
 */
package com.elrovan.into_android.bean;

/**
 * Reply of encryptMemberKey: the key that goes into the share QR code after its prefix.
 */
public class CreartQRBean {

    private String secretKey;

    public String getSecretKey() {
        return secretKey;
    }
}

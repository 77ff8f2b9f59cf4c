/*
 * Holds the two values of a batch mode request, each set only through its setter and null until
 * then.
 */
package com.elrovan.into_android.bean;

import java.util.List;

/**
 * Sets one mode, held as a String, on every listed device.
 */
public class BatchModeReq {

    List<String> eq_ids;
    String mode;

    public void setEq_ids(List<String> eq_ids) {
        this.eq_ids = eq_ids;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}

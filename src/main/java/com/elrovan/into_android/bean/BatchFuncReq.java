/*
 * Request holder for one func_code and two id lists, on_eq_ids and off_eq_ids. Nothing here stops
 * an id from appearing in both lists, and either list may be left null.
 */
package com.elrovan.into_android.bean;

import java.util.List;

public class BatchFuncReq {

    List<String> on_eq_ids;
    List<String> off_eq_ids;
    String func_code;

    public String getFunc_code() {
        return func_code;
    }

    public void setFunc_code(String func_code) {
        this.func_code = func_code;
    }

    public List<String> getOn_eq_ids() {
        return on_eq_ids;
    }

    public void setOn_eq_ids(List<String> on_eq_ids) {
        this.on_eq_ids = on_eq_ids;
    }

    public List<String> getOff_eq_ids() {
        return off_eq_ids;
    }

    public void setOff_eq_ids(List<String> off_eq_ids) {
        this.off_eq_ids = off_eq_ids;
    }
}

/*
 * Wraps a single eq_ids list; the getter returns the caller's list instance itself.
 */
package com.elrovan.into_android.bean;

import java.util.List;

public class BatchMemberReq {

    List<String> eq_ids;

    public List<String> getEq_ids() {
        return eq_ids;
    }

    public void setEq_ids(List<String> eq_ids) {
        this.eq_ids = eq_ids;
    }
}

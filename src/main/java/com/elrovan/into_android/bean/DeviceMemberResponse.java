/*
 * Wraps one list of member entries; the getter returns it as held, so an absent list reaches
 * callers as null.
 */
package com.elrovan.into_android.bean;

import java.util.List;

/**
 * One page of a device's members; the list sits under data, as in FenceListBean.
 */
public class DeviceMemberResponse {

    private List<DeviceMemberBean> data;

    public List<DeviceMemberBean> getData() {
        return data;
    }
}

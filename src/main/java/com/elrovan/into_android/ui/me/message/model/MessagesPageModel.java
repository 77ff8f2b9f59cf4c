/*
 * Holds one page's messages and a total that is independent of data's size, so a page may hold
 * fewer entries than total.
 */
package com.elrovan.into_android.ui.me.message.model;

import java.util.List;

/**
 * One page of messages; the list sits under data, as in FenceListBean. total counts the messages
 * of all pages.
 */
public class MessagesPageModel {

    private List<MessageModel> data;
    private int total;

    public List<MessageModel> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}

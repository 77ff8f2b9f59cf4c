/*
 * Read-only message record: there is no constructor or setter, so the fields stay null or 0 until
 * filled from outside.
 */
package com.elrovan.into_android.ui.me.message.model;

/**
 * One message. type 2 is an alarm, any other type a system message; createTime is
 * "yyyy-MM-dd HH:mm:ss".
 */
public class MessageModel {

    private String title;
    private String content;
    private int type;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    /**
     * Kept as text; callers parse it if they need a date.
     */
    public String getCreateTime() {
        return createTime;
    }
}

/*
 * Holds one account row; title and type are fixed at construction, while value alone can be
 * replaced through setValue.
 */
package com.elrovan.into_android.ui.me.user.model;

/**
 * One row of the account screen. type tells the rows apart: 1 is the user name, 2 the phone.
 */
public class UserSetItem {

    private String title;
    private String value;
    private int type;

    public UserSetItem(String title, String value, int type) {
        this.title = title;
        this.value = value;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    /**
     * Changes only this object; a list showing it must be redrawn to show the new value.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }
}

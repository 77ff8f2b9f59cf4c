/*
 * Holds the data for one batch setting row. title, icon, enable and func_code are set once in the
 * constructor; only subtitle has a setter, and BatchSettingAdapter reads it on each bind.
 */
package com.elrovan.into_android.ui.batch;

/**
 * One function row of the batch screen. func_code must equal the device_func_code the server
 * returns; the subtitle is replaced with the count of devices that have the function on.
 */
public class BatchSettingItem {

    private String title;
    private String subtitle;
    /**
     * Drawable resource id, passed to setImageResource in BatchSettingAdapter.
     */
    private int icon;
    /**
     * Every row the code builds passes true; nothing in the tree reads it yet.
     */
    private boolean enable;
    private String func_code;

    public BatchSettingItem(String title, String subtitle, int icon, boolean enable, String func_code) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.enable = enable;
        this.func_code = func_code;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * The new text shows only once the row is bound again.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getFunc_code() {
        return func_code;
    }
}

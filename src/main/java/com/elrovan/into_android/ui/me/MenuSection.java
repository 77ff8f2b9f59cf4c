/*
 * Holds one group of menu rows with a number the caller tags it with; MenuItem pairs a drawable
 * resource id with the title that is shown and matched on click.
 */
package com.elrovan.into_android.ui.me;

import java.util.List;

public class MenuSection {

    /**
     * Stored and returned as given; MeFragment passes 1 to 4 in section order.
     */
    private int sectionType;
    private List<MenuItem> items;

    public MenuSection(List<MenuItem> items, int sectionType) {
        this.items = items;
        this.sectionType = sectionType;
    }

    public List<MenuItem> getItems() {
        return items;
    }

    public int getSectionType() {
        return sectionType;
    }

    public static class MenuItem {

        private int iconRes;
        private String title;

        public MenuItem(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }
    }

}

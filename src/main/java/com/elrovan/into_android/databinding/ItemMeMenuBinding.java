/*
 * Binds the item_me_menu layout: a ConstraintLayout root containing a nested ConstraintLayout, two
 * ImageViews and a TextView, each kept in a final field. The inflate overloads build the tree and
 * pass its root to bind. bind must find all four ids before calling the private constructor, and
 * otherwise throws naming the first one missing.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

public final class ItemMeMenuBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView menuArrow;

    /**
     * menuContainer is a separate ConstraintLayout below the root, not the root itself. The lookup
     * searches only the root's children and their subtrees, so a root carrying the menu_container
     * id would not satisfy it.
     */
    @NonNull
    public final ConstraintLayout menuContainer;

    @NonNull
    public final ImageView menuIcon;

    @NonNull
    public final TextView menuTitle;

    private ItemMeMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView menuArrow,
            @NonNull ConstraintLayout menuContainer, @NonNull ImageView menuIcon,
            @NonNull TextView menuTitle) {
        this.rootView = rootView;
        this.menuArrow = menuArrow;
        this.menuContainer = menuContainer;
        this.menuIcon = menuIcon;
        this.menuTitle = menuTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMeMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with parent only for layout parameters; a true attachToParent adds the root by hand
     * and requires parent to be non-null.
     */
    @NonNull
    public static ItemMeMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_me_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMeMenuBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookup order is menu_arrow, menu_container, menu_icon, menu_title. If menu_icon and
        // menu_title were both missing, only menu_icon would be reported.
        missingId: {
            id = R.id.menu_arrow;
            ImageView menuArrow = ViewBindings.findChildViewById(rootView, id);
            if (menuArrow == null) {
                break missingId;
            }

            id = R.id.menu_container;
            ConstraintLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
            if (menuContainer == null) {
                break missingId;
            }

            id = R.id.menu_icon;
            ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
            if (menuIcon == null) {
                break missingId;
            }

            id = R.id.menu_title;
            TextView menuTitle = ViewBindings.findChildViewById(rootView, id);
            if (menuTitle == null) {
                break missingId;
            }

            return new ItemMeMenuBinding((ConstraintLayout) rootView, menuArrow, menuContainer, menuIcon,
                    menuTitle);
        }
        // getResourceName gives the package:type/entry form of the failed id for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

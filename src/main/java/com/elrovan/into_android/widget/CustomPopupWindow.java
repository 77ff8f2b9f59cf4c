/*
 * Shows a list of strings in a focusable popup a third of the display's width, anchored to a given
 * view. init inflates the layout, fills its list through an ArrayAdapter and wires clicks so the
 * popup closes first and the listener then gets the position and its string. show shifts the popup
 * left when it would run past the right edge, and places it above the anchor when the anchor sits
 * in the lower half of the screen.
 */
package com.elrovan.into_android.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elrovan.into_android.R;

import java.util.List;

public class CustomPopupWindow {
    private Context context;
    private PopupWindow popupWindow;
    private ListView listView;
    private List<String> items;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }

    public CustomPopupWindow(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        init();
    }

    private void init() {
        // 加载布局
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_menu_layout, null);
        listView = contentView.findViewById(R.id.popup_list);

        // 设置适配器
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.popup_menu_item, items);
        listView.setAdapter(adapter);

        // 获取屏幕宽度
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Integer division of the display width, e.g. 1080 px gives a 360 px popup.
        int width = size.x / 3; // 设置为屏幕宽度的1/3，可以根据需要调整

        // 创建PopupWindow
        popupWindow = new PopupWindow(
                contentView,
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // 设置可点击外部消失
        popupWindow.setFocusable(true);
        // Together with focusable, this lets a tap outside the popup close it.
        popupWindow.setOutsideTouchable(true);

        // 设置点击事件
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null) {
                // The string is looked up in the same list the adapter was built on, so the
                // position matches what was tapped as long as that list is unchanged.
                listener.onItemClick(position, items.get(position));
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        // Calling show while the popup is open does nothing, so its position is not recomputed.
        if (!popupWindow.isShowing()) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;

            int[] location = new int[2];
            anchor.getLocationInWindow(location);

            int xPos = 0;
            int yPos = 0;

            // 右侧位置检查
            if (location[0] + anchor.getWidth() + popupWindow.getWidth() > screenWidth) {
                // The offset is relative to the anchor's left edge, e.g. a 360 px popup starts 310
                // px left of it.
                xPos = -popupWindow.getWidth() + 50;
            }

            // 底部位置检查：如果锚点在屏幕下半部分，向上显示
            int screenHeight = anchor.getContext().getResources().getDisplayMetrics().heightPixels;
            if (location[1] >= screenHeight / 2) {
                // getHeight() is WRAP_CONTENT (-2), so the content is measured for its own height.
                View contentView = popupWindow.getContentView();
                contentView.measure(View.MeasureSpec.makeMeasureSpec(popupWindow.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
                // showAsDropDown puts the popup's top at the anchor's bottom, so subtracting the
                // measured height plus the anchor height puts the popup's bottom on the anchor's
                // top.
                yPos = -(contentView.getMeasuredHeight() + anchor.getHeight());
            }

            popupWindow.showAsDropDown(anchor, xPos, yPos);
        }
    }

    public void dismiss() {
        // Does nothing when the popup is already closed, which lets the item click handler call it
        // unconditionally.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}

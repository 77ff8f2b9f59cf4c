/*
 * Shows a list of MenuSection groups as one flat list of rows. A row's position is the total size
 * of the sections before it plus its index inside its own section. getItemCount sums the section
 * sizes, and onBindViewHolder maps a position back to its section and index to fill the row and
 * choose a rounded background from its place in the section. Taps go to the listener set through
 * setOnItemClickListener.
 */
package com.elrovan.into_android.ui.me;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.into_android.R;
import com.elrovan.into_android.databinding.ItemMeMenuBinding;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    /**
     * Held as passed in; the count and every lookup are recomputed from it on each call.
     */
    private List<MenuSection> sections;
    private OnItemClickListener listener;

    public MenuAdapter(List<MenuSection> sections) {
        this.sections = sections;
    }

    public interface OnItemClickListener {
        void onItemClick(MenuSection.MenuItem item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemMeMenuBinding binding = ItemMeMenuBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // find the section containing this position and the index within it
        MenuSection currentSection = null;
        int innerPosition = 0;
        int sum = 0;
        // Example with sizes 1, 1, 2, 2: position 3 is outside [0,1) and [1,2), falls in [2,4) of
        // the third section, and gets innerPosition 1.
        for (MenuSection section : sections) {
            int size = section.getItems().size();
            if (position >= sum && position < (sum + size)) {
                currentSection = section;
                innerPosition = position - sum;
                break;
            }
            sum += section.getItems().size();
        }
        // A position past the total leaves currentSection null, and the row is left unbound.
        if (currentSection == null) return;
        MenuSection.MenuItem item = currentSection.getItems().get(innerPosition);

        holder.binding.menuIcon.setImageResource(item.getIconRes());
        holder.binding.menuTitle.setText(item.getTitle());

        int itemCount = currentSection.getItems().size();
        // Background by place: single for a one-row section, top for the first row, bottom for the
        // last, middle otherwise; position 3 above, index 1 of 2, gets bottom.
        if (itemCount == 1) {
            holder.binding.menuContainer.setBackgroundResource(R.drawable.bg_menu_item_single);
        } else if (innerPosition == 0) {
            holder.binding.menuContainer.setBackgroundResource(R.drawable.bg_menu_item_top);
        } else if (innerPosition == itemCount - 1) {
            holder.binding.menuContainer.setBackgroundResource(R.drawable.bg_menu_item_bottom);
        } else {
            holder.binding.menuContainer.setBackgroundResource(R.drawable.bg_menu_item_middle);
        }

        // The listener is read at tap time, so one set after binding is still used; with none set,
        // the tap is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(item);
        });
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (MenuSection section : sections) {
            count += section.getItems().size();
        }
        return count;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ItemMeMenuBinding binding;

        ViewHolder(ItemMeMenuBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

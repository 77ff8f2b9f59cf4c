/*
 * Renders a device's members as a list with a fixed layout: a header, the admin row, a second
 * header, then one row per member. Positions map straight to view types, so position 1 is always
 * the admin and member i sits at position i + 3. setData stores both parts, reads the signed-in
 * user's id and decides whether that user is the manager, which decides which rows show the unbind
 * button. Taps on a name or on unbind are passed to listeners that the activity sets.
 */
package com.elrovan.into_android.ui.devices.setting.members.adapter;

import com.elrovan.into_android.utils.net.NetConfig;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.DeviceMemberBean;
import com.elrovan.into_android.utils.user_data.PubSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class DeviceMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The type values match the positions of the first three rows, so getItemCount and
     * onBindViewHolder also use them as positions and offsets.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ADMIN = 1;
    private static final int TYPE_MEMBER_HEADER = 2;
    private static final int TYPE_MEMBER = 3;

    private DeviceMemberBean admin;
    private List<DeviceMemberBean> members = new ArrayList<>();
    private OnUnbindClickListener unbindClickListener;
    private OnEditClickListener editClickListener;

    /**
     * True only when the admin's to_user_id equals the signed-in user's id; both this and uid are
     * set in setData before the rows are bound.
     */
    private boolean isManager = false;
    private int uid = 0;

    public void setData(DeviceMemberBean admin, List<DeviceMemberBean> members) {
        this.admin = admin;
        // A null list becomes empty, so getItemCount and members.get never see null.
        this.members = members == null ? new ArrayList<>() : members;
        uid = PubSharedPreferences.getInstance().getUserBean().getId();
        // Example: an admin with to_user_id 5 and a signed-in uid of 5 make isManager true; a null
        // admin makes it false.
        isManager = admin != null && admin.getTo_user_id() == uid;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_MEMBER_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_member_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_member, parent, false);
            return new MemberViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).title.setText(getItemViewType(position) == TYPE_HEADER ? "管理员" : "家庭成员");
        } else {
            DeviceMemberBean bean;
            // TYPE_ADMIN is 1, so this picks the admin row. Member rows index from position - 3,
            // so position 3 is members[0] and position 4 is members[1].
            if (position == TYPE_ADMIN) {
                bean = admin;
            } else {
                bean = members.get(position - 3);
            }
            // A null admin or missing user info hides the row, so a recycled holder neither shows
            // nor acts for the member it showed before.
            holder.itemView.setVisibility(bean != null && bean.getGet_user() != null ? View.VISIBLE : View.INVISIBLE);
            if (bean != null) {
                DeviceMemberBean.UserInfo info = bean.getGet_user();
                if (info != null) {
                    MemberViewHolder memberHolder = (MemberViewHolder) holder;
                    memberHolder.name.setText(info.getNickname());
                    memberHolder.phone.setText("绑定手机：" + info.getUsername());
                    // The tag shows on the row whose user id equals the signed-in uid; for
                    // example, with uid 7 it appears only on user 7's row.
                    memberHolder.adminTag.setVisibility(info.getId() == uid ? View.VISIBLE : View.GONE);
                    // A manager sees unbind on every row, including their own. A non-manager sees
                    // it only on their own row, so they can only unbind themselves.
                    memberHolder.unbind.setVisibility(isManager ? View.VISIBLE : View.INVISIBLE);
                    if(!isManager && info.getId() == uid) {
                        memberHolder.unbind.setVisibility(View.VISIBLE);
                    }

                    // relative avatar paths are resolved against the API host
                    String url = info.getAvatar();
                    if (url != null && !url.startsWith("http")) {
                        url = NetConfig.BASEURL + url;
                    }
                    // The user_def image shows while the avatar loads and whenever the URL is null
                    // or the load fails.
                    Glide.with(memberHolder.avatar.getContext())
                            .load(url)
                            .transform(new CenterCrop(), new RoundedCorners(4))
                            .placeholder(R.mipmap.user_def)
                            .error(R.mipmap.user_def)
                            .circleCrop()
                            .into(memberHolder.avatar);

                    // The listeners are set again on every bind, so a recycled holder reports the
                    // bean it shows now.
                    DeviceMemberBean finalMemberBean = bean;
                    memberHolder.name.setOnClickListener(view -> {
                        if (editClickListener != null) {
                            editClickListener.onEdit(finalMemberBean);
                        }
                    });
                    memberHolder.unbind.setOnClickListener(view -> {
                        if (unbindClickListener != null) {
                            unbindClickListener.onUnbind(finalMemberBean);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // With no members the count is 3: the two headers and the admin row, which stays hidden
        // when the admin is null.
        int otherSize = members != null ? members.size() : 0;
        // 1 + 1 + 1 + otherSize;
        // 一个"管理员"标题 + admin + 一个"家庭成员"标题 + other
        return TYPE_MEMBER + otherSize;
    }

    public void setOnUnbindClickListener(OnUnbindClickListener listener) {
        this.unbindClickListener = listener;
    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        this.editClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first three positions have their own types; every later position is a member
        // row.
        switch (position) {
            case 0:
                return TYPE_HEADER;
            case 1:
                return TYPE_ADMIN;
            case 2:
                return TYPE_MEMBER_HEADER;
            default:
                return TYPE_MEMBER;
        }
    }

    public interface OnUnbindClickListener {
        void onUnbind(DeviceMemberBean bean);
    }

    public interface OnEditClickListener {
        void onEdit(DeviceMemberBean bean);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        HeaderViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.header_title);
        }
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView phone;
        TextView adminTag;
        TextView unbind;

        MemberViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name);
            phone = view.findViewById(R.id.phone);
            adminTag = view.findViewById(R.id.admin_tag);
            unbind = view.findViewById(R.id.unbind);
        }
    }
}

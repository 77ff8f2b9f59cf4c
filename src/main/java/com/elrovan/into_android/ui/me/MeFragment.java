/*
 * Shows the user's profile screen: a header with nickname, avatar and bound-device count, scan and
 * message buttons, and a sectioned settings menu. onCreateView inflates the binding and builds the
 * menu, onViewCreated caches the header views and wires the buttons, and onResume refreshes the
 * device count and fetches the profile. The fetched profile is saved through PubSharedPreferences
 * and drawn into the header. Menu taps are routed by title in handleMenuClick, where logout and
 * account deletion first ask for confirmation in a TooltipsFragment, then call the server and run
 * NavigationManager.logout on success. onDestroyView cancels the profile request and drops the
 * binding.
 */
package com.elrovan.into_android.ui.me;

import com.elrovan.into_android.utils.net.NetConfig;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.UserInfoBean;
import com.elrovan.into_android.databinding.FragmentMeBinding;
import com.elrovan.into_android.ui.me.about_us.AboutUsActivity;
import com.elrovan.into_android.ui.me.feedback.FeedbackActivity;
import com.elrovan.into_android.ui.me.message.MessageActivity;
import com.elrovan.into_android.ui.me.user.UserSetActivity;
import com.elrovan.into_android.ui.scan.ScanActivity;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.navigation.NavigationManager;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.elrovan.into_android.utils.tooltips.TooltipsFragment;
import com.elrovan.into_android.utils.user_data.PubSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MeFragment extends Fragment {

    /**
     * Set in onCreateView and nulled in onDestroyView, so it and the views cached from it are
     * valid only between those two calls.
     */
    private FragmentMeBinding binding;
    /**
     * Cached from the binding in onViewCreated; onResume and the profile reply write to them, both
     * of which come after onViewCreated.
     */
    private TextView nameText, infoText;
    private ImageView headImage;
    /** The profile request in flight; cancelled with the view, whose name and avatar it fills. */
    private Subscription userInfoSubscription;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as a fragment's view must be; initMenuList
        // reads the binding, so it has to run after this line.
        this.binding = FragmentMeBinding.inflate(inflater, container, false);
        ConstraintLayout root = binding.getRoot();
        initMenuList();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameText = binding.userName;
        infoText = binding.bindInfo;
        headImage = binding.headImage;
        binding.scanBtn.setOnClickListener(v -> startActivity(new Intent(getContext(), ScanActivity.class)));
        binding.messageBtn.setOnClickListener(v -> startActivity(new Intent(getContext(), MessageActivity.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is read from MainApplication on every resume. A count of 0 gives the not-bound
        // message, and any other count is put into the bound message, so 3 shows a sentence naming
        // three devices.
        int devSize = MainApplication.getDevices().size();
        String message = devSize == 0 ? "该用户未绑定设备" : "该用户已绑定" + devSize + "台设备";
        infoText.setText(message);
        // A new profile request goes out on each resume, and its subscription replaces the stored
        // one.
        userInfoRequest();
    }

    private void initMenuList() {
        // Four sections of sizes 1, 1, 2 and 2 give six rows at adapter positions 0 to 5. The
        // titles here are the keys handleMenuClick matches on, so renaming one needs the same
        // change there.
        List<MenuSection> sections = new ArrayList<>();
        List<MenuSection.MenuItem> sectionOne = new ArrayList<>();
        sectionOne.add(new MenuSection.MenuItem(R.mipmap.me_account, "账号管理"));
        sections.add(new MenuSection(sectionOne, 1));
        List<MenuSection.MenuItem> sectionTwo = new ArrayList<>();
        sectionTwo.add(new MenuSection.MenuItem(R.mipmap.me_feedback, "意见反馈"));
        sections.add(new MenuSection(sectionTwo, 2));
        List<MenuSection.MenuItem> sectionThree = new ArrayList<>();
        sectionThree.add(new MenuSection.MenuItem(R.mipmap.me_about_us, "关于我们"));
        sectionThree.add(new MenuSection.MenuItem(R.mipmap.me_update, "版本更新"));
        sections.add(new MenuSection(sectionThree, 3));
        List<MenuSection.MenuItem> sectionFour = new ArrayList<>();
        sectionFour.add(new MenuSection.MenuItem(R.mipmap.me_logout, "退出登录"));
        sectionFour.add(new MenuSection.MenuItem(R.mipmap.app_icon_profile_cancel_account, "注销账号"));
        sections.add(new MenuSection(sectionFour, 4));

        MenuAdapter adapter = new MenuAdapter(sections);
        binding.menuRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.menuRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Running totals over the sections locate the position. With sizes 1, 1, 2, 2 the
                // totals are 1, 2, 4, 6, so positions 0, 1, 3 and 5 get a 16 pixel bottom gap,
                // while position 2 stops at total 4 because 2 < 3 and gets none. A view without an
                // adapter position gives -1, which breaks at the first section with no gap.
                int position = parent.getChildAdapterPosition(view);
                int count = 0;
                // add spacing below the last item of each section
                for (MenuSection section : sections) {
                    count += section.getItems().size();
                    if (position < count - 1) break;
                    if (position == count - 1) {
                        outRect.bottom = 16;
                        break;
                    }
                }
            }
        });
        binding.menuRecycler.setAdapter(adapter);
        // Set after setAdapter; this still works because the adapter reads its listener only when
        // a row is tapped.
        adapter.setOnItemClickListener(this::handleMenuClick);
    }

    private void handleMenuClick(MenuSection.MenuItem item) {
        // Branching is on the displayed title, so only titles equal to those added in initMenuList
        // lead anywhere, and a title with no branch does nothing.
        String title = item.getTitle();
        if (title.equals("账号管理")) {
            startActivity(new Intent(getContext(), UserSetActivity.class));
        } else if (title.equals("常用登录设备")) {

        } else if (title.equals("使用教程")) {

        } else if (title.equals("店铺购买")) {

        } else if (title.equals("意见反馈")) {
            startActivity(new Intent(getContext(), FeedbackActivity.class));
        } else if (title.equals("去评分")) {

        } else if (title.equals("关于我们")) {
            startActivity(new Intent(getContext(), AboutUsActivity.class));
        } else if (title.equals("版本更新")) {
            ToastUtils.showShort("当前已是最新版本");
        } else if (title.equals("退出登录")) {
            // Confirmation dialog: index 0 from its listener starts the logout request, and any
            // other index does nothing here.
            TooltipsFragment tooltipsFragment = new TooltipsFragment();
            tooltipsFragment.setContent("退出登录", "是否确认退出该账号？\r\n退出该账号将无法继续监测设备位置及相关信息。");
            tooltipsFragment.setIConImage(R.mipmap.tp_logout);
            tooltipsFragment.setActions("确认退出", "取消");
            tooltipsFragment.setOnSelectedListener(index -> {
                if (index == 0) logoutRequest();
            });
            tooltipsFragment.show(getParentFragmentManager(), "tooltips");
        } else if (title.equals("注销账号")) {
            // Same dialog pattern as logout, but index 0 starts account deletion.
            TooltipsFragment tooltipsFragment = new TooltipsFragment();
            tooltipsFragment.setContent("注销账号", "是否确认注销该账号？\r\n注销该账号将删除所有数据，请谨慎选择。");
            tooltipsFragment.setIConImage(R.mipmap.tp_logout);
            tooltipsFragment.setActions("确认注销", "取消");
            tooltipsFragment.setOnSelectedListener(index -> {
                if (index == 0) deleteUserRequest();
            });
            tooltipsFragment.show(getParentFragmentManager(), "tooltips");
        }
    }

    private void logoutRequest() {
        // The cid held by the application context is sent with the logout call.
        String cid = MainApplication.getContext().getCid();
        // The call runs on a new thread and its callbacks on the main thread, so the toast and
        // navigation happen on the UI thread.
        NetWorkHelper.getService().logout(cid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity entity) {
                        // Local logout runs only once the server answers; on error the user stays
                        // signed in and sees the error message.
                        NavigationManager.logout();
                    }
                });
    }

    private void deleteUserRequest() {
        // Same threading and outcome as logoutRequest, but this call takes no argument.
        NetWorkHelper.getService().deleteUser()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity entity) {
                        NavigationManager.logout();
                    }
                });
    }

    private void userInfoRequest() {
        userInfoSubscription = NetWorkHelper.getService().getUserInfo()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<UserInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResponseEntity<UserInfoBean> entity) {
                        // Of the stored profile, only the token is kept: it is set on the fresh
                        // bean before saving, so the saved profile carries the locally held token
                        // rather than whatever the reply held.
                        UserInfoBean data = entity.getData();
                        PubSharedPreferences pref = PubSharedPreferences.getInstance();
                        UserInfoBean userInfoBean = pref.getUserBean();
                        data.setToken(userInfoBean.getToken());

                        nameText.setText(data.getNickname());
                        pref.saveUserBean(data);

                        // The avatar path from the reply is appended to NetConfig.BASEURL; the
                        // placeholder shows until the image loads, and the result is cropped to a
                        // circle.
                        Glide.with(getContext())
                                .load(NetConfig.BASEURL + data.getAvatar())
                                .placeholder(R.mipmap.user_def)
                                .circleCrop()
                                .into(headImage);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, binding must not be touched until the next onCreateView, so a profile reply
        // still on its way is dropped.
        if (userInfoSubscription != null) userInfoSubscription.unsubscribe();
        // Cleared so the fragment holds no reference to the destroyed view hierarchy.
        this.binding = null;
    }

}

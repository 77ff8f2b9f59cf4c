/*
 * Shows four quick-setting cards, held as child QuickSettingFragments in the layout, and fills
 * each from the device's quick-setting list fetched by eq_id, matching entries by function code.
 * The device item reaches the children through syncData, which setDeviceItem and onViewCreated
 * both call. The list is requested when an item is set while the view exists, when the view is
 * created with an item already set, and when an EventBus REFRESH_QUICK event names this device's
 * mac. The more button opens DeviceQuickSettingActivity with the item's eq_id and mac.
 */
package com.elrovan.into_android.ui.devices.device;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elrovan.into_android.bean.DeviceListBean;
import com.elrovan.into_android.bean.QuickListBean;
import com.elrovan.into_android.databinding.FragmentDeviceQuickSettingBinding;
import com.elrovan.into_android.ui.devices.setting.quick.DeviceQuickSettingActivity;
import com.elrovan.into_android.utils.MessageEvent;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceQuickSettingFragment extends DeviceBasicFragment {

    FragmentDeviceQuickSettingBinding binding;
    private List<QuickListBean> data = new ArrayList<>();
    private QuickSettingFragment powersavingFragment;
    private QuickSettingFragment positionFragment;
    private QuickSettingFragment safeFragment;
    private QuickSettingFragment silnetFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("onCreate" , ">>>>>");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDeviceQuickSettingBinding.inflate(inflater, container, false);

        Log.d("onCreateView" , ">>>>>" );
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each layout container must hold a QuickSettingFragment, or the assignment throws.
        powersavingFragment = binding.aiView.getFragment();
        positionFragment = binding.floorView.getFragment();
        safeFragment = binding.guardView.getFragment();
        silnetFragment = binding.silentView.getFragment();

        binding.quickMore.setOnClickListener((v) -> {
            toMore();
        });

        // Children created along with this view may have missed an earlier setDeviceItem, so the
        // current item is pushed to them here, and the cards are filled now that they exist.
        syncData();
        if (deviceItem != null) quickListRequest();
    }

    private void toMore() {
        // Without an item there is no eq_id or mac to pass; getGet_equipment is read unchecked, so
        // an item must carry equipment.
        if (deviceItem == null) return;

        Intent intent = new Intent(getContext(), DeviceQuickSettingActivity.class);
        intent.putExtra("eq_id", deviceItem.getEq_id());
        intent.putExtra("mac", deviceItem.getGet_equipment().getDevice_mac());
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop; refresh events sent while stopped are
        // missed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (deviceItem != null && deviceItem.getGet_equipment() != null) {
            // event.mac is compared with equals, so it must be non-null; events for other devices
            // are ignored.
            if (event.mac.equals(deviceItem.getGet_equipment().getDevice_mac())) {
                if (event.action == MessageEvent.ActionsType.REFRESH_QUICK) {
                    quickListRequest();
                }
            }
        }
    }

    /**
     * Requires deviceItem to be set, since its eq_id is read unchecked. Its callers check it
     * before calling.
     */
    private void quickListRequest() {
        // Runs on a new thread and delivers on the main thread, where the child cards are updated.
        NetWorkHelper.getService().getQuickList(deviceItem.getEq_id())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<List<QuickListBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure shows the exception's message as a toast and leaves the cards
                        // as they were.
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity<List<QuickListBean>> entry) {
                        // A reply that comes while this view is gone has no cards to fill.
                        if (binding == null) return;
                        // Each entry goes to the card for its function code; codes other than
                        // these four are skipped, and if a code repeats, the card ends up with the
                        // later entry.
                        for (QuickListBean it : entry.getData()) {
                            String code = it.getDevice_func_code();
                            if (code.equals("AI_SAVE_POWER")) {
                                powersavingFragment.setQuickListBean(it);
                                continue;
                            }
                            if (code.equals("ACCURATE_POSITION")) {
                                positionFragment.setQuickListBean(it);
                                continue;
                            }
                            if (code.equals("TAMPER_WARN")) {
                                safeFragment.setQuickListBean(it);
                                continue;
                            }
                            if (code.equals("QUIET_MODE")) {
                                silnetFragment.setQuickListBean(it);
                            }
                        }
                    }
                });
    }

    @Override
    public void syncData() {
        super.syncData();

        // getChildFragmentManager throws when the fragment is not attached to a host, so nothing
        // is pushed before that.
        if (!isAdded()) return;
        List<Fragment> fragments = getChildFragmentManager().getFragments();

        for (Fragment f : fragments) {
            // Only children that are DeviceBasicFragments get the item; other child types are left
            // alone.
            if (f instanceof DeviceBasicFragment) {
                ((DeviceBasicFragment)f).setDeviceItem(deviceItem);
            }
        }
    }

    @Override
    public void setDeviceItem(DeviceListBean.DeviceItem deviceItem) {
        super.setDeviceItem(deviceItem);
        // Before the view exists, onViewCreated asks for the list instead.
        if (binding != null) quickListRequest();
        // Pushed every time, even before the view exists; syncData returns early while the
        // fragment is not added.
        syncData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a quick-list reply that arrives after the view is destroyed returns early
        // instead of touching the cards.
        binding = null;
    }
}

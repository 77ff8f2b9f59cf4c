/*
 * Shows one message for the current device in a small card, fetched from the message-list service,
 * and opens MessageActivity from the more button. A request goes out whenever setDeviceItem gets a
 * non-null item and whenever an EventBus REFRESH_MESSAGE event names this device's mac. The reply
 * fills the type, time and content views, or hides the card when the list is empty. EventBus
 * registration lasts from onStart to onStop, so events sent while the fragment is stopped are not
 * seen.
 */
package com.elrovan.into_android.ui.devices.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrovan.into_android.bean.DeviceListBean;
import com.elrovan.into_android.databinding.FragmentDeviceMessageBinding;
import com.elrovan.into_android.ui.me.message.MessageActivity;
import com.elrovan.into_android.ui.me.message.model.MessageModel;
import com.elrovan.into_android.ui.me.message.model.MessagesPageModel;
import com.elrovan.into_android.utils.MessageEvent;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceMessageFragment extends DeviceBasicFragment {

    FragmentDeviceMessageBinding binding;
    /**
     * Kept alongside the base class's item by setDeviceItem; the event handler reads this copy.
     */
    private DeviceListBean.DeviceItem deviceItem;
    private TextView messageType;
    private TextView messageTime;
    private TextView messageContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDeviceMessageBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageType = binding.messageType;
        messageTime = binding.messageTime;
        messageContent = binding.messageContent;

        binding.moreMessage.setOnClickListener((v) -> {
            startActivity(new Intent(getContext(), MessageActivity.class));
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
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
                if (event.action == MessageEvent.ActionsType.REFRESH_MESSAGE) {
                    if (deviceItem != null) {
                        messgeListRequest(deviceItem.getEq_id());
                    }
                }
            }
        }
    }

    private void messgeListRequest(String eq_id) {
        // Page 1 with limit 1 and type "0" asks the service for a single entry for eq_id; only the
        // first element of the reply is shown.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "0");
        map.put("limit", "1");
        map.put("page", "1");
        map.put("eq_id", eq_id);

        // The call runs on a new thread and its callbacks run on the main thread, so onNext can
        // touch views directly.
        NetWorkHelper.getService().getMessageList(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<MessagesPageModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows a toast; the card keeps whatever it showed
                        // before.
                        ToastUtils.showShort("获取失败,请稍后重试");
                    }

                    @Override
                    public void onNext(ResponseEntity<MessagesPageModel> entity) {
                        // A reply that comes while the card has no view is dropped.
                        if (binding == null) return;
                        // entity.getData() is read unchecked, so a reply must carry a page object.
                        List<MessageModel> data = entity.getData().getData();
                        if (data == null || data.size() == 0) {
                            // An empty or missing list hides the whole card rather than showing
                            // blank text.
                            binding.getRoot().setVisibility(View.GONE);
                            return;
                        }

                        // Made visible again here, since an earlier empty reply may have hidden
                        // it.
                        binding.getRoot().setVisibility(View.VISIBLE);
                        MessageModel model = data.get(0);
                        // Type 2 gets the alarm label; every other type, e.g. 1, gets the system
                        // label.
                        messageType.setText(model.getType() == 2 ? "告警信息" : "系统信息");
                        messageTime.setText(model.getCreateTime());
                        messageContent.setText(model.getContent());
                    }
                });
    }

    @Override
    public void setDeviceItem(DeviceListBean.DeviceItem deviceItem) {
        super.setDeviceItem(deviceItem);
        // Set before the request so later REFRESH_MESSAGE events compare against this item's mac.
        this.deviceItem = deviceItem;
        if (deviceItem != null) {
            messgeListRequest(deviceItem.getEq_id());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so replies arriving after the view is gone return early in onNext.
        binding = null;
    }
}

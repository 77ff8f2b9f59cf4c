/*
 * Lists messages for one selected device, filtered by a tab type and a date range, with
 * pull-to-refresh and paged loading while scrolling. A change of device, tab or dates, or a swipe,
 * sets page to 1 and goes through refreshMessages. Scrolling near the end of the list goes through
 * loadMoreMessages. Both build a parameter map for getMessageListRequest. That method tracks
 * requests in one CompositeSubscription, replaces or extends the messages list that MessageAdapter
 * shows, and updates totalPages and isLoading, which the scroll listener reads. onCreate ends by
 * selecting the first device, and that starts the first load.
 */
package com.elrovan.into_android.ui.me.message;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.DeviceListBean;
import com.elrovan.into_android.databinding.ActivityMessageBinding;
import com.elrovan.into_android.ui.devices.setting.track.DeviceListAdapter;
import com.elrovan.into_android.ui.me.message.adapter.MessageAdapter;
import com.elrovan.into_android.ui.me.message.model.MessageModel;
import com.elrovan.into_android.ui.me.message.model.MessagesPageModel;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.calendar.CalendarFragment;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MessageActivity extends BaseActivity {
    private ActivityMessageBinding binding;
    private CalendarFragment calendarFragment;
    private RadioButton titleBtn;

    private DeviceListAdapter deviceAdapter;
    private RecyclerView deviceView;
    private MessageAdapter adapter;
    /**
     * This same list object is handed to MessageAdapter, so replies must change it in place with
     * clear and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<MessageModel> messages = new ArrayList<>();
    /**
     * onCreate replaces it with MainApplication.getDevices(). The device panel and
     * refreshSelectDevice both index into it.
     */
    private List<DeviceListBean.DeviceItem> deviceItems = new ArrayList<>();
    /**
     * Stays null until refreshSelectDevice finds a device at the requested position.
     * refreshMessages sends nothing while it is null.
     */
    private DeviceListBean.DeviceItem selectDevice;

    // 分页相关变量
    private int page = 1;
    /**
     * Recomputed only when a refresh reply arrives. The scroll listener asks for another page only
     * while page is below this value.
     */
    private int totalPages = 1;
    /**
     * Only loadMoreMessages sets it to true, and every reply or error sets it back. This stops the
     * scroll listener from starting a second load-more while one is pending.
     */
    private boolean isLoading = false;
    /**
     * This is sent as the "type" parameter when loading more and when a tab, date or device
     * changes.
     */
    private int currentTabPosition = 0; // 当前选中的标签位置
    /** The message requests in flight: a refresh drops them, and so does onDestroy. */
    private final CompositeSubscription requests = new CompositeSubscription();

    // 日期格式化类
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    // 日期范围
    private String startDate = ""; // 格式: 2025-01-01 00:00:00
    /**
     * Every request sends both bounds as they stand. initDefaultDateRange sets them at start, and
     * handleCalendarDateSelected replaces them.
     */
    private String endDate = "";   // 格式: 2025-12-31 23:59:59

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMessageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 获取设备列表
        deviceItems = MainApplication.getDevices();

        // 初始化默认日期范围 (2025年1月1日到当前时间)
        initDefaultDateRange();
        
        // 初始化日历组件
        calendarFragment = (CalendarFragment) getSupportFragmentManager().findFragmentById(R.id.calendar_fragment);
        // The fragment is looked up in the layout and may be missing, so both its listener and the
        // calendar button check for null.
        if (calendarFragment != null) {
            // Several days can be picked, but only the earliest and the latest become the range.
            calendarFragment.setMultiSelect(true); // 设置为多选模式


            // 设置日期选择监听器
            calendarFragment.setOnDateSelectedListener(new CalendarFragment.OnDateSelectedListener() {
                @Override
                public void onDateSelected(List<Calendar> calendars) {
                    // 处理日期选择
                    handleCalendarDateSelected(calendars);
                }
            });
        }

        // 设置标签页切换监听
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 更新当前选中的标签位置
                currentTabPosition = tab.getPosition();
                // 重置页码并刷新数据
                page = 1;
                refreshMessages(currentTabPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        titleBtn = binding.preTvTitle;

        // 设置RecyclerView
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(messages);
        binding.recyclerView.setAdapter(adapter);

        // 设置下拉刷新
        binding.swipeRefresh.setColorSchemeResources(R.color.mainRedTheme);
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                refreshMessages(currentTabPosition);
            }
        });

        // 添加滚动监听器实现上拉加载
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolling (dy > 0) is checked, so layout passes with dy of 0 and
                // upward scrolling never load more.
                super.onScrolled(recyclerView, dx, dy);
                // 判断是否滚动到底部且不是加载状态
                if (dy > 0) { // 向下滚动
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        int totalItemCount = layoutManager.getItemCount();

                        // 当接近最后一项且未在加载中时，加载下一页
                        if (!isLoading && lastVisibleItemPosition >= totalItemCount - 3) {
                            // Example: with 10 items loaded, a last visible position of 7 (10 - 3)
                            // qualifies. page goes from 1 to 2 before the request is sent, but
                            // only while page is below totalPages.
                            if (page < totalPages) {
                                page++;
                                loadMoreMessages();
                            }
                        }
                    }
                }
            }
        });

        // 设备列表
        deviceView = binding.deviceList;
        deviceView.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new DeviceListAdapter();
        deviceAdapter.setData(deviceItems);
        deviceView.setAdapter(deviceAdapter);

        // 设置标题点击事件
        titleBtn.setOnClickListener(v -> {
            boolean isVisible = deviceView.getVisibility() == View.VISIBLE;
            // INVISIBLE rather than GONE keeps the panel's space in the layout while it is hidden.
            deviceView.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
        });

        // 返回按钮
        binding.preVBack.setOnClickListener(v -> finish());

        // 日历按钮
        binding.calendarBtn.setOnClickListener(v -> {
            if (calendarFragment != null) {
                calendarFragment.show();
            }
        });

        // 设置设备列表点击事件
        deviceAdapter.setOnItemClickListener((position, item) -> {
            deviceView.setVisibility(View.INVISIBLE);
            // Choosing a device hides the panel and reloads from page 1 with the current tab and
            // dates.
            refreshSelectDevice(position);
        });

        // 初始化选择第一个设备并加载数据
        refreshSelectDevice(0);
    }

    /**
     * 初始化默认日期范围：2025年1月1日 00:00:00 到 当前时间
     */
    private void initDefaultDateRange() {
        // The format string has no millisecond field, so the milliseconds left from getInstance do
        // not show, and the start reads as exactly midnight.
        Calendar calendar = Calendar.getInstance();
        // 设置为2025年1月1日 00:00:00
        calendar.set(2025, Calendar.JANUARY, 1, 0, 0, 0);
        startDate = DATE_FORMAT.format(calendar.getTime());

        // 设置为当前时间
        calendar = Calendar.getInstance();
        // The end bound is fixed when the screen is created and stays that way until a calendar
        // selection replaces it.
        endDate = DATE_FORMAT.format(calendar.getTime());
    }

    /**
     * 处理日历组件的日期选择结果
     */
    private void handleCalendarDateSelected(List<Calendar> calendars) {
        // A null or empty selection keeps the current range and sends no request.
        if (calendars == null || calendars.isEmpty()) {
            return;
        }

        // 对日期进行排序，确保从小到大
        Collections.sort(calendars, (c1, c2) -> c1.compareTo(c2));

        // 设置开始日期（第一个选择的日期）
        Calendar startCal = calendars.get(0);
        // 设置为当天00:00:00
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        // startDate must be formatted here, before the end is set. With one selected day, startCal
        // and endCal are the same Calendar object, and the later set calls move it to 23:59:59.
        // The sort also reorders the caller's list in place.
        startDate = DATE_FORMAT.format(startCal.getTime());

        // 设置结束日期（最后一个选择的日期）
        Calendar endCal = calendars.get(calendars.size() - 1);
        // 设置为当天23:59:59
        endCal.set(Calendar.HOUR_OF_DAY, 23);
        endCal.set(Calendar.MINUTE, 59);
        endCal.set(Calendar.SECOND, 59);
        // Example: for three picked days, startDate is the earliest day at 00:00:00 and endDate is
        // the latest day at 23:59:59, so the query covers the whole of both end days.
        endDate = DATE_FORMAT.format(endCal.getTime());

        // 重置页码并重新加载数据
        page = 1;
        refreshMessages(currentTabPosition);
    }

    private void refreshSelectDevice(int position) {
        // A position past the end, including 0 when there are no devices, leaves selectDevice and
        // the title as they were and loads nothing.
        if (deviceItems.size() <= position) {
            return;
        }
        selectDevice = deviceItems.get(position);
        setTitleText(selectDevice.getGet_equipment().getAnother_name());
        page = 1;
        refreshMessages(currentTabPosition);
    }

    private void refreshMessages(int type) {
        // 没有可选设备时不请求
        if (selectDevice == null) {
            // The spinner is stopped here because no reply will arrive to stop it.
            binding.swipeRefresh.setRefreshing(false);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("eq_id", selectDevice.getEq_id());
        // The tab index is sent as the type.
        map.put("type", String.valueOf(type));
        map.put("page", String.valueOf(page));
        // 添加日期范围参数
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        // A refresh sends no "limit", while a load-more asks for 10.
        getMessageListRequest(map, true); // 直接调用getMessageListRequest，这是刷新操作
    }

    private void loadMoreMessages() {
        // Set before the request so that further scroll events do not queue more pages.
        isLoading = true;
        Map<String, String> map = new HashMap<>();
        map.put("eq_id", selectDevice.getEq_id());
        map.put("type", String.valueOf(currentTabPosition)); // 使用当前选中的标签位置
        map.put("page", String.valueOf(page));
        map.put("limit", "10");
        // 添加日期范围参数
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        getMessageListRequest(map, false);
    }

    /**
     * clear, unlike unsubscribe, leaves the composite open, so later requests can still be added.
     * Once onDestroy has unsubscribed it, anything added afterwards is cancelled at once.
     */
    private void getMessageListRequest(Map<String, String> map, boolean isRefresh) {
        // A late reply of an earlier request would land in the refreshed list, so it is dropped.
        if (isRefresh) requests.clear();
        // A load-more only adds its subscription and cancels nothing, so it can run alongside
        // requests already in flight.
        requests.add(NetWorkHelper.getService().getMessageList(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<MessagesPageModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error clears the loading flag and the spinner but leaves the list,
                        // page and totalPages as they were.
                        isLoading = false;
                        binding.swipeRefresh.setRefreshing(false);
                        ToastUtils.showShort("获取失败,请稍后重试");
                    }

                    @Override
                    public void onNext(ResponseEntity<MessagesPageModel> data) {
                        isLoading = false;
                        binding.swipeRefresh.setRefreshing(false);

                        MessagesPageModel pageModel = data.getData();
                        // 从MessagesPageModel中获取List<MessageModel>数据
                        List<MessageModel> messages = pageModel.getData();
                        int total = pageModel.getTotal() ;

                        // Example: a total of 25 with 10 items on the first page gives ceil(2.5) =
                        // 3 pages. A total of 0 sets totalPages to page, which is 1 here, so
                        // scrolling fetches nothing more. An empty first page with a positive
                        // total divides by 1 instead.
                        if (isRefresh) {
                            // 计算总页数: from the first page only, whose size is the page size
                            // unless it is the only page; a short last page would swell the count.
                            totalPages = total > 0 ? (int) Math.ceil((double) total / (messages.size() > 0 ? messages.size() : 1)) : page;
                            // The local messages hides the field, so the shared list is reached
                            // through MessageActivity.this.
                            MessageActivity.this.messages.clear();
                        }

                        if (messages.size() > 0) {
                            MessageActivity.this.messages.addAll(messages);
                        }

                        // 如果是加载更多且没有数据，减少页码
                        if (!isRefresh && messages.size() == 0 && page > 1) {
                            // Example: scrolling moved page from 2 to 3 and page 3 came back
                            // empty. page returns to 2, so a later scroll asks for page 3 again
                            // while totalPages allows it.
                            page--;
                        }

                        // 只调用一次通知适配器
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending message request so that no reply reaches the views after the
        // activity is gone.
        requests.unsubscribe();
    }

}

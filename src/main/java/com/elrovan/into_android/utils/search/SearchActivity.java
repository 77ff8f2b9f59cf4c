package com.elrovan.into_android.utils.search;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.elrovan.into_android.R;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.navigation.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Address search for the fence screen. The typed text is looked up within the "city" extra; a
 * tapped result is returned as the PoiInfo extra "selected_poi_info" with RESULT_OK.
 */
public class SearchActivity extends BaseActivity {
    private String city;
    private SearchView searchView;
    private RecyclerView recyclerView;
    private final List<Address> results = new ArrayList<>();
    private ResultAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitleText("地址搜索");

        city = getIntent().getStringExtra("city");
        searchView = findViewById(R.id.searchView);
        recyclerView = findViewById(R.id.searchListView);

        adapter = new ResultAdapter(results, this::selectAddress);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * The lookup blocks, so it runs on a new thread and the list is refreshed on the main thread.
     * The city is put in front of the text so results stay in that city.
     */
    private void search(String keyword) {
        String query = city == null ? keyword : city + keyword;
        Geocoder geocoder = new Geocoder(this);
        Observable.fromCallable(() -> geocoder.getFromLocationName(query, 10))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Address>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(List<Address> addresses) {
                        results.clear();
                        if (addresses != null) {
                            results.addAll(addresses);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 返回选中的地址
     */
    private void selectAddress(Address address) {
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.address = address.getAddressLine(0);
        poiInfo.location = new LatLng(address.getLatitude(), address.getLongitude());
        Intent data = new Intent();
        data.putExtra("selected_poi_info", poiInfo);
        setResult(RESULT_OK, data);
        finish();
    }

    interface OnResultClickListener {
        void onResultClick(Address address);
    }

    /**
     * Rows of item_search_result: the place name in title, the full address in subtitle.
     */
    static class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {
        private final List<Address> items;
        private final OnResultClickListener listener;

        ResultAdapter(List<Address> items, OnResultClickListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search_result, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Address address = items.get(position);
            holder.title.setText(address.getFeatureName());
            holder.subtitle.setText(address.getAddressLine(0));
            holder.itemView.setOnClickListener(v -> listener.onResultClick(address));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            TextView subtitle;

            ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                subtitle = itemView.findViewById(R.id.subtitle);
            }
        }
    }
}

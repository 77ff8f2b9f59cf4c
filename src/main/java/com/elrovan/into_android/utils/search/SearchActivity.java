/*
 * Lets the user type an address and geocodes it with the Baidu map SDK's GeoCoder, limited to the
 * city passed in, showing at most one match. Submitting the query starts an asynchronous lookup.
 * The listener then refills the shared results list and tells the adapter to redraw. The adapter
 * holds the same list object the activity changes, so updates show after notifyDataSetChanged.
 * Tapping a row sends that PoiInfo back to the caller and closes the screen.
 */
package com.elrovan.into_android.utils.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.elrovan.into_android.R;
import com.elrovan.into_android.utils.navigation.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Address search for the fence screen. The typed text is looked up within the "city" extra; a
 * tapped result is returned as the PoiInfo extra "selected_poi_info" with RESULT_OK.
 */
public class SearchActivity extends BaseActivity {
    private String city;
    private SearchView searchView;
    private RecyclerView recyclerView;
    /**
     * Shared with ResultAdapter by reference. The list is only cleared and refilled, never
     * replaced, so the adapter keeps seeing its contents.
     */
    private final List<PoiInfo> results = new ArrayList<>();
    private ResultAdapter adapter;
    private GeoCoder geoCoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitleText("地址搜索");

        city = getIntent().getStringExtra("city");
        searchView = findViewById(R.id.searchView);
        recyclerView = findViewById(R.id.searchListView);

        // The method reference routes every row tap to selectAddress.
        adapter = new ResultAdapter(results, this::selectAddress);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // One geocoder serves the whole activity. It is released in onDestroy.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            /** A found address replaces the list; nothing found empties it. */
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                results.clear();
                // A null result or any error code leaves the list empty, so a failed lookup clears
                // the old match instead of keeping it.
                if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    PoiInfo poiInfo = new PoiInfo();
                    // The name is the text in the search box when the reply arrives. The address
                    // and coordinates come from the geocoder.
                    poiInfo.name = searchView.getQuery().toString();
                    poiInfo.address = geoCodeResult.getAddress();
                    poiInfo.location = geoCodeResult.getLocation();
                    results.add(poiInfo);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Each submit starts a new lookup, and its answer arrives later in
                // onGetGeoCodeResult. The city is the extra read in onCreate.
                geoCoder.geocode(new GeoCodeOption().city(city).address(query));
                // Returning true tells SearchView the submit has been handled, so it skips its
                // default action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to SearchView's default handling, so no lookup
                // runs until the user submits.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the geocoder made in onCreate; it must not be used after this point.
        geoCoder.destroy();
    }

    /**
     * 返回选中的地址
     */
    private void selectAddress(PoiInfo poiInfo) {
        Intent data = new Intent();
        // The caller must read the PoiInfo back under this same key.
        data.putExtra("selected_poi_info", poiInfo);
        setResult(RESULT_OK, data);
        finish();
    }

    interface OnResultClickListener {
        void onResultClick(PoiInfo poiInfo);
    }

    /**
     * Rows of item_search_result: the searched name in title, the full address in subtitle.
     */
    static class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {
        private final List<PoiInfo> items;
        private final OnResultClickListener listener;

        ResultAdapter(List<PoiInfo> items, OnResultClickListener listener) {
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
            PoiInfo poiInfo = items.get(position);
            holder.title.setText(poiInfo.name);
            holder.subtitle.setText(poiInfo.address);
            // The click handler captures this row's PoiInfo, so a recycled holder gets a fresh
            // handler on each bind.
            holder.itemView.setOnClickListener(v -> listener.onResultClick(poiInfo));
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

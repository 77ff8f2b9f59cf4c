/*
 * Shows an about screen with the installed app's version name and a vertical list of two entries.
 * Each entry pairs a title with an address made by joining NetConfig's base URL to a path.
 * onCreate inflates the binding and fills in the version text, then initRecyclerView hands the
 * entries to AboutUsAdapter.
 */
package com.elrovan.into_android.ui.me.about_us;

import com.elrovan.into_android.utils.net.NetConfig;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.into_android.databinding.ActivityAboutUsBinding;
import com.elrovan.into_android.ui.me.about_us.adapter.AboutUsAdapter;
import com.elrovan.into_android.ui.me.about_us.model.AboutUsItem;
import com.elrovan.into_android.utils.navigation.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AboutUsActivity extends BaseActivity {
    private ActivityAboutUsBinding binding;
    private TextView versionText;
    private RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAboutUsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitleText("关于我们");
        versionText = binding.versionText;
        recyclerView = binding.recycler;
        try {
            // Reads the version name of this app's own package from the package manager. Flag 0
            // asks for no extra package details.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, only the stack trace is printed, and the version text keeps
            // whatever the layout gives it.
            e.printStackTrace();
        }
        initRecyclerView();
    }

    private void initRecyclerView() {
        List<AboutUsItem> items = new ArrayList<>();
        // Each address is a plain string join, so the path constant must fit onto the end of
        // BASEURL as it stands.
        items.add(new AboutUsItem("用户协议", NetConfig.BASEURL + NetConfig.UserProtocolURL));
        items.add(new AboutUsItem("隐私政策", NetConfig.BASEURL + NetConfig.PrivateProtocolURL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AboutUsAdapter adapter = new AboutUsAdapter(items,this);
        recyclerView.setAdapter(adapter);
    }
}

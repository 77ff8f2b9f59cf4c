/*
 * Renders one function tile from a FunctionListBean (icon, background, title, description, enabled
 * state) and opens that function's activity with the device identifiers when its button is tapped.
 * The bean may arrive before or after the view exists, so reloadData runs both from the setter and
 * from onResume and skips until a bean is set and the fragment is visible.
 */
package com.elrovan.into_android.ui.devices.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.elrovan.into_android.bean.FunctionListBean;
import com.elrovan.into_android.databinding.FragmentDeviceFunctionItemBinding;

import java.util.ArrayList;

public class DeviceFunctionItemFragment extends Fragment {
    private FragmentDeviceFunctionItemBinding binding;
    private ImageView bgIconImageView;

    public FunctionListBean functionListBean;

    private ImageView iconImageView;
    private TextView titleTextView;
    private TextView desTextView;
    /**
     * Empty by default, so the extras below hold an empty string rather than null until the parent
     * calls the setters.
     */
    private String eq_id = "";
    private String mac = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDeviceFunctionItemBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iconImageView = binding.funcImage;
        bgIconImageView = binding.funcBg;
        titleTextView = binding.funcName;
        desTextView = binding.funcDes;

        // Reads the bean at tap time; a bean without a target class makes the button do nothing.
        binding.setBtn.setOnClickListener(view1 -> {
            Class targetClass = functionListBean.getaClass();
            if (targetClass==null) {
                return;
            }
            Intent i = new Intent(getContext(),targetClass);
            i.putExtra("eq_id", eq_id);
            i.putExtra("mac", mac);
            // Also sends the single eq_id as a one-element list under eq_ids.
            ArrayList<String> list = new ArrayList<>();
            list.add(eq_id);
            i.putStringArrayListExtra("eq_ids",list);
            getActivity().startActivity(i);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadData();
    }

    private void reloadData() {

        // isVisible is false until the view exists, so the view fields are unassigned whenever
        // this guard passes no further.
        if (functionListBean == null || !isVisible()) {
            return;
        }

        iconImageView.setImageResource(functionListBean.getIcon());
        bgIconImageView.setImageResource(functionListBean.getBgIcon());
        titleTextView.setText(functionListBean.getType());
        desTextView.setText(functionListBean.getDes());
        binding.setBtn.setEnabled(functionListBean.isEnable());
        // A disabled function stays visible at half opacity and cannot be tapped.
        binding.setBtn.setAlpha(functionListBean.isEnable() ? 1.0F : 0.5F);
    }


    public void setFunctionListBean(FunctionListBean functionListBean) {
        this.functionListBean = functionListBean;
        reloadData();
    }

    /**
     * The setters only store values; they are read on the next tap, so no reload is needed.
     */
    public void setEq_id(String eq_id) {
        this.eq_id = eq_id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding is cleared only when the fragment itself is destroyed.
        binding = null;
    }

}

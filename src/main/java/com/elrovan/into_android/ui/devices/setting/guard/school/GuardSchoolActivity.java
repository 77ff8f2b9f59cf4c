/*
 * Keeps two school-run guard entries in sync with the server and lets the user toggle or edit
 * them. Every onResume fetches the list for eq_id and caches the entry with guard_type "1" in
 * startBean and the one with "2" in endBean. Those beans drive the two switches and time texts. A
 * switch tap sends an edit for the cached bean, or opens GuardSchoolSetActivity when no bean
 * exists yet. Each edit reloads the list afterwards, so the screen always ends up showing what the
 * server returned.
 */
package com.elrovan.into_android.ui.devices.setting.guard.school;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.elrovan.into_android.bean.GuardSchoolBean;
import com.elrovan.into_android.databinding.ActivityGuardSchoolBinding;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GuardSchoolActivity extends BaseActivity {

    private ActivityGuardSchoolBinding binding;
    private String eq_id;

    private TextView onText, backText;

    /**
     * Stays null until a list response holds a type "1" entry; a null bean makes taps open the
     * setup screen instead of sending a request.
     */
    private GuardSchoolBean startBean;

    private GuardSchoolBean endBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGuardSchoolBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitleText("上下学时守护");

        eq_id = getIntent().getStringExtra("eq_id");
        onText = binding.onContent;
        backText = binding.backContent;


        binding.goBg.setOnClickListener(v -> {
            setGuardInfo(true);
        });

        binding.backBg.setOnClickListener(v -> {
            setGuardInfo(false);
        });

        binding.goSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // setChecked calls made while applying the list also fire this listener; the isPressed
            // check ignores those programmatic changes, so a reload does not send edits back to
            // the server.
            if (!buttonView.isPressed()) {
                return;
            }

            if (startBean == null){
                setGuardInfo(true);
            }else {
                // Status is written into the cached bean before the request. A failed request
                // reloads the list, which puts the bean and the switch back to the stored value.
                startBean.setStatus(isChecked ? "1" : "0");

                editGuardSchoolRequest(startBean);
            }
        });

        binding.backSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (!buttonView.isPressed()) {
                return;
            }
            if(endBean == null){
                setGuardInfo(false);
            }else {
                endBean.setStatus(isChecked ? "1" : "0");

                editGuardSchoolRequest(endBean);
            }
        });
    }

    /**
     * Reloading here means that returning from the setup screen after a save shows the new values.
     */
    @Override
    protected void onResume() {
        super.onResume();
        guardSchoolListRequest();
    }

    private void setGuardInfo(boolean isGo) {

        Intent intent = new Intent(getApplicationContext(), GuardSchoolSetActivity.class);
        intent.putExtra("eq_id", eq_id);
        intent.putExtra("isGo", isGo);
        // Passes the cached bean, or null when none was loaded; the setup screen then builds a new
        // bean and adds an entry instead of editing one.
        intent.putExtra("model", isGo?startBean:endBean);
        startActivity(intent);
    }


    private void guardSchoolListRequest() {

        NetWorkHelper
                .getService()
                .guardSchool(eq_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<List<GuardSchoolBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity<List<GuardSchoolBean>> response) {

                        List<GuardSchoolBean> resmodels = response.getData();

                        // Both switches are reset to off first, so a guard type missing from the
                        // response shows as off.
                        binding.goSwitch.setChecked(false);
                        binding.backSwitch.setChecked(false);
                        if (resmodels == null) {
                            return;
                        }

                        // Entries are routed by guard_type; values other than "1" and "2" are
                        // ignored, and if two entries share a type the later one wins.
                        resmodels.forEach(model -> {
                            String mode = model.getGuard_type();
                            String modeDes = "";

                            String start = model.getStart_time();


                            String end = model.getEnd_time();

                            if (mode.equals("1")) {
                                modeDes = "到校";

                                startBean = model;
                                binding.goSwitch.setChecked(model.getStatus().equals("1"));

                                // For example, a start of "07:00" and an end of "07:30" produce
                                // the label followed by "07:00-07:30".
                                onText.setText(modeDes + "守护时间" + start + "-" + end);

                            } else if (mode.equals("2")) {
                                modeDes = "离校";

                                endBean = model;
                                binding.backSwitch.setChecked(model.getStatus().equals("1"));
                                backText.setText(modeDes + "守护时间" + start + "-" + end);

                            }
                        });


                    }
                });
    }

    /**
     * Sends all the bean's editable fields by id, whether the change came from a switch or
     * elsewhere.
     */
    private void editGuardSchoolRequest(GuardSchoolBean model){
        NetWorkHelper
                .getService()
                .editGuardSchool(model.getId(),model.getStatus(),model.getTime_length(),model.getStart_time(),model.getEnd_time())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                        guardSchoolListRequest();
                    }

                    // A success also reloads instead of trusting the local bean, keeping the
                    // switch and text equal to the server state.
                    @Override
                    public void onNext(ResponseEntity commonResModel) {

                        guardSchoolListRequest();

                    }
                });
    }
}

/*
 * Makes a Bluetooth device ring. onCreate looks up the device by the "mac" extra through
 * BleManager, sends a CALL operation, and starts a 15-second countdown shown as a draining
 * progress bar and a seconds label. The dismiss button, the cancel button and timer expiry all end
 * in finished(), which sends STOP_CALL and closes the screen. If no device matches the MAC, both
 * sends are skipped, but the countdown still runs and closes the screen.
 */
package com.elrovan.into_android.ui.devices.call;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrovan.into_android.databinding.ActivityDeviceCallBinding;
import com.elrovan.into_android.utils.ble.BleError;
import com.elrovan.into_android.utils.ble.BleManager;
import com.elrovan.into_android.utils.ble.BleTask;
import com.elrovan.into_android.utils.ble.CentralSendManager;
import com.elrovan.into_android.utils.navigation.BaseActivity;

public class DeviceCallActivity extends BaseActivity {

    private ActivityDeviceCallBinding binding;
    private BluetoothDevice device;

    /**
     * countdownNum sets the bar's maximum and currentNum sets the timer length; both are 15, so
     * the bar starts full.
     */
    private final int countdownNum = 15;
    private int currentNum = 15;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    private TextView countdownText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceCallBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        progressBar = binding.progressbar;
        countdownText = binding.countdownLabel;

        Intent intent = getIntent();
        String mac = intent.getStringExtra("mac");
        this.device = BleManager.getInstance(this).getDeviceWithMac(mac);

        setTitleText("设备呼叫");

        // The maximum is in milliseconds (15 × 1000 = 15000), the same unit onTick receives, so
        // progress can be set straight from millisUntilFinished.
        progressBar.setMax(countdownNum * 1000);
        startCountdown();
        // Cancelling the timer first keeps its onFinish from also calling finished() and sending a
        // second STOP_CALL.
        binding.dismissBtn.setOnClickListener(v -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            finished();
        });
        binding.cancelBtn.setOnClickListener(v -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            finished();
        });

        // The call is sent only after the UI and timer are set up, so the countdown is already
        // visible when the device starts ringing.
        call();
    }

    private void call() {
        // Skips the send when no device matched the MAC extra.
        if (device == null) {
            return;
        }

        CentralSendManager.getInstance().operation(device, CentralSendManager.OperationType.CALL, new byte[]{}, new BleTask.BleTaskCallback() {
            @Override
            public void onResponse(BluetoothDevice device, String response, BleError error) {

            }
        });
    }

    private void stopCall() {
        if (device == null) {
            return;
        }

        CentralSendManager.getInstance().operation(device, CentralSendManager.OperationType.STOP_CALL, new byte[]{}, new BleTask.BleTaskCallback() {
            @Override
            public void onResponse(BluetoothDevice device, String response, BleError error) {

            }
        });
    }

    private void startCountdown() {
        // Ticks every 10 ms so the bar and the one-decimal label update smoothly.
        countDownTimer = new CountDownTimer(currentNum * 1000, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                progressBar.setProgress((int) millisUntilFinished);
                // For example, 7340 ms left gives 7.34 s, shown as "7.3"; String.format uses the
                // default locale, so the decimal separator may differ.
                float s = millisUntilFinished / 1000.0f;
                countdownText.setText(String.format("%.1f", s));
            }

            @Override
            public void onFinish() {
                // The last onTick need not land on exactly zero, so the final state is set
                // explicitly before closing.
                progressBar.setProgress(0);
                countdownText.setText("0.0");

                finished();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Sends the stop command before finishing, so the device is told to stop ringing on every exit
     * path.
     */
    private void finished() {
        stopCall();
        this.finish();
    }
}

/*
 * Tests the device members screen and QR-code sharing against the fake backend. setUp binds one
 * device to the admin phone and adds a second phone as a member, so each test sees one admin row
 * and one member row. The members helper signs in as either phone, lets the main screen load the
 * device list, then opens the members screen. Rows are found by their name text, and confirmations
 * go through the "tooltips" dialog. The sharing tests decode the shown QR bitmap with ZXing and
 * check its prefix, the share key stored in the backend, and the image saved to the media store.
 */
package com.elrovan.into_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.into_android.host.AppHost;
import com.elrovan.into_android.host.backend.Backend;
import com.elrovan.into_android.ui.devices.setting.members.DeviceMembersActivity;
import com.elrovan.into_android.ui.devices.shared.SharedDeviceActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Device members (list, remove, leave, share) and sharing devices by QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceSharingTest {
    /**
     * MAC is bound in setUp for every test; MAC2 is bound only by the batch-sharing test.
     */
    private static final String MAC = "A1:B2:C3:D4:E5:01", MAC2 = "A1:B2:C3:D4:E5:02";
    private String eqId;

    @Before
    public void setUp() {
        AppHost.fresh();
        eqId = Backend.bindForTest("13800000000", MAC, "爷爷");
        // joinForTest adds the second phone as a member of the same device the admin bound.
        Backend.joinForTest("13900000000", eqId);
    }

    /** Signs in, lets the main screen load the device list, then opens the device's members. */
    private DeviceMembersActivity members(String phone) {
        AppHost.signIn(phone, "123456");
        AppHost.launch();
        // The members screen is opened only after MainApplication's device list is non-empty, that
        // is, after the main screen has loaded it.
        AppHost.waitFor(() -> !MainApplication.getDevices().isEmpty());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceMembersActivity.class)
                .putExtra("eq_id", eqId).putExtra("mac", MAC);
        DeviceMembersActivity a = Robolectric.buildActivity(DeviceMembersActivity.class, intent).setup().get();
        // The member's name showing means the member list has arrived from the backend.
        AppHost.waitFor(() -> AppHost.texts(a).contains("小红"));
        return a;
    }

    /** The unbind action of the row showing this name (rows: header, admin, header, members). */
    private static View unbindOf(Activity a, String name) {
        RecyclerView list = a.findViewById(R.id.members_list);
        // Rows without a name view, the headers, are skipped, and the first row whose name matches
        // wins; when no row matches, an AssertionError names the missing row.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View n = row.findViewById(R.id.name);
            if (n != null && name.equals(((TextView) n).getText().toString())) return row.findViewById(R.id.unbind);
        }
        throw new AssertionError("no row " + name);
    }

    private static void confirm(Activity a) {
        // idle commits the dialog's fragment transaction; otherwise the tag lookup returns null.
        AppHost.idle();
        ((DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("tooltips"))
                .getView().findViewById(R.id.tp_confirm).performClick();
    }

    private static String decode(Bitmap b) throws Exception {
        // Copies the pixels as ARGB ints. RGBLuminanceSource turns them into luminance,
        // HybridBinarizer thresholds that, and QRCodeReader decodes the result. A bitmap without a
        // readable code makes ZXing throw.
        int w = b.getWidth(), h = b.getHeight();
        int[] pixels = new int[w * h];
        b.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /** The text of the QR code the share screen shows, once its key has come. */
    private static String shownCode(Activity share) throws Exception {
        ImageView code = share.findViewById(R.id.share_code);
        // The image view holds a BitmapDrawable only once the share key has come back; casting
        // before that would fail.
        AppHost.waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        return decode(((BitmapDrawable) code.getDrawable()).getBitmap());
    }

    @Test
    public void adminSeesEveryUnbindAndRemovesAMember() {
        DeviceMembersActivity a = members("13800000000");
        // The admin sees both section headers, both names and the member's phone line, and both
        // unbind views are visible.
        assertTrue(AppHost.texts(a).containsAll(List.of("管理员", "小明", "家庭成员", "小红", "绑定手机：13900000000")));
        assertEquals(View.VISIBLE, unbindOf(a, "小明").getVisibility());
        assertEquals(View.VISIBLE, unbindOf(a, "小红").getVisibility());

        unbindOf(a, "小红").performClick();
        confirm(a);
        AppHost.waitFor(() -> !AppHost.texts(a).contains("小红"));
        assertEquals("解绑成功", AppHost.toast());
        // After the removal, only user id 1 is left in the backend's member list.
        assertEquals(List.of(1), Backend.state().devices.get(Integer.parseInt(eqId)).members);
    }

    @Test
    public void memberSeesOnlyHisOwnUnbindAndLeaves() {
        DeviceMembersActivity a = members("13900000000");
        // For a member, the admin's unbind view is INVISIBLE, so it keeps its space, and only the
        // member's own unbind view is shown.
        assertEquals(View.INVISIBLE, unbindOf(a, "小明").getVisibility());
        assertEquals(View.VISIBLE, unbindOf(a, "小红").getVisibility());

        unbindOf(a, "小红").performClick();
        confirm(a);
        // After leaving, the screen toasts that no member data is left. It finishes after a delay,
        // which idling the main looper for one second runs.
        AppHost.waitForToast("无成员信息");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.isFinishing());
        assertEquals(List.of(1), Backend.state().devices.get(Integer.parseInt(eqId)).members);
    }

    @Test
    public void sharedUserShowsTheDeviceCodeAndSavesItToThePictures() throws Exception {
        DeviceMembersActivity a = members("13800000000");
        a.findViewById(R.id.shared_user).performClick();
        Activity share = AppHost.follow(a);
        assertTrue(share instanceof SharedDeviceActivity);
        String text = shownCode(share);
        // A single-device code is "m_bd|" followed by the share key; substring(5) strips those
        // five characters, and the key lists exactly one device id.
        assertTrue(text, text.startsWith("m_bd|"));
        assertEquals(1, Backend.state().shareKeys.get(text.substring(5)).getAsJsonArray("eq_ids").size());

        // Saving writes to the media store, so the images permission is granted before the click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        share.findViewById(R.id.shard_save).performClick();
        AppHost.waitForToast("保存成功");
        ContentResolver resolver = share.getContentResolver();
        // The first media-store row must sit in Pictures. Column 0 serves as the row id that
        // builds the content URI, and the saved image must decode to the same text as the shown
        // code.
        try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Pictures", c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.RELATIVE_PATH)));
            Uri saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getString(0));
            try (InputStream in = resolver.openInputStream(saved)) {
                assertEquals(text, decode(BitmapFactory.decodeStream(in)));
            }
        }
    }

    @Test
    public void severalDevicesShareOneBatchCode() throws Exception {
        AppHost.signIn("13800000000", "123456");
        Backend.bindForTest("13800000000", MAC2, "奶奶");
        // The share screen receives both MACs as the "macs" string list instead of the eq_id/mac
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharedDeviceActivity.class)
                .putStringArrayListExtra("macs", new ArrayList<>(List.of(MAC, MAC2)));
        String text = shownCode(Robolectric.buildActivity(SharedDeviceActivity.class, intent).setup().get());
        // Batch codes start with "m_bd_b|", seven characters, so substring(7) gives the key, and
        // that key lists both device ids.
        assertTrue(text, text.startsWith("m_bd_b|"));
        assertEquals(2, Backend.state().shareKeys.get(text.substring(7)).getAsJsonArray("eq_ids").size());
    }
}

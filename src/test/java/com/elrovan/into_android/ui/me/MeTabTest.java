/*
 * Tests the logged-in part of the app against the in-process Backend. openMeTab seeds two devices
 * for ME, signs in, launches the app and opens the Me tab. clickRow, confirm and AppHost.follow
 * then move through the screens, and Backend.state() shows what each request changed. Joining by
 * QR code is driven two ways: a generated PNG through the gallery picker, or a built camera
 * preview frame from cameraShows. shareKey fetches a real share key for OTHER over HTTP. The
 * shownTo field carries across cameraShows calls within one test, so each new code waits for a
 * camera it has not yet used.
 */
package com.elrovan.into_android.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.into_android.MainActivity;
import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.R;
import com.elrovan.into_android.host.AppHost;
import com.elrovan.into_android.host.backend.Backend;
import com.elrovan.into_android.ui.login.LoginActivity;
import com.elrovan.into_android.ui.me.about_us.AboutUsActivity;
import com.elrovan.into_android.ui.me.feedback.FeedbackActivity;
import com.elrovan.into_android.ui.me.message.MessageActivity;
import com.elrovan.into_android.ui.me.setInfo.SetInfoActivity;
import com.elrovan.into_android.ui.me.user.UserSetActivity;
import com.elrovan.into_android.ui.scan.ScanActivity;
import com.elrovan.into_android.utils.navigation.WebViewActivity;
import com.elrovan.into_android.utils.net.NetConfig;
import com.elrovan.into_android.utils.qrcode.QRCodeGenerator;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonParser;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start when logged in, the Me tab and its screens, and joining by QR code.
 * The avatar tests run with native graphics, so that Glide's circle crop draws what they compare.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * ME is the signed-in account, whose record the tests read as users.get(1) and whose token
     * maps to 1. OTHER owns the devices that ME joins by QR code.
     */
    static final String ME = "13800000000", OTHER = "13900000000";

    @Before
    public void setUp() {
        AppHost.fresh();
    }

    /** Logs in with two bound devices, starts the app and opens the Me tab. */
    static Activity openMeTab() {
        // Two bindings give the count that meTabShowsTheAccountAndOpensItsScreens expects in the
        // bound-devices text, once MainApplication has loaded both.
        Backend.bindForTest(ME, "A1:B2:C3:D4:E5:01", "小狗");
        Backend.bindForTest(ME, "A1:B2:C3:D4:E5:02", "小猫");
        AppHost.signIn(ME, "123456");
        Activity main = AppHost.launch();
        AppHost.waitFor(() -> MainApplication.getDevices().size() == 2);
        main.findViewById(R.id.navigation_me).performClick();
        // Waits on the nickname, so the account reply has been drawn before callers click any
        // rows.
        AppHost.waitFor(() -> AppHost.texts(main).contains(Backend.state().users.get(1).nickname));
        return main;
    }

    /** Scrolls the list to the row showing the text and clicks it. */
    static void clickRow(Activity a, int list, String text) {
        RecyclerView rv = a.findViewById(list);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Rows off screen have no view holder. Scrolling each position and idling lets the
            // RecyclerView lay that row out before findViewHolderForAdapterPosition is asked for
            // it.
            rv.scrollToPosition(i);
            AppHost.idle();
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && shows(h.itemView, text)) {
                h.itemView.performClick();
                return;
            }
        }
        // The whole adapter was scanned and no row's text matched exactly.
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first search through the view tree for a TextView whose whole text equals the given
     * one.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Writes into the app's cache dir, so the gallery picker can hand this file to the app. A
     * second call with the same name overwrites the file.
     */
    static File png(Bitmap bitmap, String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static void grantGallery() {
        // Both permissions are granted up front, so neither the gallery nor the scanner stops at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
    }

    /** The colour at the centre of the image a view shows (0 when it shows none). */
    static int centre(ImageView v) {
        Drawable d = v.getDrawable();
        if (!(d instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // Reading only the centre pixel keeps the check true after a circle crop, which changes
        // just the corners.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** The share key the other account's app gets for the MACs (login, then encryptMemberKey). */
    static String shareKey(String macs) throws Exception {
        // Uses a separate HTTP session as OTHER, so ME's saved token is untouched. It logs in with
        // password 123456 and reads data.token from the reply.
        HttpClient http = HttpClient.newHttpClient();
        String login = http.send(HttpRequest.newBuilder(URI.create(NetConfig.BASEURL + "/api/login"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("username=" + OTHER + "&password=123456")).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        String token = JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        // For a batch key, the MACs are joined by ':' into one parameter, as
        // aBatchCodeJoinsEveryDeviceOfTheKey passes them. The key comes from data.secretKey.
        String key = http.send(HttpRequest.newBuilder(URI.create(NetConfig.BASEURL + "/api/equipment/encryptMemberKey?device_mac=" + macs))
                .header("Authorization", "Bearer " + token).build(), HttpResponse.BodyHandlers.ofString()).body();
        return JsonParser.parseString(key).getAsJsonObject().getAsJsonObject("data").get("secretKey").getAsString();
    }

    @Test
    public void aSavedLoginOpensTheThreeTabsOnDevices() {
        AppHost.signIn(ME, "123456");
        Activity main = AppHost.launch();

        assertTrue(main instanceof MainActivity);
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals(3, nav.getMenu().size());
        // The devices tab must be both the selected menu item and the nav controller's
        // destination, not just one of them.
        assertEquals(R.id.navigation_devices, nav.getSelectedItemId());
        assertEquals(R.id.navigation_devices, Navigation.findNavController(main, R.id.nav_host_fragment_activity_main)
                .getCurrentDestination().getId());
        assertTrue(AppHost.texts(main).containsAll(List.of("批量", "设备", "我的")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void meTabShowsTheAccountAndOpensItsScreens() throws Exception {
        Activity main = openMeTab();
        assertTrue(AppHost.texts(main).contains("该用户已绑定2台设备"));
        // Fetches the avatar the backend serves and samples one pixel of it. The test then waits
        // until the Me tab's head image shows that colour at its centre.
        byte[] served = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(NetConfig.BASEURL
                + Backend.state().users.get(1).avatar)).build(), HttpResponse.BodyHandlers.ofByteArray()).body();
        int colour = BitmapFactory.decodeByteArray(served, 0, served.length).getPixel(48, 48);
        AppHost.waitFor(() -> centre(main.findViewById(R.id.head_image)) == colour);

        clickRow(main, R.id.menu_recycler, "账号管理");
        // Each row starts its screen from main, so follow(main) returns it while the Me tab stays
        // underneath.
        assertTrue(AppHost.follow(main) instanceof UserSetActivity);
        clickRow(main, R.id.menu_recycler, "意见反馈");
        assertTrue(AppHost.follow(main) instanceof FeedbackActivity);
        clickRow(main, R.id.menu_recycler, "关于我们");
        assertTrue(AppHost.follow(main) instanceof AboutUsActivity);
        clickRow(main, R.id.menu_recycler, "版本更新");
        AppHost.waitForToast("当前已是最新版本");
        main.findViewById(R.id.scan_btn).performClick();
        assertTrue(AppHost.follow(main) instanceof ScanActivity);
        main.findViewById(R.id.message_btn).performClick();
        assertTrue(AppHost.follow(main) instanceof MessageActivity);
    }

    @Test
    public void aNewNicknameShowsOnTheMeTab() {
        Activity main = openMeTab();
        clickRow(main, R.id.menu_recycler, "账号管理");
        Activity account = AppHost.follow(main);
        clickRow(account, R.id.set_recycler, "用户名");
        Activity edit = AppHost.follow(account);
        assertTrue(edit instanceof SetInfoActivity);

        ((EditText) edit.findViewById(R.id.input_text)).setText("大明");
        edit.findViewById(R.id.save_button).performClick();
        // The screen finishes only after a save that succeeds, so waiting for it also waits for
        // the reply.
        AppHost.waitFor(edit::isFinishing);
        assertEquals("大明", Backend.state().users.get(1).nickname);

        // Switching away and back brings the Me tab up again, which is where the new name must
        // appear.
        main.findViewById(R.id.navigation_devices).performClick();
        AppHost.idle();
        main.findViewById(R.id.navigation_me).performClick();
        AppHost.waitFor(() -> AppHost.texts(main).contains("大明"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPictureBecomesTheAvatar() throws Exception {
        Activity main = openMeTab();
        clickRow(main, R.id.menu_recycler, "账号管理");
        Activity account = AppHost.follow(main);
        grantGallery();
        account.findViewById(R.id.user_set_head_image).performClick();

        // A solid red picture has red at its centre after any crop or scale, so the centre check
        // cannot be fooled by resizing.
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        AppHost.pickFromGallery(png(red, "avatar.png"));
        AppHost.waitForToast("修改成功");
        String avatar = Backend.state().users.get(1).avatar;
        // The stored path shows the upload reached the backend's image store, not just a local
        // preview.
        assertTrue(avatar, avatar.startsWith("/uploads/image/"));
        AppHost.waitFor(() -> centre(account.findViewById(R.id.user_set_head_image)) == Color.RED);
        // The account screen opened again shows it too.
        Activity again = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        AppHost.waitFor(() -> centre(again.findViewById(R.id.user_set_head_image)) == Color.RED);
    }

    @Test
    public void feedbackIsSentAndAboutUsOpensTheProtocols() {
        Activity main = openMeTab();
        clickRow(main, R.id.menu_recycler, "意见反馈");
        Activity feedback = AppHost.follow(main);
        ((EditText) feedback.findViewById(R.id.fb_input_text)).setText("定位很准");
        feedback.findViewById(R.id.fd_submit).performClick();
        AppHost.waitForToast("提交成功");
        // The backend keeps each feedback as a JSON object whose "info" field holds the text.
        assertEquals("定位很准", Backend.state().feedback.get(0).get("info").getAsString());
        // The screen closes a delay after the toast; one second of looper time covers it.
        later(1000);
        assertTrue(feedback.isFinishing());

        clickRow(main, R.id.menu_recycler, "关于我们");
        Activity about = AppHost.follow(main);
        assertTrue(AppHost.texts(about).contains("Version 1.0.1"));
        clickRow(about, R.id.recycler, "用户协议");
        Activity page = AppHost.follow(about);
        assertTrue(page instanceof WebViewActivity);
        // The protocol pages get their address in the "url" extra, built from BASEURL plus the
        // NetConfig path.
        assertEquals(NetConfig.BASEURL + NetConfig.UserProtocolURL, page.getIntent().getStringExtra("url"));
        clickRow(about, R.id.recycler, "隐私政策");
        assertEquals(NetConfig.BASEURL + NetConfig.PrivateProtocolURL, AppHost.follow(about).getIntent().getStringExtra("url"));
    }

    /** Confirms the Me tab's dialog of the row and returns the screen that follows. */
    private static Activity confirm(Activity main, String row, String button) {
        clickRow(main, R.id.menu_recycler, row);
        AppHost.idle();
        // The button text appearing shows the confirm dialog is up before its view is looked up.
        assertTrue(AppHost.texts(main).contains(button));
        // The last dialog shown is the one this row just opened.
        View dialog = AppHost.dialogs().get(AppHost.dialogs().size() - 1).getWindow().getDecorView();
        dialog.findViewById(R.id.tp_confirm).performClick();
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppHost.follow(main);
    }

    @Test
    public void loggingOutEndsOnLogin() {
        Activity main = openMeTab();
        assertTrue(confirm(main, "退出登录", "确认退出") instanceof LoginActivity);
        // No token maps to user 1 any more, so logging out also ended the session on the backend.
        assertFalse(Backend.state().tokens.containsValue(1));
    }

    @Test
    public void deletingTheAccountEndsOnLogin() {
        Activity main = openMeTab();
        assertTrue(confirm(main, "注销账号", "确认注销") instanceof LoginActivity);
        assertNull(Backend.state().users.get(1));
        // Deleting the account also takes ME off the member list of a device it had joined.
        assertFalse(Backend.state().devices.get(3).members.contains(1));
    }

    @Test
    public void aGalleryQrCodeJoinsTheDevice() throws Exception {
        String eqId = Backend.bindForTest(OTHER, "A1:B2:C3:D4:E5:03", "小红的表");
        Activity main = openMeTab();
        main.findViewById(R.id.scan_btn).performClick();
        Activity scan = AppHost.follow(main);
        grantGallery();
        scan.findViewById(R.id.photo_btn).performClick();

        // The "m_bd|" prefix marks a single-device share key, followed by the key OTHER's app
        // would show.
        AppHost.pickFromGallery(png(QRCodeGenerator.generateQRCode("m_bd|" + shareKey("A1:B2:C3:D4:E5:03"), 300, 300), "qr.png"));
        AppHost.waitForToast("加入家庭成功");
        assertTrue(Backend.state().devices.get(Integer.parseInt(eqId)).members.contains(1));
        later(1000);
        assertTrue(scan.isFinishing());
    }

    /** The scan screen with its gallery open, for a logged-in user. */
    private static Activity scanGallery() {
        AppHost.signIn(ME, "123456");
        grantGallery();
        Activity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        scan.findViewById(R.id.photo_btn).performClick();
        return scan;
    }

    @Test
    public void aBatchCodeJoinsEveryDeviceOfTheKey() throws Exception {
        Backend.bindForTest(OTHER, "A1:B2:C3:D4:E5:02", "表二");
        Backend.bindForTest(OTHER, "A1:B2:C3:D4:E5:03", "表三");
        scanGallery();
        // The "m_bd_b|" prefix marks a batch key; one key covering both MACs adds ME to both of
        // OTHER's devices.
        AppHost.pickFromGallery(png(QRCodeGenerator.generateQRCode("m_bd_b|" + shareKey("A1:B2:C3:D4:E5:02:A1:B2:C3:D4:E5:03"), 300, 300), "qr.png"));
        AppHost.waitForToast("加入家庭成功");
        assertTrue(Backend.state().devices.get(4).members.contains(1));
        assertTrue(Backend.state().devices.get(5).members.contains(1));
    }

    @Test
    public void anyOtherCodeIsRefused() throws Exception {
        Backend.bindForTest(OTHER, "A1:B2:C3:D4:E5:03", "表三");
        String key = shareKey("A1:B2:C3:D4:E5:03");
        scanGallery();
        // A valid key under the unrecognised prefix "bd|" must be rejected on the device, so no
        // join is made.
        AppHost.pickFromGallery(png(QRCodeGenerator.generateQRCode("bd|" + key, 300, 300), "qr.png"));
        AppHost.waitForToast("请选择正确的二维码");
        assertFalse(Backend.state().devices.get(5).members.contains(1));
    }

    @Test
    public void leavingTheScanScreenBeforeAFailedJoinAnswers() throws Exception {
        AppHost.signIn(ME, "123456");
        grantGallery();
        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class).setup();
        scan.get().findViewById(R.id.photo_btn).performClick();
        // On a phone an exception no one catches on the main thread ends the app.
        Thread main = Thread.currentThread();
        // Keeps the current handler so the finally block can restore it for later tests.
        Thread.UncaughtExceptionHandler phone = main.getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        main.setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // The backend rejects "0123" as a share key, so this join fails, but its answer
            // arrives only after the screen below is destroyed.
            AppHost.pickFromGallery(png(QRCodeGenerator.generateQRCode("m_bd|0123", 300, 300), "qr.png"));
            scan.pause().stop().destroy();
            // Lets the pending reply land after destroy; any exception its handling throws on this
            // thread ends up in crashes.
            AppHost.settleRequests();
        } finally {
            main.setUncaughtExceptionHandler(phone);
        }
        assertEquals(List.of(), crashes);
    }

    @Test
    public void aDeniedPermissionIsNotAskedForOnEveryResume() {
        AppHost.signIn(ME, "123456");
        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(scan.get()).getLastRequestedPermission();
        // The system's dialog pauses the screen; the user denies and it resumes.
        scan.pause();
        scan.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        scan.resume();
        // The same request object means resuming after the denial did not ask again.
        assertSame(asked, shadowOf(scan.get()).getLastRequestedPermission());
    }

    /** The scan screen with the phone's back camera (Robolectric's) and the permissions given. */
    private static Activity scanCamera() {
        AppHost.signIn(ME, "123456");
        grantGallery();
        // Registers camera 0, so the scanner finds a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        return Robolectric.buildActivity(ScanActivity.class).setup().get();
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        // Walks up from the runtime class, because the field may be declared in a superclass. At
        // Object it rethrows the last NoSuchFieldException.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    /** The camera last shown a code: the screen pauses it for each code and reads on with a new one. */
    private Camera shownTo;

    /** The camera sees the code: one preview frame of it reaches the scanner, once it asks for one. */
    private void cameraShows(Activity scan, String code) {
        BarcodeView view = ((DecoratedBarcodeView) scan.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        TextureView texture = (TextureView) view.getChildAt(0);
        // The scanner opens its camera only once its TextureView has a surface. If none exists,
        // one is created and the view's listener is told, as a device's compositor would do.
        if (texture.getSurfaceTexture() == null) {
            SurfaceTexture surface = new SurfaceTexture(0);
            texture.setSurfaceTexture(surface);
            texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, texture.getWidth(), texture.getHeight());
        }
        Object[] open = new Object[2];
        // Polls until the scanner holds an open camera other than the last one shown a code, and
        // has set a preview callback on it. Only then does a frame reach the decoder.
        AppHost.waitFor(() -> {
            try {
                open[0] = view.getCameraInstance() == null ? null : field(view.getCameraInstance(), "cameraManager");
                open[1] = open[0] == null ? null : field(open[0], "camera");
                return open[1] != null && open[1] != shownTo && field(shadowOf((Camera) open[1]), "previewCallback") != null;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        Size size = ((CameraManager) open[0]).getNaturalPreviewSize();
        // Sizing the code to half the preview height keeps it inside the frame with a white
        // margin.
        Bitmap qr = QRCodeGenerator.generateQRCode(code, size.height / 2, size.height / 2);
        // For a 640×480 preview the frame is 640·480·3/2 = 460800 bytes, and the first 307200 are
        // the grey plane that the loop below writes.
        byte[] frame = new byte[size.width * size.height * 3 / 2]; // NV21: the scanner reads its grey plane
        Arrays.fill(frame, (byte) 255);
        // Centres the code: with a 640×480 preview and a 240×240 code, left = 200 and top = 120.
        int left = (size.width - qr.getWidth()) / 2, top = (size.height - qr.getHeight()) / 2;
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                // Dark code pixels, judged by their low byte, become 0 in the grey plane;
                // everything else stays 255, which is white.
                if ((qr.getPixel(x, y) & 0xff) < 128) frame[(top + y) * size.width + left + x] = 0;
            }
        }
        // Recorded before the frame is sent, so the next call waits for the scanner to take up a
        // different camera.
        shownTo = (Camera) open[1];
        shadowOf(shownTo).invokePreviewCallback(frame);
    }

    @Test
    public void afterAFailedJoinTheCameraReadsTheNextCode() throws Exception {
        String eqId = Backend.bindForTest(OTHER, "A1:B2:C3:D4:E5:03", "小红的表");
        Activity scan = scanCamera();
        cameraShows(scan, "m_bd|0123");
        // The failed join must not stop scanning: the second code, shown to a new camera, still
        // joins.
        AppHost.waitForToast("二维码已失效");
        cameraShows(scan, "m_bd|" + shareKey("A1:B2:C3:D4:E5:03"));
        AppHost.waitForToast("加入家庭成功");
        assertTrue(Backend.state().devices.get(Integer.parseInt(eqId)).members.contains(1));
    }

    @Test
    public void afterAWrongCodeTheCameraReadsTheNextCode() throws Exception {
        Backend.bindForTest(OTHER, "A1:B2:C3:D4:E5:03", "小红的表");
        Activity scan = scanCamera();
        cameraShows(scan, "bd|0123");
        // The wrongly prefixed code is refused on the device, and scanning goes on to read the
        // valid one after it.
        AppHost.waitForToast("请选择正确的二维码");
        cameraShows(scan, "m_bd|" + shareKey("A1:B2:C3:D4:E5:03"));
        AppHost.waitForToast("加入家庭成功");
    }

    @Test
    public void emptyNameAndEmptyFeedbackAreNotSent() {
        AppHost.signIn(ME, "123456");
        Activity edit = Robolectric.buildActivity(SetInfoActivity.class).setup().get();
        // close_button is clicked before saving; the save must then show the empty-name toast and
        // leave the stored nickname as it was.
        edit.findViewById(R.id.close_button).performClick();
        edit.findViewById(R.id.save_button).performClick();
        AppHost.waitForToast("请输入用户名");
        assertEquals("小明", Backend.state().users.get(1).nickname);

        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting with nothing typed shows a toast and leaves the backend's feedback list
        // empty.
        feedback.findViewById(R.id.fd_submit).performClick();
        AppHost.waitForToast("请输入内容");
        assertTrue(Backend.state().feedback.isEmpty());
    }
}

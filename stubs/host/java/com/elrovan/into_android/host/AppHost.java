// Stand-in for the phone that hosts the app: Robolectric (see the class comment below).
package com.elrovan.into_android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elrovan.into_android.MainActivity;
import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.bean.UserInfoBean;
import com.elrovan.into_android.host.backend.Backend;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.user_data.PubSharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;

/**
 * Stand-in for the phone that hosts the app: under Robolectric it launches the app as Android does
 * (the Application from the manifest, then the launcher MainActivity), follows every activity an
 * activity starts, and reads back what the screen shows (texts and a screenshot).
 */
public final class AppHost {

    private AppHost() {
    }

    /** The app's singletons that keep a context or state across Robolectric's per-test applications. */
    private static final String[] SINGLETONS = {
            "utils.net.NetWorkHelper.instance", "utils.Toast.LottieLoadingDialog.instance",
            "utils.Toast.LottieLoadingDialog.mContext", "utils.Toast.ToastUtils.centerToast",
            "utils.ble.BleManager.instance", "utils.ble.CentralSendManager.instance",
            "utils.upload.DeviceUpload.instance", "utils.location.LocationHelper.instance",
            "utils.location.GeoCoderHelper.instance", "MainApplication.mainActivity"};

    /**
     * A phone as after a fresh install: Robolectric gives each test a new Application, but static
     * singletons live on in its class loader, so they are dropped here and the preferences reopened.
     */
    public static void fresh() {
        try {
            settle();
            Backend.start();
            Backend.reset();
            for (String name : SINGLETONS) {
                int dot = name.lastIndexOf('.');
                Field f = Class.forName("com.elrovan.into_android." + name.substring(0, dot))
                        .getDeclaredField(name.substring(dot + 1));
                f.setAccessible(true);
                f.set(null, null);
            }
            MainApplication.getActivityStack().clear();
            Constructor<PubSharedPreferences> c = PubSharedPreferences.class.getDeclaredConstructor();
            c.setAccessible(true);
            Field prefs = PubSharedPreferences.class.getDeclaredField("instance");
            prefs.setAccessible(true);
            prefs.set(null, c.newInstance());
            // PictureSelector drops a tap within 600 ms of its last one by SystemClock, which
            // Robolectric starts near zero in every test: its last tap is set far back, as on a
            // phone that has been up for a while.
            Field tap = Class.forName("com.luck.picture.lib.utils.DoubleUtils").getDeclaredField("lastClickTime");
            tap.setAccessible(true);
            tap.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        mediaStore();
    }

    /** The phone's media store (Robolectric has none): MediaStoreProvider, once per application. */
    private static void mediaStore() {
        ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(MediaStore.AUTHORITY);
        if (client != null) {
            client.close();
            return;
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Waits (at most 10 s) until the requests the app sent in the run before have come back: once
     * the backend is reset their token is unknown, and the 401 reply would log this run out.
     */
    /** The dispatcher of the app's HTTP client, or null before the app made one. */
    private static Dispatcher calls() throws ReflectiveOperationException {
        Field instance = NetWorkHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) == null) return null;
        Field retrofit = NetWorkHelper.class.getDeclaredField("mRetrofit");
        retrofit.setAccessible(true);
        return ((OkHttpClient) ((Retrofit) retrofit.get(instance.get(null))).callFactory()).dispatcher();
    }

    private static void settle() throws ReflectiveOperationException, InterruptedException {
        Dispatcher calls = calls();
        if (calls == null) return;
        long deadline = System.currentTimeMillis() + 10_000;
        while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < deadline) Thread.sleep(20);
        Thread.sleep(50); // a reply's body is read and converted just after its call ends
    }

    /** Runs the main looper until no request of the app is in flight and every reply has landed. */
    public static void settleRequests() {
        waitFor(() -> {
            try {
                Dispatcher calls = calls();
                if (calls != null && calls.runningCallsCount() > 0) return false;
                Thread.sleep(50);
                idle();
                return calls == null || calls.runningCallsCount() == 0;
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Starts the launcher activity and returns the activity that ends up on top. */
    public static Activity launch() {
        mediaStore();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        Activity first = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        return follow(first);
    }

    /** Creates and resumes every activity started since the last call; returns the top one. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity current) {
        idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // A started intent without a component is dropped here, whereas Android would resolve
            // it to a matching activity, often one of another app.
            if (next.getComponent() == null) continue; // a system screen (settings, browser) stays outside
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // The new activity is created and resumed while the activity that started it is
                // never paused or stopped, unlike Android, which pauses the launching activity
                // first.
                current = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
        return current;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies from the backend come on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A phone on which the user has accepted the protocol and logged in before: logs in at the
     * backend stand-in and saves the user as LoginTypeActivity does.
     */
    public static UserInfoBean signIn(String phone, String password) {
        try {
            HttpRequest login = HttpRequest.newBuilder(URI.create(Backend.start() + "/api/login"))
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString("username=" + phone + "&password=" + password + "&client_id="))
                    .build();
            String body = HttpClient.newHttpClient().send(login, HttpResponse.BodyHandlers.ofString()).body();
            UserInfoBean user = new Gson().fromJson(new Gson().fromJson(body, JsonObject.class).get("data"), UserInfoBean.class);
            PubSharedPreferences.getInstance().saveProtocolTag("1");
            PubSharedPreferences.getInstance().saveUserBean(user);
            return user;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text ToastUtils last showed (its ToastView holds one TextView), or null. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null || !(t.getView() instanceof ViewGroup) ? null
                : ((TextView) ((ViewGroup) t.getView()).getChildAt(0)).getText().toString();
    }

    /** Runs the main looper until ToastUtils shows the text. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** The user picks the image in the PictureSelector the app opened: it goes to forResult's callback. */
    public static void pickFromGallery(File image) {
        // The result goes straight to the selector's callback and no picker screen is ever
        // created, unlike a phone, where the user picks the image in that screen.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!PictureSelectorSupporterActivity.class.getName().equals(picker.getComponent().getClassName())) {
            throw new AssertionError("no gallery opened: " + picker);
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(LocalMedia.generateLocalMedia(RuntimeEnvironment.getApplication(), image.getAbsolutePath()));
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
    }

    /** The dialogs showing now, oldest first. */
    public static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) shown.add(d);
        }
        return shown;
    }

    /** Every visible text on the activity, then on each showing dialog. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        for (Dialog d : dialogs()) {
            if (d.getWindow() != null) collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the activity and the dialogs over it into a PNG file. */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        for (Dialog d : dialogs()) {
            if (d.getWindow() == null) continue;
            View dv = d.getWindow().getDecorView();
            dv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            dv.layout(0, 0, dv.getMeasuredWidth(), dv.getMeasuredHeight());
            canvas.drawColor(0x66000000);
            canvas.save();
            // Every dialog is drawn centred, over a dim layer of its own, whatever gravity or
            // position its window asks for, unlike Android's window manager, which honours them.
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

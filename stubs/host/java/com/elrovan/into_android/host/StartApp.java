// The start command: runs the app on the Robolectric host with the stand-ins of stubs/.
package com.elrovan.into_android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.elrovan.into_android.host.backend.Backend;
import com.elrovan.into_android.host.device.Tracker;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command: launches the app under Robolectric (the host here) as Android does, with the
 * stand-ins of stubs/ (the backend, and a tracker of the backend's seed advertising near a phone
 * whose Bluetooth is on), prints the texts of the screen that shows and saves a screenshot under
 * target/. Robolectric has no entry point outside a JUnit runner, so main() drives one.
 *   mvn -q test-compile exec:java -Dexec.mainClass=com.elrovan.into_android.host.StartApp -Dexec.classpathScope=test
 */
public class StartApp {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = new JUnitCore().run(Request.method(Session.class, "run"));
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void run() throws Exception {
            System.out.println("backend stand-in: " + Backend.start());
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            Tracker tracker = new Tracker("INTO-T1", "A1:B2:C3:D4:E5:01", "89860012345678900001", "0861234567890001").powerOn();
            System.out.println("tracker stand-in: " + tracker.name + " " + tracker.mac + " (radio " + tracker.device.getAddress() + ")");
            Activity shown = AppHost.launch();
            System.out.println("== " + shown.getClass().getSimpleName());
            for (String text : AppHost.texts(shown)) System.out.println(text);
            File png = new File("target/screenshots/start.png");
            AppHost.screenshot(shown, png);
            System.out.println("screenshot: " + png.getAbsolutePath());
        }
    }
}

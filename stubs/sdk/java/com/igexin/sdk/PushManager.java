// Stand-in for the Getui push SDK's PushManager. initialize makes a client id and hands it to the
// app's GTIntentService subclass declared in the manifest; deliver plays the push server by
// handing that service a pass-through message. Callbacks run on the main thread with the
// application context. The real SDK keeps a connection to Getui's servers.
package com.igexin.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.igexin.sdk.message.GTTransmitMessage;

import java.security.SecureRandom;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    private IUserLoggerInterface logger;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Nothing needs to be prepared before initialize here. */
    public void preInit(Context context) {
    }

    /** The client id is 32 random hex digits, made on the first call and kept for the process. */
    public void initialize(Context context) {
        Context app = context.getApplicationContext();
        if (clientId == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            clientId = hex.toString();
        }
        GTIntentService target = service(app);
        if (target == null) {
            log("no GTIntentService declared in the manifest");
            return;
        }
        String cid = clientId;
        new Handler(Looper.getMainLooper()).post(() -> {
            target.onReceiveServicePid(app, Process.myPid());
            target.onReceiveClientId(app, cid);
            log("clientid " + cid);
        });
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    /** Plays the push server: the app's GTIntentService gets msg through onReceiveMessageData. */
    public static void deliver(Context context, GTTransmitMessage msg) {
        Context app = context.getApplicationContext();
        GTIntentService target = INSTANCE.service(app);
        if (target == null) {
            INSTANCE.log("no GTIntentService declared in the manifest");
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            target.onReceiveMessageData(app, msg);
            INSTANCE.log("transmit message " + msg.getMessageId());
        });
    }

    /** A new instance of the first service of the manifest that extends GTIntentService. */
    private GTIntentService service(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return null;
            }
            for (ServiceInfo serviceInfo : info.services) {
                Class<?> type = context.getClassLoader().loadClass(serviceInfo.name);
                if (GTIntentService.class.isAssignableFrom(type)) {
                    return (GTIntentService) type.getDeclaredConstructor().newInstance();
                }
            }
        } catch (Exception e) {
            log("cannot start the GTIntentService: " + e);
        }
        return null;
    }

    private void log(String line) {
        if (logger != null) {
            logger.log(line);
        }
    }
}

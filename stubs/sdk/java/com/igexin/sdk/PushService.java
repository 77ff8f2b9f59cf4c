// Stand-in for the Getui push SDK's PushService: the service the real SDK keeps its server
// connection in. No connection is made here, so it does nothing and cannot be bound.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

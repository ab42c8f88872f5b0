// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging). The
// real SDK needs FirebaseApp, which this build does not start. A plain Service whose two callbacks
// do nothing by default; a test delivers a message by calling onMessageReceived(new RemoteMessage(bundle)).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

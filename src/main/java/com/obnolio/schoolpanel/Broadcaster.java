/*
 * Posts a notification for each broadcast this receiver gets, taking the title from the "VAL0"
 * extra and the text from "VAL". Tapping the notification opens MainActivity0 and removes the
 * notification.
 */
package com.obnolio.schoolpanel;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class Broadcaster extends BroadcastReceiver {
    Context context;
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent intentN = new Intent(context, MainActivity0.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every broadcast reuse one PendingIntent
        // and update it instead of creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentN, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // On Android 8 and later this shows only on an existing channel: "DIGICOM" is created first.
        notificationManagerCompat.createNotificationChannel(new NotificationChannelCompat.Builder("DIGICOM",
                NotificationManagerCompat.IMPORTANCE_HIGH).setName("Daily notice").build());
        Notification notification = new NotificationCompat.Builder(context, "DIGICOM")
                .setSmallIcon(R.drawable.ic_one)
                .setContentTitle(intent.getStringExtra("VAL0"))
                .setContentText(intent.getStringExtra("VAL"))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // The fixed id 200 makes each new notice replace the one already shown instead of adding
        // another.
        notificationManagerCompat.notify(200, notification);

    }

}

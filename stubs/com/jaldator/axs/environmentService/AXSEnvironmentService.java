package com.jaldator.axs.environmentService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The environment service. A plain stand-in for the host's environment service: while it runs,
 * it shows the tray notification whose icon, title and text ids its start Intent carries.
 */
public class AXSEnvironmentService extends Service {
    public static final String EXTRA_ICON = "com.jaldator.axs.environmentService.ICON";
    public static final String EXTRA_TITLE = "com.jaldator.axs.environmentService.TITLE";
    public static final String EXTRA_TEXT = "com.jaldator.axs.environmentService.TEXT";
    private static final String CHANNEL_ID = "environment";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String title = getString(intent.getIntExtra(EXTRA_TITLE, 0));
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
        manager.notify(NOTIFICATION_ID, new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(intent.getIntExtra(EXTRA_ICON, 0))
                .setContentTitle(title)
                .setContentText(getString(intent.getIntExtra(EXTRA_TEXT, 0)))
                .setOngoing(true)
                .build());
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Drives `LauncherActivity` under Robolectric on a chosen games folder. It reads the list or
 * message it shows and taps an entry. It then runs whatever that tap queued: each started
 * environment service is created and given a start command, and each started activity is built.
 * The launch results are read back through the global application state, the notification manager
 * and the dialogs Robolectric recorded.
 */
package com.jaldator.es;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldator.axs.Globals;
import com.jaldator.axs.activities.XServerDisplayActivity;
import com.jaldator.axs.configuration.startup.DetectedExecutableFile;
import com.jaldator.axs.environmentService.AXSEnvironmentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the launcher under Robolectric as a user would: opens it on a games folder, taps a game
 * and lets the app start what it starts (the display Activity, the environment service).
 */
final class LauncherDriver {
    final Application app = RuntimeEnvironment.getApplication();
    final LauncherActivity launcher;
    XServerDisplayActivity display;

    LauncherDriver(File folder) {
        Intent intent = new Intent(app, LauncherActivity.class);
        // With no folder the extra is left out and the launcher picks its folder itself.
        if (folder != null) {
            intent.putExtra(LauncherActivity.EXTRA_GAMES_FOLDER, folder.getPath());
        }
        launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    View content() {
        return ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The message shown instead of the list, or null when games are listed. */
    String message() {
        // A `TextView` in place of the list carries the "no games" message; a listed state gives
        // null.
        return content() instanceof TextView ? ((TextView) content()).getText().toString() : null;
    }

    List<DetectedExecutableFile<?>> games() {
        List<DetectedExecutableFile<?>> games = new ArrayList<>();
        // While a message is shown, the list is empty rather than an error.
        if (content() instanceof ListView) {
            ListView list = (ListView) content();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                games.add((DetectedExecutableFile<?>) list.getAdapter().getItem(i));
            }
        }
        return games;
    }

    List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (DetectedExecutableFile<?> game : games()) {
            titles.add(game.getTitle());
        }
        return titles;
    }

    /** Taps the entry at this place in the list and runs what the tap starts. */
    void tap(int position) {
        ListView list = (ListView) content();
        // The row view comes from the adapter and the id passed is the position, so listeners see
        // what a real tap on that row would give.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        startPending();
    }

    /** Taps the first entry with this title. */
    void tap(String title) {
        // `indexOf` gives the first match, or −1 when no entry has that title.
        tap(titles().indexOf(title));
    }

    private void startPending() {
        // Idling runs posted work, which can start more services or activities. So the loop idles
        // again after each start until nothing is left. Services start before the next activity,
        // and `display` keeps the last activity built.
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                // Start flags 0 and start id 1.
                Robolectric.buildService(AXSEnvironmentService.class, service).create().startCommand(0, 1);
                continue;
            }
            Intent activity = shadowOf(app).getNextStartedActivity();
            if (activity == null) {
                return;
            }
            display = Robolectric.buildActivity(XServerDisplayActivity.class, activity).setup().get();
        }
    }

    ESApplicationState state() {
        return (ESApplicationState) Globals.getApplicationState();
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    List<Dialog> dialogs() {
        // The dialogs Robolectric has seen shown since the test began, including ones since
        // dismissed.
        return ShadowDialog.getShownDialogs();
    }
}

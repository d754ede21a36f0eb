/*
 * A runnable entry point written as a Robolectric test: it uses `LauncherDriver` on the folder
 * named by `-Dgames` and prints either the message or the numbered list. With `-Dtap` it taps by
 * 1-based number or title and prints the current screen, overlay, launch, tray notifications and
 * open dialogs. `save` renders each screen reached into a numbered PNG under `-Dshots`.
 */
package com.jaldator.es;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jaldator.axs.configuration.startup.DetectedExecutableFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The start command of the README: opens the launcher on the games folder given as -Dgames,
 * prints the games list, taps the game given as -Dtap (its title, or its place in the list),
 * prints what the launch did and saves a PNG of each screen reached into -Dshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartApp {
    /**
     * Defaults to target/screens when `-Dshots` is not given.
     */
    private final File shots = new File(System.getProperty("shots", "target/screens"));
    /**
     * Prefixes file names so screens sort in the order taken: 1-launcher, 2-display, 3-dialog.
     */
    private int shot;

    @Test
    public void start() throws IOException {
        String games = System.getProperty("games");
        String tap = System.getProperty("tap");
        LauncherDriver driver = new LauncherDriver(games == null ? null : new File(games));
        if (driver.message() != null) {
            System.out.println(driver.message());
        } else {
            System.out.println("Games in " + games + ":");
            List<DetectedExecutableFile<?>> found = driver.games();
            for (int i = 0; i < found.size(); i++) {
                DetectedExecutableFile<?> game = found.get(i);
                System.out.println("  " + (i + 1) + ". " + game.getTitle() + "  (" + new File(game.getParentDir(), game.getFileName()) + ")");
            }
        }
        save(driver.launcher.getWindow().getDecorView(), "launcher");
        // Without `-Dtap`, or when a message replaced the list, only the launcher screen is saved.
        if (tap == null || driver.message() != null) {
            return;
        }
        // An all-digit value is a 1-based number, so "3" gives position 2. Any other text is
        // looked up as a title, so a title made only of digits is read as a number. Digits beyond
        // int range make `parseInt` throw `NumberFormatException`.
        int position = tap.matches("\\d+") ? Integer.parseInt(tap) - 1 : driver.titles().indexOf(tap);
        if (position < 0 || position >= driver.titles().size()) {
            System.out.println("No game " + tap + " in the list");
            return;
        }
        System.out.println("Tapped " + (position + 1) + ". " + driver.titles().get(position));
        driver.tap(position);
        Activity current = driver.state().getCurrentActivity();
        System.out.println("Current screen: " + current.getClass().getName());
        if (driver.display != null) {
            System.out.println("Overlay: " + driver.state().getUiOverlay().getClass().getName());
            save(driver.display.getWindow().getDecorView(), "display");
        }
        System.out.println("Launch: " + driver.state().getStartedLaunch());
        for (Notification n : driver.notifications()) {
            System.out.println("Tray notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        for (Dialog dialog : driver.dialogs()) {
            if (dialog.isShowing()) {
                // For an `AlertDialog` its message text is printed; any other dialog prints as its
                // `toString`.
                Object text = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : dialog;
                System.out.println("Dialog: " + text);
                save(dialog.getWindow().getDecorView(), "dialog");
            }
        }
    }

    private void save(View view, String name) throws IOException {
        // A view never laid out has width 0. It is measured with at most 800 by 480 px and laid
        // out at its measured size before drawing.
        if (view.getWidth() == 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST);
            view.measure(spec, View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // `createBitmap` rejects zero sizes, so each side is at least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        shots.mkdirs();
        File file = new File(shots, (++shot) + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}

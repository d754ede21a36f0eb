/*
 * Launcher tests, one per game family. `open` lays out empty files under a temporary Exagear/games
 * folder and starts the launcher on it through `LauncherDriver`. A test then taps a listed title;
 * `assertStarted` checks the launch the state recorded: the display activity is current, the
 * overlay class, a single tray notification, and HOME and a locale fragment in the environment.
 */
package com.jaldator.es;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** The launcher lists what the detectors find and starts the game tapped, one family a test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LauncherActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Names may contain subfolders, which `mkdirs` creates. `newFolder` throws when the folder
     * already exists, so `open` can run only once per test.
     */
    private LauncherDriver open(String... files) throws IOException {
        File games = tmp.newFolder("Exagear", "games");
        for (String name : files) {
            File file = new File(games, name);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        return new LauncherDriver(games);
    }

    /** The tapped game runs on the display Activity with its overlay, tray icon and launch. */
    private void assertStarted(LauncherDriver d, Class<?> overlay, String home, String locale) {
        // `display` is set only when the tap led to an `XServerDisplayActivity` being started.
        assertNotNull(d.display);
        assertSame(d.display, d.state().getCurrentActivity());
        assertSame(overlay, d.state().getUiOverlay().getClass());
        assertEquals(1, d.notifications().size());
        List<String> env = Arrays.asList(d.state().getStartedLaunch().getEnv());
        assertTrue(env.toString(), env.contains("HOME=" + home));
        // The locale is matched against the whole environment list as text, so "LANG=" only proves
        // some LANG entry exists.
        assertTrue(env.toString(), env.toString().contains(locale));
    }

    @Test
    public void arcanum() throws IOException {
        LauncherDriver d = open("arc/Arcanum.exe");
        d.tap("Arcanum Of Steamworks and Magick Obscura");
        assertStarted(d, BasicRolePlayingGamesUI.class, "/home/xdroid-muted-800x600/", "zh_CN.UTF8");
        // Index 2 of the started argument list must be "-no3d".
        assertEquals("-no3d", d.state().getStartedLaunch().getArgv()[2]);
    }

    @Test
    public void civilization3RenamesTheIntroAndShowsUsage() throws IOException {
        LauncherDriver d = open("civ3/civilization3.exe", "civ3/Art/Videos/intro.bik");
        // One civilization3.exe gives two entries; "Diablo2_loader" is detected from the same
        // folder.
        assertEquals(Arrays.asList("Civilization 3", "Diablo2_loader"), d.titles());
        d.tap("Civilization 3");
        assertStarted(d, com.jaldator.es.cus1.Civilization3InterfaceOverlay.class, "/home/xdroid-civ3/", "en_US");
        // Starting Civilization 3 leaves intro.bik renamed with a .bak suffix.
        assertTrue(new File(tmp.getRoot(), "Exagear/games/civ3/Art/Videos/intro.bik.bak").exists());
        assertEquals(1, d.dialogs().size());
    }

    @Test
    public void diabloFallout2ShowsUsageAndRateMe() throws IOException {
        LauncherDriver d = open("f2/FALLOUT2.EXE");
        // Both entries carry the same title, so the test taps by position; `tap(String)` would
        // also pick the first.
        assertEquals(Arrays.asList("Fallout2", "Fallout2"), d.titles());
        d.tap(0);
        assertStarted(d, com.jaldator.es.diablo.FalloutInterfaceOverlay.class, "/home/xdroid-fallout2/", "LANG=");
        assertEquals(2, d.dialogs().size());
    }

    @Test
    public void fallout() throws IOException {
        LauncherDriver d = open("fo/falloutw.exe");
        d.tap("Fallout");
        assertStarted(d, com.jaldator.es.fallout.FalloutInterfaceOverlay.class, "/home/xdroid-muted-640x480/", "LANG=");
    }

    @Test
    public void mightAndMagic() throws IOException {
        LauncherDriver d = open("mm/mm6.exe");
        d.tap("Might and Magic");
        assertStarted(d, com.jaldator.es.gen1.MM6InterfaceOverlay.class, "/home/xdroid-muted-640x480/", "zh_CN.UTF8");
    }

    @Test
    public void heroes() throws IOException {
        LauncherDriver d = open("s9/san9.exe");
        d.tap("san9");
        assertStarted(d, BasicStrategiesUI.class, "/home/xdroid-muted-1024x768/", "zh_CN.UTF8");
    }

    @Test
    public void ra2() throws IOException {
        LauncherDriver d = open("ra2/RA2.exe");
        d.tap("Ra2");
        assertStarted(d, com.jaldator.es.ra2.Civilization3InterfaceOverlay.class, "/home/xdroid-muted-640x480/", "zh_CN.UTF8");
    }

    @Test
    public void rpg() throws IOException {
        LauncherDriver d = open("pal/palgame.exe");
        d.tap("Pal");
        assertStarted(d, com.jaldator.es.rpg.FalloutInterfaceOverlay.class, "/home/xdroid-muted-800x600/", "zh_CN.UTF8");
    }

    @Test
    public void emptyAndMissingFoldersSayNoGames() throws IOException {
        assertTrue(open().message().startsWith("No games found"));
        // The driver is built directly on a path that was never created, and gives the same
        // message as an empty folder.
        assertTrue(new LauncherDriver(new File(tmp.getRoot(), "missing")).message().startsWith("No games found"));
    }
}

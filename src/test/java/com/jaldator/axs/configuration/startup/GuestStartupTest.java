/*
 * Tests joining detection, guest image preparation, launch configurations and the guest start
 * through StartupActionsRunner, with a new state for each test. game makes a folder holding an
 * empty executable, run reports a run's result as soon as start() returns, and start keeps only
 * those of a game's actions that need no activity. assertStarted checks the launch that was
 * started: its working directory, its exact three-entry environment, and that its second argument,
 * resolved inside the guest image, is the same file as the game's executable.
 */
package com.jaldator.axs.configuration.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaldator.axs.ApplicationStateBase.GuestLaunch;
import com.jaldator.axs.Globals;
import com.jaldator.axs.configuration.startup.actions.AbstractStartupAction;
import com.jaldator.axs.configuration.startup.actions.CreateTypicalEnvironmentConfiguration;
import com.jaldator.axs.configuration.startup.actions.CreateTypicalWineLaunchConfiguration;
import com.jaldator.axs.configuration.startup.actions.PrepareGuestImage;
import com.jaldator.axs.environmentService.StartGuestApplication;
import com.jaldator.axs.helpers.FileHelpers;
import com.jaldator.es.ESApplicationState;
import com.jaldator.es.cus1.Civ3Specific;
import com.jaldator.es.diablo.Diablo2FileDetector;
import com.jaldator.es.diablo.QinshangFileDetector;
import com.jaldator.es.ra2.Ra2Specific;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Detection, guest image, launch configurations and the guest start, as the launcher joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestStartupTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ESApplicationState state;

    @Before
    public void setUp() {
        Globals.setAppContext(RuntimeEnvironment.getApplication());
        state = new ESApplicationState();
        Globals.setApplicationState(state);
    }

    private File game(String path, String exe) throws IOException {
        File dir = new File(tmp.getRoot(), path);
        dir.mkdirs();
        new File(dir, exe).createNewFile();
        return dir;
    }

    /** Runs the steps in order; "done", the error message, or null when the run hangs. */
    private String run(List<StartupAction<? super ESApplicationState>> steps) {
        // A one-element array lets the anonymous listener store its result; it is read right after
        // start(), so only callbacks made during start() count.
        final String[] result = {null};
        new StartupActionsRunner<>(steps, state, new StartupActionsRunner.Listener() {
            @Override
            public void startupFinished() {
                result[0] = "done";
            }

            @Override
            public void startupFailed(String message) {
                result[0] = message;
            }
        }).start();
        return result[0];
    }

    /** Selects the game and runs its steps that need no display. */
    private String start(DetectedExecutableFile<ESApplicationState> game) {
        List<StartupAction<? super ESApplicationState>> steps = new ArrayList<>();
        // The filter keeps the original order and drops every other kind of action, such as those
        // that open the display or show dialogs.
        for (StartupAction<? super ESApplicationState> a : game.getStartupActions()) {
            if (a instanceof PrepareGuestImage || a instanceof CreateTypicalEnvironmentConfiguration
                    || a instanceof CreateTypicalWineLaunchConfiguration || a instanceof StartGuestApplication) {
                steps.add(a);
            }
        }
        // The game is selected before its steps run, as the launcher does.
        state.setSelectedExecutableFile(game);
        return run(steps);
    }

    private void assertStarted(String home, String locale, File exe) throws IOException {
        GuestLaunch launch = state.getStartedLaunch();
        assertEquals(home, launch.getWorkingDir());
        // The environment is compared as a whole list, so the order of its entries matters too.
        assertEquals(Arrays.asList("HOME=" + home, "LANG=" + locale, "DISPLAY=:10"), Arrays.asList(launch.getEnv()));
        File inImage = new File(PrepareGuestImage.getGuestImageDir(), launch.getArgv()[1]);
        // isSameFile passes when the path inside the image resolves to the real executable; a
        // separate copy of the file would fail.
        assertTrue(Files.isSameFile(exe.toPath(), inImage.toPath()));
    }

    @Test
    public void detectorFindsItsExecutableInAnyCaseBelowTheFolder() throws IOException {
        // Detection ignores case and looks into subfolders: RA2.Exe two levels down is found and
        // reported as ra2.exe, while ra2.exe.bak is not found.
        File ra2 = game("Exagear/Games/Westwood/RA2", "RA2.Exe");
        game("Exagear/Other", "ra2.exe.bak");
        List<DetectedExecutableFile<ESApplicationState>> found =
                new Ra2Specific.Ra2FileDetector().detect(new File(tmp.getRoot(), "Exagear"));
        assertEquals(1, found.size());
        assertEquals(ra2, found.get(0).getParentDir());
        assertEquals("ra2.exe", found.get(0).getFileName());
    }

    @Test
    public void cutPathStartsAfterTheExagearFolder() {
        // The path is cut after the Exagear component, an exact match leaves "", and ExagearOld is
        // not a match, so that path stays whole.
        assertEquals("/Games/RA2", FileHelpers.cutExagearComponentFromPath(new File("/sdcard/Exagear/Games/RA2")));
        assertEquals("", FileHelpers.cutExagearComponentFromPath(new File("/sdcard/Exagear")));
        assertEquals("/sdcard/ExagearOld/RA2", FileHelpers.cutExagearComponentFromPath(new File("/sdcard/ExagearOld/RA2")));
    }

    @Test
    public void civ3IntroMovieIsRenamedDownToDepthThree() throws IOException {
        File civ3 = game("Exagear/Civ3", "civilization3.exe");
        File videos = game("Exagear/Civ3/Art/Videos", "INTRO.BIK");
        File deeper = game("Exagear/Civ3/Art/Videos/Old", "intro.bik");
        for (StartupAction<? super ESApplicationState> a : new Civ3Specific.Civ3FileDetector().detect(civ3).get(0).getStartupActions()) {
            // Only the game's anonymous actions, the movie renaming, are run, each on its own.
            if (a.getClass().isAnonymousClass()) {
                assertEquals("done", run(Arrays.asList(a)));
            }
        }
        assertTrue(new File(videos, "INTRO.BIK.bak").exists());
        assertFalse(new File(videos, "INTRO.BIK").exists());
        // INTRO.BIK in Art/Videos becomes INTRO.BIK.bak, while intro.bik one folder deeper keeps
        // its name.
        assertTrue(new File(deeper, "intro.bik").exists());
    }

    @Test
    public void actionsRunInOrderAndAnErrorStopsTheRun() throws IOException {
        DetectedExecutableFile<ESApplicationState> ra2 = new Ra2Specific.Ra2FileDetector().detect(game("RA2", "ra2.exe")).get(0);
        List<StartupAction<? super ESApplicationState>> steps = new ArrayList<>();
        for (StartupAction<? super ESApplicationState> a : ra2.getStartupActions()) {
            if (a instanceof CreateTypicalEnvironmentConfiguration || a instanceof CreateTypicalWineLaunchConfiguration) {
                steps.add(a);
            }
        }
        // This needs at least four filtered actions before index 4; the error stops the run there,
        // so later steps and StartGuestApplication never run.
        steps.add(4, new AbstractStartupAction<ESApplicationState>() {
            @Override
            public void execute() {
                sendError("broken");
            }
        });
        steps.add(new StartGuestApplication(true));
        // An entry from before the run, to show what the configuration steps do to it.
        state.getLaunchConfigurations().add(new GuestLaunch("/home/earlier/", new String[0], new String[0]));

        assertEquals("broken", run(steps));
        List<String> homes = new ArrayList<>();
        for (GuestLaunch l : state.getLaunchConfigurations()) {
            homes.add(l.getWorkingDir());
        }
        // Only the three launches made before the error remain, and the earlier entry is gone.
        assertEquals(Arrays.asList("/home/xdroid-640x480/", "/home/xdroid-muted-640x480/", "/home/xdroid-800x600/"), homes);
        assertNull(state.getStartedLaunch());
    }

    @Test
    public void mutedDeskResolutionSelectsTheLaunchThatResolvesToTheExe() throws IOException {
        File dir = game("Exagear/Games/Qinshang", "poq.exe");
        assertEquals("done", start(new QinshangFileDetector().detect(new File(tmp.getRoot(), "Exagear")).get(0)));
        // The default parameters give the muted 800x600 home and the zh_CN.UTF8 locale.
        assertStarted("/home/xdroid-muted-800x600/", "zh_CN.UTF8", new File(dir, "poq.exe"));
    }

    @Test
    public void singleHomeGameStartsWithAndWithoutAnExagearFolder() throws IOException {
        // One folder is below Exagear and one is not, and both must start in the same diablo2
        // home.
        for (File dir : new File[]{game("Exagear/D2", "diablo2.exe"), game("games/D2", "diablo2.exe")}) {
            DetectedExecutableFile<ESApplicationState> d2 = new Diablo2FileDetector().detect(dir).get(0);
            assertEquals("done", start(d2));
            assertStarted("/home/xdroid-diablo2/", d2.getEnvironmentCustomisationParameters().getLocaleName(),
                    new File(dir, "diablo2.exe"));
        }
    }

    @Test
    public void launchChoiceFollowsMuteAndFailsWhereNothingFits() throws IOException {
        DetectedExecutableFile<ESApplicationState> q = new QinshangFileDetector().detect(game("Qinshang", "poq.exe")).get(0);
        EnvironmentCustomisationParameters ecp = q.getEnvironmentCustomisationParameters();
        // With mute off, the unmuted home of the same resolution is chosen.
        ecp.setMuteOrNot("OFF");
        assertEquals("done", start(q));
        assertEquals("/home/xdroid-800x600/", state.getStartedLaunch().getWorkingDir());

        // This is reset so that the null check below depends only on the second run.
        state.setStartedLaunch(null);
        ecp.setDeskRes("333x333");
        // No home matches 333x333, so the failure message names the home it looked for and nothing
        // is started.
        assertTrue(start(q).contains("/home/xdroid-333x333/"));
        assertNull(state.getStartedLaunch());

        // A plain file where the home folder should be makes PrepareGuestImage fail with a message
        // naming that home.
        File blocker = new File(PrepareGuestImage.getGuestImageDir(), "home/blocked");
        blocker.getParentFile().mkdirs();
        blocker.createNewFile();
        assertTrue(run(Arrays.asList(new PrepareGuestImage("/home/blocked/", tmp.getRoot())))
                .startsWith("Failed to prepare the guest home /home/blocked/"));
    }
}

/*
 * Scans one games folder with a fixed list of detectors, shows every game they report as an
 * icon-and-title row, and runs the startup actions of the row that is tapped. onCreate puts the
 * app context and a new ESApplicationState into Globals before any scan, so the detectors and the
 * later actions work against that one state. onResume marks the launcher as the state's current
 * activity each time it comes to the front. startGame stores the tapped game as the selected
 * executable before the runner starts, and only a failed startup gets a visible reaction here, as
 * a dialog.
 */
package com.jaldator.es;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldator.axs.Globals;
import com.jaldator.axs.configuration.startup.DetectedExecutableFile;
import com.jaldator.axs.configuration.startup.SimpleExecutableFileDetector;
import com.jaldator.axs.configuration.startup.StartupActionsRunner;
import com.jaldator.es.arcanum.ArcanumFileDetector;
import com.jaldator.es.cus1.Civ3Specific;
import com.jaldator.es.diablo.Diablo2FileDetector;
import com.jaldator.es.diablo.DiabloFileDetector;
import com.jaldator.es.diablo.QinshangFileDetector;
import com.jaldator.es.fallout.FalloutFileDetector;
import com.jaldator.es.heroes.Ekd2Specific;
import com.jaldator.es.heroes.Ekd5Specific;
import com.jaldator.es.heroes.EmpSpecific;
import com.jaldator.es.heroes.HslSpecific;
import com.jaldator.es.heroes.PhaSpecific;
import com.jaldator.es.heroes.San10Specific;
import com.jaldator.es.heroes.San8Specific;
import com.jaldator.es.heroes.San8pkSpecific;
import com.jaldator.es.heroes.San9Specific;
import com.jaldator.es.heroes.San9pkSpecific;
import com.jaldator.es.heroes.Sg7Specific;
import com.jaldator.es.mightandmagic6.MMSpecific;
import com.jaldator.es.ra2.Com2Specific;
import com.jaldator.es.ra2.ComSpecific;
import com.jaldator.es.ra2.EwinSpecific;
import com.jaldator.es.ra2.HoiSpecific;
import com.jaldator.es.ra2.Ra2Specific;
import com.jaldator.es.ra2.Ra2mdSpecific;
import com.jaldator.es.ra2.RegSpecific;
import com.jaldator.es.ra2.ScSpecific;
import com.jaldator.es.ra2.VicFileDetector;
import com.jaldator.es.ra2.VictcFileDetector;
import com.jaldator.es.rpg.Pal2FileDetector;
import com.jaldator.es.rpg.PalFileDetector;
import com.jaldator.es.rpg.Swd3FileDetector;
import com.jaldator.es.rpg.Swd3dvdFileDetector;
import com.jaldator.es.rpg.Swd3eFileDetector;
import com.jaldator.es.rpg.Swd3edvdFileDetector;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start of the app: finds the games in the games folder with every detector, lists them and
 * runs the startup actions of the one tapped.
 */
public class LauncherActivity extends Activity {
    /** Folder to scan; without it the Exagear folder of the external storage is scanned. */
    public static final String EXTRA_GAMES_FOLDER = "gamesFolder";

    /**
     * Results of all detectors joined in detector order; a row's position indexes straight into
     * this list, which is also the adapter's backing list.
     */
    private final List<DetectedExecutableFile<ESApplicationState>> games = new ArrayList<>();
    /**
     * Created in onCreate; onResume and startGame use it, so they rely on onCreate having run
     * first.
     */
    private ESApplicationState state;

    /**
     * Builds new detector instances on each call, and their order sets the order of the rows. Two
     * different Fallout2FileDetector classes, from the diablo and fallout packages, are both
     * included, so they are written with full names.
     */
    private static List<SimpleExecutableFileDetector<ESApplicationState>> createDetectors() {
        return Arrays.asList(
                new ArcanumFileDetector(),
                new Civ3Specific.Civ3FileDetector(),
                new Diablo2FileDetector(),
                new DiabloFileDetector(),
                new com.jaldator.es.diablo.Fallout2FileDetector(),
                new QinshangFileDetector(),
                new com.jaldator.es.fallout.Fallout2FileDetector(),
                new FalloutFileDetector(),
                new Ekd2Specific.Ekd2FileDetector(),
                new Ekd5Specific.Ekd5FileDetector(),
                new EmpSpecific.EmpFileDetector(),
                new HslSpecific.HslFileDetector(),
                new PhaSpecific.PhaFileDetector(),
                new San10Specific.San10FileDetector(),
                new San8Specific.San8FileDetector(),
                new San8pkSpecific.San8pkFileDetector(),
                new San9Specific.San9FileDetector(),
                new San9pkSpecific.San9pkFileDetector(),
                new Sg7Specific.Sg7FileDetector(),
                new MMSpecific.MM6FileDetector(),
                new MMSpecific.MM7FileDetector(),
                new MMSpecific.MM8FileDetector(),
                new Com2Specific.Com2FileDetector(),
                new ComSpecific.ComFileDetector(),
                new EwinSpecific.EwinFileDetector(),
                new HoiSpecific.HoiFileDetector(),
                new Ra2Specific.Ra2FileDetector(),
                new Ra2mdSpecific.Ra2mdFileDetector(),
                new RegSpecific.RegFileDetector(),
                new ScSpecific.ScFileDetector(),
                new VicFileDetector(),
                new VictcFileDetector(),
                new Pal2FileDetector(),
                new PalFileDetector(),
                new Swd3FileDetector(),
                new Swd3dvdFileDetector(),
                new Swd3eFileDetector(),
                new Swd3edvdFileDetector());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Globals must hold the context and state before detection and before any startup action
        // reads them.
        Globals.setAppContext(this);
        state = new ESApplicationState();
        Globals.setApplicationState(state);

        // Without the extra the scan falls back to the Exagear folder of external storage; with
        // storage at /sdcard, that is /sdcard/Exagear.
        String folderName = getIntent().getStringExtra(EXTRA_GAMES_FOLDER);
        File folder = folderName != null ? new File(folderName)
                : new File(Environment.getExternalStorageDirectory(), "Exagear");
        for (SimpleExecutableFileDetector<ESApplicationState> detector : createDetectors()) {
            // Results are simply appended with no check across detectors, so a game reported by
            // two detectors gets two rows.
            games.addAll(detector.detect(folder));
        }
        // With nothing found, only a message naming the scanned path is shown, and the method
        // returns before any list or click handler exists.
        if (games.isEmpty()) {
            TextView message = new TextView(this);
            message.setText(getString(R.string.no_games_found, folder.getPath()));
            setContentView(message);
            return;
        }
        ListView list = new ListView(this);
        // Resource 0 is never inflated because getView builds every row itself; convertView is
        // ignored, so each call makes a new row.
        list.setAdapter(new ArrayAdapter<DetectedExecutableFile<ESApplicationState>>(this, 0, games) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(getContext());
                ImageView icon = new ImageView(getContext());
                icon.setImageBitmap(getItem(position).getIcon());
                TextView title = new TextView(getContext());
                title.setText(getItem(position).getTitle());
                row.addView(icon);
                row.addView(title);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes games directly, because the adapter was built on that same
                // list.
                startGame(games.get(position));
            }
        });
        setContentView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front, so the state points at the launcher again after a
        // game's activity has been in front.
        state.setCurrentActivity(this);
    }

    private void startGame(DetectedExecutableFile<ESApplicationState> game) {
        // The game is selected before the runner starts, in the same way the tests select a game
        // before running its actions.
        state.setSelectedExecutableFile(game);
        // startupFinished does nothing, so after a successful startup the launcher leaves
        // everything to the actions.
        new StartupActionsRunner<ESApplicationState>(game.getStartupActions(), state, new StartupActionsRunner.Listener() {
            @Override
            public void startupFinished() {
            }

            @Override
            public void startupFailed(String message) {
                // LauncherActivity.this is needed because inside the listener plain this is the
                // listener, not a Context.
                new AlertDialog.Builder(LauncherActivity.this).setMessage(message).show();
            }
        }).start();
    }
}

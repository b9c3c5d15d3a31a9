/*
 * Drives the home screen under Robolectric and checks its three rows, what the preview buttons do
 * as they play, switch, stop and end, the interstitial ad that replaces the tenth preview, and the
 * next button that opens the ringtone screen. Setup records each data source that a MediaPlayer is
 * given and each player created, so the tests can tell which clip played and how many players were
 * left unreleased. Each tap runs 100 ms of the main looper, so a click and the work it posts
 * finish before any assertion.
 */
package ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ActivityHomeTest {
    /**
     * Data sources in the order the players asked for their media info, so the last entry is the
     * latest preview.
     */
    private final List<DataSource> played = new ArrayList<>();
    /**
     * Shadows of every MediaPlayer made during a test, released ones included.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private RecyclerView list;

    @Before
    public void setUp() {
        // Every clip reports a length of 800 ms and no preparation delay, so idle(1000) in a test
        // always runs past a preview's end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(800, 0);
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Each test starts its ad count from 1, whatever an earlier test left in the static field.
        CONST.CURRENT_COUNT = 1;
        // Frames come only as the clock moves, so the equalizer's endless animation lets idle() end.
        ShadowChoreographer.setPaused(true);
        // setup() takes the activity through create, start, resume and visible, so the list is
        // attached and can lay out.
        list = Robolectric.buildActivity(ActivityHome.class).setup().get().findViewById(R.id.recycler_view);
        Start.idle(100);
    }

    /**
     * A child index stands for the list position because all three rows stay laid out.
     */
    private View row(int position, int id) {
        return list.getChildAt(position).findViewById(id);
    }

    private void tap(int position, int id) {
        row(position, id).performClick();
        Start.idle(100);
    }

    /**
     * The resource id that the play button's current drawable was made from, to compare with
     * ic_play_btn or ic_pause_btn.
     */
    private int icon(int position) {
        return shadowOf(((ImageView) row(position, R.id.btn_play)).getDrawable()).getCreatedFromResId();
    }

    private static DataSource clip(int rawId) {
        return DataSource.toDataSource("android.resource://" + CONST.PACKAGE_NAME + "/" + rawId);
    }

    @Test
    public void listShowsEveryTitle() {
        assertEquals(3, list.getChildCount());
        String[] titles = {"Low Beep", "Mid Beep", "High Beep"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) row(i, R.id.header_title)).getText().toString());
        }
    }

    @Test
    public void previewPlaysSwitchesStopsAndEnds() {
        // Tapping row 1 plays beep_mid, shows pause and the equalizer; tapping row 0 next moves
        // both marks there, and tapping row 0 again stops playback.
        tap(1, R.id.btn_play);
        assertEquals(clip(R.raw.beep_mid), played.get(played.size() - 1));
        assertTrue(iPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_btn, icon(1));
        assertEquals(View.VISIBLE, row(1, R.id.equalizer_view).getVisibility());

        tap(0, R.id.btn_play);
        assertEquals(clip(R.raw.beep_low), played.get(played.size() - 1));
        assertEquals(R.drawable.ic_pause_btn, icon(0));
        assertEquals(R.drawable.ic_play_btn, icon(1));
        assertEquals(View.GONE, row(1, R.id.equalizer_view).getVisibility());

        tap(0, R.id.btn_play);
        assertFalse(iPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_btn, icon(0));

        // The area around the button starts a preview too; after 1000 ms the 800 ms clip has ended
        // and the icon is back to play.
        tap(2, R.id.relViewPlayButton);
        assertEquals(R.drawable.ic_pause_btn, icon(2));
        Start.idle(1000);
        assertFalse(iPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_btn, icon(2));
        // Each preview releases the player before it; only the last one is left open.
        players.removeIf(p -> p.getState() == ShadowMediaPlayer.State.END);
        assertEquals(1, players.size());
    }

    @Test
    public void adShowsInsteadOfTheTenthPreview() {
        // At 9 the tap still plays and raises the count to 10; the next tap finds an ad loaded and
        // shows it instead of playing.
        CONST.CURRENT_COUNT = 9;
        tap(0, R.id.btn_play);
        assertEquals(10, CONST.CURRENT_COUNT);
        assertTrue(ActivityHome.interstitialAd.isAdLoaded());

        // Cleared so that any playback from the next tap would show up.
        played.clear();
        tap(1, R.id.btn_play);
        assertFalse(ActivityHome.interstitialAd.isAdLoaded());
        assertEquals(1, CONST.CURRENT_COUNT);
        // No source was played, so the ad took the place of the preview and the icon stays at
        // play.
        assertTrue(played.isEmpty());
        assertEquals(R.drawable.ic_play_btn, icon(1));
    }

    @Test
    public void nextOpensRingtoneScreenWithThatRow() {
        // From a target of Android 9 on, a start from a context that is not an activity throws.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 28;
        // Row 2 stores its file and title names in CONST before the ringtone screen opens.
        tap(2, R.id.btn_next);
        assertEquals("beep_high.mp3", CONST.SELECTED_RAW_FILE_NAME);
        assertEquals("High Beep", CONST.SELECTED_SHOW_FILE_NAME);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivitySetRingtone.class.getName(), started.getComponent().getClassName());

        // Built from the same intent, the screen reads its header from
        // CONST.SELECTED_SHOW_FILE_NAME.
        ActivitySetRingtone screen = Robolectric.buildActivity(ActivitySetRingtone.class, started).setup().get();
        assertEquals("High Beep", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
    }
}

/*
 * Opens the ringtone screen as a user would, through the second home row's next button, and checks
 * preview, setting the clip as ringtone, notification sound and alarm, giving it to a picked
 * contact and sharing it. Start.host registers the in-memory media store and the media info; the
 * AsyncTask executor is replaced so SetTone's work runs on the calling thread, and press() idles
 * the looper so its result arrives before assertions. row() reads the media store row that a URI
 * names and checks that its _data path ends with the copied clip.
 */
package ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivitySetRingtoneTest {
    /**
     * The screen for row 1, "Mid Beep", whose file is beep_mid.mp3.
     */
    private ActivitySetRingtone screen;

    @Before
    public void setUp() {
        // The provider has to be registered before SetTone inserts anything into the media store.
        Start.host();
        // SetTone's background work runs at once on execute(); its result comes on the next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RecyclerView list = Robolectric.buildActivity(ActivityHome.class).setup().get().findViewById(R.id.recycler_view);
        Start.idle(100);
        list.getChildAt(1).findViewById(R.id.btn_next).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(ActivitySetRingtone.class, opened).setup().get();
    }

    /** The media store row that the URI names, with the given columns after its _data. */
    private Cursor row(Object uri, String... columns) {
        // The projection puts _data first; for row(uri, IS_ALARM, IS_RINGTONE) it is {_data,
        // is_alarm, is_ringtone}, read at indexes 0, 1 and 2.
        String[] projection = new String[columns.length + 1];
        projection[0] = MediaStore.MediaColumns.DATA;
        System.arraycopy(columns, 0, projection, 1, columns.length);
        // Going through toString() lets callers pass either a Uri or a String such as
        // CONST.SELECTED_URL.
        Cursor row = screen.getContentResolver().query(Uri.parse(uri.toString()), projection, null, null, null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertTrue(row.getString(0).endsWith("/Ringtones/beep_mid.mp3"));
        return row;
    }

    private void press(String text) {
        // The buttons share a parent with the header title; every Button whose text matches is
        // clicked.
        ViewGroup buttons = (ViewGroup) screen.findViewById(R.id.header_title).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View child = buttons.getChildAt(i);
            // contentEquals is used because getText() returns a CharSequence.
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                child.performClick();
            }
        }
        Start.idle(100);
    }

    @Test
    public void previewPlaysStopsAndEnds() {
        // Click plays, a second click stops, and a third click followed by 1000 ms lets the 800 ms
        // clip end, each time checking the icon.
        ImageView play = screen.findViewById(R.id.btn_play);
        play.performClick();
        assertTrue(iPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_btn, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertFalse(iPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_btn, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        Start.idle(1000);
        assertFalse(iPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_btn, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void setsRingtoneNotificationAndAlarmOnOneMediaStoreRow() throws Exception {
        // Each case holds the button text, the RingtoneManager type, the toast's ending and the
        // flag column that must be true.
        String[][] cases = {
                {"Ringtone", "" + RingtoneManager.TYPE_RINGTONE, " set as ringtone", MediaStore.Audio.AudioColumns.IS_RINGTONE},
                {"Notification", "" + RingtoneManager.TYPE_NOTIFICATION, " set as notification sound", MediaStore.Audio.AudioColumns.IS_NOTIFICATION},
                {"Alarm", "" + RingtoneManager.TYPE_ALARM, " set as alarm", MediaStore.Audio.AudioColumns.IS_ALARM}};
        for (String[] c : cases) {
            press(c[0]);
            assertEquals("Mid Beep" + c[2], ShadowToast.getTextOfLatestToast());
            // The default URI that the system holds for the type must name the clip's media store
            // row.
            Uri set = RingtoneManager.getActualDefaultRingtoneUri(screen, Integer.parseInt(c[1]));
            try (Cursor row = row(set, c[3], MediaStore.Audio.AudioColumns.IS_RINGTONE);
                 InputStream clip = screen.getResources().openRawResource(R.raw.beep_mid);
                 Cursor all = screen.getContentResolver().query(MediaStore.Audio.Media.getContentUriForPath(row.getString(0)),
                         new String[]{MediaStore.MediaColumns._ID}, null, null, null)) {
                assertEquals("true", row.getString(1));
                // The Ringtone case runs first, but is_ringtone reads false again after
                // Notification and Alarm, so each press rewrites that flag.
                assertEquals(c[0].equals("Ringtone") ? "true" : "false", row.getString(2));
                // The copied file has as many bytes as the raw clip, so the whole clip was
                // written.
                assertEquals(clip.available(), new File(row.getString(0)).length());
                // Setting the same clip again updates its row instead of adding one.
                assertEquals(1, all.getCount());
            }
        }
    }

    @Test
    public void contactGetsTheClipItPicks() {
        // The Contact button has SetTone store the clip's URI and start a contact picker for
        // request 505.
        press("Contact");
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(505, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        // The stored URI must name the clip's media store row.
        row(CONST.SELECTED_URL).close();

        ShadowContentResolver resolver = shadowOf(screen.getContentResolver());
        // A cancelled pick must write nothing.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(resolver.getUpdateStatements().isEmpty());

        // Any contact URI works; the picked one is what gets updated.
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        ShadowContentResolver.UpdateStatement update = resolver.getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        assertEquals(CONST.SELECTED_URL, update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    }

    @Test
    public void shareSendsTheClip() {
        // Sharing opens a chooser with the shared title around an ACTION_SEND of type audio/mp3
        // whose stream is the clip's media store row.
        press("Share");
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(CONST.SHARE_AUDIO_TITLE, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/mp3", send.getType());
        row(send.getParcelableExtra(Intent.EXTRA_STREAM)).close();
    }
}

package ringtone;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Ringtone screen for the clip chosen on the home screen (CONST.SELECTED_*): previews it, and sets
 * it as ringtone, notification sound, alarm or a contact's ringtone, or shares it, through SetTone.
 */
public class ActivitySetRingtone extends Activity {
    private ImageView btn_play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_ringtone);
        ((TextView) findViewById(R.id.header_title)).setText(CONST.SELECTED_SHOW_FILE_NAME);
        btn_play = findViewById(R.id.btn_play);
    }

    /**
     * Plays or stops the chosen clip as a row of the home list does.
     */
    public void play(View view) {
        // It stops only when the player plays this very clip; while another row's clip plays, a
        // tap starts this one instead.
        if (iPlayer.isPlaying() && CONST.SELECTED_RAW_FILE_NAME.equals(AdapterRingtone.playingRawFileName)) {
            AdapterRingtone.playingRawFileName = null;
            iPlayer.stopPlaying();
            btn_play.setImageResource(R.drawable.ic_play_btn);
            return;
        }
        AdapterRingtone.playingRawFileName = CONST.SELECTED_RAW_FILE_NAME;
        // The raw resource name is the file name without its extension, e.g. "beep_mid.mp3" gives
        // "beep_mid". The name must hold a '.', since lastIndexOf gives -1 otherwise and substring
        // throws.
        String name = CONST.SELECTED_RAW_FILE_NAME.substring(0, CONST.SELECTED_RAW_FILE_NAME.lastIndexOf('.'));
        iPlayer.createPath(this, getResources().getIdentifier(name, "raw", getPackageName()));
        iPlayer.requestAudioFocus();
        iPlayer.startPlayer();
        // Lets the button go back to the play icon when the clip ends on its own.
        iPlayer.notifyOnCompleteChangeSetRingtoneActivity(btn_play);
        btn_play.setImageResource(R.drawable.ic_pause_btn);
    }

    public void setRingtone(View view) {
        setTone(RingtoneManager.TYPE_RINGTONE);
    }

    public void setNotification(View view) {
        setTone(RingtoneManager.TYPE_NOTIFICATION);
    }

    public void setAlarm(View view) {
        setTone(RingtoneManager.TYPE_ALARM);
    }

    public void setContact(View view) {
        // 104 and 105 lie outside RingtoneManager's types (1, 2, 4 and 7).
        setTone(104);
    }

    public void share(View view) {
        setTone(105);
    }

    private void setTone(int type) {
        // SetTone gets only the activity, so the type goes through CONST and must be set before
        // execute().
        CONST.SELECTED_TYPE = type;
        new SetTone(this).execute();
    }

    /**
     * The contact picked for request 505 gets the clip that SetTone kept in CONST.SELECTED_URL.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without data, leaves every contact unchanged.
        if (requestCode == 505 && resultCode == RESULT_OK && data != null) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, CONST.SELECTED_URL);
            getContentResolver().update(data.getData(), values, null, null);
        }
    }
}

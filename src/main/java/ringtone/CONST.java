package ringtone;

/**
 * App-wide constants and the current choice, which the screens pass on through these static fields.
 */
public class CONST {
    /** The manifest's package. */
    public static final String PACKAGE_NAME = "ringtone.app";
    /** Title of the chooser that shares a clip. */
    public static final String SHARE_AUDIO_TITLE = "Share ringtone";
    /** Previews counted toward the interstitial ad; the adapter resets it to 1 once the ad shows. */
    public static int CURRENT_COUNT = 1;
    /**
     * The raw file name with its extension, e.g. "beep_high.mp3". It is set together with the
     * title before ActivitySetRingtone opens.
     */
    public static String SELECTED_RAW_FILE_NAME;
    /**
     * The title that the ringtone screen shows in its header.
     */
    public static String SELECTED_SHOW_FILE_NAME;
    /** A RingtoneManager type, 104 for a contact's ringtone or 105 to share. */
    public static int SELECTED_TYPE;
    /** Media store URI of the clip that the picked contact gets. */
    public static String SELECTED_URL;
}

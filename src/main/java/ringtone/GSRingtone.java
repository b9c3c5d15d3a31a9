/*
 * Holds one ringtone's display title and its raw file name, extension included.
 */
package ringtone;

public class GSRingtone {
    public String SHOW_FILENAME;
    public String RAW_FILE_NAME;

    public GSRingtone(String showFileName, String rawFileName) {
        this.SHOW_FILENAME = showFileName;
        this.RAW_FILE_NAME = rawFileName;
    }
}

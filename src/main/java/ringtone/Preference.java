/*
 * Keeps boolean flags in a private preferences file named after CONST.PACKAGE_NAME plus "1". Each
 * write is committed at once, and a missing key reads as false.
 */
package ringtone;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    Preference(Context context) {
        this.pref = context.getSharedPreferences(CONST.PACKAGE_NAME + "1", Context.MODE_PRIVATE);
        this.editor = pref.edit();
    }

    void setBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    boolean getBoolean(String key) {
        return pref.getBoolean(key, false);
    }
}

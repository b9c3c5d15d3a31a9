/*
 * Checks that Preference reads an unset flag as false and writes flags to the shared preferences
 * file named after the package followed by "1".
 */
package ringtone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceTest {
    @Test
    public void keepsFlagsInThePackagesPrefsFile() {
        Context app = RuntimeEnvironment.getApplication();
        Preference preference = new Preference(app);
        assertFalse(preference.getBoolean("rated"));
        preference.setBoolean("rated", true);
        // Reading the file directly shows which file the value went to.
        assertTrue(app.getSharedPreferences(CONST.PACKAGE_NAME + "1", Context.MODE_PRIVATE).getBoolean("rated", false));
    }
}

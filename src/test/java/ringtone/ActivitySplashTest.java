/*
 * Checks that the splash screen stays open at first and, once its delay has passed, finishes after
 * starting the home screen with the activity_in and activity_out transition.
 */
package ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {
    @Test
    public void opensHomeScreenOnceItsDelayHasPassed() throws Exception {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertFalse(splash.isFinishing());

        // Real time has to pass, because the splash is finished from its own thread and not
        // through the looper's clock.
        Start.waitUntilFinished(splash);
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(ActivityHome.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.activity_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.activity_out, shadow.getPendingTransitionExitAnimationResourceId());
    }
}

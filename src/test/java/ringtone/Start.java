package ringtone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import media.MediaStoreProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs the app in its host, Robolectric: `mvn -q test -Dtest=Start`. It does the host's part only,
 * starts the launcher activity, lets the splash's delay pass, starts the screen that the splash
 * opened and prints what its list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** The host's part: media info for MediaPlayer and the phone's media store. */
    static void host() {
        // Every clip lasts 800 ms and is ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        // "media" is MediaStore's authority, so the app's media store URIs reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Waits up to 5 s of real time, running the main looper, for the splash's own thread to finish it. */
    static void waitUntilFinished(Activity splash) throws InterruptedException {
        // 100 tries of 50 ms cap the wait at 5 s; each idle(0) also moves the looper's clock by 20
        // ms.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
            idle(0);
        }
    }

    /**
     * Moves the main looper's clock on by at least the given milliseconds in short steps, running
     * what falls due, and the frames that it asks for, on the way.
     */
    static void idle(long millis) {
        // The steps are 20 ms each and the bound is inclusive, so idle(100) moves 120 ms and
        // idle(0) moves 20 ms. Short steps let frames asked for on the way run.
        for (long passed = 0; passed <= millis; passed += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        host();
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        waitUntilFinished(splash);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The screen to run is whatever class the splash's intent names.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        // Lets the list lay out its rows before they are read.
        idle(100);
        System.out.println(activity.getClass().getSimpleName() + " shows:");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.header_title)).getText());
        }
    }
}

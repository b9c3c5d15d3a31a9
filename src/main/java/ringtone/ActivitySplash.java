/*
 * Shows the splash layout, waits 2.5 seconds on a background thread, then goes back to the UI
 * thread to close the splash and open the home screen with a custom transition. Pressing back
 * closes the splash and ends the whole process.
 */
package ringtone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;

public class ActivitySplash extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // The wait runs off the main thread, so the layout can draw while the thread sleeps.
        LoadThread thread = new LoadThread();
        thread.start();
    }

    @Override
    public void onBackPressed() {
        finish();
        System.exit(0);
    }

    private class LoadThread extends Thread {
        long MILLI_SEC = 2500;

        @Override
        public void run() {
            try {
                sleep(MILLI_SEC);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // This runs in finally, so the home screen still opens if the sleep is
                // interrupted. Activity calls have to run on the UI thread, which is why it goes
                // through runOnUiThread.
                ActivitySplash.this.runOnUiThread(new ChildThread());
            }

        }

        class ChildThread implements Runnable {
            @Override
            public void run() {
                finishAdAndGoToMainActivity();
            }

        }
    }

    void finishAdAndGoToMainActivity() {
        // finish comes first so the splash leaves the back stack, and back from the home screen
        // does not return here.
        finish();
        Intent goMain = new Intent(ActivitySplash.this, ActivityHome.class);
        startActivity(goMain);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }
}

package ringtone;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: lists the ringtones and holds the interstitial ad that the list shows every ten
 * previews.
 */
public class ActivityHome extends Activity {
    /**
     * Static, so the list and the tests reach it without the activity; each onCreate replaces it
     * with a newly loaded ad.
     */
    public static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        String[] titles = getResources().getStringArray(R.array.ringtone_titles);
        String[] files = getResources().getStringArray(R.array.ringtone_files);
        List<GSRingtone> list = new ArrayList<>();
        // ringtone_files must hold at least as many entries as ringtone_titles, or files[i]
        // throws; extra files are ignored.
        for (int i = 0; i < titles.length; i++) {
            list.add(new GSRingtone(titles[i], files[i]));
        }
        AdapterRingtone adapter = new AdapterRingtone(this, list);
        // The player must exist before the list binds, since binding asks it whether it plays.
        new iPlayer(adapter);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        interstitialAd = new InterstitialAd();
        interstitialAd.loadAd();
    }
}

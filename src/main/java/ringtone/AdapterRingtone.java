/*
 * Binds a list of ringtones to rows, each with a title, a play button, an equalizer and a next
 * button. A play tap starts or stops the shared static player and records the playing raw file in
 * a static field that every row reads. It then redraws the whole list, so only the playing row
 * shows the pause icon and animated bars. Play taps are counted in CONST.CURRENT_COUNT, which
 * sometimes shows an interstitial ad instead of playing. A next tap stores the row's names in
 * CONST and opens the set-ringtone screen.
 */
package ringtone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.List;

/**
 * Lists ringtones; only the row whose raw file name matches playingRawFileName while the player
 * runs shows as playing.
 */
public class AdapterRingtone extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GSRingtone> data;
    private Activity activity;
    private Context _context;
    /**
     * One value is shared by all rows and adapters. It is set when playback starts and set to null
     * when the row's own button stops it. Binding compares it with each row's raw file name.
     */
    public static String playingRawFileName;

    AdapterRingtone(Activity activity, List<GSRingtone> list) {
        // The base context is used for the resource lookup and for building the player.
        this._context = activity.getBaseContext();
        this.data = list;
        this.activity = activity;
    }

    private class ListViewHolder extends RecyclerView.ViewHolder {
        private TextView header_title;
        private RelativeLayout relViewPlayButton;
        private ImageView btn_next;
        private ImageView btn_play;
        EqualizerView equalizer;

        ListViewHolder(View itemView) {
            super(itemView);
            header_title = itemView.findViewById(R.id.header_title);
            relViewPlayButton = itemView.findViewById(R.id.relViewPlayButton);
            btn_next = itemView.findViewById(R.id.btn_next);
            btn_play = itemView.findViewById(R.id.btn_play);
            equalizer = itemView.findViewById(R.id.equalizer_view);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_ringtone, parent, false);
        return new ListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final GSRingtone GSFile = data.get(position);
        final ListViewHolder itemControllerHeader = (ListViewHolder) holder;

        itemControllerHeader.header_title.setText(GSFile.SHOW_FILENAME);

        // Rows are recycled, so each bind first resets the row to its idle look before it may mark
        // the row as playing.
        itemControllerHeader.equalizer.stopBars();
        itemControllerHeader.equalizer.setVisibility(View.GONE);
        itemControllerHeader.btn_play.setImageResource(R.drawable.ic_play_btn);

        if (iPlayer.isPlaying() && playingRawFileName.equals(GSFile.RAW_FILE_NAME)) {
            itemControllerHeader.equalizer.animateBars();
            itemControllerHeader.equalizer.setVisibility(View.VISIBLE);
            itemControllerHeader.btn_play.setImageResource(R.drawable.ic_pause_btn);
        } else {
            itemControllerHeader.equalizer.stopBars();
        }

        View.OnClickListener onPlayBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row that is already playing stops it.
                if (iPlayer.isPlaying() && playingRawFileName.equals(GSFile.RAW_FILE_NAME)) {
                    playingRawFileName = null;
                    iPlayer.stopPlaying();

                    itemControllerHeader.equalizer.stopBars();
                    itemControllerHeader.btn_play.setVisibility(View.VISIBLE);
                    itemControllerHeader.btn_play.setImageResource(R.drawable.ic_play_btn);
                } else if (ActivityHome.interstitialAd.isAdLoaded() && CONST.CURRENT_COUNT >= 10) {
                    notifyDataSetChanged();
                    CONST.CURRENT_COUNT = 1;
                    ActivityHome.interstitialAd.show();
                } else {
                    playingRawFileName = GSFile.RAW_FILE_NAME;
                    // The resource name is the raw file name up to its last dot. For example,
                    // "bell.mp3" is looked up as "bell" of type raw.
                    int resourceID = _context.getResources().getIdentifier(playingRawFileName.substring(0, playingRawFileName.lastIndexOf('.')), "raw", _context.getPackageName());

                    // The order matters. createPath releases the old player, builds a new one and
                    // stores the audio manager that requestAudioFocus uses. The completion
                    // listener must then be attached to that new player.
                    iPlayer.createPath(_context, resourceID);
                    iPlayer.requestAudioFocus();
                    iPlayer.startPlayer();
                    iPlayer.notifyDataOnCompletionListener();
                    itemControllerHeader.btn_play.setImageResource(R.drawable.ic_pause_btn);
                    CONST.CURRENT_COUNT++;
                }

                // Redrawing every row clears the pause icon and bars from whichever row was
                // playing before.
                notifyDataSetChanged();
            }
        };

        itemControllerHeader.relViewPlayButton.setOnClickListener(onPlayBtnClickListener);
        itemControllerHeader.btn_play.setOnClickListener(onPlayBtnClickListener);

        itemControllerHeader.btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SetTone later reads these static fields to find the resource to copy and the
                // title to register.
                CONST.SELECTED_RAW_FILE_NAME = GSFile.RAW_FILE_NAME;
                CONST.SELECTED_SHOW_FILE_NAME = GSFile.SHOW_FILENAME;

                // go destination activity
                goSettingRingtoneActivity();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private void goSettingRingtoneActivity() {
        activity.startActivity(new Intent(_context, ActivitySetRingtone.class));
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

}

/*
 * Keeps one static MediaPlayer for the whole app. It is created by the constructor and replaced
 * each time a raw resource is loaded. Callers load with createPath, request focus, start the
 * player, then attach a completion listener that either refreshes the list adapter or resets a
 * single play button image. All state is static, so the adapter set by the last constructed
 * instance is the one refreshed on completion.
 */
package ringtone;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

public class iPlayer {

    private static MediaPlayer mediaPlayer;
    private static AdapterRingtone adapterRingtone;
    private static AudioAttributes mPlaybackAttributes;
    private static AudioManager audioManager;
    private static AudioFocusRequest mFocusRequest;

    /**
     * The constructor must run before isPlaying or createPath, since both use mediaPlayer
     * directly.
     */
    public iPlayer(AdapterRingtone adapter) {
        mediaPlayer = new MediaPlayer();
        adapterRingtone = adapter;
    }

    public static void stopPlaying() {
        // The guard makes the call do nothing when the player is idle or not yet created.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
        }
    }

    public static boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public static void createPath(Context context, int resourceID) {
        stopPlaying();

        // Frees the old player's native resources before it is replaced.
        mediaPlayer.release();
        // create returns a prepared player, so start can follow directly; it may return null.
        mediaPlayer = MediaPlayer.create(context, resourceID);
        // Stored here for requestAudioFocus, so createPath has to run before it.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static void startPlayer() {
        mediaPlayer.start();
    }

    public static void notifyDataOnCompletionListener() {
        // This replaces any earlier listener. Each load builds a new player, so call it after
        // createPath.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
                adapterRingtone.notifyDataSetChanged();
            }
        });
    }

    public static void requestAudioFocus() {
        // Android 8.0 and later use AudioFocusRequest, while older versions use the stream-based
        // call. Both focus-change listeners are empty, so losing focus does not pause playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPlaybackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(mPlaybackAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(
                            new AudioManager.OnAudioFocusChangeListener() {
                                @Override
                                public void onAudioFocusChange(int focusChange) {
                                }
                            }, new Handler())
                    .build();

            audioManager.requestAudioFocus(mFocusRequest);
        } else {
            audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Completion handling for a screen with a single play button. It replaces any listener set by
     * notifyDataOnCompletionListener.
     */
    public static void notifyOnCompleteChangeSetRingtoneActivity(ImageView imageView) {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
                imageView.setImageResource(R.drawable.ic_play_btn);
            }
        });
    }

}

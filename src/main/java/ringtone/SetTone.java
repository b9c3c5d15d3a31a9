/*
 * In the background, copies the selected raw resource into a folder named after the app on
 * external storage. On the UI thread it then registers that file in the media store and applies it
 * according to CONST.SELECTED_TYPE. The standard ringtone, notification and alarm types become the
 * system default. The value 104 opens a contact picker and 105 opens a share chooser. Input comes
 * from static CONST fields set before the task runs, and savedFile is set in doInBackground and
 * read in onPostExecute.
 */
package ringtone;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SetTone extends AsyncTask<String, String, String> {
    private Context _context;
    private File savedFile;

    SetTone(Context context) {
        this._context = context;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory() + File.separator + _context.getResources().getString(R.string.app_name));
            // This creates only the last folder level, and an existing folder is left as it is.
            dir.mkdir();
            savedFile = new File(dir, CONST.SELECTED_RAW_FILE_NAME);

            // A file copied earlier under the same name is reused without copying again, and
            // counts as success.
            if (savedFile.exists()) {
                return "SUCCESS";
            }
            AssetFileDescriptor descriptor = null;
            try {
                // The resource name drops the extension at the last dot, so "bell.mp3" becomes
                // "bell".
                String resourceName = CONST.SELECTED_RAW_FILE_NAME.substring(0, CONST.SELECTED_RAW_FILE_NAME.lastIndexOf('.'));
                descriptor = _context.getContentResolver().openAssetFileDescriptor(Uri.parse("android.resource://" + _context.getPackageName() + "/raw/" + resourceName), "r");
            } catch (FileNotFoundException e) {
                // descriptor stays null
            }

            // Closing the input stream closes the descriptor too.
            try (FileInputStream inputStream = descriptor.createInputStream();
                 FileOutputStream outputStream = new FileOutputStream(savedFile)) {
                int read = 0;
                // Copies in 1 KB chunks until read returns 0 or less at the end of the stream.
                byte[] bytes = new byte[1024];

                while ((read = inputStream.read(bytes)) > 0) {
                    outputStream.write(bytes, 0, read);
                }
            }

            return "SUCCESS";

        } catch (IOException e) {
            // reported as FAIL below
        }
        // Reached only when an IOException was caught above.
        return "FAIL";
    }

    @Override
    protected void onPostExecute(String result) {
        // Only "SUCCESS" leads to any work; "FAIL" ends silently.
        if (result.equals("SUCCESS")) {
            ContentResolver contentResolver = _context.getContentResolver();
            ContentValues contentValues = new ContentValues();

            // All three flags start false so that only the chosen type is set to true below. The
            // values 104 and 105 leave all three false.
            contentValues.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
            contentValues.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
            contentValues.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);

            String _successText = "";

            // Each standard type sets its flag and shows a toast made of the title followed by a
            // localized message.
            switch (CONST.SELECTED_TYPE) {
                case RingtoneManager.TYPE_RINGTONE:
                    contentValues.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
                    _successText = CONST.SELECTED_SHOW_FILE_NAME + _context.getString(R.string.info_set_ringtone);
                    Toast.makeText(_context, _successText, Toast.LENGTH_SHORT).show();
                    break;
                case RingtoneManager.TYPE_NOTIFICATION:
                    contentValues.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
                    _successText = CONST.SELECTED_SHOW_FILE_NAME + _context.getString(R.string.info_set_notification);
                    Toast.makeText(_context, _successText, Toast.LENGTH_SHORT).show();
                    break;
                case RingtoneManager.TYPE_ALARM:
                    contentValues.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
                    _successText = CONST.SELECTED_SHOW_FILE_NAME + _context.getString(R.string.info_set_alarm);
                    Toast.makeText(_context, _successText, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

            contentValues.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
            contentValues.put(MediaStore.Audio.AudioColumns.ARTIST, _context.getString(R.string.app_name));
            contentValues.put(MediaStore.MediaColumns.DATA, savedFile.getAbsolutePath());
            contentValues.put(MediaStore.MediaColumns.TITLE, CONST.SELECTED_SHOW_FILE_NAME);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            contentValues.put(MediaStore.MediaColumns.SIZE, savedFile.length());
            // The content URI is chosen for the storage volume that holds the path. The query then
            // looks for an existing entry with the same DATA path.
            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(savedFile.getAbsolutePath());
            Cursor cursor = contentResolver.query(
                    newUri,
                    new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[]{savedFile.getAbsolutePath()},
                    null);

            Uri uri;

            // An existing entry is updated in place and its URI is built from its ID. Otherwise a
            // new row is inserted, so setting the same tone again does not add a duplicate row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long audio_id = cursor.getLong(0);

                try {
                    // A failed update is ignored, and the existing entry's URI is still used.
                    contentResolver.update(newUri, contentValues, MediaStore.MediaColumns.DATA + "=?", new String[]{savedFile.getAbsolutePath()});
                } catch (Exception e) {
                    // keep the existing entry as it is
                }

                uri = ContentUris.withAppendedId(newUri, audio_id);
            } else {
                uri = contentResolver.insert(newUri, contentValues);
            }
            if (cursor != null) {
                cursor.close();
            }

            // insert can return null, and in that case nothing is applied.
            if (uri != null) {
                switch (CONST.SELECTED_TYPE) {
                    case 104:
                        // The tone URI is kept in CONST.SELECTED_URL for the picker result, which
                        // arrives with request code 505. The cast requires _context to be
                        // ActivitySetRingtone.
                        CONST.SELECTED_URL = uri.toString();
                        ((ActivitySetRingtone) _context).startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 505);
                        break;

                    case 105:
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("audio/mp3");
                        // This lets the receiving app read the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        _context.startActivity(Intent.createChooser(intent, CONST.SHARE_AUDIO_TITLE));
                        break;

                    default:
                        // For the three standard types, this makes the URI the system default of
                        // that type.
                        RingtoneManager.setActualDefaultRingtoneUri(_context, CONST.SELECTED_TYPE, uri);
                        break;
                }
            }

        }
    }
}

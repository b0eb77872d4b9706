/*
 * Checks and requests runtime permissions and opens the app's system settings page. Recording
 * access is judged not only by the grant but by actually starting an 8 kHz mono 16-bit AudioRecord
 * and reading from it.
 */
package app.voicechanger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

public class PermissionUtils {
  public static boolean hasPermission(Context context, String permission) {
    // 0 is PackageManager.PERMISSION_GRANTED; any other result counts as not granted.
    return ContextCompat.checkSelfPermission(context, permission) == 0;
  }

  public static boolean hasRecordPermission() {
    int bufferReadSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT);
    byte[] buffer = new byte[640];
    AudioRecord audioRecord = null;
    // True only when the grant is present, startRecording puts the recorder into the recording
    // state, and one read of up to 640 bytes returns data. Each later exit stops and releases the
    // recorder; a failure while creating or starting only releases it.
    if (hasPermission(AbstractApplication.getApplication(), "android.permission.RECORD_AUDIO")) {
      try {
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferReadSize);
        audioRecord.startRecording();
      } catch (Exception e) {
        if (audioRecord != null) {
          audioRecord.release();
          audioRecord = null;
        }
        return false;
      }

      if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        return false;
      }

      int size = audioRecord.read(buffer, 0, buffer.length);
      if (size <= 0) {
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        return false;
      }

      audioRecord.stop();
      audioRecord.release();
      audioRecord = null;

      return true;
    }

    return false;
  }

  public static void requestPermission(Activity activity, String permission, int requestCode) {
    // The result arrives in the activity's onRequestPermissionsResult with the given requestCode.
    ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
  }

  public static void openAppSettings(Activity activity) {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // The package: URI opens this app's own details screen; NEW_TASK lets the intent start outside
    // an existing task.
    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
    activity.startActivity(intent);
  }
}

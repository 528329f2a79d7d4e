// Stand-in for cwac-cam2's VideoRecorderActivity: the camera recorder is a device and is not
// rebuilt. IntentBuilder accepts the recording options and build() returns an Intent for this
// activity carrying the output Uri. The activity records nothing: it creates an empty file at the
// Uri's path (parent folders included) and finishes with RESULT_OK and the Uri as data, or with
// RESULT_CANCELED if there is no file Uri or the file cannot be created.
package com.commonsware.cwac.cam2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public class VideoRecorderActivity extends AbstractCameraActivity {

    public enum AudioEncoder {
        AAC
    }

    public enum VideoEncoder {
        H264
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null && output.getPath() != null && createFile(new File(output.getPath()))) {
            setResult(RESULT_OK, new Intent().setData(output));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static boolean createFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, VideoRecorderActivity.class);
        }

        public IntentBuilder to(Uri output) {
            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            return this;
        }

        public IntentBuilder requestPermissions() {
            return this;
        }

        public IntentBuilder facing(Facing facing) {
            return this;
        }

        public IntentBuilder chronoType(ChronoType type) {
            return this;
        }

        public IntentBuilder durationLimit(int limitMs) {
            mIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, limitMs / 1000);
            return this;
        }

        public IntentBuilder allowSwitchFlashMode() {
            return this;
        }

        public IntentBuilder flashMode(FlashMode mode) {
            return this;
        }

        public IntentBuilder quality(Quality quality) {
            return this;
        }

        public IntentBuilder audioEncoder(AudioEncoder encoder) {
            return this;
        }

        public IntentBuilder videoEncoder(VideoEncoder encoder) {
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }
}

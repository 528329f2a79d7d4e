// Stand-in for cwac-cam2's AbstractCameraActivity: only the base activity type and its Quality
// enum, used when building the recorder Intent. There is no camera here.
package com.commonsware.cwac.cam2;

import android.app.Activity;

public abstract class AbstractCameraActivity extends Activity {

    public enum Quality {
        Q480P
    }
}

/*
 * Shared parent for the app's activities; it only forwards onCreate to Activity.
 */
package com.valdelix.activities;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

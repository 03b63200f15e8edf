package com.nguyenhoanglam.imagepicker.ui.camera;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the ImagePicker library's camera-only mode (Config.j). No caller in this app asks
 * for it, so it returns no picture.
 */
public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

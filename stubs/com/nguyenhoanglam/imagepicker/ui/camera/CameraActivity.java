package com.nguyenhoanglam.imagepicker.ui.camera;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the ImagePicker library's camera screen (no registry serves it; the camera is a
 * device): it takes no photo and returns at once, cancelled.
 */
public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nguyenhoanglam.imagepicker.model.Config;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the ImagePicker library's picker (used below Android 13): lists the device's
 * images, newest first, and returns the chosen ones (at most Config.o) under "ImagePickerImages".
 */
public class ImagePickerActivity extends Activity {
    final ArrayList<String> paths = new ArrayList<>();
    ListView list;
    Config config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (Config) getIntent().getSerializableExtra("ImagePickerConfig");
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) paths.add(cursor.getString(0));
        }
        ArrayList<String> names = new ArrayList<>();
        for (String path : paths) names.add(new File(path).getName());
        // A plain list of file names with check marks and a button stands in for the library's
        // grid of image thumbnails.
        list = new ListView(this);
        list.setChoiceMode(config.k ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1));
        Button done = new Button(this);
        done.setText(config.p);
        done.setOnClickListener(view -> done());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list);
        root.addView(done);
        setContentView(root);
        setTitle(config.r);
    }

    void done() {
        ArrayList<Image> chosen = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < paths.size() && chosen.size() < config.o; i++) {
            if (checked.get(i)) chosen.add(new Image(paths.get(i)));
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", chosen));
        finish();
    }
}

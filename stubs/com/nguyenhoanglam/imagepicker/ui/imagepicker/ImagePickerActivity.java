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

import java.util.ArrayList;

/**
 * Stand-in for the ImagePicker library's picker (no registry serves it): lists the device's
 * images by path; a tap picks one (config o = 1) or marks up to o, and Done returns the marked
 * ones under "ImagePickerImages".
 */
public class ImagePickerActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView list;
    private Config config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = getIntent().getParcelableExtra("ImagePickerConfig");
        if (config == null) config = new Config();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) paths.add(cursor.getString(0));
        } catch (SecurityException e) {
            // without the permission the list stays empty
        }
        Button done = new Button(this);
        done.setText(config.p != null ? config.p : "Done");
        done.setOnClickListener(v -> finishWith(list.getCheckedItemPositions()));
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (config.o <= 1) {
                SparseBooleanArray one = new SparseBooleanArray();
                one.put(position, true);
                finishWith(one);
            } else if (list.getCheckedItemCount() > config.o) {
                list.setItemChecked(position, false);
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(list);
        setContentView(root);
    }

    private void finishWith(SparseBooleanArray checked) {
        ArrayList<Image> images = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) if (checked.get(i)) images.add(new Image(paths.get(i)));
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", images));
        finish();
    }
}

/*
 * Lists image files in a three-column grid and passes a tapped file to onPicked. Subclasses change
 * the title, the folders and the tap action by overriding titleText, images() and onPicked. The
 * list is rebuilt on every onResume, so pictures saved while the screen was hidden appear on
 * return. The adapter reads the shared files list by position.
 */
package photo.editor.cyborgcamera.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import s7.BaseActivity;

import utils.AppUtils;

/** My Collection: the pictures that the screens saved in the app's folder, newest first; a tap opens one. */
public class MyCollection extends BaseActivity implements AdapterView.OnItemClickListener {
    public TextView title;
    public GridView grid;
    public final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        title.setTextSize(20);
        title.setPadding(24, 24, 24, 24);
        grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setOnItemClickListener(this);
        root.addView(title);
        root.addView(grid);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is refilled in place because the adapter reads this same list. A fresh adapter
        // is then set so the grid redraws from the new contents.
        files.clear();
        files.addAll(images());
        // An empty list shows the placeholder text instead of the subclass's title.
        title.setText(files.isEmpty() ? "No pictures yet" : titleText());
        grid.setAdapter(new Thumbnails());
    }

    protected String titleText() {
        return "My Collection";
    }

    /** The pictures this screen lists. */
    protected List<File> images() {
        return images(AppUtils.picturesFolder(this));
    }

    /** The image files in the folders, newest first. */
    protected static List<File> images(File... folders) {
        List<File> images = new ArrayList<>();
        for (File folder : folders) {
            // The extension check ignores case and must match the whole name. IMG_1.JPEG passes,
            // while clip.gif and a.png.bak do not.
            File[] found = folder.listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(png|jpe?g|webp)"));
            // listFiles returns null for a folder that is missing or cannot be read, and such a
            // folder is skipped.
            if (found != null) for (File file : found) images.add(file);
        }
        // Comparing b before a sorts by modification time in descending order, so the newest file
        // comes first.
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return images;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes files in the same order the adapter shows them.
        onPicked(files.get(position));
    }

    /** Opens the picture in a viewer. */
    protected void onPicked(File file) {
        // A content URI carrying a read grant lets the viewer app open the file without needing
        // access to its path.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent viewer = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(viewer);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app can show pictures", Toast.LENGTH_LONG).show();
        }
    }

    private final class Thumbnails extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, and a new ImageView is made only when there is none.
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(MyCollection.this);
            // Each cell's side is a third of the screen width, matching the grid's three columns.
            int side = getResources().getDisplayMetrics().widthPixels / 3;
            view.setLayoutParams(new GridView.LayoutParams(side, side));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(MyCollection.this).load(files.get(position)).into(view);
            return view;
        }
    }
}

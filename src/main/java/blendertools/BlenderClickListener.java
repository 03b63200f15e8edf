package blendertools;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;


import java.io.IOException;

import l8.AppState;
import photo.editor.cyborg.camera.R;
import photo.editor.cyborgcamera.Blender.BlenderActivity;
import photo.editor.cyborgcamera.activities.ProPhotoEditing;
import tasks.SaveTask;

/**
 * The blender's buttons: 0 done (on to the photo editor), 1 save, 2 back, 3 add a photo layer, 4 a
 * background from the gallery, 5 the layer panel, 6 the background list, 7 hide the panel,
 * 8 duplicate and 9 delete the selected layer.
 */
public class BlenderClickListener implements View.OnClickListener {
    public final BlenderActivity activity;
    public final int variant;

    public BlenderClickListener(BlenderActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onClick(View view) {
        BlenderActivity a = activity;
        switch (variant) {
            case 0:
                AppState.sharedBitmap = render(a);
                a.launchActivity(0, a, new Intent(a, ProPhotoEditing.class));
                break;
            case 1:
                save(a);
                break;
            case 2:
            case 7:
                // downRL sits in the open panel, and back's first step hides the panel.
                a.onBackPressed();
                break;
            case 3:
                a.imageLauncher.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
                break;
            case 4:
                // saveLauncher picks the background photo, shareLauncher crops it (ResultCallback 1).
                a.saveLauncher.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
                break;
            case 5:
                showPanel(a, a.alphaLayout, a.backgroundLayout);
                break;
            case 6:
                showPanel(a, a.backgroundLayout, a.alphaLayout);
                break;
            case 8:
                duplicate(a);
                break;
            case 9:
                delete(a);
                break;
            default:
                break;
        }
    }

    private static void showPanel(BlenderActivity a, View shown, View hidden) {
        hidden.setVisibility(View.GONE);
        shown.setVisibility(View.VISIBLE);
        a.mainOptionsLayout.setVisibility(View.VISIBLE);
        a.mainOptionsLayout.startAnimation(AnimationUtils.loadAnimation(a, R.anim.slide_up));
    }

    /** A new layer of the selected one's photo, placed a little aside, with its opacity and edges. */
    private static void duplicate(BlenderActivity a) {
        ImageLayer source = a.selectedItem;
        if (source == null) {
            return;
        }
        View sourceView = a.stickerLayout.findViewById(source.id);
        a.addImageSticker(source.original);
        View copy = a.stickerLayout.findViewById(a.nextViewId);
        float shift = 20 * a.getResources().getDisplayMetrics().density;
        copy.setTranslationX(sourceView.getTranslationX() + shift);
        copy.setTranslationY(sourceView.getTranslationY() + shift);
        copy.setScaleX(sourceView.getScaleX());
        copy.setScaleY(sourceView.getScaleY());
        copy.setRotation(sourceView.getRotation());
        a.alphaBar.setProgress(source.alpha);
        a.blurBar.setProgress(source.blur);
    }

    /** Removes the selected layer; the topmost one left becomes the selection. */
    private static void delete(BlenderActivity a) {
        if (a.selectedItem == null) {
            return;
        }
        a.stickerLayout.removeView(a.stickerLayout.findViewById(a.selectedItem.id));
        int count = a.stickerLayout.getChildCount();
        if (count > 0) {
            a.callback(a.stickerLayout.getChildAt(count - 1));
        } else {
            a.selectedItem = null;
            a.selectedStatusText.setText("No Image Is Selected !!");
        }
    }

    /** The background and its layers, as shown in the picture area. */
    private static Bitmap render(BlenderActivity a) {
        Bitmap whole = Bitmap.createBitmap(a.saveLayout.getWidth(), a.saveLayout.getHeight(), Bitmap.Config.ARGB_8888);
        a.saveLayout.draw(new Canvas(whole));
        View area = a.mainLayout;
        return Bitmap.createBitmap(whole, area.getLeft(), area.getTop(), area.getWidth(), area.getHeight());
    }

    /** Writes the picture as a PNG into the app's folder and scans it. */
    private static void save(BlenderActivity a) {
        try {
            Toast.makeText(a, "Saved To " + SaveTask.save(a, render(a), "Blender_").getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(a, "Could Not Save The Image !!", Toast.LENGTH_LONG).show();
        }
    }
}

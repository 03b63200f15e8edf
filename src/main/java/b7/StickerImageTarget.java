package b7;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;

import photo.editor.cyborgcamera.activities.ProPhotoEditing;

/**
 * Told when a fetched icon arrives; the case number says whose. 3: the photo editor's sticker pack
 * icon, kept in the pack's folder so that it shows from there next time; the spinner ends.
 */
public final class StickerImageTarget implements RequestListener<Bitmap> {
    public final int type;
    public final Object owner;
    public final File file;

    public StickerImageTarget(int type, Object owner, File file) {
        this.type = type;
        this.owner = owner;
        this.file = file;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        ((ProPhotoEditing) owner).binding.stickerPackProgressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            resource.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
        }
        ((ProPhotoEditing) owner).binding.stickerPackProgressBar.setVisibility(View.GONE);
        return false;
    }
}

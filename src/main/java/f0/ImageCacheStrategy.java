package f0;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/** The Glide options the screens load their saved icons with: read again from the file each time. */
public final class ImageCacheStrategy {
    private ImageCacheStrategy() {}

    public static RequestOptions defaultStrategy() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
    }
}

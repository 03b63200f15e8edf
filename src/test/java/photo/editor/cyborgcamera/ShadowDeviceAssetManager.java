package photo.editor.cyborgcamera;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Test host only: Robolectric's SDK 35 asset manager lists every file below a folder
 * ("shapes_cool/1.png"), where a device lists the folder's direct children ("shapes_cool").
 * This listing keeps the direct children, as a device does. Registered in robolectric.properties.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowDeviceAssetManager extends ShadowArscAssetManager14 {
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] entries = ShadowArscAssetManager14.nativeList(ptr, path);
        if (entries == null) {
            return null;
        }
        Set<String> children = new LinkedHashSet<>();
        for (String entry : entries) {
            children.add(entry.split("/", 2)[0]);
        }
        return children.toArray(new String[0]);
    }
}

/*
 * Starts the app exactly as a launcher would, from the package manager's launch intent, so the
 * home activity is whatever the manifest marks as the launcher. The screen is set to 400x760 dp at
 * xhdpi through @Config. After three seconds of looper time the decor view is walked to print the
 * clickable controls and then drawn into a bitmap of its own laid-out size.
 */
package photo.editor.cyborgcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's run (not a test): starts the app from its launcher in Robolectric, prints the home
 * screen's visible controls and writes target/home.png.
 * mvn -B -o -q test -Dtest=HomeScreenRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class HomeScreenRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity is marked as launcher, and the
        // next line would then throw a NullPointerException.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name from the intent is loaded and narrowed with asSubclass, which throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> home = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // The launcher intent is passed on, so the home activity receives the same intent a real
        // launch would give it.
        Activity activity = Robolectric.buildActivity(home, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the first launch's cover
        View root = activity.getWindow().getDecorView();
        System.out.println("Application: " + app.getClass().getName() + ", home screen: " + home.getName());
        print(root);
        // The bitmap is sized from the decor view after setup() has laid it out.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first. It returns early at any view that is not shown, which also skips
     * all its children.
     */
    static void print(View view) {
        if (!view.isShown()) return;
        if (view.hasOnClickListeners()) {
            // A TextView is labelled by its text and any other view by its content description.
            // The id is printed as its resource entry name.
            CharSequence label = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
            System.out.println(label + "  (#" + view.getResources().getResourceEntryName(view.getId()) + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

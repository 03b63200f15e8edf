/*
 * Runs a blending screen where the image held in AppState.sharedBitmap becomes a touch-movable
 * layer in stickerLayout, shown over a background chosen from a horizontal list. onCreate builds
 * that list from paired asset folders. When versionList is empty it may also append entries parsed
 * from a cached, decrypted JSON catalogue; otherwise, or when that fails, it starts the downloader
 * while online. Picking a background goes through loadBackground, which keeps currentIndex, the
 * adapter's static selectedPosition and the isLoading flag in step. callback and addImageSticker
 * set selectedItem and then refresh the status text and seek bars through updateSelectionUi.
 */
package photo.editor.cyborgcamera.Blender;

import adapters.BackgroundAdapter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import l8.AppState;

import s7.BaseActivity;

import utils.AppUtils;

import y2.BitmapUtils;

import blendertools.ActivityResultHandler;
import blendertools.BlenderClickListener;
import blendertools.CancelClickListener;

import a7.DialogClickListener;

import blendertools.ImageLayer;
import blendertools.OptionClickListener;

import a7.PositionSmoothScroller;

import blendertools.ResultCallback;
import blendertools.SeekBarListener;
import blendertools.ViewSelectCallback;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import w7.StickerCallbacks;

import com.bumptech.glide.Glide;

import y7.StickerDownloader;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import models.BackgroundItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.editor.cyborg.camera.R;

import i7.StickerConfig;
import i7.StickerCrypto;

import touch.MultiTouchListener;

/**
 * Of the interface hooks below, only callback and onRefreshAdapter act; the others have empty
 * bodies.
 */
public class BlenderActivity extends BaseActivity implements ViewSelectCallback, StickerCallbacks {
    /**
     * Static, so one list is shared by every instance; onCreate rebuilds it only when it is null
     * or holds fewer than three items, and hands it to the adapter.
     */
    public static ArrayList backgrounds = new ArrayList();
    public FrameLayout saveLayout;
    public FrameLayout mainLayout;
    public LinearLayout mainOptionsLayout;
    public ImageLayer selectedItem;
    public LinearLayout backgroundLayout;
    public LinearLayout alphaLayout;
    public SeekBar alphaBar, blurBar;
    public TextView optionText;
    public ImageView doneButton, backButton, downButton;
    public TextView saveText;
    public FrameLayout stickerLayout;
    public RecyclerView backgroundGrid;
    public LinearLayout pictureLayout, backImageLayout, pictureBgLayout;
    public TextView dialogTextView;
    public LinearLayout blenderLayout, deleteLayout, progressLayout;
    public StickerDownloader dialogHelper;
    public ActivityResultLauncher imageLauncher, cropLauncher, saveLauncher, shareLauncher;
    public BackgroundAdapter backgroundAdapter;
    public PositionSmoothScroller smoothScroller;
    public LinearLayoutManager layoutManager;
    public int screenWidth;
    /**
     * Incremented before each use, so the first layer gets id 1, and the same number serves as
     * both the view id and the ImageLayer id.
     */
    public int nextViewId = 0;
    public ArrayList backgroundPaths;
    /**
     * A value of -1 means no background has been applied yet; loadBackground compares against it
     * to skip repeat requests.
     */
    public int currentIndex = -1;
    public ImageView backgroundImageView;
    /**
     * isLoading blocks overlapping loads, layoutReset asks the next loadBackground to restore
     * full-size centred layouts, and firstResume lets onResume skip its first call.
     */
    public boolean loading, layoutReset = false, isLoading = false, firstResume = true;
    public ProgressBar loadingBar;

    // Scrolls the background list so the selected item and its neighbours come into view.
    public static void scrollToAdjacent(BlenderActivity blenderActivity) {
        // The checks run top to bottom and the first match sets the target. A selection at or just
        // after the left edge pulls the target back one or two places, never below 0, and one at
        // or just before the right edge pushes it forward. Example: first visible 5 with
        // currentIndex 6 gives target 4; last visible 9 with currentIndex 10 gives target 11. When
        // nothing matches, the scroller keeps its previous target.
        try {
            if (blenderActivity.layoutManager.findFirstVisibleItemPosition() == blenderActivity.currentIndex) {
                if (blenderActivity.currentIndex == 0) {
                    blenderActivity.smoothScroller.setTargetPosition(0);
                } else if (blenderActivity.currentIndex == 1) {
                    blenderActivity.smoothScroller.setTargetPosition(0);
                } else {
                    blenderActivity.smoothScroller.setTargetPosition(blenderActivity.currentIndex - 1);
                }
            } else if (blenderActivity.layoutManager.findFirstVisibleItemPosition() + 1 == blenderActivity.currentIndex) {
                if (blenderActivity.currentIndex == 0) {
                    blenderActivity.smoothScroller.setTargetPosition(0);
                } else if (blenderActivity.currentIndex == 1) {
                    blenderActivity.smoothScroller.setTargetPosition(0);
                } else if (blenderActivity.currentIndex == 2) {
                    blenderActivity.smoothScroller.setTargetPosition(blenderActivity.currentIndex - 1);
                } else {
                    blenderActivity.smoothScroller.setTargetPosition(blenderActivity.currentIndex - 2);
                }
            } else if (blenderActivity.layoutManager.findFirstCompletelyVisibleItemPosition() == blenderActivity.currentIndex) {
                if (blenderActivity.currentIndex == 0) {
                    blenderActivity.smoothScroller.setTargetPosition(0);
                } else if (blenderActivity.currentIndex == 1) {
                    blenderActivity.smoothScroller.setTargetPosition(0);
                } else {
                    blenderActivity.smoothScroller.setTargetPosition(blenderActivity.currentIndex - 1);
                }
            } else if (blenderActivity.layoutManager.findFirstCompletelyVisibleItemPosition() + 1 == blenderActivity.currentIndex) {
                if (blenderActivity.currentIndex == 0) {
                    blenderActivity.smoothScroller.setTargetPosition(0);
                } else if (blenderActivity.currentIndex == 1) {
                    blenderActivity.smoothScroller.setTargetPosition(0);
                } else if (blenderActivity.currentIndex == 2) {
                    blenderActivity.smoothScroller.setTargetPosition(blenderActivity.currentIndex - 1);
                } else {
                    blenderActivity.smoothScroller.setTargetPosition(blenderActivity.currentIndex - 2);
                }
            } else if (blenderActivity.layoutManager.findLastVisibleItemPosition() + 1 == blenderActivity.currentIndex) {
                blenderActivity.smoothScroller.setTargetPosition(blenderActivity.currentIndex + 1);
            } else if (blenderActivity.layoutManager.findLastCompletelyVisibleItemPosition() + 1 == blenderActivity.currentIndex) {
                blenderActivity.smoothScroller.setTargetPosition(blenderActivity.currentIndex + 2);
            } else if (blenderActivity.layoutManager.findLastVisibleItemPosition() == blenderActivity.currentIndex) {
                blenderActivity.smoothScroller.setTargetPosition(blenderActivity.currentIndex + 1);
            } else if (blenderActivity.layoutManager.findLastCompletelyVisibleItemPosition() == blenderActivity.currentIndex) {
                blenderActivity.smoothScroller.setTargetPosition(blenderActivity.currentIndex + 1);
            }
            // The scroll starts on every call, even when no branch above changed the target, and
            // any exception it throws is dropped.
            try {
                blenderActivity.layoutManager.startSmoothScroll(blenderActivity.smoothScroller);
            } catch (Exception exception) {

            }
        } catch (NumberFormatException exception) {

        }
    }

    @Override
    public final void onRefreshAdapter(boolean justUpdate) {
        // False does nothing; true redraws every row of the background list.
        if (justUpdate) {
            backgroundAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void callback(View view) {
        // addImageSticker stores each layer's ImageLayer as its view's tag, so the cast recovers
        // the layer for the tapped view before the controls are refreshed.
        this.selectedItem = (ImageLayer) view.getTag();
        updateSelectionUi();
    }

    /**
     * These list-change hooks take no action on this screen.
     */
    @Override
    public final void onStickerListChanged(boolean rootReload) {

    }

    @Override
    public final void onLightFxListChanged(boolean oneLast) {
    }

    @Override
    public final void onSliderAction(boolean clearAll) {

    }

    @Override
    public final void onUnusedCallback(boolean selectAll) {

    }

    /**
     * A null class closes this screen; any other class is started through launchActivity with code
     * 0.
     */
    public final void openScreen(Class screen) {
        if (screen == null) {
            finish();
        } else {
            launchActivity(0, this, new Intent(this, screen));
        }
    }

    /**
     * Returns one entry per file in the asset folder. A null listing yields an empty list. An
     * IOException shows a toast, finishes the activity and still returns whatever was gathered,
     * which is empty.
     */
    public final ArrayList listAssetPaths(String folder) {
        ArrayList paths = new ArrayList();
        try {
            String[] list = getAssets().list(folder);
            if (list != null) {
                for (String file : list) {
                    paths.add(folder + File.separator + file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Oppes.. Something Went Wrong Sorry !", Toast.LENGTH_LONG).show();
            finish();
        }
        return paths;
    }

    public final void loadBackground(int index) {
        // Calls are ignored while a load is in flight or when the index is already current.
        // currentIndex starts at -1, so onCreate's call selects background 0.
        if (isLoading || currentIndex == index) {
            return;
        }
        // Set before either branch, so taps during a remote load are ignored. The asset branch
        // clears it again at once; for links it stays set and currentIndex stays unchanged when
        // this method returns.
        isLoading = true;
        loadingBar.setVisibility(View.VISIBLE);
        // Restores match-parent, centred params on both the main and the sticker layers, then
        // clears the flag, so each request is applied once.
        if (layoutReset){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            mainLayout.setLayoutParams(params);
            stickerLayout.setLayoutParams(params);
            mainLayout.invalidate();
            stickerLayout.invalidate();
            layoutReset = false;
        }
        // The first backgrounds are bundled assets; the rest are loaded from their links.
        if (index <= 2) {
            // The selection state is committed as soon as Glide queues the request, without
            // waiting for the image to finish loading.
            Glide.with(this).load("file:///android_asset/" + ((BackgroundItem) backgrounds.get(index)).imagePath).transition(DrawableTransitionOptions.withCrossFade()).into(backgroundImageView);
            currentIndex = index;
            // Kept in step with currentIndex before the list is redrawn, so the list's highlighted
            // row and the shown background agree.
            BackgroundAdapter.selectedPosition = index;
            isLoading = false;
            backgroundAdapter.notifyDataSetChanged();
            loadingBar.setVisibility(View.GONE);
        } else {
            // Remote images are cached on disk in every form Glide keeps (DiskCacheStrategy.ALL).
            // The listener receives this activity and the requested index.
            Glide.with(this).load(((BackgroundItem) backgrounds.get(index)).imagePath).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade()).listener(new CancelClickListener(this, index)).into(backgroundImageView);
        }
    }

    // Pairs each bundled background in "bgs" with its thumbnail in "tbgs".
    public final ArrayList buildBackgrounds() {
        ArrayList items;
        ArrayList thumbPaths = listAssetPaths("tbgs");
        ArrayList imagePaths = listAssetPaths("bgs");
        // Items are paired by their position in the two listings, so both folders must hold the
        // same number of files; a mismatch returns null rather than an empty list.
        if (imagePaths.size() == thumbPaths.size()) {
            items = new ArrayList();
            for (int i = 0; i < imagePaths.size(); i++) {
                // Names count from 1, so the first pair is OBG-1 and the third is OBG-3.
                items.add(new BackgroundItem("OBG-" + (i + 1), (String) imagePaths.get(i), (String) thumbPaths.get(i)));
            }
        } else {
            Toast.makeText(this, "Error On Background Loading!!", Toast.LENGTH_SHORT).show();
            items = null;
        }
        return items;
    }

    public final void addImageSticker(Bitmap bitmap) {
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        // The layer is 200dp square and centred. With a density of 2.0 that is 400 x 400 px.
        imageView.setLayoutParams(new FrameLayout.LayoutParams((int) (Resources.getSystem().getDisplayMetrics().density * 200), (int) (200 * Resources.getSystem().getDisplayMetrics().density), Gravity.CENTER));
        // Pre-increment keeps this view id equal to the ImageLayer id created below.
        imageView.setId(++this.nextViewId);
        // Each layer gets its own listener built with this activity, enabled and with minScale set
        // to 0.1.
        MultiTouchListener multiTouchListener = new MultiTouchListener(this);
        multiTouchListener.enabled = true;
        multiTouchListener.minScale = 0.1f;
        imageView.setOnTouchListener(multiTouchListener);
        ImageLayer layer = new ImageLayer(this.nextViewId, bitmap, bitmap, 1, 255);
        // The new layer becomes selectedItem before updateSelectionUi reads its id, alpha and
        // blur.
        this.selectedItem = layer;
        imageView.setTag(layer);
        // FrameLayout draws children in the order they were added, so each new layer sits above
        // earlier ones.
        this.stickerLayout.addView(imageView);
        updateSelectionUi();
        // Adding a layer opens the option panel with its alpha controls and hides the background
        // picker.
        alphaLayout.setVisibility(View.VISIBLE);
        mainOptionsLayout.setVisibility(View.VISIBLE);
        mainOptionsLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
        backgroundLayout.setVisibility(View.GONE);
    }

    /**
     * Needs selectedItem, selectedStatusText and both seek bars to be non-null; onCreate binds the
     * views before its call to addImageSticker, the first caller.
     */
    public final void updateSelectionUi() {
        this.selectedStatusText.setText("Image No (" + this.selectedItem.id + ") Is Selected !!");
        alphaBar.setProgress(this.selectedItem.alpha);
        blurBar.setProgress(this.selectedItem.blur);
    }

    /**
     * Bound in onCreate before addImageSticker runs, since updateSelectionUi writes to it.
     */
    public TextView selectedStatusText;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 248 passes RESULT_OK on and closes this screen.
        if (resultCode == RESULT_OK && requestCode == 248) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first closes an open option panel along with the alpha and background panes; only a
        // press while it is hidden reaches the exit dialog.
        if (this.mainOptionsLayout.getVisibility() == View.VISIBLE) {
            this.mainOptionsLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down));
            this.alphaLayout.setVisibility(View.GONE);
            this.backgroundLayout.setVisibility(View.GONE);
            this.mainOptionsLayout.setVisibility(View.GONE);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("HoldUp! Are You Sure ?");
        builder.setMessage("Do You Want To EXIT Without Saving Your WORK ?");
        builder.setPositiveButton("I'm Sure", new DialogClickListener(this, 0));
        builder.setNegativeButton("Cancel", new t6.DialogClickListener(2));
        // show() can throw BadTokenException when the window is no longer valid; it is swallowed,
        // so in that case back does nothing.
        try {
            builder.show();
        } catch (WindowManager.BadTokenException e) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blender);
        try {
            this.screenWidth = AppUtils.screenWidth(this);
        } catch (Exception e) {
            Toast.makeText(this, "Oops Something Went Wrong Dear Sorry !!", Toast.LENGTH_LONG).show();
            finish();
        }
        // Launchers must be registered while the activity is being created, before it is started.
        // Two handler classes are each used twice, and the second argument tells their two uses
        // apart.
        imageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 0));
        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0));
        saveLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 1));
        shareLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));
        backgroundPaths = new ArrayList();
        backgroundLayout = (LinearLayout) findViewById(R.id.backgroundLayout);
        backgroundGrid = (RecyclerView) findViewById(R.id.gridBackground);
        try {
            backgroundPaths = listAssetPaths("bgs");
        } catch (NullPointerException e) {
            Toast.makeText(this, "Ohh Dear There is Something Wrong, May Be Your Device Has Low Memory Sorry !", Toast.LENGTH_LONG).show();
            finish();
        }
        if (backgroundPaths == null) {
            Toast.makeText(this, "Ohh Dear There is Something Wrong, May Be Your Device Has Low Memory Sorry !", Toast.LENGTH_LONG).show();
            finish();
        }
        this.dialogHelper = new StickerDownloader(this);
        getSharedPreferences("mypref", 0);
        // With a non-empty versionList only the bundled items are built and the downloader starts
        // when online; with an empty one the cached catalogue is tried first.
        if (StickerConfig.versionList.size() != 0) {
            // Because backgrounds is static, a list with three or more items from an earlier
            // instance is kept as it is and nothing is downloaded.
            if (backgrounds == null || backgrounds.size() < 3) {
                backgrounds = new ArrayList();
                backgrounds = buildBackgrounds();
                if (StickerConfig.isOnline(this)) {
                    dialogHelper.start();
                }
            }
        } else {
            if (backgrounds == null || backgrounds.size() < 3) {
                backgrounds = new ArrayList();
                backgrounds = buildBackgrounds();
                boolean parsed = false;
                String catalogue = null;
                try {
                    // The cache is read under StickerConfig.cacheKey and then decrypted. Any
                    // crypto failure sets it back to null, which sends the flow to the downloader
                    // branch.
                    catalogue = AppUtils.readCachedFile(this, StickerConfig.cacheKey);
                    if (catalogue != null) {
                        catalogue = StickerCrypto.decrypt(catalogue);
                    }
                } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
                    e.printStackTrace();
                    catalogue = null;
                }
                if (catalogue != null) {
                    try {
                        JSONArray names;
                        // Expected shape: a top-level data object whose keys are groups, each
                        // mapping entry keys to objects with name, bglink, bgthumblink and id. For
                        // example, data.g1.e1 with name A, bglink L and bgthumblink T appends
                        // BackgroundItem(A, L, T) after the bundled items. The id field is read
                        // but not kept, so it must exist or parsing stops with a JSONException.
                        JSONObject json_data = new JSONObject(catalogue).getJSONObject("data");
                        JSONArray groupNames = json_data.names();
                        if (groupNames != null) {
                            // Parsing only counts as done when every group has entries.
                            boolean complete = true;
                            for (int i = 0; i < groupNames.length(); i++) {
                                JSONObject group = json_data.getJSONObject(groupNames.getString(i));
                                names = group.names();
                                // JSONObject.names() returns null for an empty object, so an empty
                                // group marks the parse incomplete and ends the loop.
                                if (names == null) {
                                    complete = false;
                                    break;
                                }
                                for (int j = 0; j < names.length(); j++) {
                                    String name = group.getJSONObject(names.getString(j)).getString("name");
                                    String link = group.getJSONObject(names.getString(j)).getString("bglink");
                                    String thumbLink = group.getJSONObject(names.getString(j)).getString("bgthumblink");
                                    group.getJSONObject(names.getString(j)).getString("id");
                                    backgrounds.add(new BackgroundItem(name, link, thumbLink));
                                }
                            }
                            parsed = complete;
                        }
                    } catch (JSONException e) {
                    }
                    // parsed stays false after a JSONException or an empty group, and the
                    // downloader then starts when online. Items appended before the failure stay
                    // in the list.
                    if (!parsed && StickerConfig.isOnline(this)) {
                        dialogHelper.start();
                    }
                } else if (StickerConfig.isOnline(this)) {
                    dialogHelper.start();
                }
            }
        }
        // Tells RecyclerView that changes to the adapter's contents do not change the list view's
        // own size.
        this.backgroundGrid.setHasFixedSize(true);
        // Backgrounds scroll sideways.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.backgroundGrid.setLayoutManager(layoutManager);
        backgroundAdapter = new BackgroundAdapter(this, backgrounds);
        this.backgroundGrid.setAdapter(backgroundAdapter);
        // This one scroller is reused by scrollToAdjacent, which only changes its target before
        // each scroll.
        this.smoothScroller = new PositionSmoothScroller(this, 0);
        this.dialogTextView = (TextView) findViewById(R.id.dialogText);
        loadingBar = findViewById(R.id.progressBar);
        this.mainLayout = (FrameLayout) findViewById(R.id.mainRL);
        this.saveLayout = (FrameLayout) findViewById(R.id.savemainRL);
        doneButton = (ImageView) findViewById(R.id.done);
        saveText = (TextView) findViewById(R.id.save);
        backButton = (ImageView) findViewById(R.id.back);
        this.stickerLayout = (FrameLayout) findViewById(R.id.flSticker);
        this.backgroundImageView = (ImageView) findViewById(R.id.background_image_view);
        this.pictureLayout = (LinearLayout) findViewById(R.id.picimage);
        selectedStatusText = findViewById(R.id.selectedstatus_tv);
        LinearLayout bottomOptions = findViewById(R.id.bottumoptions);
        blenderLayout = findViewById(R.id.blender);
        backImageLayout = findViewById(R.id.backimg);
        pictureBgLayout = findViewById(R.id.picbg);
        downButton = (ImageView) findViewById(R.id.downRL);
        try {
            // Shows the first bundled background at once; loadBackground(0) at the end of onCreate
            // loads the same asset again and records it as selected.
            Glide.with(this).load("file:///android_asset/" + ((String) backgroundPaths.get(0))).transition(DrawableTransitionOptions.withCrossFade()).into(this.backgroundImageView);
        } catch (NullPointerException e) {
            Toast.makeText(this, "Something Wasn't Right !! Sorry ", Toast.LENGTH_LONG).show();
            finish();
        }
        this.progressLayout = (LinearLayout) findViewById(R.id.progreebarLL);
        this.mainOptionsLayout = (LinearLayout) findViewById(R.id.MainOptionLL);
        // Setting a click listener makes the panel clickable, so taps on it are consumed instead
        // of reaching views behind it.
        this.mainOptionsLayout.setOnClickListener(new OptionClickListener(0));
        alphaLayout = (LinearLayout) findViewById(R.id.imageAlphaLayout);
        optionText = (TextView) findViewById(R.id.optionTV);
        LinearLayout duplicateLayout = (LinearLayout) findViewById(R.id.imageDuplicate);
        deleteLayout = (LinearLayout) findViewById(R.id.imageDelete);
        blurBar = (SeekBar) findViewById(R.id.imageSideBlurBar);
        // Each control gets BlenderClickListener with this activity and its own code, 0 to 9
        // across the buttons and layouts wired here.
        doneButton.setOnClickListener(new BlenderClickListener(this, 0));
        saveText.setOnClickListener(new BlenderClickListener(this, 1));
        backButton.setOnClickListener(new BlenderClickListener(this, 2));
        pictureLayout.setOnClickListener(new BlenderClickListener(this, 3));
        pictureBgLayout.setOnClickListener(new BlenderClickListener(this, 4));
        blenderLayout.setOnClickListener(new BlenderClickListener(this, 5));
        backImageLayout.setOnClickListener(new BlenderClickListener(this, 6));
        downButton.setOnClickListener(new BlenderClickListener(this, 7));
        alphaBar = (SeekBar) findViewById(R.id.imageAlphaBar);
        // SeekBarListener code 0 serves the alpha bar and code 1 the blur bar.
        alphaBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
        blurBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
        duplicateLayout.setOnClickListener(new BlenderClickListener(this, 8));
        deleteLayout.setOnClickListener(new BlenderClickListener(this, 9));
        if (AppState.sharedBitmap == null) {
            Toast.makeText(this, "Can Not Handle The Image Please Try Another One !!", Toast.LENGTH_LONG).show();
            finish();
        }
        try {
            // An image wider than the screen is scaled down to screen width, keeping its aspect
            // ratio: 2160 x 1440 on a 1080 px wide screen becomes 1080 x 720. Any exception here
            // leaves the bitmap as it was.
            if (AppState.sharedBitmap.getWidth() > this.screenWidth) {
                AppState.sharedBitmap = BitmapUtils.resize(AppState.sharedBitmap, screenWidth, (AppState.sharedBitmap.getHeight() * screenWidth) / AppState.sharedBitmap.getWidth());
            }
        } catch (Exception e) {
        }
        addImageSticker(AppState.sharedBitmap);
        // The shared reference is cleared once the layer holds the bitmap, so a later instance
        // cannot pick it up; System.gc() is only a hint to the runtime.
        AppState.sharedBitmap = null;
        System.gc();
        this.loadBackground(0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first onResume, which follows onCreate, leaves progressLayout alone and clears the
        // flag; every later resume, such as returning from a launched screen, hides it.
        if (!firstResume) {
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
        } else {
            this.firstResume = false;
        }
    }

}

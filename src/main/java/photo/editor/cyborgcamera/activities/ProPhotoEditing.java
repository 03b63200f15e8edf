/*
 * Runs the photo editing screen: the photo handed over in AppState is shown in a custom image
 * view, and a beauty preset, a lookup filter, seven slider adjustments and a blended light effect
 * are rebuilt into one filter chain by applyEffects after each change. Filter, light effect and
 * sticker catalogs combine bundled assets with entries parsed from encrypted cached JSON, and a
 * fresh download starts when a stored version differs or the cache fails. Panels edit live fields;
 * done buttons copy them to saved fields, and close buttons or back restore them. onCreate must
 * create assetLoader before initLists and load slideUpAnimation before the first showPanel call.
 */
package photo.editor.cyborgcamera.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import a7.PositionSmoothScroller;

import app.pager.ViewListener;

import b7.StickerImageTarget;

import c3.CancelClickListener;

import f0.ImageCacheStrategy;

import g8.FilterDownloadListener;
import g8.LayoutListener;
import g8.ProActionListener;
import g8.ProResultListener;
import g8.ProTaskListener;
import g8.SeekBarListener;

import h4.HttpClientFactory;

import h6.DownloadCanceller;

import i7.StickerConfig;
import i7.StickerCrypto;

import i8.MatrixHelper;
import i8.TouchController;

import j8.BlendFilterFour;
import j8.BlendFilterOne;
import j8.BlendFilterThree;
import j8.BlendFilterTwo;
import j8.ExposureContrastFilter;
import j8.FilterChain;
import j8.ImageFilter;
import j8.LutFilter;
import j8.SharpnessFilter;
import j8.ToneFilter;
import j8.VignetteFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import jp.co.cyberagent.android.gpuimage.util.Rotation;

import l8.AppState;
import l8.PassThroughFilter;

import listeners.RequestEventListener;

import n7.StickerActionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.editor.cyborg.camera.R;
import photo.editor.cyborgcamera.BestStickerArt.TextStickerview.TextActivity;
import photo.editor.cyborgcamera.myimageview.CustomImageView;

import app.photoediting.PhotoEditingBinding;

import s7.BaseActivity;

import t.ViewRunnable;

import t6.FilterAdapter;
import t6.LightFxAdapter;
import t6.StickerListAdapter;
import t6.StickerPackAdapter;

import tasks.DelayedTask;

import u0.DownloadConfig;

import utils.AppUtils;
import utils.PreferencesHolder;
import utils.ZipUtils;

import uz.shift.colorpicker.LineColorPicker;

import v0.PRDownloaderInitializer;
import v0.PRDownloaderSettings;

import w0.DownloadBuilder;
import w0.DownloadRequest;

import w6.StickerComponentInfo;
import w6.StickerView;

import w7.StickerCallbacks;

import x6.TextStickerView;

import x7.FilterItem;
import x7.LeakItem;
import x7.StickerPack;

import y2.BitmapUtils;

import y7.StickerDownloader;

/**
 * Acts as the click listener for every view id handled in onClick and as the callback target for
 * the adapters and listeners built here, which report selections through the overridden methods
 * below. Fields are public, and the helper classes such as SeekBarListener, ProActionListener and
 * FilterDownloadListener receive this activity in their constructors.
 */
public class ProPhotoEditing extends BaseActivity implements View.OnClickListener,
        StickerActionListener, StickerCallbacks {

    /**
     * Static, so a catalog built by one instance carries over into the next; initLists rebuilds it
     * only when it is null or holds fewer than 7 packs, and onDestroy resets only the selection
     * indices, not the lists.
     */
    public static ArrayList<StickerPack> stickerItems = new ArrayList<>();
    /**
     * Holds FilterItem entries, as the casts in loadFilter show; position 0 means no filter,
     * positions 0 to 32 are read from assets, and later positions are remote entries appended from
     * the catalog.
     */
    public static ArrayList filterItems = new ArrayList<>();
    /**
     * Holds LeakItem entries; position 0 means no light effect, loadLightFx reads positions 0 to
     * 44 from assets and looks up later ones in the local cache or downloads them.
     */
    public static ArrayList lightFxItems = new ArrayList<>();
    /**
     * Created in onCreate before initLists, which calls its downloadFilters, downloadLightFx and
     * downloadStickers methods, so it must be assigned first.
     */
    public StickerDownloader assetLoader;
    /**
     * Looked up in setupColorPickers; onStickerAdded shows colorPicker for the sticker types it
     * creates and colorPickerSecondary otherwise, while colorPickerText serves text views.
     */
    public LineColorPicker colorPicker, colorPickerSecondary, colorPickerText;
    /**
     * Palettes read from the rainbow, rainbow2 and rainbow3 color arrays; the first entry of each
     * becomes the initial selection, and cleartextColorFilter resets the text picker to
     * rainbowColors3[0].
     */
    public int[] rainbowColors;
    public int[] rainbowColors2;
    public int[] rainbowColors3;
    /**
     * Pixel gap between the thirteen tick marks under the adjustment slider, computed in
     * initThumbnails as (screenWidth minus two thumb widths) / 12 and used again by
     * updateAdjustValue to place the value label.
     */
    public int thumbStep;
    /**
     * Half the screen width; updateAdjustValue offsets the value label from centerX minus
     * thumbSize, the spot that corresponds to slider value 6.
     */
    public int centerX;
    /**
     * Slider thumb size in pixels, 30dp rounded: at density 3.0 it is (int)(90 + 0.5) = 90.
     */
    public int thumbSize;
    /**
     * Horizontal layout manager of the sticker pack strip; onStickerPackSelected reads its visible
     * range to decide where to scroll.
     */
    public LinearLayoutManager stickerLayoutManager;
    /**
     * Lookup image of the chosen beauty preset, decoded by loadOverlayBitmap; null when
     * overlayIndex is 0 or decoding failed, in which case applyEffects leaves the preset stage
     * out.
     */
    public Bitmap overlayBitmap;
    public PhotoEditingBinding binding;
    /**
     * Id returned when a sticker pack download starts; the downloadstickers button passes it to
     * DownloadCanceller to stop that download.
     */
    public int downloadId;
    /**
     * Registered in onCreate; Op_crop launches it after placing sourceBitmap in
     * AppState.sharedBitmap.
     */
    public ActivityResultLauncher cropLauncher;
    /**
     * The other launchers are registered in registerLaunchers during onCreate; addImageLauncher
     * and changeImageLauncher are launched with an image picker intent, textLauncher with
     * TextActivity and buyLauncher with BuyActivity.
     */
    public ActivityResultLauncher buyLauncher;
    public ActivityResultLauncher addImageLauncher;
    public ActivityResultLauncher unusedLauncher;
    public ActivityResultLauncher changeImageLauncher;
    public ActivityResultLauncher textLauncher;
    /**
     * Light effect image blended over the photo by applyEffects while lightFxIndex is not 0;
     * loadLightFx sets it, and the close, back and reset paths clear it before reloading or
     * resetting.
     */
    public Bitmap effectBitmap;
    /**
     * Hidden ".stickers" folder under the pictures folder, created in onCreate; each remote pack
     * gets a subfolder named by its folderName that holds the downloaded ".zip", the extracted
     * images and info.json.
     */
    public File stickersDir;
    /**
     * Most recently added or selected sticker and text views; typed as View, so the helpers check
     * instanceof before casting, and clearStickerSelection hides their borders without dropping
     * the references.
     */
    public View stickerView, textView;
    public Bitmap snapshotBitmap;
    public FilterAdapter filterAdapter;
    public LightFxAdapter lightFxAdapter;
    public StickerListAdapter stickerAdapter;
    /**
     * Screen size in pixels, read at the start of initLists; loadSourceBitmap scales the photo to
     * screenWidth and initThumbnails spreads the tick marks across it, so both depend on these
     * being set first.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Working photo taken from AppState.sharedBitmap and scaled down to screenWidth when wider;
     * onDestroy drops it.
     */
    public Bitmap sourceBitmap;
    /**
     * Layout managers of the filter and light effect strips; applyEffects reads their visible
     * range to bring the selected item into view.
     */
    public LinearLayoutManager filterLayoutManager;
    public LinearLayoutManager lightFxLayoutManager;
    /**
     * One scroller shared by the filter, light effect and sticker strips; initLists builds one
     * with argument 0 and then replaces it with one built with argument 1, so all three strips
     * scroll with the latter.
     */
    public PositionSmoothScroller smoothScroller;
    /**
     * Preference wrapper whose stored FilterVersion, LightFXVersion and StickersVersion strings,
     * each defaulting to "1", are compared with the remote versions in initLists.
     */
    public PreferencesHolder prefsHelper;
    /**
     * True while a light effect catalog download is pending; set before every downloadLightFx call
     * and cleared in onLightFxListChanged, so Op_lightfx does not start a second one.
     */
    public boolean lightFxLoading;
    /**
     * Loaded in onCreate before the first showPanel call, which starts it on whichever panel
     * appears.
     */
    public Animation slideUpAnimation;
    /**
     * Live slider values; exposure and temperature are neutral at 6, the middle tick, and the
     * others at 0, and applyEffects adds a stage only when a value differs from its neutral point.
     * activeAdjustment records which slider the adjust panel edits: 1 exposure, 2 contrast, 3
     * sharpness, 4 highlight, 5 shadow, 6 temperature, 7 vignette.
     */
    public int exposureValue = 6, contrastValue = 0, sharpnessValue = 0, highlightValue = 0,
            shadowValue = 0, temperatureValue = 6, activeAdjustment = 0, vignetteValue = 0;
    /**
     * Last committed adjustment values: doneadjust copies the live values here, while closeadjust
     * and the back key copy them back and rebuild the chain, undoing changes made since.
     */
    public int savedContrast = 0, savedExposure = 6, savedHighlight = 0, savedShadow = 0,
            savedSharpness = 0, savedTemperature = 6, savedVignette = 0;
    /**
     * Selected positions in filterItems, among the beauty presets (0 none, 1 auto, 2 food, 3
     * landscape, 4 portrait) and in lightFxItems, each paired with a saved copy that the panel's
     * done button commits and its close button restores.
     */
    public int filterIndex = 0, savedFilterIndex = 0;
    public int overlayIndex = 0, savedOverlayIndex = 0;
    public int lightFxIndex = 0, savedLightFxIndex = 0;
    /**
     * Intensity handed to the filter lookup; the filter seek bar shows it times ten, so 1.0
     * appears as progress 10, and onFilterSelected resets it to 1.0 for every new filter.
     */
    public float filterStrength = 1.0F;
    public float savedFilterStrength = 1.0F;
    /**
     * Orientation of the light effect: 1 to 4 map to no rotation, 90, 180 and 270 degrees in
     * applyEffects, and rotateLeaks steps through them in that order, wrapping from 4 back to 1.
     */
    public int rotationIndex = 1, savedRotationIndex = 1;
    /**
     * Mirroring flags for the light effect, toggled by the flip buttons and committed or restored
     * together with the other light effect settings.
     */
    public boolean flipHorizontal = false, flipVertical = false, savedFlipHorizontal = false, savedFlipVertical = false;
    /**
     * Chooses one of four blend filters for the light effect (0 to 3); onLightFxSelected copies it
     * from the chosen LeakItem and the blendertype button cycles it.
     */
    public int blendType = 0, savedBlendType = 0;
    /**
     * Lookup image of the selected filter, decoded by loadFilter from assets or the local cache;
     * null for position 0 or a failed decode, which drops the filter stage.
     */
    public Bitmap filterBitmap = null;
    /**
     * Set while a filter or light effect loads, so onFilterSelected and onLightFxSelected ignore
     * further taps; applyEffects clears it at its end, and the offline branches of loadFilter and
     * loadLightFx clear it themselves because they do not reach applyEffects.
     */
    public boolean busy = false;
    /**
     * Guards sticker pack switching and sticker adding while a pack is being downloaded or read;
     * the downloadstickers button also reads it to decide between starting and cancelling.
     */
    public boolean stickerDownloading = false;
    /**
     * Set by the flip, rotate and blend buttons so the next applyEffects rebuilds the chain
     * without scrolling the strips; applyEffects resets it.
     */
    public boolean adjusting = false;
    public boolean unusedFlag = false;
    /**
     * Chooses whether the text color picker and alpha bar act on the text (true) or on its
     * background (false); set by setTextTarget and read by setTextColorValue.
     */
    public boolean textColorMode = true;

    /**
     * Draws the frame layout into a new ARGB_8888 bitmap the size of its layout params, so those
     * params must hold explicit positive sizes: MATCH_PARENT and WRAP_CONTENT are negative
     * constants, and Bitmap.createBitmap rejects sizes below 1.
     */
    public static Bitmap captureLayout(FrameLayout frameLayout) {
        Bitmap bmp = Bitmap.createBitmap(frameLayout.getLayoutParams().width,
                frameLayout.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // Lays the view out again at its current bounds before drawing, so the canvas receives an
        // up-to-date layout.
        frameLayout.layout(frameLayout.getLeft(), frameLayout.getTop(), frameLayout.getRight(), frameLayout.getBottom());
        frameLayout.draw(canvas);
        return bmp;
    }

    /**
     * Builds the three catalogs and their strips. Screen size comes first because loadSourceBitmap
     * scales to screenWidth. Each catalog is rebuilt only when its static list is missing or
     * shorter than the bundled set, and is then either filled from the decrypted cached catalog or
     * refreshed through assetLoader when the remote version differs from the stored one or the
     * cache cannot be used.
     */
    public final void initLists() {
        screenWidth = AppUtils.screenWidth(this);
        screenHeight = AppUtils.screenHeight(this);
        loadSourceBitmap();
        binding.compareView.setOnTouchListener(new CancelClickListener(this, 2));
        prefsHelper = new PreferencesHolder(this, 9);

        // Filters: bundled list, plus the remote list when the stored version differs or none is cached
        if (StickerConfig.versionList.size() != 0
                && !StickerConfig.versionList.get(0).version
                        .equals(prefsHelper.preferences.getString("FilterVersion", "1"))) {
            // versionList entries 0, 1 and 2 hold the filter, light effect and sticker catalog
            // versions. When entry 0 differs from the stored FilterVersion, the cached catalog is
            // not read; the list is rebuilt from assets and a download starts if online. An empty
            // versionList falls to the else branch and uses the cache. The threshold of 33 matches
            // loadFilter, which treats positions 0 to 32 as bundled assets.
            if (filterItems == null || filterItems.size() < 33) {
                filterItems = new ArrayList<>();
                // buildFilterList returns null when the filter and thumbnail asset counts differ.
                filterItems = buildFilterList();
                if (StickerConfig.isOnline(this)) {
                    assetLoader.downloadFilters();
                }
            }
        } else {
            if (filterItems == null || filterItems.size() < 33) {
                filterItems = new ArrayList<>();
                filterItems = buildFilterList();
                String filterJson;
                try {
                    // The cached catalog is stored encrypted; a null read or any of the listed
                    // crypto failures is handled like a missing cache, leading to a download when
                    // online.
                    String encrypted = AppUtils.readCachedFile(this, StickerConfig.filterJsonPath);
                    if (encrypted != null) {
                        filterJson = StickerCrypto.decrypt(encrypted);
                    } else {
                        filterJson = null;
                    }
                } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException
                        | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e1) {
                    e1.printStackTrace();
                    filterJson = null;
                }
                if (filterJson != null) {
                    boolean loaded = false;
                    try {
                        // Expected shape: {"data": {<category>: {<key>: {"name", "filterlink",
                        // "thumblink", "id"}}}}. Remote entries are appended after the bundled
                        // ones, so bundled positions never shift. Every key in each category is
                        // read as an entry. Entries parsed before a JSONException
                        // stay in the list, even though loaded turns false and a download starts.
                        JSONObject data = new JSONObject(filterJson).getJSONObject("data");
                        // names() returns null for an empty data object, which leaves loaded false
                        // and starts a download.
                        JSONArray categories = data.names();
                        if (categories != null) {
                            loaded = true;
                            for (int i1 = 0; i1 < categories.length(); i1++) {
                                JSONObject category = data.getJSONObject(categories.getString(i1));
                                JSONArray entries = category.names();
                                // A category with no entries stops parsing at once and counts as a
                                // failed load, even when earlier categories were already added.
                                if (entries == null) {
                                    loaded = false;
                                    break;
                                }
                                for (int i2 = 0; i2 < entries.length(); i2++) {
                                    JSONObject entry = category.getJSONObject(entries.getString(i2));
                                    String name = entry.getString("name");
                                    String filterLink = entry.getString("filterlink");
                                    String thumbLink = entry.getString("thumblink");
                                    // The id is read only so that an entry without one throws
                                    // JSONException and ends parsing like any other malformed
                                    // entry.
                                    entry.getString("id");
                                    filterItems.add(new FilterItem(name, filterLink, thumbLink));
                                }
                            }
                        }
                    } catch (JSONException e1) {
                        loaded = false;
                    }
                    // Offline, a failed parse leaves the bundled entries plus whatever was parsed
                    // before the failure, without any message.
                    if (!loaded && StickerConfig.isOnline(this)) {
                        assetLoader.downloadFilters();
                    }
                } else if (StickerConfig.isOnline(this)) {
                    assetLoader.downloadFilters();
                }
            }
        }
        binding.filterRecyclerView.setHasFixedSize(true);
        filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.filterRecyclerView.setLayoutManager(filterLayoutManager);
        filterAdapter = new FilterAdapter(this, filterItems);
        binding.filterRecyclerView.setAdapter(filterAdapter);
        // Replaced at the end of the light effect section before initLists returns.
        smoothScroller = new PositionSmoothScroller(this, 0);

        // Light effects
        if (StickerConfig.versionList.size() != 0
                && !StickerConfig.versionList.get(1).version
                        .equals(prefsHelper.preferences.getString("LightFXVersion", "1"))) {
            // Same flow as the filters, keyed on versionList entry 1 and LightFXVersion with the
            // same threshold of 33; lightFxLoading is set before each download so Op_lightfx will
            // not start another.
            if (lightFxItems == null || lightFxItems.size() < 33) {
                lightFxItems = new ArrayList<>();
                lightFxItems = buildLightFxList();
                if (StickerConfig.isOnline(this)) {
                    lightFxLoading = true;
                    assetLoader.downloadLightFx();
                }
            }
        } else {
            if (lightFxItems == null || lightFxItems.size() < 33) {
                lightFxItems = new ArrayList<>();
                lightFxItems = buildLightFxList();
                String lightFxJson;
                try {
                    String encrypted = AppUtils.readCachedFile(this, StickerConfig.lightFxJsonPath);
                    if (encrypted != null) {
                        lightFxJson = StickerCrypto.decrypt(encrypted);
                    } else {
                        lightFxJson = null;
                    }
                } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException
                        | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e1) {
                    e1.printStackTrace();
                    lightFxJson = null;
                }
                if (lightFxJson != null) {
                    boolean loaded = false;
                    try {
                        JSONObject data = new JSONObject(lightFxJson).getJSONObject("data");
                        JSONArray categories = data.names();
                        if (categories != null) {
                            loaded = true;
                            for (int i1 = 0; i1 < categories.length(); i1++) {
                                JSONObject category = data.getJSONObject(categories.getString(i1));
                                JSONArray entries = category.names();
                                if (entries == null) {
                                    loaded = false;
                                    break;
                                }
                                for (int i2 = 0; i2 < entries.length(); i2++) {
                                    JSONObject entry = category.getJSONObject(entries.getString(i2));
                                    String name = entry.getString("name");
                                    String effectLink = entry.getString("effectlink");
                                    String thumbLink = entry.getString("thumblink");
                                    // Each remote entry carries its own blendertype, which
                                    // onLightFxSelected copies into blendType to choose the blend
                                    // filter; bundled entries built by buildLightFxList use 1.
                                    int blenderType = entry.getInt("blendertype");
                                    entry.getString("id");
                                    lightFxItems.add(new LeakItem(blenderType, name, effectLink, thumbLink));
                                }
                            }
                        }
                    } catch (JSONException e1) {
                        loaded = false;
                    }
                    if (!loaded && StickerConfig.isOnline(this)) {
                        lightFxLoading = true;
                        assetLoader.downloadLightFx();
                    }
                } else if (StickerConfig.isOnline(this)) {
                    lightFxLoading = true;
                    assetLoader.downloadLightFx();
                }
            }
        }
        binding.leaksRecyclerView.setHasFixedSize(true);
        lightFxLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.leaksRecyclerView.setLayoutManager(lightFxLayoutManager);
        lightFxAdapter = new LightFxAdapter(this, lightFxItems);
        binding.leaksRecyclerView.setAdapter(lightFxAdapter);
        smoothScroller = new PositionSmoothScroller(this, 1);

        // Sticker packs
        if (StickerConfig.versionList.size() != 0
                && !StickerConfig.versionList.get(2).version
                        .equals(prefsHelper.preferences.getString("StickersVersion", "1"))) {
            // Packs are keyed on versionList entry 2 and StickersVersion, with a threshold of 7
            // packs.
            if (stickerItems == null || stickerItems.size() < 7) {
                stickerItems = new ArrayList<>();
                // listAssets returns paths such as "stickers2/<folder>", and listing each of those
                // again gives that folder's file paths. The first file path is passed as the third
                // argument here, with null as the second, while the cached branch below passes it
                // as both; an empty folder makes get(0) throw.
                ArrayList folders = listAssets("stickers2");
                for (int i = 0; i < folders.size(); i++) {
                    ArrayList wrapper = new ArrayList<>();
                    wrapper.add(listAssets((String) folders.get(i)));
                    stickerItems.add(new StickerPack((String) folders.get(i), null,
                            (String) ((ArrayList) wrapper.get(0)).get(0), (ArrayList) wrapper.get(0)));
                }
                // Packs below builtinCount are bundled and read from assets; onStickerPackSelected
                // and onStickerAdded treat every later position as a remote pack stored under
                // stickersDir.
                AppState.builtinCount = stickerItems.size();
                if (StickerConfig.isOnline(this)) {
                    assetLoader.downloadStickers();
                }
            }
        } else {
            if (stickerItems == null || stickerItems.size() < 7) {
                stickerItems = new ArrayList<>();
                ArrayList folders = listAssets("stickers2");
                for (int i = 0; i < folders.size(); i++) {
                    ArrayList wrapper = new ArrayList<>();
                    wrapper.add(listAssets((String) folders.get(i)));
                    stickerItems.add(new StickerPack((String) folders.get(i), (String) ((ArrayList) wrapper.get(0)).get(0),
                            (String) ((ArrayList) wrapper.get(0)).get(0), (ArrayList) wrapper.get(0)));
                }
                AppState.builtinCount = stickerItems.size();
                String stickerJson;
                try {
                    String encrypted = AppUtils.readCachedFile(this, StickerConfig.stickerJsonPath);
                    if (encrypted != null) {
                        stickerJson = StickerCrypto.decrypt(encrypted);
                    } else {
                        stickerJson = null;
                    }
                } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException
                        | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e1) {
                    e1.printStackTrace();
                    stickerJson = null;
                }
                if (stickerJson != null) {
                    boolean loaded = false;
                    try {
                        // Expected shape: {"data": {"main": {<key>: {"name", "foldername",
                        // "jsonlink", "icon"}}}}. For each pack the image names come from a JSON
                        // array read with AppUtils.readAsset from "stickers2/" + jsonlink; with
                        // foldername "p" and an entry "a.png" the stored path is
                        // "stickers2/p/a.png". jsonlink also fills the third StickerPack argument.
                        JSONObject main = new JSONObject(stickerJson).getJSONObject("data").getJSONObject("main");
                        JSONArray packs = main.names();
                        if (packs != null) {
                            for (int i1 = 0; i1 < packs.length(); i1++) {
                                JSONObject pack = main.getJSONObject(packs.getString(i1));
                                String name = pack.getString("name");
                                String folderName = pack.getString("foldername");
                                String jsonLink = pack.getString("jsonlink");
                                String icon = pack.getString("icon");
                                ArrayList imagePaths = new ArrayList<>();
                                JSONArray images = new JSONArray(AppUtils.readAsset(this, "stickers2/" + jsonLink));
                                for (int i2 = 0; i2 < images.length(); i2++) {
                                    imagePaths.add("stickers2/" + folderName + "/" + images.get(i2).toString());
                                }
                                stickerItems.add(new StickerPack(name, "stickers2/" + folderName + "/" + icon,
                                        jsonLink, imagePaths));
                            }
                            // loaded becomes true only after every pack is parsed; a JSONException
                            // midway keeps the packs already added but still starts a download
                            // when online.
                            loaded = true;
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        e1.getMessage();
                    }
                    if (!loaded && StickerConfig.isOnline(this)) {
                        assetLoader.downloadStickers();
                    }
                } else if (StickerConfig.isOnline(this)) {
                    assetLoader.downloadStickers();
                }
            }
        }
        // Both static selection indices go back to the first pack before the strips are built, so
        // the grid opens on pack 0 whatever an earlier instance selected.
        StickerListAdapter.selectedListIndex = 0;
        StickerPackAdapter.selectedPackIndex = 0;
        binding.stickerPackRecyclerView.setHasFixedSize(true);
        stickerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.stickerPackRecyclerView.setLayoutManager(stickerLayoutManager);
        stickerAdapter = new StickerListAdapter(this, stickerItems);
        binding.stickerPackRecyclerView.setAdapter(stickerAdapter);
        binding.stickerRecyclerView.setHasFixedSize(true);
        // Three-column vertical grid showing the images of pack 0; onStickerPackSelected and
        // unzipSticker swap in a new StickerPackAdapter for other packs.
        binding.stickerRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        StickerPackAdapter packAdapter = new StickerPackAdapter(this, 0, stickerItems);
        binding.stickerRecyclerView.setAdapter(packAdapter);
        // Hue and alpha bars of the selected sticker; syncStickerSliders loads their positions
        // when a sticker is added.
        binding.stickerHueSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
        binding.stickerAlphaSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 2));
    }

    /**
     * Rebuilds the whole filter chain from the current fields on every call. Stages are added in
     * this order: beauty preset lookup, filter lookup at filterStrength, exposure, contrast,
     * sharpness, highlight and shadow, temperature, vignette, then the light effect blend; each is
     * added only when its value is off neutral and, for image stages, its bitmap is loaded.
     * Reordering the add calls changes the chain order. It ends by clearing busy and adjusting and
     * hiding the progress bar.
     */
    public final void applyEffects() {
        FilterChain filters = new FilterChain();
        boolean applied = false;

        // The preset lookup is added with no intensity set, unlike the filter lookup below.
        if (overlayIndex != 0 && overlayBitmap != null) {
            ImageFilter overlayFilter = new LutFilter();
            overlayFilter.setSource(overlayBitmap);
            filters.add(overlayFilter);
            applied = true;
        }

        if (filterIndex != 0 && filterBitmap != null) {
            LutFilter lutFilter = new LutFilter();
            lutFilter.setSource(filterBitmap);
            // The value is kept in the field and also passed through setFloat at the filter's
            // intensity location; the stages below set both the same way.
            lutFilter.intensity = filterStrength;
            lutFilter.setFloat(lutFilter.intensityLocation, filterStrength);
            filters.add(lutFilter);

            // The strip scrolls only when the filter panel is on screen and the change came from a
            // selection rather than a flip, rotate or blend tap. An item at or next to the left
            // edge targets one or two items before it, clamped at 0; one at or next to the right
            // edge targets one or two after it. With the first visible item at 5 and filterIndex 6
            // the target is 4; with the last visible item at 10 and filterIndex 11 it is 12.
            if (!adjusting && binding.filterLayout.getVisibility() == View.VISIBLE) {
                try {
                    if (filterLayoutManager.findFirstVisibleItemPosition() == filterIndex) {
                        if (filterIndex == 0) {
                            smoothScroller.setTargetPosition(0);
                        } else if (filterIndex == 1) {
                            smoothScroller.setTargetPosition(0);
                        } else {
                            smoothScroller.setTargetPosition(filterIndex - 1);
                        }
                    } else if (filterLayoutManager.findFirstVisibleItemPosition() + 1 == filterIndex) {
                        if (filterIndex == 0) {
                            smoothScroller.setTargetPosition(0);
                        } else if (filterIndex == 1) {
                            smoothScroller.setTargetPosition(0);
                        } else if (filterIndex == 2) {
                            smoothScroller.setTargetPosition(filterIndex - 1);
                        } else {
                            smoothScroller.setTargetPosition(filterIndex - 2);
                        }
                    } else if (filterLayoutManager.findFirstCompletelyVisibleItemPosition() == filterIndex) {
                        if (filterIndex == 0) {
                            smoothScroller.setTargetPosition(0);
                        } else if (filterIndex == 1) {
                            smoothScroller.setTargetPosition(0);
                        } else {
                            smoothScroller.setTargetPosition(filterIndex - 1);
                        }
                    } else if (filterLayoutManager.findFirstCompletelyVisibleItemPosition() + 1 == filterIndex) {
                        if (filterIndex == 0) {
                            smoothScroller.setTargetPosition(0);
                        } else if (filterIndex == 1) {
                            smoothScroller.setTargetPosition(0);
                        } else if (filterIndex == 2) {
                            smoothScroller.setTargetPosition(filterIndex - 1);
                        } else {
                            smoothScroller.setTargetPosition(filterIndex - 2);
                        }
                    } else if (filterLayoutManager.findLastVisibleItemPosition() + 1 == filterIndex) {
                        smoothScroller.setTargetPosition(filterIndex + 1);
                    } else if (filterLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == filterIndex) {
                        smoothScroller.setTargetPosition(filterIndex + 2);
                    } else if (filterLayoutManager.findLastVisibleItemPosition() == filterIndex) {
                        smoothScroller.setTargetPosition(filterIndex + 1);
                    } else if (filterLayoutManager.findLastCompletelyVisibleItemPosition() == filterIndex) {
                        smoothScroller.setTargetPosition(filterIndex + 1);
                    }
                    try {
                        // A failure to start the scroll is ignored, so the chain is still set
                        // below.
                        filterLayoutManager.startSmoothScroll(smoothScroller);
                    } catch (Exception e1) {
                    }
                } catch (NumberFormatException e2) {
                }
            }
            applied = true;
        }

        if (exposureValue != 6) {
            // Exposure maps the slider to adjusted = 1 + (value - 6) * 0.1 and passes gamma = 2 -
            // adjusted, so higher slider values give a lower gamma: value 9 gives 1.3 and then
            // 0.7, value 3 gives 0.7 and then 1.3.
            float adjusted = 1.0f + ((exposureValue - 6) * 0.1f);
            float gamma = 2.0f - adjusted;
            ExposureContrastFilter exposureFilter = new ExposureContrastFilter(1);
            exposureFilter.value = gamma;
            exposureFilter.setFloat(exposureFilter.valueLocation, gamma);
            filters.add(exposureFilter);
            applied = true;
        }

        if (contrastValue != 0) {
            // Contrast is 1 + value * 0.1: value 5 gives 1.5, while 0, which would give 1.0, is
            // skipped by the check above.
            float contrast = 1.0f + contrastValue * 0.1f;
            ExposureContrastFilter contrastFilter = new ExposureContrastFilter(0);
            contrastFilter.value = contrast;
            contrastFilter.setFloat(contrastFilter.valueLocation, contrast);
            filters.add(contrastFilter);
            applied = true;
        }

        if (sharpnessValue != 0) {
            // Sharpness is value * 0.1: value 4 gives 0.4.
            float sharpness = sharpnessValue * 0.1f;
            SharpnessFilter sharpnessFilter = new SharpnessFilter();
            sharpnessFilter.sharpness = sharpness;
            sharpnessFilter.setFloat(sharpnessFilter.sharpnessLocation, sharpness);
            filters.add(sharpnessFilter);
            applied = true;
        }

        if (highlightValue != 0 || shadowValue != 0) {
            // Both tone values are set whenever either slider moves, with the untouched one at its
            // neutral: highlight 5 and shadow 0 give highlights 1 - 0.4 = 0.6 and shadows 0.0.
            float highlightVal = 1.0f - highlightValue * 0.08f;
            float shadowVal = shadowValue * 0.08f;
            ToneFilter toneFilter = new ToneFilter(0);
            toneFilter.highlights = highlightVal;
            toneFilter.setFloat(toneFilter.highlightsLocation, highlightVal);
            toneFilter.shadows = shadowVal;
            toneFilter.setFloat(toneFilter.shadowsLocation, shadowVal);
            filters.add(toneFilter);
            applied = true;
        }

        if (temperatureValue != 6) {
            // Temperature starts from 5000 and moves 200 per tick below the middle and 400 per
            // tick above: value 3 gives 5000 - 600 = 4400, value 9 gives 5000 + 1200 = 6200.
            float temperature = 5000.0f + ((temperatureValue - 6) * (temperatureValue < 6 ? 200 : 400));
            ToneFilter tempFilter = new ToneFilter(1);
            tempFilter.setTemperature(temperature);
            filters.add(tempFilter);
            applied = true;
        }

        if (vignetteValue != 0) {
            PointF center = new PointF();
            center.x = 0.5f;
            center.y = 0.5f;
            float[] color = new float[]{0f, 0f, 0f};
            // The vignette is centered at (0.5, 0.5) with color {0, 0, 0} and starts at 1 - value
            // * 0.01: value 10 gives 0.9.
            float start = 1.0f - vignetteValue * 0.01f;
            filters.add(new VignetteFilter(center, color, start));
            applied = true;
        }

        if (lightFxIndex != 0 && effectBitmap != null) {
            ImageFilter blendFilter;
            // blendType 0 to 3 pick BlendFilterOne to BlendFilterFour; each receives the effect
            // bitmap and the orientation from rotationIndex together with both flip flags, and a
            // rotationIndex outside 1 to 4 leaves setRotation uncalled.
            if (blendType == 0) {
                blendFilter = new BlendFilterOne();
                blendFilter.setSource(effectBitmap);
                if (rotationIndex == 1) {
                    blendFilter.setRotation(Rotation.NORMAL, flipHorizontal, flipVertical);
                } else if (rotationIndex == 2) {
                    blendFilter.setRotation(Rotation.ROTATION_90, flipHorizontal, flipVertical);
                } else if (rotationIndex == 3) {
                    blendFilter.setRotation(Rotation.ROTATION_180, flipHorizontal, flipVertical);
                } else if (rotationIndex == 4) {
                    blendFilter.setRotation(Rotation.ROTATION_270, flipHorizontal, flipVertical);
                }
            } else if (blendType == 1) {
                blendFilter = new BlendFilterTwo();
                blendFilter.setSource(effectBitmap);
                if (rotationIndex == 1) {
                    blendFilter.setRotation(Rotation.NORMAL, flipHorizontal, flipVertical);
                } else if (rotationIndex == 2) {
                    blendFilter.setRotation(Rotation.ROTATION_90, flipHorizontal, flipVertical);
                } else if (rotationIndex == 3) {
                    blendFilter.setRotation(Rotation.ROTATION_180, flipHorizontal, flipVertical);
                } else if (rotationIndex == 4) {
                    blendFilter.setRotation(Rotation.ROTATION_270, flipHorizontal, flipVertical);
                }
            } else if (blendType == 2) {
                blendFilter = new BlendFilterThree();
                blendFilter.setSource(effectBitmap);
                if (rotationIndex == 1) {
                    blendFilter.setRotation(Rotation.NORMAL, flipHorizontal, flipVertical);
                } else if (rotationIndex == 2) {
                    blendFilter.setRotation(Rotation.ROTATION_90, flipHorizontal, flipVertical);
                } else if (rotationIndex == 3) {
                    blendFilter.setRotation(Rotation.ROTATION_180, flipHorizontal, flipVertical);
                } else if (rotationIndex == 4) {
                    blendFilter.setRotation(Rotation.ROTATION_270, flipHorizontal, flipVertical);
                }
            } else if (blendType == 3) {
                blendFilter = new BlendFilterFour();
                blendFilter.setSource(effectBitmap);
                if (rotationIndex == 1) {
                    blendFilter.setRotation(Rotation.NORMAL, flipHorizontal, flipVertical);
                } else if (rotationIndex == 2) {
                    blendFilter.setRotation(Rotation.ROTATION_90, flipHorizontal, flipVertical);
                } else if (rotationIndex == 3) {
                    blendFilter.setRotation(Rotation.ROTATION_180, flipHorizontal, flipVertical);
                } else if (rotationIndex == 4) {
                    blendFilter.setRotation(Rotation.ROTATION_270, flipHorizontal, flipVertical);
                }
            } else {
                blendFilter = null;
            }
            filters.add(blendFilter);

            // Same scrolling rule as the filter strip, applied to the light effect strip while its
            // panel is visible.
            if (!adjusting && binding.lightFxLayout.getVisibility() == View.VISIBLE) {
                try {
                    if (lightFxLayoutManager.findFirstVisibleItemPosition() == lightFxIndex) {
                        if (lightFxIndex == 0) {
                            smoothScroller.setTargetPosition(0);
                        } else if (lightFxIndex == 1) {
                            smoothScroller.setTargetPosition(0);
                        } else {
                            smoothScroller.setTargetPosition(lightFxIndex - 1);
                        }
                    } else if (lightFxLayoutManager.findFirstVisibleItemPosition() + 1 == lightFxIndex) {
                        if (lightFxIndex == 0) {
                            smoothScroller.setTargetPosition(0);
                        } else if (lightFxIndex == 1) {
                            smoothScroller.setTargetPosition(0);
                        } else if (lightFxIndex == 2) {
                            smoothScroller.setTargetPosition(lightFxIndex - 1);
                        } else {
                            smoothScroller.setTargetPosition(lightFxIndex - 2);
                        }
                    } else if (lightFxLayoutManager.findFirstCompletelyVisibleItemPosition() == lightFxIndex) {
                        if (lightFxIndex == 0) {
                            smoothScroller.setTargetPosition(0);
                        } else if (lightFxIndex == 1) {
                            smoothScroller.setTargetPosition(0);
                        } else {
                            smoothScroller.setTargetPosition(lightFxIndex - 1);
                        }
                    } else if (lightFxLayoutManager.findFirstCompletelyVisibleItemPosition() + 1 == lightFxIndex) {
                        if (lightFxIndex == 0) {
                            smoothScroller.setTargetPosition(0);
                        } else if (lightFxIndex == 1) {
                            smoothScroller.setTargetPosition(0);
                        } else if (lightFxIndex == 2) {
                            smoothScroller.setTargetPosition(lightFxIndex - 1);
                        } else {
                            smoothScroller.setTargetPosition(lightFxIndex - 2);
                        }
                    } else if (lightFxLayoutManager.findLastVisibleItemPosition() + 1 == lightFxIndex) {
                        smoothScroller.setTargetPosition(lightFxIndex + 1);
                    } else if (lightFxLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == lightFxIndex) {
                        smoothScroller.setTargetPosition(lightFxIndex + 2);
                    } else if (lightFxLayoutManager.findLastVisibleItemPosition() == lightFxIndex) {
                        smoothScroller.setTargetPosition(lightFxIndex + 1);
                    } else if (lightFxLayoutManager.findLastCompletelyVisibleItemPosition() == lightFxIndex) {
                        smoothScroller.setTargetPosition(lightFxIndex + 1);
                    }
                    try {
                        lightFxLayoutManager.startSmoothScroll(smoothScroller);
                    } catch (Exception e2) {
                    }
                } catch (NumberFormatException e2) {
                }
            }
            applied = true;
        }

        // setFilter receives either the new chain or a pass-through filter, so clearing the last
        // setting replaces the old chain instead of leaving it on the image.
        if (applied) {
            binding.mainImageView.setFilter(filters);
        } else {
            PassThroughFilter passThroughFilter = new PassThroughFilter();
            binding.mainImageView.setFilter(passThroughFilter);
        }

        // These resets run on every call, so any path that reaches applyEffects ends a pending
        // load started by onFilterSelected or onLightFxSelected.
        busy = false;
        adjusting = false;
        binding.progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads the lookup image for a filter position and then rebuilds the chain. Positions 0 to 32
     * are bundled assets, 0 meaning none; later positions are looked up by the entry's name in a
     * hidden ".filters" folder under the pictures folder and downloaded there when missing and
     * online. The download branch does not call applyEffects itself; it hands the folder, the file
     * name and 0 to the FilterDownloadListener passed to start.
     */
    public final void loadFilter(int filterPosition) {
        if (filterPosition <= 32) {
            Bitmap bitmap = null;
            if (filterPosition != 0) {
                String filterPath = ((FilterItem) filterItems.get(filterPosition)).filterLink;
                AssetManager assets = getAssets();
                try {
                    InputStream inputStream = assets.open(filterPath);
                    try {
                        // System.gc runs before decoding the lookup image; an OutOfMemoryError or
                        // IOException leaves bitmap null, so the filter stage is dropped and the
                        // chain is still rebuilt.
                        System.gc();
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (OutOfMemoryError e1) {
                        System.gc();
                    }
                    inputStream.close();
                } catch (IOException e1) {
                }
                filterBitmap = bitmap;
            } else {
                filterBitmap = null;
                System.gc();
            }
            applyEffects();
        } else {
            String filterName = ((FilterItem) filterItems.get(filterPosition)).name;
            // mkdirs creates the folder on first use and does nothing when it exists; the file
            // inside is named after the FilterItem's name.
            File storageDir = new File(AppUtils.picturesFolder(this), ".filters/");
            storageDir.mkdirs();
            File localFile = new File(storageDir, filterName);
            if (localFile.exists()) {
                try {
                    // Default options decode the cached image at full size.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    filterBitmap = BitmapFactory.decodeFile(localFile.getPath(), options);
                    applyEffects();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Toast.makeText(this, "Error On Filter Loading!!", Toast.LENGTH_SHORT).show();
                }
            } else if (StickerConfig.isOnline(this)) {
                String remoteUrl = ((FilterItem) filterItems.get(filterIndex)).filterLink;
                String targetPath = storageDir.getPath();
                // The request takes the remote link, the folder path and the file name, so the
                // file lands at the path checked above; the int arguments tell apart instances of
                // the shared RequestEventListener and FilterDownloadListener types, and
                // loadLightFx passes 1 where this passes 0.
                DownloadBuilder downloadTask = new DownloadBuilder(new DownloadRequest(remoteUrl, targetPath, filterName));
                downloadTask.onStartOrResumeListener = new RequestEventListener(17);
                downloadTask.onPauseListener = new RequestEventListener(4);
                downloadTask.onCancelListener = new RequestEventListener(18);
                downloadTask.onProgressListener = new RequestEventListener(19);
                downloadTask.start(new FilterDownloadListener(this, storageDir, filterName, 0));
            } else {
                // Offline the load ends here, so busy and the progress bar are reset directly
                // because applyEffects is not reached.
                busy = false;
                binding.progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(this, "NO Internet Connection!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same flow as loadFilter for light effects: positions 0 to 44 come from assets, with 0
     * meaning none, and later ones from a hidden ".leaks" folder or a download started with the
     * same listener type and 1.
     */
    public final void loadLightFx(int effectPosition) {
        if (effectPosition <= 44) {
            Bitmap bitmap = null;
            if (effectPosition != 0) {
                String effectPath = ((LeakItem) lightFxItems.get(effectPosition)).effectLink;
                AssetManager assets = getAssets();
                try {
                    InputStream inputStream = assets.open(effectPath);
                    try {
                        System.gc();
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (OutOfMemoryError e1) {
                        System.gc();
                    }
                    inputStream.close();
                } catch (IOException e1) {
                }
                effectBitmap = bitmap;
            } else {
                effectBitmap = null;
                System.gc();
            }
            applyEffects();
        } else {
            String effectName = ((LeakItem) lightFxItems.get(effectPosition)).name;
            File effectsDir = new File(AppUtils.picturesFolder(this), ".leaks/");
            effectsDir.mkdirs();
            File effectFile = new File(effectsDir, effectName);
            if (effectFile.exists()) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    effectBitmap = BitmapFactory.decodeFile(effectFile.getPath(), options);
                    applyEffects();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Toast.makeText(this, "Error On Effect Loading!!", Toast.LENGTH_SHORT).show();
                }
            } else if (StickerConfig.isOnline(this)) {
                String remoteUrl = ((LeakItem) lightFxItems.get(lightFxIndex)).effectLink;
                String targetPath = effectsDir.getPath();
                DownloadBuilder downloadTask = new DownloadBuilder(new DownloadRequest(remoteUrl, targetPath, effectName));
                downloadTask.onStartOrResumeListener = new RequestEventListener(14);
                downloadTask.onPauseListener = new RequestEventListener(3);
                downloadTask.onCancelListener = new RequestEventListener(15);
                downloadTask.onProgressListener = new RequestEventListener(16);
                downloadTask.start(new FilterDownloadListener(this, effectsDir, effectName, 1));
            } else {
                busy = false;
                binding.progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(this, "NO Internet Connection!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stretches the canvas layout to its parent and waits for the main image view's next layout
     * pass through LayoutListener; the isAlive check is needed because a dead ViewTreeObserver
     * throws when a listener is added.
     */
    public final void setupCanvas() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        binding.canvasLayout.setLayoutParams(params);
        ViewTreeObserver observer = binding.mainImageView.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new LayoutListener(this));
        }
    }

    /**
     * Routes the seven adjustment tabs to onClick and attaches SeekBarListener instances to the
     * filter strength bar and the text alpha bar; the int argument tells apart the instances of
     * that shared listener type.
     */
    public final void bindClickListeners() {
        binding.contrastLayout.setOnClickListener(this);
        binding.exposureLayout.setOnClickListener(this);
        binding.highlightLayout.setOnClickListener(this);
        binding.editShadowLayout.setOnClickListener(this);
        binding.sharpenLayout.setOnClickListener(this);
        binding.temperatureLayout.setOnClickListener(this);
        binding.vignetteLayout.setOnClickListener(this);
        binding.filterSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 3));
        binding.textArtAlphaSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 4));
    }

    /**
     * Called first in onCreate: shows the progress bar, sets busy so filter and light selections
     * are ignored until it is cleared, and posts a DelayedTask one second later through a Handler
     * on the current looper. It also switches the sticker area from the download panel to the grid
     * and hides the sticker count when StickerConfig.isPremium is set.
     */
    public final void showLoading() {
        binding.progressBar.setVisibility(View.VISIBLE);
        try {
            this.busy = true;
            new Handler().postDelayed(new DelayedTask(this, 22), 1000L);
        } catch (Exception e1) {
        }
        binding.downloadStickersLayout.setVisibility(View.GONE);
        binding.stickerRecyclerView.setVisibility(View.VISIBLE);
        if (StickerConfig.isPremium) {
            binding.stickersCountText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Takes the bitmap handed over in AppState.sharedBitmap; a missing bitmap, low memory or a
     * scaling error ends the activity with a toast. A photo wider than the screen is scaled to
     * screenWidth keeping its aspect: 2000 x 1500 on a 1000 px screen becomes 1000 x (1500 * 1000
     * / 2000) = 750. The image view then gets the aspect ratio, a reset touch controller and the
     * bitmap, and Glide draws the same bitmap into the background image.
     */
    public final void loadSourceBitmap() {
        try {
            if (AppState.sharedBitmap != null) {
                sourceBitmap = AppState.sharedBitmap;
            } else {
                Toast.makeText(this, "Can Not Handle This Image. There is Something Wrong !", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (OutOfMemoryError e1) {
            Toast.makeText(this, "Your Device Has Low Memory Please Clear The Catch Data !!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        try {
            if (sourceBitmap == null) {
                Toast.makeText(this, "Something Went Wrong Sorry!!", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            if (sourceBitmap.getWidth() > screenWidth) {
                sourceBitmap = BitmapUtils.resize(sourceBitmap, screenWidth,
                        (sourceBitmap.getHeight() * screenWidth) / sourceBitmap.getWidth());
                AppState.sharedBitmap = sourceBitmap;
            }
        } catch (Exception e1) {
            Toast.makeText(this, "Something Went Wrong Sorry!!", Toast.LENGTH_LONG).show();
            finish();
        }
        // The shared reference is cleared here, leaving sourceBitmap as the activity's own
        // reference; Op_crop puts it back into AppState before the crop screen opens.
        AppState.sharedBitmap = null;
        System.gc();
        if (sourceBitmap == null || binding.mainImageView == null) {
            Toast.makeText(this, "Can't Handle This Image !!", Toast.LENGTH_SHORT).show();
            finish();
        }
        try {
            CustomImageView customImageView = binding.mainImageView;
            // Width over height, e.g. 1000 / 750 = 1.33; requestLayout lets the content view
            // resize to the new ratio.
            customImageView.aspectRatio = ((float) sourceBitmap.getWidth()) / ((float) sourceBitmap.getHeight());
            customImageView.contentView.requestLayout();
            TouchController touchController = customImageView.controller;
            MatrixHelper matrixHelper = touchController.matrixHelper;
            matrixHelper.post(new ViewRunnable(matrixHelper, 14));
            // The controller's pendingBitmap is dropped and the controller reset before the new
            // bitmap is set, so the photo starts from the controller's initial state.
            touchController.pendingBitmap = null;
            touchController.reset();
            binding.mainImageView.setImageBitmap(sourceBitmap);
        } catch (NullPointerException e1) {
            Toast.makeText(this, "Can Not Handle This Image !!", Toast.LENGTH_SHORT).show();
            finish();
        }
        com.bumptech.glide.Glide.with(this).load(sourceBitmap).into(binding.backImage);
    }

    /**
     * Downloads the selected pack's zip into stickersDir/<folderName>/ under the file name ".zip",
     * the same path onStickerPackSelected and onStickerAdded check. Progress goes to a
     * ProActionListener and start receives a ProTaskListener; the returned id is kept so the
     * downloadstickers button can cancel it.
     */
    public final void downloadStickerPack() {
        String zipLink = stickerItems.get(StickerPackAdapter.selectedPackIndex).zipLink;
        String destination = stickersDir.getPath() + "/" +
                stickerItems.get(StickerPackAdapter.selectedPackIndex).folderName;
        DownloadBuilder downloadTask = new DownloadBuilder(new DownloadRequest(zipLink, destination, ".zip"));
        downloadTask.onStartOrResumeListener = new RequestEventListener(12);
        downloadTask.onPauseListener = new RequestEventListener(2);
        downloadTask.onCancelListener = new RequestEventListener(13);
        downloadTask.onProgressListener = new ProActionListener(this, 0);
        this.downloadId = downloadTask.start(new ProTaskListener(this, 0));
    }

    /**
     * Paints all five preset tabs in the normal text color, then the matching one in the accent
     * color; a layout that is none of the five leaves all five unhighlighted.
     */
    public final void highlightTab(LinearLayout selectedLayout) {
        binding.noneImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.noneText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        binding.autoImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.autoText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        binding.foodImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.foodText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        binding.landscapeImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.landscapeText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        binding.portraitImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.portraitText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));

        if (selectedLayout == binding.noneOptionLayout) {
            binding.noneImage.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            binding.noneText.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if (selectedLayout == binding.autoOptionLayout) {
            binding.autoImage.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            binding.autoText.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if (selectedLayout == binding.foodOptionLayout) {
            binding.foodImage.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            binding.foodText.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if (selectedLayout == binding.landscapeOptionLayout) {
            binding.landscapeImage.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            binding.landscapeText.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if (selectedLayout == binding.portraitOptionLayout) {
            binding.portraitImage.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            binding.portraitText.setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }

    /**
     * Hides the twelve panel layouts, then shows either the given one or, for null, the main
     * header and footer, starting slideUpAnimation on the panel that appears. slideUpAnimation
     * must be loaded before the first call, which onCreate does.
     */
    public final void showPanel(LinearLayout layout) {
        binding.mainFooterLayout.setVisibility(View.GONE);
        binding.beautifyLayout.setVisibility(View.GONE);
        binding.textEditingLayout.setVisibility(View.GONE);
        binding.editStickersLayout.setVisibility(View.GONE);
        binding.mainHeaderLayout.setVisibility(View.GONE);
        binding.stickerPanelLayout.setVisibility(View.GONE);
        binding.editInfoLayout.setVisibility(View.GONE);
        binding.adjustLayout.setVisibility(View.GONE);
        binding.filterLayout.setVisibility(View.GONE);
        binding.secondaryPanelLayout.setVisibility(View.GONE);
        binding.unlockToUseLayout.setVisibility(View.GONE);
        binding.lightFxLayout.setVisibility(View.GONE);

        if (layout == null) {
            binding.mainFooterLayout.setVisibility(View.VISIBLE);
            binding.mainHeaderLayout.setVisibility(View.VISIBLE);
            binding.mainFooterLayout.startAnimation(slideUpAnimation);
        } else {
            layout.startAnimation(slideUpAnimation);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when a sticker editing panel opens: hides the info, adjust, filter and light effect
     * panels, keeps the header, makes the footer invisible while keeping its space, and hides the
     * text editing panel for tab 0 or the sticker editing panel otherwise. The caller shows the
     * panel it needs afterwards.
     */
    public final void showPanelForTab(int tabIndex) {
        binding.editInfoLayout.setVisibility(View.GONE);
        binding.mainFooterLayout.setVisibility(View.INVISIBLE);
        binding.mainHeaderLayout.setVisibility(View.VISIBLE);
        binding.adjustLayout.setVisibility(View.GONE);
        binding.filterLayout.setVisibility(View.GONE);
        binding.lightFxLayout.setVisibility(View.GONE);

        if (tabIndex == 0) {
            binding.textEditingLayout.setVisibility(View.GONE);
        } else {
            binding.editStickersLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the text controls between text and background. textColorMode is set first because
     * setTextColorValue reads it to choose the target; the selected view's current color is then
     * applied to it again and the alpha bar moved to the matching alpha. The two labels swap
     * backgrounds and text colors to mark the active mode, and failures from the text view are
     * ignored.
     */
    public final void setTextTarget(boolean forText) {
        if (forText) {
            textColorMode = true;
            if (textView != null && (textView instanceof TextStickerView)) {
                try {
                    setTextColorValue(((TextStickerView) textView).getTextColor());
                    binding.textArtAlphaSeekBar.setProgress(((TextStickerView) textView).getTextAlpha());
                } catch (Exception e1) {
                }
            }
            binding.textEditorText.setBackgroundResource(R.drawable.ripple_effect_text);
            binding.textBgEditorText.setBackgroundResource(R.drawable.ripple_effect_text_bg_accent);
            try {
                binding.textEditorText.setTextColor(getResources().getColor(R.color.black));
                binding.textBgEditorText.setTextColor(getResources().getColor(R.color.colorAccent));
            } catch (Exception e1) {
            }
        } else {
            textColorMode = false;
            if (textView != null) {
                try {
                    if (textView instanceof TextStickerView) {
                        setTextColorValue(((TextStickerView) textView).getBgColor());
                        binding.textArtAlphaSeekBar.setProgress(((TextStickerView) textView).getBgAlpha());
                    }
                } catch (Exception e2) {
                }
            }
            binding.textBgEditorText.setBackgroundResource(R.drawable.ripple_effect_text);
            binding.textEditorText.setBackgroundResource(R.drawable.ripple_effect_text_bg_accent);
            try {
                binding.textBgEditorText.setTextColor(getResources().getColor(R.color.black));
                binding.textEditorText.setTextColor(getResources().getColor(R.color.colorAccent));
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Fills the three palettes from resource color arrays, using 0 for an undefined entry, then
     * gives each picker its palette, its first color and a ProActionListener. Each array must hold
     * at least one entry because index 0 is read.
     */
    public final void setupColorPickers() {
        // Initialize first color array
        TypedArray typedArray1 = getApplication().getResources().obtainTypedArray(R.array.rainbow);
        rainbowColors = new int[typedArray1.length()];
        for (int index = 0; index < typedArray1.length(); index++) {
            rainbowColors[index] = typedArray1.getColor(index, 0);
        }
        typedArray1.recycle();

        // Initialize second color array
        TypedArray typedArray2 = getApplication().getResources().obtainTypedArray(R.array.rainbow2);
        rainbowColors2 = new int[typedArray2.length()];
        for (int i = 0; i < typedArray2.length(); i++) {
            rainbowColors2[i] = typedArray2.getColor(i, 0);
        }
        typedArray2.recycle();

        // Initialize third color array
        TypedArray typedArray3 = getApplication().getResources().obtainTypedArray(R.array.rainbow3);
        rainbowColors3 = new int[typedArray3.length()];
        for (int i = 0; i < typedArray3.length(); i++) {
            rainbowColors3[i] = typedArray3.getColor(i, 0);
        }
        typedArray3.recycle();

        // Setup color pickers
        colorPicker = findViewById(R.id.horizontalPicker);
        colorPickerSecondary = findViewById(R.id.horizontalPicker2);
        colorPickerText = findViewById(R.id.horizontalPicker_text);

        // Configure first color picker
        colorPicker.setColors(rainbowColors);
        colorPicker.setSelectedColor(rainbowColors[0]);
        colorPicker.setOnColorChangedListener(new ProActionListener(this, 2));

        // Configure second color picker
        colorPickerSecondary.setColors(rainbowColors2);
        colorPickerSecondary.setSelectedColor(rainbowColors2[0]);
        colorPickerSecondary.setOnColorChangedListener(new ProActionListener(this, 3));

        // Configure text color picker
        colorPickerText.setColors(rainbowColors3);
        colorPickerText.setSelectedColor(rainbowColors3[0]);
        colorPickerText.setOnColorChangedListener(new ProActionListener(this, 4));
    }

    /**
     * Extracts a downloaded pack and points it at the images listed in its info.json. The
     * info.json path comes from the selected pack, not from targetDir, so
     * StickerPackAdapter.selectedPackIndex must name the same pack. With at least one image the
     * grid switches to that pack; an extraction error or an empty list shows a toast. Every branch
     * clears stickerDownloading and resets the progress text.
     */
    public final void unzipSticker(File zipFile, File targetDir) {
        boolean success = true;
        try {
            ZipUtils.unzip(zipFile.getPath(), targetDir.getPath());
        } catch (IOException ex) {
            ex.printStackTrace();
            success = false;
            stickerDownloading = false;
            Toast.makeText(this, "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
            binding.stickerProgressText.setText(getResources().getString(R.string._02));
        }

        if (success) {
            String infoFilePath = stickersDir.getPath() + "/" +
                    stickerItems.get(StickerPackAdapter.selectedPackIndex).folderName +
                    "/info.json";
            ArrayList paths = readStickerInfo(infoFilePath);
            if (paths.size() >= 1) {
                stickerItems.get(StickerPackAdapter.selectedPackIndex).imagePaths = paths;
                StickerPackAdapter adapter = new StickerPackAdapter(this, StickerPackAdapter.selectedPackIndex, stickerItems);
                binding.stickerRecyclerView.setAdapter(adapter);
                binding.downloadStickersLayout.setVisibility(View.GONE);
                binding.stickerRecyclerView.setVisibility(View.VISIBLE);
                binding.progressBar.setVisibility(View.GONE);
                stickerDownloading = false;
                binding.stickerProgressText.setText(getResources().getString(R.string._02));
            } else {
                stickerDownloading = false;
                Toast.makeText(this, "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
                binding.stickerProgressText.setText(getResources().getString(R.string._02));
            }
        }
    }

    /**
     * Lists one asset folder without recursion and returns each entry as folder + separator +
     * name; a missing or empty folder gives an empty list, and an IOException shows a toast and
     * returns what was collected. AssetManager.list also returns subfolder names, which is how
     * initLists finds the sticker pack folders.
     */
    public final ArrayList listAssets(String folder) {
        ArrayList assetPaths = new ArrayList();
        try {
            String[] files = getAssets().list(folder);
            if (files != null) {
                for (String file : files) {
                    assetPaths.add(folder + File.separator + file);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Something Went Wrong Sorry !!", Toast.LENGTH_SHORT).show();
        }
        return assetPaths;
    }

    /**
     * Pairs the i-th lookup image in "filters" with the i-th thumbnail in "filterthumbs2" in
     * listing order, naming them "FL-1", "FL-2" and so on; the first pair sits at position 0,
     * which loadFilter treats as no filter. Differing counts give a toast and null.
     */
    public final ArrayList buildFilterList() {
        ArrayList thumbnails = listAssets("filterthumbs2");
        ArrayList filters = listAssets("filters");
        ArrayList filterList = null;

        if (filters.size() == thumbnails.size()) {
            filterList = new ArrayList();
            for (int index = 0; index < filters.size(); index += 1) {
                String id = "FL-" + (index + 1);
                filterList.add(new FilterItem(id, (String) filters.get(index), (String) thumbnails.get(index)));
            }
        } else {
            Toast.makeText(this, "Error On Filter Loading!!", Toast.LENGTH_SHORT).show();
        }
        return filterList;
    }

    /**
     * Turns each file in "leaks" into a LeakItem named "Leak-1", "Leak-2" and so on, with blend
     * type 1 and no thumbnail link; an empty folder gives a toast and null.
     */
    public final ArrayList buildLightFxList() {
        ArrayList leaks = listAssets("leaks");
        ArrayList lightFxList = null;

        if (leaks.size() > 0) {
            lightFxList = new ArrayList();
            for (int index = 0; index < leaks.size(); index += 1) {
                String id = "Leak-" + (index + 1);
                lightFxList.add(new LeakItem(1, id, (String) leaks.get(index), null));
            }
        } else {
            Toast.makeText(this, "Error On Effect Loading!!", Toast.LENGTH_SHORT).show();
        }
        return lightFxList;
    }

    /**
     * Converts with the system display density, ignoring ctx, and truncates: 100dp at density 2.75
     * is 275 px, while 70dp is 192.5 and becomes 192.
     */
    public final int dpToPx(Context ctx, int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Replaces overlayBitmap with the preset for overlayType and highlights its tab. The old
     * bitmap is dropped first, so a failed decode leaves overlayBitmap null and the tab unchanged.
     * Type 0 only highlights "none" and succeeds. Returns false for a decode failure or a type
     * outside 0 to 4; overlayIndex is left to the callers.
     */
    public final boolean loadOverlayBitmap(int overlayType) {
        overlayBitmap = null;
        System.gc();

        if (overlayType == 0) {
            try {
                highlightTab(binding.noneOptionLayout);
                return true;
            } catch (Exception | OutOfMemoryError e1) {
                return false;
            }
        } else if (overlayType == 1) {
            try {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b_auto);
                highlightTab(binding.autoOptionLayout);
                return true;
            } catch (Exception | OutOfMemoryError e1) {
                return false;
            }
        } else if (overlayType == 2) {
            try {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b_food);
                highlightTab(binding.foodOptionLayout);
                return true;
            } catch (Exception | OutOfMemoryError e1) {
                return false;
            }
        } else if (overlayType == 3) {
            try {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b_scene);
                highlightTab(binding.landscapeOptionLayout);
                return true;
            } catch (Exception | OutOfMemoryError e1) {
                return false;
            }
        } else if (overlayType == 4) {
            try {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b_portrait);
                highlightTab(binding.portraitOptionLayout);
                return true;
            } catch (Exception | OutOfMemoryError e1) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Copies the selected sticker's alpha and hue progress into the two bars so they start from
     * its current values.
     */
    public final void syncStickerSliders() {
        if (stickerView instanceof StickerView) {
            binding.stickerAlphaSeekBar.setProgress(((StickerView) stickerView).getAlphaProg());
            binding.stickerHueSeekBar.setProgress(((StickerView) stickerView).getHueProg());
        }
    }

    /**
     * Reads a pack's info.json, a JSON array of file names, and turns each into
     * stickersDir/<folderName>/<name> for the selected pack, so "a.png" in folder "p" becomes
     * stickersDir + "/p/a.png". A parse error is printed and the paths read so far are returned,
     * and callers treat an empty result as failure.
     */
    public final ArrayList readStickerInfo(String infoPath) {
        ArrayList paths = new ArrayList();
        String jsonContent = AppUtils.readFile(infoPath);
        try {
            JSONArray jsonArray = new JSONArray(jsonContent);
            for (int index = 0; index < jsonArray.length(); index += 1) {
                String imagePath = this.stickersDir.getPath() + "/" +
                        stickerItems.get(StickerPackAdapter.selectedPackIndex).folderName +
                        "/" + jsonArray.get(index).toString();
                paths.add(imagePath);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return paths;
    }

    @Override
    public final void onSliderAction(boolean isActive) {
    }

    /**
     * Builds the adjustment slider: a 30dp thumb and thirteen tick marks, one per step. At density
     * 3 on a 1080 px screen thumbSize is 90, each tick is 30 px, the step is (1080 - 180) / 12 =
     * 75, and the ticks sit at left margins 75, 150 and so on up to 975, 120 px from the top. It
     * reads screenWidth, so it must run after initLists.
     */
    public final void initThumbnails() {
        Bitmap chip = BitmapFactory.decodeResource(getResources(), R.drawable.slidersmall);
        float density = getResources().getDisplayMetrics().density;
        thumbSize = (int) (30.0f * density + 0.5f);
        Bitmap icon = BitmapUtils.resize(chip, thumbSize, thumbSize);
        binding.sliderSeekBar.setThumb(new BitmapDrawable(getResources(), icon));
        int thumbHeight = thumbSize / 3;
        int topMargin = thumbSize + thumbHeight;
        this.centerX = screenWidth / 2;
        this.thumbStep = (screenWidth - thumbSize * 2) / 12;
        int currentMargin = thumbSize - thumbHeight / 2;

        for (int count = 0; count < 13; count += 1) {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(thumbHeight, thumbHeight);
            p.setMargins(currentMargin, topMargin, 0, 0);
            ImageView icon1 = new ImageView(this);
            icon1.setLayoutParams(p);
            icon1.setImageBitmap(chip);
            binding.sliderLayout.addView(icon1);
            currentMargin += this.thumbStep;
        }

        // Raises the seek bar above the tick images added after it, so it stays drawn on top and
        // receives the touches.
        binding.sliderSeekBar.bringToFront();
        binding.sliderSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
    }

    /**
     * Ignores taps while a load is running or on the current item. blendType is taken from the
     * item before loading so applyEffects picks the right blend filter, and lightFxIndex is set
     * before loadLightFx because its download branch reads lightFxIndex again. busy stays set
     * until applyEffects or the offline branch of loadLightFx clears it.
     */
    @Override
    public final void onLightFxSelected(int position) {
        if (busy) return;
        if (lightFxIndex == position) {
            return;
        }
        busy = true;
        binding.progressBar.setVisibility(View.VISIBLE);
        blendType = ((LeakItem) lightFxItems.get(position)).blendType;
        lightFxIndex = position;
        lightFxAdapter.notifyDataSetChanged();
        loadLightFx(lightFxIndex);
    }

    /**
     * Resets all seven adjustment icons to the normal color, then paints the given one in the
     * accent color.
     */
    public final void highlightAdjustIcon(ImageView iconView) {
        binding.contrastImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.exposureImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.highlightImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.shadowImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.sharpenImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.temperatureImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        binding.vignetteImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        iconView.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public final void onStickerTabChanged(int tabIndex) {
    }

    /**
     * registerForActivityResult must be called before the activity is started, so this runs from
     * onCreate; ProResultListener and ProTaskListener receive the results, their int argument
     * telling the instances apart.
     */
    public final void registerLaunchers() {
        buyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ProResultListener(this, 0));
        addImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ProTaskListener(this, 1));
        unusedLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ProResultListener(this, 1));
        changeImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ProTaskListener(this, 2));
        textLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ProResultListener(this, 2));
    }

    /**
     * Refuses taps while a pack is downloading, scrolls the pack strip with the same rule as
     * applyEffects, then shows the pack. Bundled packs, those below builtinCount, show at once.
     * For a remote pack, an existing info.json and ".zip" mean it was extracted and its images are
     * read; otherwise the download panel appears, the pack folder is created, and the icon comes
     * from a cached "a (1).png" in that folder or from the pack's iconLink.
     */
    @Override
    public final void onStickerPackSelected(int position) {
        if (stickerDownloading) {
            Toast.makeText(this, "Please Wait For a Sec!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (stickerLayoutManager.findFirstVisibleItemPosition() == position) {
                if (position == 0) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    smoothScroller.setTargetPosition(0);
                } else {
                    smoothScroller.setTargetPosition(position - 1);
                }
            } else if (stickerLayoutManager.findFirstVisibleItemPosition() + 1 == position) {
                if (position == 0) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 2) {
                    smoothScroller.setTargetPosition(position - 1);
                } else {
                    smoothScroller.setTargetPosition(position - 2);
                }
            } else if (stickerLayoutManager.findFirstCompletelyVisibleItemPosition() == position) {
                if (position == 0) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    smoothScroller.setTargetPosition(0);
                } else {
                    smoothScroller.setTargetPosition(position - 1);
                }
            } else if (stickerLayoutManager.findFirstCompletelyVisibleItemPosition() + 1 == position) {
                if (position == 0) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 2) {
                    smoothScroller.setTargetPosition(position - 1);
                } else {
                    smoothScroller.setTargetPosition(position - 2);
                }
            } else if (stickerLayoutManager.findLastVisibleItemPosition() + 1 == position) {
                smoothScroller.setTargetPosition(position + 1);
            } else if (stickerLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == position) {
                smoothScroller.setTargetPosition(position + 2);
            } else if (stickerLayoutManager.findLastVisibleItemPosition() == position) {
                smoothScroller.setTargetPosition(position + 1);
            } else if (stickerLayoutManager.findLastCompletelyVisibleItemPosition() == position) {
                smoothScroller.setTargetPosition(position + 1);
            }
            try {
                stickerLayoutManager.startSmoothScroll(smoothScroller);
            } catch (Exception e1) {
            }
        } catch (NumberFormatException e2) {
            Toast.makeText(this, "Null Pointer!", Toast.LENGTH_SHORT).show();
        }
        if (position <= AppState.builtinCount - 1) {
            StickerPackAdapter.selectedPackIndex = position;
            binding.downloadStickersLayout.setVisibility(View.GONE);
            binding.stickerRecyclerView.setVisibility(View.VISIBLE);
            StickerPackAdapter adapter = new StickerPackAdapter(this, position, stickerItems);
            binding.stickerRecyclerView.setAdapter(adapter);
            StickerListAdapter.selectedListIndex = position;
            stickerAdapter.notifyDataSetChanged();
        } else {
            binding.stickerPackProgressBar.setVisibility(View.VISIBLE);
            StickerListAdapter.selectedListIndex = position;
            stickerAdapter.notifyDataSetChanged();
            StickerPackAdapter.selectedPackIndex = position;
            StickerListAdapter.selectedListIndex = position;
            File infoFile = new File(stickersDir,
                    stickerItems.get(StickerPackAdapter.selectedPackIndex).folderName + "/info.json");
            File zipFile = new File(stickersDir,
                    stickerItems.get(StickerPackAdapter.selectedPackIndex).folderName + "/.zip");
            // Both files must exist; with only one of them the pack is offered for download again.
            if (infoFile.exists() && zipFile.exists()) {
                // Held while info.json is read and cleared afterwards, so taps on packs or
                // stickers during the read are refused.
                stickerDownloading = true;
                binding.downloadStickersLayout.setVisibility(View.GONE);
                binding.stickerRecyclerView.setVisibility(View.VISIBLE);
                ArrayList imagePaths = readStickerInfo(infoFile.getPath());
                if (imagePaths.size() >= 1) {
                    stickerItems.get(position).imagePaths = imagePaths;
                    StickerPackAdapter adapter = new StickerPackAdapter(this, position, stickerItems);
                    binding.stickerRecyclerView.setAdapter(adapter);
                } else {
                    Toast.makeText(this, "Something Went Wrong Sorry!!", Toast.LENGTH_SHORT).show();
                }
                binding.stickerProgressText.setText(getResources().getString(R.string._02));
                stickerDownloading = false;
            } else {
                binding.stickerProgressText.setVisibility(View.VISIBLE);
                binding.downloadStickersLayout.setVisibility(View.VISIBLE);
                binding.stickerRecyclerView.setVisibility(View.GONE);
                int packIndex = StickerPackAdapter.selectedPackIndex;
                binding.stickerInfoText.setText(stickerItems.get(packIndex).folderName);
                binding.downloadStickersText.setBackgroundResource(R.drawable.gradientbg1);
                binding.downloadStickersText.setText(getResources().getString(R.string.download));
                // mkdir gives the download and the icon a folder to write into and does nothing
                // when it already exists.
                new File(this.stickersDir.getPath(), stickerItems.get(packIndex).folderName).mkdir();
                File iconFile = new File(stickersDir.getPath() + "/"
                        + stickerItems.get(packIndex).folderName + "/a (1).png");
                if (iconFile.exists()) {
                    com.bumptech.glide.Glide.with(this).load(iconFile.getPath())
                            .apply(ImageCacheStrategy.defaultStrategy()).into(binding.stickerPackIcon);
                    binding.stickerPackProgressBar.setVisibility(View.GONE);
                } else {
                    // Without a cached icon, Glide loads the remote iconLink as a bitmap and
                    // passes the target file to StickerImageTarget; the pack progress bar is
                    // hidden above only for the cached case.
                    com.bumptech.glide.Glide.with(this).asBitmap()
                            .load(stickerItems.get(packIndex).iconLink)
                            .listener(new StickerImageTarget(3, this, iconFile))
                            .into(binding.stickerPackIcon);
                }
            }
        }
    }

    /**
     * Hides the selection borders of the current text and sticker views; the references stay set,
     * so pickers and bars still act on them.
     */
    public final void clearStickerSelection() {
        if (textView != null && (textView instanceof TextStickerView)) {
            ((TextStickerView) textView).setBorderVisibility(false);
        }
        if (stickerView != null && (stickerView instanceof StickerView)) {
            ((StickerView) stickerView).setBorderVisibility(false);
        }
    }

    /**
     * Writes the bitmap as PNG, where the quality argument 100 has no effect because PNG is
     * lossless, then asks the media scanner to index the file. Any failure after opening shows a
     * toast, closes the stream and throws a new IOException; failing to open the file throws
     * before the try.
     */
    public final void saveBitmapToFile(Bitmap bitmap, File outputFile) throws IOException {
        FileOutputStream outputStream = new FileOutputStream(outputFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            MediaScannerConnection.scanFile(this, new String[]{outputFile.getAbsolutePath()}, null, new t6.MediaScanListener(5));
        } catch (Exception ex) {
            Toast.makeText(this, "Saving Failed", Toast.LENGTH_SHORT).show();
            outputStream.close();
            throw new IOException();
        }
    }

    /**
     * Adds a sticker view centered on the main frame. Index -2 places the image handed over in
     * AppState.sharedBitmap as a 200dp "STICKER3" sticker in StickerView mode 1; any other index
     * takes that image from the selected pack as a 140dp "STICKER2" sticker in mode 0. With a 1080
     * px wide frame at density 3, the 140dp sticker is 420 px wide at x = 540 - 210 = 330. Any
     * exception abandons the add without a message.
     */
    @Override
    public final void onStickerAdded(int stickerIndex) {
        try {
            clearStickerSelection();
            File stickerFile = null;
            // Panels close before the download check, so a refused tap still returns to the main
            // screen.
            showPanel(null);
            if (stickerDownloading) {
                Toast.makeText(this, "Please Wait For a Sec!", Toast.LENGTH_SHORT).show();
                return;
            }

            StickerComponentInfo componentInfo = new StickerComponentInfo();
            if (stickerIndex == -2) {
                StickerView.mode = 1;
                componentInfo.x = (binding.mainFrameLayout.getWidth() / 2) - dpToPx(this, 100);
                componentInfo.y = (binding.mainFrameLayout.getHeight() / 2) - dpToPx(this, 100);
                componentInfo.width = dpToPx(this, 200);
                componentInfo.height = dpToPx(this, 200);
                componentInfo.rotation = 0.0f;
                // The handed-over bitmap moves into the sticker and the AppState reference is
                // cleared.
                componentInfo.bitmap = AppState.sharedBitmap;
                componentInfo.type = "STICKER3";
                AppState.sharedBitmap = null;
                System.gc();
            } else {
                StickerView.mode = 0;
                componentInfo.x = (binding.mainFrameLayout.getWidth() / 2) - dpToPx(this, 70);
                componentInfo.y = (binding.mainFrameLayout.getHeight() / 2) - dpToPx(this, 70);
                componentInfo.width = dpToPx(this, 140);
                componentInfo.height = dpToPx(this, 140);
                componentInfo.rotation = 0.0f;
                if (StickerPackAdapter.selectedPackIndex <= AppState.builtinCount - 1) {
                    componentInfo.path = "file:///android_asset/" +
                            stickerItems.get(StickerPackAdapter.selectedPackIndex).imagePaths.get(stickerIndex);
                } else {
                    try {
                        stickerFile = new File(stickerItems.get(StickerPackAdapter.selectedPackIndex).imagePaths.get(stickerIndex));
                    } catch (Exception e1) {
                    }
                    if (stickerFile != null && stickerFile.exists()) {
                        componentInfo.path = stickerFile.getPath();
                    } else {
                        // If the image file is gone but the zip remains, the pack is extracted
                        // again. With no zip, the download panel is shown and no sticker is added;
                        // nor is one added when unzipping does not bring the file back.
                        File zipFile = new File(stickersDir, stickerItems.get(StickerPackAdapter.selectedPackIndex).folderName + "/.zip");
                        File targetDir = new File(stickersDir, stickerItems.get(StickerPackAdapter.selectedPackIndex).folderName);
                        if (!zipFile.exists()) {
                            binding.downloadStickersLayout.setVisibility(View.VISIBLE);
                            binding.stickerRecyclerView.setVisibility(View.GONE);
                            return;
                        }
                        unzipSticker(zipFile, targetDir);
                        if (stickerFile == null || !stickerFile.exists()) {
                            return;
                        }
                        componentInfo.path = stickerFile.getPath();
                    }
                }
                componentInfo.type = "STICKER2";
            }

            StickerView newSticker = new StickerView(this);
            newSticker.setComponentInfo(componentInfo);
            binding.mainFrameLayout.addView(newSticker);
            newSticker.viewListener = new ViewListener(this, newSticker, 3);
            // The new sticker becomes stickerView with its border shown, so the color, hue and
            // alpha controls act on it, and syncStickerSliders then reads its values.
            this.stickerView = newSticker;
            newSticker.setBorderVisibility(true);
            syncStickerSliders();

            // A new sticker opens the sticker editing panel when it is not already open.
            if (binding.editStickersLayout.getVisibility() == View.GONE) {
                showPanelForTab(0);
                binding.editStickersLayout.setVisibility(View.VISIBLE);
            }

            // This method creates only "STICKER2" or "STICKER3" stickers, so the test for
            // "STICKER" fails here and the else branch runs, showing the main picker and the
            // scroller area.
            if (((StickerView) this.stickerView).getComponentInfo().type.equals("STICKER")) {
                binding.stickerScrollerHide.setVisibility(View.GONE);
                colorPicker.setVisibility(View.GONE);
                colorPickerSecondary.setVisibility(View.VISIBLE);
            } else {
                binding.stickerScrollerHide.setVisibility(View.VISIBLE);
                colorPicker.setVisibility(View.VISIBLE);
                colorPickerSecondary.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Moves the adjustment seek bar and its label to value. Exposure (1) and temperature (6)
     * display value - 6 so their middle reads 0; the rest display value. The label's left margin
     * is (value - 6) * thumbStep + centerX - thumbSize: with thumbStep 75, centerX 540 and
     * thumbSize 90, value 9 gives 225 + 450 = 675. activeAdjustment must be set before the call,
     * as each caller in onClick does.
     */
    public final void updateAdjustValue(int value) {
        try {
            binding.sliderSeekBar.setProgress(value);
            if (activeAdjustment == 1) {
                binding.sliderText.setText(String.valueOf(value - 6));
            } else if (activeAdjustment == 2) {
                binding.sliderText.setText(String.valueOf(value));
            } else if (activeAdjustment == 3) {
                binding.sliderText.setText(String.valueOf(value));
            } else if (activeAdjustment == 4) {
                binding.sliderText.setText(String.valueOf(value));
            } else if (activeAdjustment == 5) {
                binding.sliderText.setText(String.valueOf(value));
            } else if (activeAdjustment == 6) {
                binding.sliderText.setText(String.valueOf(value - 6));
            } else if (activeAdjustment == 7) {
                binding.sliderText.setText(String.valueOf(value));
            }
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) binding.sliderText.getLayoutParams();
            int startPos = centerX - thumbSize;
            float density = getResources().getDisplayMetrics().density;
            int h = (int) ((5.0f * density) + 0.5f);
            p.setMargins((value - 6) * thumbStep + startPos, h, 0, 0);
            binding.sliderText.setLayoutParams(p);
        } catch (Exception ex) {
            System.gc();
            Toast.makeText(this, "Low Memory Detected Please Clear Catch Data !!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the hue back to 0 on both the sticker and its bar before applying the color filter;
     * clearColorFilter passes 0 here.
     */
    public final void setStickerColor(int color) {
        try {
            if (stickerView != null && (stickerView instanceof StickerView)) {
                ((StickerView) stickerView).setHueProg(0);
                binding.stickerHueSeekBar.setProgress(0);
                ((StickerView) stickerView).setStickerColorFiter(color);
            }
        } catch (Exception e1) {
        }
    }

    /**
     * Sends the color to the text or to its background according to textColorMode; does nothing
     * when no text view is selected.
     */
    public final void setTextColorValue(int color) {
        try {
            if (textView != null && (textView instanceof TextStickerView)) {
                if (textColorMode) {
                    ((TextStickerView) textView).setTextColor(color);
                } else {
                    ((TextStickerView) textView).setBgColor(color);
                }
            }
        } catch (Exception e1) {
        }
    }

    @Override
    public final void onRefreshAdapter(boolean refresh) {
        if (refresh) {
            stickerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignores taps while busy or on the current filter. A new filter starts at full strength with
     * the bar at 10, and the bar is hidden for position 0. filterIndex is set before loadFilter
     * because its download branch reads filterIndex for the link.
     */
    @Override
    public final void onFilterSelected(int position) {
        if (busy) return;
        if (filterIndex == position) {
            return;
        }
        busy = true;
        if (position == 0) {
            binding.filterSeekBar.setVisibility(View.INVISIBLE);
        } else {
            binding.filterSeekBar.setVisibility(View.VISIBLE);
        }
        binding.progressBar.setVisibility(View.VISIBLE);
        filterStrength = 1.0f;
        binding.filterSeekBar.setProgress(10);
        filterIndex = position;
        filterAdapter.notifyDataSetChanged();
        loadFilter(filterIndex);
    }

    @Override
    public final void onStickerListChanged(boolean refresh) {
        if (refresh) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * lightFxLoading is cleared whether or not the list changed, so Op_lightfx may request the
     * catalog again.
     */
    @Override
    public final void onLightFxListChanged(boolean refresh) {
        if (refresh) {
            lightFxAdapter.notifyDataSetChanged();
        }
        lightFxLoading = false;
    }

    @Override
    public final void onUnusedCallback(boolean value) {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back closes the innermost open panel. The info panel goes straight to the main screen; an
     * open sticker panel or sticker editing panel clears the selection. Otherwise the adjust,
     * filter, light effect and beauty panels restore their saved values and rebuild, as their
     * close buttons in onClick do, and the text panel clears the selection. With no panel open, a
     * dialog asks before leaving.
     */
    @Override
    public final void onBackPressed() {
        if (binding.editInfoLayout.getVisibility() == View.VISIBLE) {
            showPanel(null);
        } else if (binding.stickerPanelLayout.getVisibility() != View.VISIBLE
                && binding.editStickersLayout.getVisibility() != View.VISIBLE) {
            if (binding.adjustLayout.getVisibility() == View.VISIBLE) {
                showPanel(null);
                contrastValue = savedContrast;
                exposureValue = savedExposure;
                highlightValue = savedHighlight;
                shadowValue = savedShadow;
                sharpnessValue = savedSharpness;
                temperatureValue = savedTemperature;
                vignetteValue = savedVignette;
                applyEffects();
                binding.mainFrameLayout.setVisibility(View.VISIBLE);
            } else if (binding.textEditingLayout.getVisibility() == View.VISIBLE) {
                showPanel(null);
                clearStickerSelection();
            } else if (binding.filterLayout.getVisibility() == View.VISIBLE) {
                showPanel(null);
                binding.filterSeekBar.setVisibility(View.INVISIBLE);
                filterIndex = savedFilterIndex;
                filterStrength = savedFilterStrength;
                binding.filterSeekBar.setProgress((int) (filterStrength * 10.0f));
                FilterAdapter.selectedFilter = filterIndex;
                filterAdapter.notifyDataSetChanged();
                loadFilter(filterIndex);
                binding.stickerHueBar.setVisibility(View.GONE);
                binding.mainFrameLayout.setVisibility(View.VISIBLE);
            } else if (binding.lightFxLayout.getVisibility() == View.VISIBLE) {
                showPanel(null);
                lightFxIndex = savedLightFxIndex;
                rotationIndex = savedRotationIndex;
                flipHorizontal = savedFlipHorizontal;
                flipVertical = savedFlipVertical;
                blendType = savedBlendType;
                LightFxAdapter.selectedLightFx = lightFxIndex;
                lightFxAdapter.notifyDataSetChanged();
                effectBitmap = null;
                System.gc();
                loadLightFx(lightFxIndex);
                binding.stickerHueBar.setVisibility(View.GONE);
                binding.mainFrameLayout.setVisibility(View.VISIBLE);
            } else if (binding.beautifyLayout.getVisibility() == View.VISIBLE) {
                // The assignment inside the argument restores overlayIndex first and then reloads
                // that preset's bitmap; the boolean result is ignored.
                loadOverlayBitmap(overlayIndex = savedOverlayIndex);
                showPanel(null);
                binding.mainFrameLayout.setVisibility(View.VISIBLE);
                applyEffects();
                binding.mainFrameLayout.setVisibility(View.VISIBLE);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("HoldUp! Are You Sure ?");
                builder.setMessage("Do You Want To EXIT Without Saving Your WORK ?");
                builder.setPositiveButton("I'm Sure", new a7.DialogClickListener(this, 7));
                builder.setNegativeButton("Cancel", new t6.DialogClickListener(9));
                try {
                    // A BadTokenException from a window that is no longer valid is ignored, so
                    // back then does nothing.
                    builder.show();
                } catch (WindowManager.BadTokenException e1) {
                }
            }
        } else {
            clearStickerSelection();
            showPanel(null);
        }
    }

    /**
     * Dispatches every tap by view id. Preset taps reload the lookup only when the preset changes;
     * panel buttons open panels; close buttons copy saved values back and rebuild; done buttons
     * copy live values to saved; info reset buttons set both live and saved values to neutral, so
     * a later close cannot bring the old value back.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.OP_auto:
                // On a failed decode the toast shows and overlayIndex stays as it was, but
                // loadOverlayBitmap has already set overlayBitmap to null, so the preset stage
                // drops out at the next applyEffects.
                if (overlayIndex != 1) {
                    if (!loadOverlayBitmap(1)) {
                        Toast.makeText(this, "Something Went Wrong Sorry!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                System.gc();
                overlayIndex = 1;
                applyEffects();
                return;
            case R.id.OP_food:
                if (overlayIndex != 2) {
                    if (!loadOverlayBitmap(2)) {
                        Toast.makeText(this, "Something Went Wrong Sorry!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                System.gc();
                overlayIndex = 2;
                applyEffects();
                return;
            case R.id.OP_landscape:
                if (overlayIndex != 3) {
                    if (!loadOverlayBitmap(3)) {
                        Toast.makeText(this, "Something Went Wrong Sorry!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                System.gc();
                overlayIndex = 3;
                applyEffects();
                return;
            case R.id.OP_none:
                if (overlayIndex != 0) {
                    overlayBitmap = null;
                }
                System.gc();
                overlayIndex = 0;
                applyEffects();
                highlightTab(binding.noneOptionLayout);
                return;
            case R.id.OP_portrait:
                if (overlayIndex != 4) {
                    if (!loadOverlayBitmap(4)) {
                        Toast.makeText(this, "Something Went Wrong Sorry!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                System.gc();
                overlayIndex = 4;
                applyEffects();
                return;
            case R.id.Op_addimage:
                clearStickerSelection();
                Intent addImageIntent = new Intent();
                addImageIntent.setType("image/*");
                addImageIntent.setAction("android.intent.action.PICK");
                // PICK is tried first, and GET_CONTENT is used when no app resolves PICK.
                addImageIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                addImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (addImageIntent.resolveActivity(getPackageManager()) != null) {
                    addImageLauncher.launch(addImageIntent);
                    StickerConfig.pickingImage = true;
                    return;
                } else {
                    addImageIntent = new Intent("android.intent.action.GET_CONTENT");
                    addImageIntent.setType("image/*");
                    addImageLauncher.launch(addImageIntent);
                    StickerConfig.pickingImage = true;
                    return;
                }
            // Opens the adjust panel on the exposure slider and hides the main frame layout while
            // the panel is open.
            case R.id.Op_adjust:
                clearStickerSelection();
                binding.mainFrameLayout.setVisibility(View.INVISIBLE);
                binding.adjustTitleText.setText(getString(R.string.exposer));
                showPanel(binding.adjustLayout);
                activeAdjustment = 1;
                highlightAdjustIcon(binding.exposureImage);
                updateAdjustValue(exposureValue);
                binding.exposureLayout.setFocusable(true);
                return;
            case R.id.Op_beautify:
                binding.mainFrameLayout.setVisibility(View.INVISIBLE);
                clearStickerSelection();
                showPanel(binding.beautifyLayout);
                return;
            case R.id.Op_changeimage:
                clearStickerSelection();
                Intent changeImageIntent = new Intent();
                changeImageIntent.setType("image/*");
                changeImageIntent.setAction("android.intent.action.PICK");
                changeImageIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                changeImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (changeImageIntent.resolveActivity(getPackageManager()) != null) {
                    changeImageLauncher.launch(changeImageIntent);
                    StickerConfig.pickingImage = true;
                    return;
                } else {
                    changeImageIntent = new Intent("android.intent.action.GET_CONTENT");
                    changeImageIntent.setType("image/*");
                    changeImageLauncher.launch(changeImageIntent);
                    StickerConfig.pickingImage = true;
                    return;
                }
            case R.id.Op_crop:
                clearStickerSelection();
                // The crop screen receives the working photo through AppState.sharedBitmap
                // together with the cropRequested flag.
                AppState.cropRequested = true;
                AppState.sharedBitmap = sourceBitmap;
                Intent cropIntent = new Intent(this, CropImageActivitySqurePic.class);
                cropLauncher.launch(cropIntent);
                return;
            case R.id.Op_filter:
                binding.mainFrameLayout.setVisibility(View.INVISIBLE);
                clearStickerSelection();
                if (filterIndex == 0) {
                    binding.filterSeekBar.setVisibility(View.INVISIBLE);
                } else {
                    binding.filterSeekBar.setVisibility(View.VISIBLE);
                }
                showPanel(binding.filterLayout);
                return;
            case R.id.Op_lightfx:
                clearStickerSelection();
                binding.mainFrameLayout.setVisibility(View.INVISIBLE);
                // 45 is the number of positions loadLightFx reads from assets (0 to 44), so the
                // remote catalog is requested on opening the panel when the list holds only those,
                // no request is pending and the device is online.
                if (!lightFxLoading && lightFxItems != null &&
                        lightFxItems.size() == 45 && StickerConfig.isOnline(this)) {
                    lightFxLoading = true;
                    assetLoader.downloadLightFx();
                }
                showPanel(binding.lightFxLayout);
                return;
            case R.id.Op_sticker:
            case R.id.addmorestickers:
                binding.titleText.setText(getString(R.string.pro_stickers));
                clearStickerSelection();
                binding.editStickersLayout.setVisibility(View.GONE);
                binding.textEditingLayout.setVisibility(View.GONE);
                binding.stickerPanelLayout.setVisibility(View.VISIBLE);
                binding.editInfoLayout.setVisibility(View.GONE);
                binding.stickerPanelLayout.startAnimation(slideUpAnimation);
                binding.mainFooterLayout.setVisibility(View.INVISIBLE);
                return;
            case R.id.Op_text:
                clearStickerSelection();
                Intent textIntent = new Intent(this, TextActivity.class);
                Bundle textArgs = new Bundle();
                // The text editor starts from the same 200dp centered square used for image
                // stickers, with empty text and font name and the style values below.
                textArgs.putInt("X", (binding.mainFrameLayout.getWidth() / 2) - dpToPx(this, 100));
                textArgs.putInt("Y", (binding.mainFrameLayout.getHeight() / 2) - dpToPx(this, 100));
                textArgs.putInt("wi", dpToPx(this, 200));
                textArgs.putInt("he", dpToPx(this, 200));
                textArgs.putString("text", "");
                textArgs.putString("fontName", "");
                textArgs.putInt("tColor", -1);
                textArgs.putInt("tAlpha", 100);
                textArgs.putInt("shadowColor", -16777216);
                textArgs.putInt("shadowProg", 5);
                textArgs.putInt("bgDrawable", 0);
                textArgs.putInt("bgColor", -16777216);
                textArgs.putInt("bgAlpha", 0);
                textArgs.putFloat("rotation", 0.0f);
                textArgs.putString("view", "mosaic");
                textIntent.putExtras(textArgs);
                textLauncher.launch(textIntent);
                return;
            case R.id.backedit:
                onBackPressed();
                return;
            case R.id.blendertype:
                adjusting = true;
                // Cycles 0, 1, 2, 3 and back to 0; adjusting keeps the light effect strip from
                // scrolling during the rebuild.
                if (blendType == 0) {
                    blendType = 1;
                } else if (blendType == 1) {
                    blendType = 2;
                } else if (blendType == 2) {
                    blendType = 3;
                } else if (blendType == 3) {
                    blendType = 0;
                }
                applyEffects();
                return;
            case R.id.clearColorFilter:
                // Resets the picker the sticker type uses, the main one for "STICKER2" and
                // "STICKER3" and the secondary one otherwise, and clears the sticker's color
                // filter with 0. stickerView is cast without a check, so it must hold a
                // StickerView here.
                if (((StickerView) stickerView).getComponentInfo().type.equals("STICKER2") ||
                        ((StickerView) stickerView).getComponentInfo().type.equals("STICKER3")) {
                    colorPicker.setSelectedColor(0);
                    colorPicker.setSelectedColorPosition(0);
                    setStickerColor(0);
                } else {
                    colorPickerSecondary.setSelectedColor(0);
                    colorPickerSecondary.setSelectedColorPosition(0);
                    setStickerColor(0);
                }
                return;
            case R.id.cleartextColorFilter:
                // The text picker goes back to its first palette color and position.
                colorPickerText.setSelectedColor(rainbowColors3[0]);
                colorPickerText.setSelectedColorPosition(0);
                return;
            // Discards the adjust panel's changes by restoring the saved values and rebuilding the
            // chain.
            case R.id.closeadjust:
                showPanel(null);
                contrastValue = savedContrast;
                exposureValue = savedExposure;
                highlightValue = savedHighlight;
                shadowValue = savedShadow;
                sharpnessValue = savedSharpness;
                temperatureValue = savedTemperature;
                vignetteValue = savedVignette;
                applyEffects();
                binding.mainFrameLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.closebeautify:
                // Restores the committed preset and reloads its bitmap before the rebuild below,
                // so the preview returns to that preset.
                loadOverlayBitmap(overlayIndex = savedOverlayIndex);
                showPanel(null);
                binding.mainFrameLayout.setVisibility(View.VISIBLE);
                applyEffects();
                return;
            case R.id.closeeffectinfo:
            case R.id.closesickeradjust:
            case R.id.closesticker:
                binding.titleText.setText(getString(R.string.photo_editor));
                showPanel(null);
                clearStickerSelection();
                binding.mainFrameLayout.setVisibility(View.VISIBLE);
                return;
            // Restores the committed filter and strength and reloads it through loadFilter, which
            // rebuilds the chain; the bar shows the strength times ten.
            case R.id.closefilter:
                showPanel(null);
                binding.filterSeekBar.setVisibility(View.INVISIBLE);
                filterIndex = savedFilterIndex;
                filterStrength = savedFilterStrength;
                binding.filterSeekBar.setProgress((int) (filterStrength * 10.0f));
                FilterAdapter.selectedFilter = filterIndex;
                filterAdapter.notifyDataSetChanged();
                loadFilter(filterIndex);
                binding.stickerHueBar.setVisibility(View.GONE);
                binding.mainFrameLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.closelightleaks:
                // Orientation, flips and blend type return with the committed effect; effectBitmap
                // is cleared before loadLightFx so the discarded effect's image is not kept while
                // the committed one loads.
                lightFxIndex = savedLightFxIndex;
                rotationIndex = savedRotationIndex;
                flipHorizontal = savedFlipHorizontal;
                flipVertical = savedFlipVertical;
                blendType = savedBlendType;
                LightFxAdapter.selectedLightFx = lightFxIndex;
                lightFxAdapter.notifyDataSetChanged();
                effectBitmap = null;
                System.gc();
                loadLightFx(lightFxIndex);
                showPanel(null);
                binding.stickerHueBar.setVisibility(View.GONE);
                binding.mainFrameLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.closetextediting:
                clearStickerSelection();
                showPanel(null);
                return;
            // Commits the live adjustment values as the new saved state.
            case R.id.doneadjust:
                showPanel(null);
                savedContrast = contrastValue;
                savedExposure = exposureValue;
                savedHighlight = highlightValue;
                savedShadow = shadowValue;
                savedSharpness = sharpnessValue;
                savedTemperature = temperatureValue;
                savedVignette = vignetteValue;
                binding.mainFrameLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.donebeautify:
                showPanel(null);
                savedOverlayIndex = overlayIndex;
                binding.mainFrameLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.donefilter:
                binding.filterSeekBar.setVisibility(View.INVISIBLE);
                showPanel(null);
                savedFilterIndex = filterIndex;
                savedFilterStrength = filterStrength;
                binding.stickerHueBar.setVisibility(View.GONE);
                binding.mainFrameLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.donelightleaks:
                showPanel(null);
                savedBlendType = blendType;
                savedLightFxIndex = lightFxIndex;
                savedRotationIndex = rotationIndex;
                savedFlipHorizontal = flipHorizontal;
                savedFlipVertical = flipVertical;
                binding.stickerHueBar.setVisibility(View.GONE);
                binding.mainFrameLayout.setVisibility(View.VISIBLE);
                return;
            // The same button starts or cancels: cancelling passes downloadId to DownloadCanceller
            // and restores the label, while starting sets stickerDownloading first and clears it
            // again if downloadStickerPack throws.
            case R.id.downloadstickers:
                if (stickerDownloading) {
                    DownloadCanceller.cancel(downloadId);
                    stickerDownloading = false;
                    binding.downloadStickersText.setBackgroundResource(R.drawable.gradientbg1);
                    binding.downloadStickersText.setText("Download");
                    binding.stickerProgressText.setText(R.string._02);
                    return;
                } else {
                    stickerDownloading = true;
                    try {
                        downloadStickerPack();
                        binding.downloadStickersText.setBackgroundResource(R.drawable.gradientbg4);
                        binding.downloadStickersText.setText("Cancel");
                        return;
                    } catch (Exception ex) {
                        stickerDownloading = false;
                        Toast.makeText(this, "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            // Fills the summary panel from the live values; exposure and temperature show value -
            // 6, so exposure 8 reads "2" and the middle tick reads "0".
            case R.id.effectinfo:
                clearStickerSelection();
                binding.titleText.setText(getString(R.string.effects_info));
                if (overlayIndex == 0) {
                    binding.infoBeautyNoText.setText(getResources().getString(R.string.none));
                } else if (overlayIndex == 1) {
                    binding.infoBeautyNoText.setText(getResources().getString(R.string.auto));
                } else if (overlayIndex == 2) {
                    binding.infoBeautyNoText.setText(getResources().getString(R.string.food));
                } else if (overlayIndex == 3) {
                    binding.infoBeautyNoText.setText(getResources().getString(R.string.landscape));
                } else if (overlayIndex == 4) {
                    binding.infoBeautyNoText.setText(getResources().getString(R.string.portrait));
                }
                if (filterIndex == 0) {
                    binding.infoFilterNoText.setText("None");
                } else {
                    binding.infoFilterNoText.setText(((FilterItem) filterItems.get(filterIndex)).name);
                }
                if (lightFxIndex == 0) {
                    binding.infoLightFxNoText.setText("None");
                } else {
                    binding.infoLightFxNoText.setText(((LeakItem) lightFxItems.get(lightFxIndex)).name);
                }
                if (exposureValue == 6) {
                    binding.infoExposureNoText.setText("0");
                } else {
                    binding.infoExposureNoText.setText("" + (exposureValue - 6));
                }
                binding.infoContrastNoText.setText("" + contrastValue);
                binding.infoSharpnessNoText.setText("" + sharpnessValue);
                if (temperatureValue == 6) {
                    binding.infoTempNoText.setText("0");
                } else {
                    binding.infoTempNoText.setText("" + (temperatureValue - 6));
                }
                binding.infoHighlightNoText.setText("" + highlightValue);
                binding.infoShadowNoText.setText("" + shadowValue);
                binding.infoVignetteNoText.setText("" + vignetteValue);
                binding.editInfoLayout.setVisibility(View.VISIBLE);
                binding.stickerPanelLayout.setVisibility(View.GONE);
                binding.editInfoLayout.startAnimation(slideUpAnimation);
                binding.editStickersLayout.setVisibility(View.GONE);
                return;
            case R.id.fliphorizontal:
                // Flips toggle the light effect's mirroring; adjusting keeps the strip still
                // during the rebuild.
                adjusting = true;
                flipHorizontal = !flipHorizontal;
                applyEffects();
                return;
            case R.id.flipvertical:
                adjusting = true;
                flipVertical = !flipVertical;
                applyEffects();
                return;
            case R.id.infobeautyReset:
                // Each reset sets the live and the saved value to neutral, so closing a panel
                // afterwards cannot restore the old setting, and shows a toast when the value is
                // already neutral. Clearing the preset leaves overlayBitmap set, but applyEffects
                // skips it because overlayIndex is 0.
                if (overlayIndex == 0) {
                    Toast.makeText(this, "Nothing To Reset !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                overlayIndex = 0;
                savedOverlayIndex = 0;
                binding.infoBeautyNoText.setText(getResources().getString(R.string.none));
                highlightTab(binding.noneOptionLayout);
                applyEffects();
                return;
            case R.id.infocontrastReset:
                if (contrastValue == 0) {
                    Toast.makeText(this, "0 Is The Default Value For Contrast !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                contrastValue = 0;
                savedContrast = 0;
                applyEffects();
                binding.infoContrastNoText.setText("0");
                return;
            case R.id.infoexposerReset:
                if (exposureValue == 6) {
                    Toast.makeText(this, "0 Is The Default Value For Exposer !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                exposureValue = 6;
                savedExposure = 6;
                applyEffects();
                binding.infoExposureNoText.setText("0");
                return;
            case R.id.infofilterReset:
                if (filterIndex == 0) {
                    Toast.makeText(this, "Nothing To Reset !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                filterIndex = 0;
                savedFilterIndex = 0;
                filterStrength = 1.0f;
                savedFilterStrength = 1.0f;
                applyEffects();
                binding.infoFilterNoText.setText("None");
                FilterAdapter.selectedFilter = 0;
                filterAdapter.notifyDataSetChanged();
                return;
            case R.id.infoflightfxReset:
                if (lightFxIndex == 0) {
                    Toast.makeText(this, "Nothing To Reset !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The light effect reset also returns orientation and blend type to their defaults
                // and drops the effect image.
                lightFxIndex = 0;
                savedLightFxIndex = 0;
                rotationIndex = 1;
                savedRotationIndex = 1;
                savedBlendType = 0;
                blendType = 0;
                effectBitmap = null;
                System.gc();
                applyEffects();
                binding.infoLightFxNoText.setText("None");
                LightFxAdapter.selectedLightFx = 0;
                lightFxAdapter.notifyDataSetChanged();
                return;
            case R.id.infohighReset:
                if (highlightValue == 0) {
                    Toast.makeText(this, "0 Is The Default Value For Highlight !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                highlightValue = 0;
                savedHighlight = 0;
                applyEffects();
                binding.infoHighlightNoText.setText("0");
                return;
            case R.id.infoshadowReset:
                if (shadowValue == 0) {
                    Toast.makeText(this, "0 Is The Default Value For Shadow !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                binding.infoShadowNoText.setText("0");
                shadowValue = 0;
                savedShadow = 0;
                applyEffects();
                return;
            case R.id.infosharpnessReset:
                if (sharpnessValue == 0) {
                    Toast.makeText(this, "0 Is The Default Value For Sharpness !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                sharpnessValue = 0;
                savedSharpness = 0;
                applyEffects();
                binding.infoSharpnessNoText.setText("0");
                return;
            case R.id.infotempReset:
                if (temperatureValue == 6) {
                    Toast.makeText(this, "0 Is The Default Value For Temperature !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                temperatureValue = 6;
                savedTemperature = 6;
                applyEffects();
                binding.infoTempNoText.setText("0");
                return;
            case R.id.infovignetteReset:
                if (vignetteValue == 0) {
                    Toast.makeText(this, "0 Is The Default Value For Vignette !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                vignetteValue = 0;
                savedVignette = 0;
                applyEffects();
                binding.infoVignetteNoText.setText("0");
                return;
            case R.id.ivchangecontrastLL:
                // Each tab sets activeAdjustment before updateAdjustValue, which reads it to
                // choose how the label shows the value.
                activeAdjustment = 2;
                highlightAdjustIcon(binding.contrastImage);
                updateAdjustValue(contrastValue);
                binding.adjustTitleText.setText(getString(R.string.contrast));
                return;
            case R.id.ivchangeexposureLL:
                activeAdjustment = 1;
                highlightAdjustIcon(binding.exposureImage);
                updateAdjustValue(exposureValue);
                binding.adjustTitleText.setText(getString(R.string.exposer));
                return;
            case R.id.ivchangehighlightLL:
                activeAdjustment = 4;
                highlightAdjustIcon(binding.highlightImage);
                updateAdjustValue(highlightValue);
                binding.adjustTitleText.setText(getString(R.string.highlight));
                return;
            case R.id.ivchangesharpenLL:
                activeAdjustment = 3;
                highlightAdjustIcon(binding.sharpenImage);
                updateAdjustValue(sharpnessValue);
                binding.adjustTitleText.setText(getString(R.string.sharpness));
                return;
            case R.id.ivchangetemperatureLL:
                activeAdjustment = 6;
                highlightAdjustIcon(binding.temperatureImage);
                updateAdjustValue(temperatureValue);
                binding.adjustTitleText.setText(getString(R.string.temperature));
                return;
            case R.id.ivchangevignetteLL:
                highlightAdjustIcon(binding.vignetteImage);
                activeAdjustment = 7;
                updateAdjustValue(vignetteValue);
                binding.adjustTitleText.setText(getString(R.string.vignette));
                return;
            case R.id.iveditshadowLL:
                activeAdjustment = 5;
                highlightAdjustIcon(binding.shadowImage);
                updateAdjustValue(shadowValue);
                binding.adjustTitleText.setText(getString(R.string.shadow));
                return;
            case R.id.rotateLeaks:
                adjusting = true;
                // Steps the orientation 1, 2, 3, 4 and back to 1; adjusting keeps the strip still
                // during the rebuild.
                if (rotationIndex == 1) {
                    rotationIndex = 2;
                } else if (rotationIndex == 2) {
                    rotationIndex = 3;
                } else if (rotationIndex == 3) {
                    rotationIndex = 4;
                } else if (rotationIndex == 4) {
                    rotationIndex = 1;
                }
                applyEffects();
                return;
            case R.id.saveImage:
                // Saving runs in a SaveImageTask that receives this activity.
                new a7.SaveImageTask(this).execute();
                return;
            case R.id.stickerscount:
                Intent buyIntent = new Intent(this, BuyActivity.class);
                buyLauncher.launch(buyIntent);
                return;
            case R.id.textBGeditorTV:
                setTextTarget(false);
                return;
            case R.id.texteditorTV:
                setTextTarget(true);
                return;
            default:
                return;
        }
    }

    /**
     * Sets up the screen in a fixed order: binding and result launchers; downloader settings with
     * 30000 ms read and connect timeouts; then loading state, click listeners, assetLoader,
     * catalogs, slider, animation, canvas and main panel. assetLoader must exist before initLists
     * and slideUpAnimation before showPanel; stickersDir is created later, so initLists cannot
     * rely on it. When FaceActivity.returningFromEditor is set, it is cleared and the beautify,
     * change image and beauty info controls are hidden. Failures end the activity with a toast.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            this.binding = PhotoEditingBinding.inflate(getLayoutInflater());
            setContentView(this.binding.rootLayout);
            cropLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ProActionListener(this, 1)
            );
            registerLaunchers();
        } catch (Exception ex) {
            Toast.makeText(this, "Sorry! Something Went Wrong!!", Toast.LENGTH_SHORT).show();
            finish();
        }

        DownloadConfig config = new DownloadConfig();
        getApplicationContext();
        PRDownloaderSettings settings = PRDownloaderSettings.instance;
        settings.readTimeout = 30000;
        settings.connectTimeout = 30000;
        settings.userAgent = "PRDownloader";
        settings.downloadConfig = config;
        settings.clientFactory = new HttpClientFactory(22);
        PRDownloaderInitializer.init();

        try {
            showLoading();

            String packName = StickerConfig.defaultName;
            bindClickListeners();
            assetLoader = new StickerDownloader(this);
            initLists();
            initThumbnails();
            slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            setupCanvas();
            showPanel(null);

            stickersDir = new File(AppUtils.picturesFolder(this), ".stickers");
            stickersDir.mkdir();

            setupColorPickers();
            highlightTab(binding.noneOptionLayout);
            if (FaceActivity.returningFromEditor) {
                FaceActivity.returningFromEditor = false;
                binding.beautifyOptionLayout.setVisibility(View.GONE);
                binding.changeImageOptionLayout.setVisibility(View.GONE);
                binding.beautyInfoLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Something Went Wrong!! Sorry!!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Drops the photo and resets the static selection indices so the next instance starts at the
     * first item; the static catalogs themselves are kept.
     */
    @Override
    public final void onDestroy() {
        sourceBitmap = null;
        System.gc();
        FilterAdapter.selectedFilter = 0;
        LightFxAdapter.selectedLightFx = 0;
        StickerListAdapter.selectedListIndex = 0;
        StickerPackAdapter.selectedPackIndex = 0;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Records this screen as 2 in AppState.currentScreen and hides the progress layout each time
     * the activity resumes.
     */
    @Override
    public final void onResume() {
        super.onResume();
        AppState.currentScreen = 2;
        binding.progressLayout.setVisibility(View.GONE);
    }
}

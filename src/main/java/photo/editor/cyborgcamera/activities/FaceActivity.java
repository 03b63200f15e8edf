/*
 * Shows a photo handed over through AppState.sharedBitmap and lets the user place sticker views on
 * it, pick or download sticker packs, tint the selected sticker, then open the editor or save.
 * onCreate takes the bitmap, binds the views, sets up the downloader, fills the static
 * ProPhotoEditing.stickerItems list in loadStickers and wires the colour pickers. Choosing a pack
 * in onStickerPackSelected shows a bundled asset pack, reads an already unpacked download through
 * its info.json, or shows the download panel that startStickerDownload serves. The static
 * StickerPackAdapter.selectedPackIndex, AppState.builtinCount and the isDownloading flag are
 * shared by these paths. onPause resets the static indexes to 0, and onResume restores them from
 * selectedPosition.
 */
package photo.editor.cyborgcamera.activities;

import a7.PositionSmoothScroller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c7.SaveImageTask;

import g8.ColorChangeListener;

import h6.DownloadCanceller;

import i7.StickerConfig;
import i7.StickerCrypto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import l8.AppState;

import listeners.RequestEventListener;
import listeners.ScreenClickListener;

import n7.StickerActionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.editor.cyborg.camera.R;

import s7.BaseActivity;

import t6.DialogClickListener;
import t6.StickerListAdapter;
import t6.StickerPackAdapter;

import tasks.DelayedTask;

import utils.AppUtils;
import utils.PreferencesHolder;
import utils.ZipUtils;

import uz.shift.colorpicker.LineColorPicker;

import w6.StickerComponentInfo;
import w6.StickerView;

import w7.StickerCallbacks;

import x7.StickerPack;

import y7.StickerDownloader;

/**
 * Implements the listener interfaces so the adapters, listeners and helpers built with this
 * activity can call back into it; the callbacks with empty bodies further down ignore their
 * events.
 */
public class FaceActivity extends BaseActivity implements View.OnClickListener, StickerCallbacks, StickerActionListener {
    /**
     * Set to true just before the editor is launched from the ediMore button; being static, it
     * outlives this instance.
     */
    public static boolean returningFromEditor = false;
    public Animation slideUpAnimation;
    public RelativeLayout stickerLayout;
    public LinearLayout mainFooter;
    public RecyclerView stickerRecyclerView;
    public RecyclerView stickerListRecyclerView;
    public ImageView stickerPackIcon;
    public int[] rainbow2Colors;
    public RelativeLayout stickerEditLayout;
    public SeekBar stickerHueBar;
    public SeekBar stickerAlphaBar;
    /**
     * While true, pack selection and sticker adding return early with a toast, and the download
     * button acts as a cancel button.
     */
    public boolean isDownloading = false;
    /**
     * Last pack position chosen; onResume reselects it because onPause resets the static adapter
     * indexes to 0.
     */
    public int selectedPosition = 0;
    public FrameLayout stickerContainer;
    public FrameLayout mainFrameLayout;
    /**
     * Id returned by the download start call, handed to DownloadCanceller.cancel when the download
     * button is pressed again.
     */
    public int downloadRequestId;
    public ProgressBar stickerPackProgressBar;
    public TextView progressTextView;
    public TextView stickerInfoTextView;
    public TextView downloadButton;
    public LinearLayout downloadLayout;
    public ImageView mainImageView;
    /**
     * Set to ".stickers/" inside the pictures folder; each downloaded pack lives in a subfolder
     * named by its folderName, holding ".zip", "info.json" and the sticker images.
     */
    public File stickersDir;
    public StickerListAdapter stickerListAdapter;
    public LinearLayoutManager linearLayoutManager;
    public PositionSmoothScroller stickerScroller;
    public int[] rainbowColors;
    public ActivityResultLauncher activityResultLauncher;
    public LineColorPicker horizontalPicker;
    public LineColorPicker horizontalPicker2;
    public LineColorPicker horizontalPicker3;
    public LinearLayout hueLayout;
    public RelativeLayout frameEditingLayout;
    public PreferencesHolder preferencesHolder;
    public StickerDownloader stickerDownloadHelper;
    public TextView stickersCountView;
    public View selectedView;
    public LinearLayout progressLayout;
    /**
     * True at creation so the first onResume, which follows onCreate, leaves progressLayout as it
     * is; later resumes, such as returning from the editor after ediMore showed it, hide it.
     */
    public boolean skipNextResumeHide = true;
    public TextView dialogText;
    public RelativeLayout adLayout;
    public ProgressBar loadingProgressBar;

    /**
     * Builds the pack list only when it is null or has fewer than 7 entries, so a list filled by
     * an earlier instance is reused. Each branch first adds every folder under the "stickers2"
     * asset folder as a bundled pack and records their count in builtinCount. The recycler views
     * and seek bars are bound at the end whichever branch ran.
     */
    public final void loadStickers() {
        // Taken when versionList has entries and the version of its entry at index 2 differs from
        // the stored "StickersVersion" (default "1"); then only a download is tried, and the
        // cached sticker index is not read.
        if (!StickerConfig.versionList.isEmpty() && !StickerConfig.versionList.get(2).version.equals(preferencesHolder.preferences.getString("StickersVersion", "1"))) {
            if (ProPhotoEditing.stickerItems == null || ProPhotoEditing.stickerItems.size() < 7) {
                ProPhotoEditing.stickerItems = new ArrayList<>();

                ArrayList<String> allstickers = listAssetFiles("stickers2");
                for (int i = 0; i < allstickers.size(); i++) {
                    ArrayList<ArrayList<String>> shortlist = new ArrayList<>();
                    shortlist.add(listAssetFiles(allstickers.get(i)));
                    // Example: the asset folder "stickers2/cats" holding 1.png and 2.png gives a
                    // pack named "stickers2/cats", third argument "stickers2/cats/1.png" and both
                    // files as images. A folder needs at least one file, since get(0) on an empty
                    // listing throws.
                    ProPhotoEditing.stickerItems.add(new StickerPack(allstickers.get(i), null, shortlist.get(0).get(0), shortlist.get(0)));

                }
                // Positions below builtinCount are bundled packs; onStickerPackSelected and
                // onStickerAdded compare against builtinCount - 1 to tell them from downloaded
                // ones.
                AppState.builtinCount = ProPhotoEditing.stickerItems.size();

                if (StickerConfig.isOnline(this))
                    stickerDownloadHelper.downloadStickers();
            }

        } else {
            if (ProPhotoEditing.stickerItems == null || ProPhotoEditing.stickerItems.size() < 7) {
                ProPhotoEditing.stickerItems = new ArrayList<>();

                ArrayList<String> allstickers = listAssetFiles("stickers2");
                allstickers.size();
                for (int i = 0; i < allstickers.size(); i++) {
                    ArrayList<ArrayList<String>> shortlist = new ArrayList<>();
                    shortlist.add(listAssetFiles(allstickers.get(i)));
                    ProPhotoEditing.stickerItems.add(new StickerPack(allstickers.get(i), null, shortlist.get(0).get(0), shortlist.get(0)));

                }
                AppState.builtinCount = ProPhotoEditing.stickerItems.size();

                boolean jsonread = false;
                try {
                    String jsonstring = null;
                    // The cached index file is stored encrypted and is decrypted with
                    // StickerCrypto; if the read returns null, parsing is skipped and jsonread
                    // stays false. Decryption exceptions are caught below with the same result.
                    String encodedsstring = AppUtils.readCachedFile(this, StickerConfig.stickerJsonPath);
                    if (encodedsstring != null) {
                        jsonstring = StickerCrypto.decrypt(encodedsstring);
                    }
                    if (jsonstring != null) {
                        try {
                            String name;
                            String foldername;
                            String jsonlink;
                            String icon;
                            JSONObject jsonObject = new JSONObject(jsonstring);
                            // Expected shape is data.main, an object whose entries each carry
                            // name, foldername, jsonlink and icon. Here the pack gets the icon
                            // path as its second argument and jsonlink as its third, unlike the
                            // bundled packs above.
                            JSONObject response = jsonObject.getJSONObject("data").getJSONObject("main");
                            JSONArray Data = response.names();
                            // names() returns null for an empty object, which leaves jsonread
                            // false and leads to the online fallback below.
                            if (Data != null) {
                                for (int i = 0; i < Data.length(); i++) {
                                    name = response.getJSONObject(Data.getString(i)).getString("name");
                                    foldername = response.getJSONObject(Data.getString(i)).getString("foldername");
                                    jsonlink = response.getJSONObject(Data.getString(i)).getString("jsonlink");
                                    icon = response.getJSONObject(Data.getString(i)).getString("icon");
                                    ArrayList<String> shortlist = new ArrayList<>();
                                    // jsonlink names an asset under "stickers2" holding a JSON
                                    // array of image file names. Example: foldername "cats" and
                                    // the array ["1.png","2.png"] give "stickers2/cats/1.png" and
                                    // "stickers2/cats/2.png".
                                    String jsongetStringvalues2 = AppUtils.readAsset(this, "stickers2/" + jsonlink);

                                    JSONArray jsongetJsonValue = new JSONArray(jsongetStringvalues2);
                                    for (int d = 0; d < jsongetJsonValue.length(); d++) {
                                        shortlist.add("stickers2/" + foldername + "/" + jsongetJsonValue.get(d).toString());
                                    }

                                    ProPhotoEditing.stickerItems.add(new StickerPack(name, "stickers2/" + foldername + "/" + icon, jsonlink, shortlist));
                                }
                                // Set only after every entry parsed; a JSONException partway keeps
                                // the packs already appended and still triggers the fallback.
                                jsonread = true;
                            }
                        } catch (JSONException err) {
                            err.printStackTrace();
                            err.getMessage();
                        }
                    }
                } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException ex) {
                    ex.printStackTrace();
                }
                // fall back to fetching sticker data only when the bundled list could not be read
                if (!jsonread) {
                    if (StickerConfig.isOnline(this))
                        stickerDownloadHelper.downloadStickers();
                }
            }
        }


        // The horizontal strip lists the packs through stickerListAdapter; the three-column grid
        // below shows the images of one pack and starts on pack 0.
        stickerListRecyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stickerListRecyclerView.setLayoutManager(linearLayoutManager);
        stickerListAdapter = new StickerListAdapter(this, ProPhotoEditing.stickerItems);
        stickerListRecyclerView.setAdapter(stickerListAdapter);

        stickerRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        stickerRecyclerView.setLayoutManager(layoutManager);
        StickerPackAdapter stickerPackAdapter = new StickerPackAdapter(this, 0, ProPhotoEditing.stickerItems);
        stickerRecyclerView.setAdapter(stickerPackAdapter);


        // The same listener class serves both bars, with 0 for the hue bar and 1 for the alpha
        // bar.
        stickerHueBar.setOnSeekBarChangeListener(new g8.StickerSeekBarListener(this, 0));
        stickerAlphaBar.setOnSeekBarChangeListener(new g8.StickerSeekBarListener(this, 1));


    }

    /**
     * Downloads the zipLink of the pack at selectedPackIndex. The directory and ".zip" name passed
     * here match the path that onStickerPackSelected and onStickerAdded look for. The returned id
     * is kept for cancelling, and any exception reaches onClick, which clears isDownloading.
     */
    public final void startStickerDownload() {
        w0.DownloadBuilder prDownloader = new w0.DownloadBuilder(new w0.DownloadRequest(ProPhotoEditing.stickerItems.get(StickerPackAdapter.selectedPackIndex).zipLink, stickersDir.getPath() + "/" + ProPhotoEditing.stickerItems.get(StickerPackAdapter.selectedPackIndex).folderName, ".zip"));
        prDownloader.onStartOrResumeListener = new RequestEventListener(10);
        prDownloader.onPauseListener = new RequestEventListener(1);
        prDownloader.onCancelListener = new RequestEventListener(11);
        prDownloader.onProgressListener = new ColorChangeListener(FaceActivity.this, 0);
        downloadRequestId = prDownloader.start(new e4.ActivityResultHandler(FaceActivity.this, 9));
    }

    /**
     * Hides all three panels first so at most one is open. A given panel slides in while the
     * footer goes INVISIBLE and keeps its space; null brings the footer back, animating it only
     * when it was not already visible, so repeated calls do not replay the animation.
     */
    public final void showPanel(View panelView) {
        stickerEditLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        frameEditingLayout.setVisibility(View.GONE);

        if (panelView != null) {
            panelView.setVisibility(View.VISIBLE);
            panelView.startAnimation(slideUpAnimation);
            mainFooter.setVisibility(View.INVISIBLE);
        } else if (mainFooter.getVisibility() != View.VISIBLE) {
            mainFooter.setVisibility(View.VISIBLE);
            mainFooter.startAnimation(slideUpAnimation);
        }

    }

    /**
     * Reads the two colour arrays from resources, with 0 for any item that is not a colour. Picker
     * 1 gets rainbow, pickers 2 and 3 share rainbow2, and each starts on its first colour, so both
     * arrays must be non-empty. The ids 1 to 3 tell the pickers apart in ColorChangeListener,
     * whose id 0 startStickerDownload uses for progress.
     */
    public final void initColorPickers() {
        TypedArray rainbowArray = getApplication().getResources().obtainTypedArray(R.array.rainbow);
        rainbowColors = new int[rainbowArray.length()];
        for (int i = 0; i < rainbowArray.length(); i++) {
            rainbowColors[i] = rainbowArray.getColor(i, 0);
        }
        // A TypedArray may not be read after recycle, so every colour is copied into the int array
        // first.
        rainbowArray.recycle();

        TypedArray rainbow2Array = getApplication().getResources().obtainTypedArray(R.array.rainbow2);
        rainbow2Colors = new int[rainbow2Array.length()];
        for (int i = 0; i < rainbow2Array.length(); i++) {
            rainbow2Colors[i] = rainbow2Array.getColor(i, 0);
        }
        rainbow2Array.recycle();


        horizontalPicker.setColors(rainbowColors);
        horizontalPicker.setSelectedColor(rainbowColors[0]);
        horizontalPicker.setOnColorChangedListener(new ColorChangeListener(FaceActivity.this, 1));

        horizontalPicker2.setColors(rainbow2Colors);
        horizontalPicker2.setSelectedColor(rainbow2Colors[0]);
        horizontalPicker2.setOnColorChangedListener(new ColorChangeListener(FaceActivity.this, 2));

        horizontalPicker3.setColors(rainbow2Colors);
        horizontalPicker3.setSelectedColor(rainbow2Colors[0]);
        horizontalPicker3.setOnColorChangedListener(new ColorChangeListener(FaceActivity.this, 3));

    }

    /**
     * Unzips a pack and loads its image list. The list is read from the folder of the pack at
     * selectedPackIndex, not from stickerDir, so callers must pass that pack's folder. On an
     * IOException the flag is cleared, the progress text is reset and nothing more happens.
     */
    public final void unzipSticker(File zipFile, File stickerDir) {
        boolean doneUnzipping = false;

        try {
            ZipUtils.unzip(zipFile.getPath(), stickerDir.getPath());
            doneUnzipping = true;
            //doneUnzipping if all goes correct
        } catch (IOException e2) {
            e2.printStackTrace();
            isDownloading = false;
            Toast.makeText(FaceActivity.this, "Something Went Wrong!! Unzipping Failed", Toast.LENGTH_SHORT).show();
            progressTextView.setText(FaceActivity.this.getResources().getString(R.string._02));//if any error occurs
        }

        if (doneUnzipping) {
            // An info.json that fails to parse gives an empty list and takes the else branch.
            ArrayList<String> filepaths = FaceActivity.this.readStickerImagePaths(stickersDir.getPath() + "/" + ProPhotoEditing.stickerItems.get(StickerPackAdapter.selectedPackIndex).folderName + "/info.json");
            if (filepaths.size() >= 1) {
                ProPhotoEditing.stickerItems.get(StickerPackAdapter.selectedPackIndex).imagePaths = filepaths;
                StickerPackAdapter stickerPackAdapter = new StickerPackAdapter(FaceActivity.this, StickerPackAdapter.selectedPackIndex, ProPhotoEditing.stickerItems);
                stickerRecyclerView.setAdapter(stickerPackAdapter);
                downloadLayout.setVisibility(View.GONE);//hiding download layout
                stickerRecyclerView.setVisibility(View.VISIBLE);//show RecycleView which is for Stickers
                loadingProgressBar.setVisibility(View.GONE);//setting loading ProgressBar to gone
                isDownloading = false;
                progressTextView.setText(FaceActivity.this.getResources().getString(R.string._02));
            } else {//If filepath is not parsed then else block will run
                isDownloading = false;
                Toast.makeText(FaceActivity.this, "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
                progressTextView.setText(FaceActivity.this.getResources().getString(R.string._02));
            }
        }
    }

    /**
     * Ignored while isDownloading is set. The pack strip is first scrolled so the chosen pack
     * moves away from either edge, then the grid shows the pack: bundled packs directly,
     * downloaded packs from their unpacked files, and others through the download panel.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onStickerPackSelected(int position) {
        if (isDownloading) {
            Toast.makeText(this, "Please Wait For a Sec!", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Example: first visible item 5, tapping 5 targets 4 and tapping 6 targets 4; near the
            // start, 0 and 1 target 0 and tapping 2 with item 1 first targets 1.
            if (linearLayoutManager.findFirstVisibleItemPosition() == position) {
                if (position == 0) {
                    stickerScroller.setTargetPosition(0);
                } else if (position == 1) {
                    stickerScroller.setTargetPosition(0);
                } else {
                    stickerScroller.setTargetPosition(position - 1);
                }
            } else if (linearLayoutManager.findFirstVisibleItemPosition() + 1 == position) {
                if (position == 0) {
                    stickerScroller.setTargetPosition(0);
                } else if (position == 1) {
                    stickerScroller.setTargetPosition(0);
                } else if (position == 2) {
                    stickerScroller.setTargetPosition(position - 1);
                } else {
                    stickerScroller.setTargetPosition(position - 2);
                }
            } else if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == position) {
                if (position == 0) {
                    stickerScroller.setTargetPosition(0);
                } else if (position == 1) {
                    stickerScroller.setTargetPosition(0);
                } else {
                    stickerScroller.setTargetPosition(position - 1);
                }
            } else if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() + 1 == position) {
                if (position == 0) {
                    stickerScroller.setTargetPosition(0);
                } else if (position == 1) {
                    stickerScroller.setTargetPosition(0);
                } else if (position == 2) {
                    stickerScroller.setTargetPosition(position - 1);
                } else {
                    stickerScroller.setTargetPosition(position - 2);
                }
            } else if (linearLayoutManager.findLastVisibleItemPosition() + 1 == position) {
                stickerScroller.setTargetPosition(position + 1);
            } else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == position) {
                stickerScroller.setTargetPosition(position + 2);
            } else if (linearLayoutManager.findLastVisibleItemPosition() == position) {
                stickerScroller.setTargetPosition(position + 1);
            } else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == position) {
                stickerScroller.setTargetPosition(position + 1);
            }

            // An exception from starting the scroll is swallowed here, so the pack content below
            // is still updated.
            try {
                linearLayoutManager.startSmoothScroll(stickerScroller);
            } catch (Exception e) {

            }
        } catch (NumberFormatException ex) {
            Toast.makeText(FaceActivity.this, "Null Pointer!", Toast.LENGTH_SHORT).show();

        }


        // Example: builtinCount 5 makes positions 0 to 4 bundled; their images come from assets,
        // so no download check is needed.
        if (position <= AppState.builtinCount - 1) {
            StickerPackAdapter.selectedPackIndex = position;
            downloadLayout.setVisibility(View.GONE);//download layout is hidden
            stickerRecyclerView.setVisibility(View.VISIBLE);
            StickerPackAdapter stickerPackAdapter = new StickerPackAdapter(FaceActivity.this, position, ProPhotoEditing.stickerItems);
            stickerRecyclerView.setAdapter(stickerPackAdapter);
            StickerListAdapter.selectedListIndex = position;
            selectedPosition = position;
            stickerListAdapter.notifyDataSetChanged();
            return;
        }

        // The indexes are set before the file checks because readStickerImagePaths and
        // startStickerDownload read selectedPackIndex.
        StickerPackAdapter.selectedPackIndex = position;
        stickerPackProgressBar.setVisibility(View.VISIBLE);
        StickerListAdapter.selectedListIndex = position;
        selectedPosition = position;
        stickerListAdapter.notifyDataSetChanged();
        // A pack counts as downloaded only when both info.json and ".zip" exist in its folder; if
        // either is missing, the download panel is shown.
        File fileInfo = new File(stickersDir, ProPhotoEditing.stickerItems.get(StickerPackAdapter.selectedPackIndex).folderName + "/info.json");
        File fileZip = new File(stickersDir, ProPhotoEditing.stickerItems.get(StickerPackAdapter.selectedPackIndex).folderName + "/.zip");
        if (!fileInfo.exists() || !fileZip.exists()) {
            progressTextView.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.VISIBLE);//if doesn't exist then download layout is show and stickerrecycleview
            stickerRecyclerView.setVisibility(View.GONE);
            stickerInfoTextView.setText(ProPhotoEditing.stickerItems.get(StickerPackAdapter.selectedPackIndex).folderName);

            downloadButton.setBackgroundResource(R.drawable.gradientbg1);
            downloadButton.setText(getResources().getString(R.string.download));


            // Creates the pack folder so the preview icon can be kept there as "a (1).png".
            File dast = new File(stickersDir.getPath(), ProPhotoEditing.stickerItems.get(StickerPackAdapter.selectedPackIndex).folderName);
            dast.mkdir();
            final File sticker = new File(stickersDir.getPath() + "/" + ProPhotoEditing.stickerItems.get(StickerPackAdapter.selectedPackIndex).folderName + "/a (1).png");
            // A saved preview is loaded from disk with Glide and hides the icon spinner; otherwise
            // the icon is fetched from the pack's iconLink with StickerImageTarget, which receives
            // the target file, and the spinner stays visible here.
            if (sticker.exists()) {
                com.bumptech.glide.Glide.with(FaceActivity.this).load(sticker.getPath()).apply(f0.ImageCacheStrategy.defaultStrategy()).into(stickerPackIcon);

                stickerPackProgressBar.setVisibility(View.GONE);
            } else {
                com.bumptech.glide.Glide.with(FaceActivity.this).asBitmap().load(ProPhotoEditing.stickerItems.get(StickerPackAdapter.selectedPackIndex).iconLink).listener(new b7.StickerImageTarget(2, FaceActivity.this, sticker)).into(stickerPackIcon);
            }

        } else {//If exists then processing of drawable pack is started
            // The stickers are already downloaded.
            isDownloading = true;
            // isDownloading is raised just above and cleared at the end of this same call, around
            // the reading of info.json.
            downloadLayout.setVisibility(View.GONE);
            stickerRecyclerView.setVisibility(View.VISIBLE);
            ArrayList<String> stickerImagePaths = readStickerImagePaths(fileInfo.getPath());
            if (stickerImagePaths.size() >= 1) {
                // position equals selectedPackIndex here, since both were set above.
                ProPhotoEditing.stickerItems.get(position).imagePaths = stickerImagePaths;
                StickerPackAdapter stickerPackAdapter2 = new StickerPackAdapter(FaceActivity.this, position, ProPhotoEditing.stickerItems);
                stickerRecyclerView.setAdapter(stickerPackAdapter2);
            } else {
                Toast.makeText(this, "Something Went Wrong Sorry!!", Toast.LENGTH_SHORT).show();
            }
            progressTextView.setText(getResources().getString(R.string._02));
            isDownloading = false;

        }
    }

    /**
     * index selects an image in the imagePaths of the pack at selectedPackIndex. The previous
     * sticker's border is hidden and the panels are closed even when the busy check then refuses
     * the add.
     */
    @Override
    public final void onStickerAdded(int index) {
        hideStickerBorder();
        File stickerFile = null;
        showPanel(null);
        if (isDownloading) {
            Toast.makeText(this, "Please Wait For a Sec!", Toast.LENGTH_SHORT).show();
            return;
        }
        StickerComponentInfo componentInfo = new StickerComponentInfo();
        StickerView.mode = 0;
        // place the new sticker centred in the container
        componentInfo.x = stickerContainer.getWidth() / 2 - dpToPx(this, 70);
        componentInfo.y = stickerContainer.getHeight() / 2 - dpToPx(this, 70);
        // The 70 dp offsets are half of the 140 dp size, so the sticker's centre lands on the
        // container's centre. Example: 1080x1440 px at density 3 gives x 330, y 510 and a 420 px
        // square.
        componentInfo.width = dpToPx(this, 140);
        componentInfo.height = dpToPx(this, 140);
        componentInfo.rotation = 0.0F;
        // Bundled image paths are asset-relative, such as "stickers2/cats/1.png", so they are
        // prefixed with the asset URL scheme; an index out of range is caught, shows a toast and
        // adds nothing.
        if (StickerPackAdapter.selectedPackIndex <= AppState.builtinCount - 1) {
            // bundled packs are loaded from the assets
            try {
                componentInfo.path = "file:///android_asset/" + ProPhotoEditing.stickerItems.get(StickerPackAdapter.selectedPackIndex).imagePaths.get(index);
            } catch (Exception e) {
                Toast.makeText(this, "Something Went Wrong Sorry!!", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            try {
                // Downloaded paths are absolute files built by readStickerImagePaths; a failed
                // lookup leaves stickerFile null and leads into the recovery branch.
                stickerFile = new File(ProPhotoEditing.stickerItems.get(StickerPackAdapter.selectedPackIndex).imagePaths.get(index));
            } catch (Exception e) {

            }
            // A downloaded sticker whose file is gone is recovered by unzipping the pack again.
            // With no zip left, the download panel is shown and nothing is added; nor is anything
            // added when unzipping does not bring the file back.
            if (stickerFile != null && stickerFile.exists()) {
                componentInfo.path = stickerFile.getPath();
            } else {
                File zipFile = new File(stickersDir, ProPhotoEditing.stickerItems.get(StickerPackAdapter.selectedPackIndex).folderName + "/.zip");
                File packDir = new File(stickersDir, ProPhotoEditing.stickerItems.get(StickerPackAdapter.selectedPackIndex).folderName);
                if (!zipFile.exists()) {
                    downloadLayout.setVisibility(View.VISIBLE);
                    stickerRecyclerView.setVisibility(View.GONE);
                    return;
                }
                unzipSticker(zipFile, packDir);
                if (stickerFile == null || !stickerFile.exists()) {
                    return;
                }
                componentInfo.path = stickerFile.getPath();
            }
        }
        // Stickers added here are tagged "STICKER2"; the type chooses which picker shows below and
        // which one clearColorFilter resets.
        componentInfo.type = "STICKER2";
        StickerView stickerView = new StickerView(this);
        stickerView.setComponentInfo(componentInfo);
        stickerContainer.addView(stickerView);
        // selectedView is the sticker that the edit panel, the colour pickers and
        // hideStickerBorder act on.
        stickerView.viewListener = new g8.FaceActivityCallback(this);
        selectedView = stickerView;
        stickerView.setBorderVisibility(true);
        // Opened only when hidden, so adding several stickers does not replay the slide animation.
        if (stickerEditLayout.getVisibility() == View.GONE) {
            showPanel(stickerEditLayout);
        }
        // Type "STICKER" hides the hue controls and shows picker 2; any other type, "STICKER2"
        // included, shows the hue layout and picker 1.
        if (((StickerView) selectedView).getComponentInfo().type.equals("STICKER")) {
            hueLayout.setVisibility(View.GONE);
            horizontalPicker.setVisibility(View.GONE);
            horizontalPicker2.setVisibility(View.VISIBLE);
        } else {
            hueLayout.setVisibility(View.VISIBLE);
            horizontalPicker.setVisibility(View.VISIBLE);
            horizontalPicker2.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onRefreshAdapter(boolean freshpacksDownloaded) {
        if (freshpacksDownloaded) {
            stickerListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This callback and the ones after it, down to onUnusedCallback, take no action on this
     * screen.
     */
    @Override
    public final void onStickerListChanged(boolean isLocked) {

    }

    @Override
    public final void onLightFxListChanged(boolean isVisible) {

    }

    @Override
    public final void onFilterSelected(int alpha) {

    }

    @Override
    public final void onLightFxSelected(int hue) {

    }

    @Override
    public final void onStickerTabChanged(int color) {

    }

    @Override
    public final void onSliderAction(boolean isFlipped) {

    }

    @Override
    public final void onUnusedCallback(boolean selected) {

    }

    /**
     * A first back press closes any open panel; only with all three panels closed is the exit
     * confirmation shown. BadTokenException, thrown when the window is no longer valid, is caught
     * so showing the dialog cannot crash.
     */
    @Override
    public final void onBackPressed() {
        if (stickerEditLayout.getVisibility() == View.VISIBLE || stickerLayout.getVisibility() == View.VISIBLE || frameEditingLayout.getVisibility() == View.VISIBLE) {
            showPanel(null);
            return;
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("HoldUp! Are You Sure ?");
        alertDialog.setMessage("Do You Want To EXIT Without Saving Your WORK ?");
        alertDialog.setPositiveButton("I'm Sure", new a7.DialogClickListener(this, 6));
        alertDialog.setNegativeButton("Cancel", new DialogClickListener(8));
        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {

        // Every handled button returns from its case; ids not listed do nothing.
        switch (view.getId()) {
            // Both frame buttons open the same panel and differ only in picker 3, hidden here and
            // shown for Op_sticker_frames; INVISIBLE keeps its space in the layout.
            case R.id.Op_sticker_cuteframes:
                horizontalPicker3.setVisibility(View.INVISIBLE);
                showPanel(frameEditingLayout);
                return;

            case R.id.Op_sticker_face:
            case R.id.addmorestickers:
                stickerEditLayout.setVisibility(View.GONE);
                showPanel(stickerLayout);

                return;
            case R.id.Op_sticker_frames:
                horizontalPicker3.setVisibility(View.VISIBLE);
                showPanel(frameEditingLayout);
                return;
            case R.id.backedit:
                onBackPressed();
                return;

            case R.id.clearColorFilter:
                // Needs a StickerView in selectedView for the cast. The picker matching the
                // sticker's type is reset to its first slot, and colour 0 is then applied to the
                // sticker.
                if (((StickerView) selectedView).getComponentInfo().type.equals("STICKER2")) {
                    horizontalPicker.setSelectedColor(0);
                    horizontalPicker.setSelectedColorPosition(0);
                } else {
                    horizontalPicker2.setSelectedColor(0);
                    horizontalPicker2.setSelectedColorPosition(0);
                }
                applyStickerColorFilter(0);
                return;

            case R.id.closeframeediting:
            case R.id.closesickeradjust:
            case R.id.closesticker:
                hideStickerBorder();
                showPanel(null);
                return;

            case R.id.downloadstickers:
                // A second press while downloading cancels the request by its stored id and puts
                // the button back to its download look.
                if (isDownloading) {
                    DownloadCanceller.cancel(downloadRequestId);
                    isDownloading = false;
                    downloadButton.setBackgroundResource(R.drawable.gradientbg1);
                    downloadButton.setText("Download");
                    progressTextView.setText(R.string._02);

                    return;
                }
                // The flag is raised before starting, so taps on packs or stickers are refused
                // during the download; if starting throws, it is lowered again.
                isDownloading = true;
                try {
                    startStickerDownload();
                    downloadButton.setBackgroundResource(R.drawable.gradientbg4);
                    downloadButton.setText("Cancel");
                    return;
                } catch (Exception e) {
                    isDownloading = false;
                    Toast.makeText(this, "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
                    return;
                }

            case R.id.ediMore:

                // Borders and panels are hidden before the capture so they do not appear in the
                // bitmap handed to the editor through the same static slot onCreate reads.
                hideStickerBorder();
                showPanel(null);

                progressLayout.setVisibility(View.VISIBLE);
                AppState.sharedBitmap = ProPhotoEditing.captureLayout(mainFrameLayout);

                returningFromEditor = true;
                launchActivity(0, FaceActivity.this, new Intent(FaceActivity.this, ProPhotoEditing.class));

                return;

            case R.id.saveimage:
                // Saving runs in SaveImageTask, which receives this activity.
                new SaveImageTask(FaceActivity.this).execute();
                return;
        }

    }

    /**
     * The order matters: layout, result launcher, downloader setup, then the views, with
     * loadStickers and initColorPickers after every view and helper they use exists. Any exception
     * in the view setup finishes the activity with a toast.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_face);
        } catch (Exception e) {
            Toast.makeText(this, "Sorry! Something Went Wrong!!", Toast.LENGTH_SHORT).show();
            finish();
        }

        // registerForActivityResult must be called before the activity is started, which is why it
        // sits in onCreate.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new g8.FaceActivityCallback(this));

        // downloader setup
        u0.DownloadConfig config = new u0.DownloadConfig();
        getApplicationContext();
        // All downloader settings are assigned on the shared instance before the initializer is
        // called.
        v0.PRDownloaderSettings settings = v0.PRDownloaderSettings.instance;
        settings.readTimeout = 30000;
        settings.connectTimeout = 30000;
        settings.userAgent = "PRDownloader";
        settings.downloadConfig = config;
        settings.clientFactory = new h4.HttpClientFactory(22);
        v0.PRDownloaderInitializer.init();

        stickerDownloadHelper = new StickerDownloader(this);

        try {
            dialogText = findViewById(R.id.dialogText);
            //Ads
            adLayout = findViewById(R.id.AdRL);
            adLayout.setVisibility(View.GONE);

            progressLayout = findViewById(R.id.progreebarLL);
            loadingProgressBar = findViewById(R.id.progressBar);
            loadingProgressBar.setVisibility(View.VISIBLE);

            // The DelayedTask runs one second later on this thread's Looper.
            new Handler().postDelayed(new DelayedTask(this, 19), 1000);


            Bitmap bitmap;
            try {
                bitmap = AppState.sharedBitmap;

            } catch (OutOfMemoryError ex) {
                Toast.makeText(this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }


            // The bitmap is left in the static slot by the screen that launched this one; without
            // it, nothing can be shown and the activity ends.
            if (bitmap == null) {
                Toast.makeText(this, "Can not Handle This Image Please Choose Another One !!", Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // The static slot is cleared once the local reference holds the bitmap, so only this
            // screen keeps it; ediMore fills the slot again.
            AppState.sharedBitmap = null;
            System.gc();


            stickerContainer = findViewById(R.id.RL_stickerview);
            mainFrameLayout = findViewById(R.id.mainFramLayout);
            stickerRecyclerView = findViewById(R.id.stickerRecyclerview);
            stickerListRecyclerView = findViewById(R.id.stickerListRecyclerview);
            stickerPackProgressBar = findViewById(R.id.stickerpackiconProgressbar);
            stickerPackIcon = findViewById(R.id.stickerpackiconIV);
            downloadLayout = findViewById(R.id.downloadstickersLL);
            progressTextView = findViewById(R.id.stickerProgressTextv);
            stickerInfoTextView = findViewById(R.id.stickerinfoTextv);
            downloadButton = findViewById(R.id.downloadstickers);
            downloadButton.setOnClickListener(this);

            ((ImageView) findViewById(R.id.backedit)).setOnClickListener(this);
            ((ImageView) findViewById(R.id.ediMore)).setOnClickListener(this);
            ((TextView) findViewById(R.id.saveimage)).setOnClickListener(this);

            mainImageView = findViewById(R.id.mainIV);

            mainImageView.setImageBitmap(bitmap);
            ((ImageView) findViewById(R.id.frameIV)).setVisibility(View.GONE);

            ((ImageView) findViewById(R.id.Op_sticker_cuteframes)).setOnClickListener(this);
            ((LinearLayout) findViewById(R.id.Op_sticker_frames)).setOnClickListener(this);
            ((LinearLayout) findViewById(R.id.Op_sticker_face)).setOnClickListener(this);
            ((ImageView) findViewById(R.id.addmorestickers)).setOnClickListener(this);
            ((ImageView) findViewById(R.id.clearColorFilter)).setOnClickListener(this);
            ((ImageView) findViewById(R.id.closesickeradjust)).setOnClickListener(this);
            ((ImageView) findViewById(R.id.closesticker)).setOnClickListener(this);
            stickerEditLayout = findViewById(R.id.edistickers);
            hueLayout = findViewById(R.id.hueLL);
            hueLayout.setVisibility(View.VISIBLE);

            stickerLayout = findViewById(R.id.stickerLL);

            mainFooter = findViewById(R.id.mainfooter);


            stickerHueBar = findViewById(R.id.stickerHueBar);
            stickerAlphaBar = findViewById(R.id.stickerAlphaBar);

            horizontalPicker = findViewById(R.id.horizontalPicker);
            horizontalPicker2 = findViewById(R.id.horizontalPicker2);
            horizontalPicker3 = findViewById(R.id.horizontalPicker3);

            frameEditingLayout = findViewById(R.id.frameeditingRL);
            ((ImageView) findViewById(R.id.closeframeediting)).setOnClickListener(this);


            // Created once and reused; onStickerPackSelected sets its target before each smooth
            // scroll.
            stickerScroller = new PositionSmoothScroller(this, 4);

            slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);

            stickersCountView = findViewById(R.id.stickerscount);
            // Premium users keep the count view laid out but invisible; its click listener is
            // still set.
            if (StickerConfig.isPremium)
                stickersCountView.setVisibility(View.INVISIBLE);
            stickersCountView.setOnClickListener(new ScreenClickListener(this, 7));

            preferencesHolder = new PreferencesHolder(this, 9);

            stickersDir = new File(AppUtils.picturesFolder(this), ".stickers/");

            RecyclerView framesRecyclerView = findViewById(R.id.framesRecyclerview);

            // loadStickers reads preferencesHolder and may call stickerDownloadHelper, and binds
            // the recycler views found above, so it must stay after them.
            loadStickers();


            initColorPickers();


            showPanel(null);

            // Half the screen width in pixels, passed to ImageLayoutListener; a 1080 px wide
            // screen gives 540.
            int r = getResources().getDisplayMetrics().widthPixels / 2;
            mainFrameLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));


            ViewTreeObserver viewTreeObserver = mainImageView.getViewTreeObserver();

            // A ViewTreeObserver that is no longer alive throws when listeners are added, hence
            // the check.
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new g8.ImageLayoutListener(this, r));
            }

        } catch (Exception ex) {
            finish();
            Toast.makeText(this, "Something Went Wrong !! Sorry!", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Returns each entry joined to its folder: listing "stickers2" with subfolders cats and dogs
     * gives "stickers2/cats" and "stickers2/dogs". On an IOException a toast is shown and an empty
     * list is returned.
     */
    public final ArrayList<String> listAssetFiles(String folder) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            String[] list = getAssets().list(folder);
            if (list != null) {
                for (String name : list) {
                    paths.add(folder + File.separator + name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something Went Wrong Sorry !!", Toast.LENGTH_SHORT).show();
        }
        return paths;
    }

    /**
     * Multiplies by the system display density and truncates: 70 dp at density 2.75 gives 192.5,
     * returned as 192.
     */
    public final int dpToPx(Context context, int dp) {
        return (int) (((float) dp) * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * info.json holds a JSON array of image file names, each joined to stickersDir and the
     * folderName of the pack at selectedPackIndex, so that index must point at the pack the file
     * belongs to. A parse error returns the paths gathered so far, often none.
     */
    public final ArrayList<String> readStickerImagePaths(String infoPath) {
        ArrayList<String> paths = new ArrayList<>();
        String json = AppUtils.readFile(infoPath);
        try {
            JSONArray names = new JSONArray(json);
            for (int i = 0; i < names.length(); i++) {
                paths.add(stickersDir.getPath() + "/" + ProPhotoEditing.stickerItems.get(StickerPackAdapter.selectedPackIndex).folderName + "/" + names.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paths;
    }

    /**
     * Only the last selected sticker loses its border; a null selectedView is skipped.
     */
    public final void hideStickerBorder() {

        if (selectedView != null && (selectedView instanceof StickerView)) {
            ((StickerView) selectedView).setBorderVisibility(false);
        }

    }

    /**
     * Writes the bitmap as PNG, a lossless format that ignores the quality value, then asks the
     * media scanner to index the file. A failed createNewFile is only logged, since opening the
     * stream creates the file anyway; a failure while writing shows a toast, closes the stream and
     * rethrows as a plain IOException.
     */
    public final void saveBitmap(Bitmap bitmap, File file) throws IOException {
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new t6.MediaScanListener(4));
        } catch (Exception e2) {
            Toast.makeText(this, "Saving Failed", Toast.LENGTH_SHORT).show();
            fileOutputStream.close();
            throw new IOException();
        }
    }



    /**
     * Sets the hue of the selected sticker and the hue bar back to 0 before applying the colour,
     * so the bar and the sticker stay in step; clearColorFilter passes 0.
     */
    public final void applyStickerColorFilter(int color) {
        try {
            if (selectedView != null && (selectedView instanceof StickerView)) {
                ((StickerView) selectedView).setHueProg(0);
                stickerHueBar.setProgress(0);
                ((StickerView) selectedView).setStickerColorFiter(color);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * The static indexes go back to 0 on pause, while selectedPosition keeps the real choice for
     * onResume to restore.
     */
    @Override
    public final void onPause() {
        super.onPause();
        StickerListAdapter.selectedListIndex = 0;
        StickerPackAdapter.selectedPackIndex = 0;

    }

    @Override
    public final void onResume() {
        super.onResume();
        // AppState.currentScreen is set to 1 on every resume of this screen.
        AppState.currentScreen = 1;
        if (!skipNextResumeHide) {
            if (progressLayout != null)
                progressLayout.setVisibility(View.GONE);
        } else {
            skipNextResumeHide = false;
        }
        // Re-applies the saved page. While a download runs that call returns early, so both
        // indexes are set again here for the download to finish into the right pack.
        onStickerPackSelected(selectedPosition);
        StickerListAdapter.selectedListIndex = selectedPosition;
        StickerPackAdapter.selectedPackIndex = selectedPosition;

        // Premium users never see the ad layout; it is hidden again on each resume.
        if (StickerConfig.isPremium) {
            if (adLayout != null)
                adLayout.setVisibility(View.GONE);
        }

    }
}

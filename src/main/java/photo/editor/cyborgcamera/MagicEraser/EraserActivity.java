/*
 * Runs the eraser editing screen, where the user switches between zoom, auto, erase, lasso and
 * restore tools over an image drawn by eraserView. onCreate looks up the views, shows the progress
 * layout, then calls init, which sizes and sets the preview background, sets the image Uri, starts
 * LoadBackgroundTask and wires the cancel, undo, redo and save buttons. Only after init does
 * onCreate register this activity as the click listener and attach the seek bar listeners, so no
 * tool click arrives before init has run. Each tool click highlights its button, sets a numeric
 * eraserView mode (1 erase, 2 auto, 3 lasso, 4 restore) and shows that tool's seek layout.
 * resetToolState returns everything to mode 0 (zoom). backgroundIndex is static, so its value is
 * shared by every instance of this activity.
 */
package photo.editor.cyborgcamera.MagicEraser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;


import l8.AppState;

import photo.editor.cyborg.camera.R;

import q7.EraserView;
import q7.LoadBackgroundTask;
import q7.OptionClickListener;
import q7.SeekChangeListener;

import s7.BaseActivity;

import t6.DialogClickListener;

import utils.AppUtils;

import v6.TouchBlocker;

/**
 * Fields are public and non-final; the view fields looked up in onCreate are null until that
 * lookup runs, so init and the click handlers depend on onCreate having assigned them first.
 */
public class EraserActivity extends BaseActivity implements View.OnClickListener {
    // Index of the background currently shown in the preview (1..6)
    public static int backgroundIndex = 6;
    public EraserView eraserView;
    public SeekBar offsetSeekBar;
    public SeekBar autoOffsetSeekBar;
    public TextView outsideCutText;
    public RelativeLayout seekContainer;
    public ImageView restoreButton;
    public ImageView backgroundImage;
    public SeekBar thresholdSeekBar;
    public TextView autoText;
    public TextView eraseText;
    public TextView lassoText;
    public TextView restoreText;
    public TextView zoomText;
    /**
     * Set by init from the display width and used as the decode width for every preview
     * background.
     */
    public int screenWidth;
    public ImageView zoomButton;
    public ImageView cancelButton;
    public ImageView undoButton;
    public ImageView redoButton;
    public ImageView saveButton;
    public ImageView closeOptionsButton;
    public LinearLayout progressLayout;
    public LinearLayout autoButtonLayout;
    public ImageView autoButton, eraseButton, lassoButton, backgroundButton, restoreModeImage;
    public TextView insideCutText;


    /**
     * Set by init and used as the decode height for every preview background.
     */
    public int imageHeight;
    public Bitmap sourceBitmap = null;

    /**
     * init sets this to false just before starting LoadBackgroundTask.
     */
    public boolean imageLoaded = false;

    public RelativeLayout mainLayout;

    public LinearLayout lassoCutLayout, offsetSeekLayout, thresholdSeekLayout, eraseButtonLayout, restoreButtonLayout, lassoButtonLayout, zoomButtonLayout;

    public TextView dialogText;
    /**
     * Stays true until the first onResume, which follows onCreate, so that call can tell it is the
     * first resume.
     */
    public boolean firstResume = true;

    public SeekBar lassoOffsetSeekBar;
    public SeekBar radiusSeekBar;

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first resume only clears the flag, leaving the progress layout that onCreate made
        // visible on screen; any later resume, such as returning from a launched activity, hides
        // it.
        if (!firstResume) {
            if (progressLayout != null)
                progressLayout.setVisibility(View.GONE);
        } else {
            firstResume = false;
        }
    }

    public final void openActivity(Class tClass) {

        // A null class finishes this activity; FeatherActivity gets the eraser image Uri as intent
        // data; any other class is launched with a plain intent.
        if (tClass == null) {
            finish();
        } else if (tClass == FeatherActivity.class) {

            Intent intent = new Intent(this, FeatherActivity.class);
            // FeatherActivity receives the Uri stored in AppUtils.eraserImageUri, which init sets
            // to AppState.defaultImage.
            intent.setData(AppUtils.eraserImageUri);
            launchActivity(0, this, intent);

        } else {
            Intent intent = new Intent(this, tClass);
            launchActivity(0, this, intent);
        }

    }


    // Cycles the preview background and shows the next one on the background button
    public final void nextBackground() {
        // Each branch advances the index, decodes the drawable for the old index at screenWidth by
        // imageHeight into the preview, and puts the next drawable's image on the background
        // button. Example: index 6 becomes 1, the preview shows tbg and the button shows tbg1;
        // index 1 becomes 2, the preview shows tbg1 and the button shows tbg2. A value outside
        // 1..6 matches no branch and changes nothing.
        if (backgroundIndex == 1) {
            backgroundIndex = 2;
            // The preview is emptied before the newly decoded bitmap is set.
            backgroundImage.setImageBitmap(null);
            backgroundImage.setImageBitmap(AppUtils.decodeResource(this, R.drawable.tbg1, screenWidth, imageHeight));
            backgroundButton.setImageResource(R.drawable.tbg2);
        } else if (backgroundIndex == 2) {
            backgroundIndex = 3;
            backgroundImage.setImageBitmap(null);
            backgroundImage.setImageBitmap(AppUtils.decodeResource(this, R.drawable.tbg2, screenWidth, imageHeight));
            backgroundButton.setImageResource(R.drawable.tbg3);
        } else if (backgroundIndex == 3) {
            backgroundIndex = 4;
            backgroundImage.setImageBitmap(null);
            backgroundImage.setImageBitmap(AppUtils.decodeResource(this, R.drawable.tbg3, screenWidth, imageHeight));
            backgroundButton.setImageResource(R.drawable.tbg4);
        } else if (backgroundIndex == 4) {
            backgroundIndex = 5;
            backgroundImage.setImageBitmap(null);
            backgroundImage.setImageBitmap(AppUtils.decodeResource(this, R.drawable.tbg4, screenWidth, imageHeight));
            backgroundButton.setImageResource(R.drawable.tbg5);
        } else if (backgroundIndex == 5) {
            backgroundIndex = 6;
            backgroundImage.setImageBitmap(null);
            backgroundImage.setImageBitmap(AppUtils.decodeResource(this, R.drawable.tbg5, screenWidth, imageHeight));
            backgroundButton.setImageResource(R.drawable.tbg);
        } else if (backgroundIndex == 6) {
            backgroundIndex = 1;
            backgroundImage.setImageBitmap(null);
            backgroundImage.setImageBitmap(AppUtils.decodeResource(this, R.drawable.tbg, screenWidth, imageHeight));
            backgroundButton.setImageResource(R.drawable.tbg1);
        }
    }


    public final void setSelectedTool(ImageView imageView, TextView textView) {
        // All five tool icons and labels are first reset to textColorOnPdarkBg. The chosen pair is
        // tinted colorAccent last, so if it is one of the five, the accent overrides the reset and
        // only one tool appears selected.
        autoButton.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), android.graphics.PorterDuff.Mode.SRC_IN);
        lassoButton.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), android.graphics.PorterDuff.Mode.SRC_IN);
        restoreButton.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), android.graphics.PorterDuff.Mode.SRC_IN);
        eraseButton.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), android.graphics.PorterDuff.Mode.SRC_IN);
        zoomButton.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), android.graphics.PorterDuff.Mode.SRC_IN);

        autoText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        lassoText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        restoreText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        eraseText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        zoomText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));

        imageView.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_IN);
        textView.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    public final void init() {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the display size in pixels through the window manager's default display.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int h = dm.heightPixels;
        screenWidth = dm.widthPixels;
        // The preview height is the screen height minus the value AppUtils.dpToPx returns for 120.
        // This height and the screen width size every background bitmap.
        imageHeight = h - AppUtils.dpToPx(this, 120);
        // Starting from 1 makes nextBackground set the index to 2, show tbg1 in the preview and
        // put tbg2 on the button.
        backgroundIndex = 1;
        nextBackground();
        // Decodes tbg1 again and sets it, so the preview shows tbg1 after init, the same image
        // nextBackground just set.
        backgroundImage.setImageBitmap(AppUtils.decodeResource(this, R.drawable.tbg1, screenWidth, imageHeight));
        AppUtils.eraserImageUri = AppState.defaultImage;
        imageLoaded = false;
        // Started only after imageLoaded has been cleared and the Uri set.
        new LoadBackgroundTask(this, 0, 0).execute();
        // The four buttons share one listener class and are told apart by the index 0 to 3:
        // cancel, undo, redo, save.
        cancelButton.setOnClickListener(new OptionClickListener(this, 0));
        undoButton.setOnClickListener(new OptionClickListener(this, 1));
        redoButton.setOnClickListener(new OptionClickListener(this, 2));
        saveButton.setOnClickListener(new OptionClickListener(this, 3));
    }


    @Override
    public final void onBackPressed() {
        // With a tool's options showing, back returns to zoom mode. resetToolState hides them, so
        // the next back asks for confirmation to exit.
        if (seekContainer.getVisibility() == View.VISIBLE) {
            resetToolState();
        } else {
            // Without open tool options, back asks for confirmation. The positive button uses
            // a7.DialogClickListener with this activity and 2; the negative uses
            // t6.DialogClickListener with 4.
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("HoldUp! Are You Sure ?");
            alert.setMessage("Do You Want To EXIT Without Saving Your WORK ?");
            alert.setPositiveButton("I'm Sure", new a7.DialogClickListener(this, 2));
            alert.setNegativeButton("Cancel", new DialogClickListener(4));
            // Showing a dialog throws BadTokenException when the window token is no longer valid;
            // the exception is caught and no dialog appears.
            try {
                alert.show();
            } catch (WindowManager.BadTokenException e) {
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_bg:
                nextBackground();
                break;
            // Outside and inside lasso cuts differ only in the flag passed to cutLasso; both then
            // stop any animation on the two cut labels.
            case R.id.outside_cut_lay:
                eraserView.cutLasso(false);
                insideCutText.clearAnimation();
                outsideCutText.clearAnimation();
                break;
            case R.id.inside_cut_lay:
                eraserView.cutLasso(true);
                insideCutText.clearAnimation();
                outsideCutText.clearAnimation();
                break;
            case R.id.auto_btn_lay:

                // Auto mode sets eraserView to mode 2 and shows only the threshold layout among
                // the seek layouts.
                seekContainer.setVisibility(View.VISIBLE);
                setSelectedTool(autoButton, autoText);
                eraserView.setDrawingEnabled(true);
                restoreModeImage.setVisibility(View.GONE);

                // The seek bar holds the eraser offset shifted by 150. Example: an offset of -20
                // gives progress 130, and an offset of 0 gives 150.
                autoOffsetSeekBar.setProgress(eraserView.getOffset() + 150);

                offsetSeekLayout.setVisibility(View.GONE);
                thresholdSeekLayout.setVisibility(View.VISIBLE);
                lassoCutLayout.setVisibility(View.GONE);

                // Removes the TouchBlocker that resetToolState installs on mainLayout, as every
                // tool branch does before drawing starts.
                mainLayout.setOnTouchListener(null);
                eraserView.setMODE(2);
                eraserView.invalidate();

                break;

            // Erase mode sets mode 1, loads the offset bar with offset + 150 and shows only the
            // offset layout.
            case R.id.erase_btn_rel:
                seekContainer.setVisibility(View.VISIBLE);
                setSelectedTool(eraseButton, eraseText);
                eraserView.setDrawingEnabled(true);
                mainLayout.setOnTouchListener(null);
                restoreModeImage.setVisibility(View.GONE);

                eraserView.setMODE(1);
                eraserView.invalidate();
                offsetSeekBar.setProgress(eraserView.getOffset() + 150);
                offsetSeekLayout.setVisibility(View.VISIBLE);
                thresholdSeekLayout.setVisibility(View.GONE);
                lassoCutLayout.setVisibility(View.GONE);
                break;

            // Lasso mode sets mode 3, loads its own offset bar with offset + 150 and shows the
            // inside/outside cut layout instead of the other seek layouts.
            case R.id.lasso_btn_lay:
                seekContainer.setVisibility(View.VISIBLE);
                setSelectedTool(lassoButton, lassoText);
                restoreModeImage.setVisibility(View.GONE);
                eraserView.setDrawingEnabled(true);
                mainLayout.setOnTouchListener(null);

                eraserView.setMODE(3);
                eraserView.invalidate();

                lassoOffsetSeekBar.setProgress(eraserView.getOffset() + 150);

                offsetSeekLayout.setVisibility(View.GONE);
                thresholdSeekLayout.setVisibility(View.GONE);
                lassoCutLayout.setVisibility(View.VISIBLE);

                break;
            // Restore mode sets mode 4, shows restoreModeImage and reuses the offset layout from
            // erase mode; it does not set that bar's progress, so the bar keeps its last value.
            case R.id.restore_btn_lay:
                seekContainer.setVisibility(View.VISIBLE);
                setSelectedTool(restoreButton, restoreText);
                eraserView.setDrawingEnabled(true);
                mainLayout.setOnTouchListener(null);


                eraserView.setMODE(4);
                eraserView.invalidate();
                restoreModeImage.setVisibility(View.VISIBLE);
                offsetSeekLayout.setVisibility(View.VISIBLE);
                lassoCutLayout.setVisibility(View.GONE);
                thresholdSeekLayout.setVisibility(View.GONE);

                break;
            // The close-options button and the zoom tool share one branch and both reset to zoom
            // mode.
            case R.id.closeeraseoptions:
            case R.id.zoom_btn_lay:
                resetToolState();
                break;
        }
    }

    // Returns to zoom mode and hides all tool options
    public final void resetToolState() {
        // Highlights zoom, turns drawing off and puts a TouchBlocker with argument 2 on
        // mainLayout, which stays there until a tool branch clears it.
        setSelectedTool(zoomButton, zoomText);
        eraserView.setDrawingEnabled(false);
        restoreModeImage.setVisibility(View.GONE);
        mainLayout.setOnTouchListener(new TouchBlocker(2));

        // Mode 0 is the zoom mode that the tool branches switch away from.
        eraserView.setMODE(0);
        eraserView.invalidate();

        // Hiding seekContainer is what onBackPressed checks, so after a reset the next back press
        // asks for confirmation.
        seekContainer.setVisibility(View.GONE);
        offsetSeekLayout.setVisibility(View.GONE);
        thresholdSeekLayout.setVisibility(View.GONE);
        lassoCutLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.activity_eraser);

        dialogText = (TextView) findViewById(R.id.dialogText);

        autoButtonLayout = (LinearLayout) findViewById(R.id.auto_btn_lay);
        eraseButtonLayout = (LinearLayout) findViewById(R.id.erase_btn_rel);
        restoreButtonLayout = (LinearLayout) findViewById(R.id.restore_btn_lay);
        lassoButtonLayout = (LinearLayout) findViewById(R.id.lasso_btn_lay);
        zoomButtonLayout = (LinearLayout) findViewById(R.id.zoom_btn_lay);
        progressLayout = (LinearLayout) findViewById(R.id.progreebarLL);
        closeOptionsButton = (ImageView) findViewById(R.id.closeeraseoptions);
        seekContainer = (RelativeLayout) findViewById(R.id.rel_seek_container);
        mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
        thresholdSeekLayout = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        offsetSeekLayout = (LinearLayout) findViewById(R.id.lay_offset_seek);
        lassoCutLayout = (LinearLayout) findViewById(R.id.lay_lasso_cut);

        insideCutText = (TextView) findViewById(R.id.inside_cut_lay);
        outsideCutText = (TextView) findViewById(R.id.outside_cut_lay);

        autoButton = (ImageView) findViewById(R.id.auto_btn);
        eraseButton = (ImageView) findViewById(R.id.erase_btn);
        restoreButton = (ImageView) findViewById(R.id.restore_btn);
        lassoButton = (ImageView) findViewById(R.id.lasso_btn);
        zoomButton = (ImageView) findViewById(R.id.zoom_btn);
        backgroundButton = (ImageView) findViewById(R.id.btn_bg);
        restoreModeImage = (ImageView) findViewById(R.id.restore_mode_img);

        // Clips the background button's drawing to its outline shape.
        backgroundButton.setClipToOutline(true);
        backgroundImage = (ImageView) findViewById(R.id.tbg_img);
        offsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);

        autoOffsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar1);
        lassoOffsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar2);

        radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);

        thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);

        autoText = (TextView) findViewById(R.id.txt_auto);
        eraseText = (TextView) findViewById(R.id.txt_erase);
        restoreText = (TextView) findViewById(R.id.txt_restore);
        lassoText = (TextView) findViewById(R.id.txt_lasso);
        zoomText = (TextView) findViewById(R.id.txt_zoom);

        cancelButton = (ImageView) findViewById(R.id.main_cancel);
        undoButton = (ImageView) findViewById(R.id.undo_eraser);
        redoButton = (ImageView) findViewById(R.id.redo_eraser);
        saveButton = (ImageView) findViewById(R.id.main_save);
        // Made visible before init starts loading; onResume leaves it shown on the first resume.
        progressLayout.setVisibility(View.VISIBLE);
        init();

        autoButtonLayout.setOnClickListener(this);
        eraseButtonLayout.setOnClickListener(this);
        restoreButtonLayout.setOnClickListener(this);
        lassoButtonLayout.setOnClickListener(this);
        zoomButtonLayout.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        closeOptionsButton.setOnClickListener(this);

        insideCutText.setOnClickListener(this);
        outsideCutText.setOnClickListener(this);

        // One SeekChangeListener with index 0 serves all three offset bars, which all hold offset
        // + 150; the radius and threshold bars get their own instances with indexes 1 and 2.
        SeekChangeListener li = new SeekChangeListener(this, 0);
        offsetSeekBar.setOnSeekBarChangeListener(li);
        autoOffsetSeekBar.setOnSeekBarChangeListener(li);
        lassoOffsetSeekBar.setOnSeekBarChangeListener(li);

        radiusSeekBar.setOnSeekBarChangeListener(new SeekChangeListener(this, 1));
        thresholdSeekBar.setOnSeekBarChangeListener(new SeekChangeListener(this, 2));
    }
}

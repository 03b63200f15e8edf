/*
 * Lets the user paint blur onto one photo, or paint it back off, and hands on the result. onCreate
 * takes the picture left in AppState, scales it to screen width and builds a blurred copy at
 * strength 50. Two stacked views show it: blurImage holds the background (the blurred copy or the
 * original) and maskImage holds maskBitmap, an opaque layer that starts as a copy of the original.
 * Finger strokes clear holes in maskBitmap so the background shows through. Before each tool
 * switch, applyBrushMode flattens what is visible into a new mask. The zoom tool routes touches to
 * panning and zooming instead of painting.
 */
package photo.editor.cyborgcamera.imageblur;

import blur.BlurHelper;

import a7.DialogClickListener;

import listeners.ScreenClickListener;

import tasks.DelayedTask;
import tasks.DoneTask;
import tasks.SaveTask;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.BadTokenException;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import dialogs.DismissClickListener;

import imagezoom.BlurImageView;
import imagezoom.DrawMode;
import imagezoom.ImageState;

import l8.AppState;

import photo.editor.cyborg.camera.R;
import photo.editor.cyborgcamera.imageblur.blurdrawing.ImageViewTouchAndDraw;

import s7.BaseActivity;

import listeners.ResetClickListener;

import utils.AppUtils;

import y2.BitmapUtils;

/**
 * The activity is its own click, touch and seek bar listener, so each callback below tells its
 * sources apart by view id.
 */
public class BlurActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    public static final int DEFAULT_MODE = 0;

    /**
     * Stroke width in bitmap pixels for the next stroke. onCreate's seek bar setup sets it to 50,
     * and slider positions 0 to 70 give 20 to 90.
     */
    public int brushSize = 30;

    public BlurImageView blurImage;

    public BlurImageView maskImage;

    public ImageView zoomImage;

    public ImageView blurIcon;

    public ImageView undoImage;

    public ImageView resetImage;

    public ImageView cancelImage;

    public TextView zoomText;

    public TextView undoText;

    public TextView blurText;

    public TextView resetText;

    public TextView saveText;

    public LinearLayout progressLayout;

    public RelativeLayout blurPanel;

    public LinearLayout zoomLayout;

    public LinearLayout blurLayout;

    public LinearLayout undoLayout;

    public LinearLayout resetLayout;

    public LinearLayout brushLayout;

    public LinearLayout intensityOptionLayout;

    public LinearLayout shareLayout;

    /**
     * Canvas over maskBitmap that all strokes are drawn through. onTouch gives it a view-to-bitmap
     * matrix before each event.
     */
    public Canvas drawCanvas;

    /**
     * Brush that clears mask pixels instead of adding colour. It is built once in setupBrushTools.
     */
    public Paint brushPaint;

    public Path brushPath;

    /**
     * Last touch point in view coordinates, used as the curve control point for the next move.
     */
    public float touchX;

    public float touchY;

    /**
     * Size of originalBitmap after scaling. Every mask and layer bitmap is created at this size.
     */
    public int imageHeight = 0;

    public int imageWidth = 0;

    public boolean shareInProgress = false;

    /**
     * When set, the next applyBrushMode call only puts fresh image states on both views and
     * returns, skipping any rebuild.
     */
    public boolean undoPending = false;

    /**
     * True means touches pan and zoom the views; false means touches paint on the mask.
     */
    public boolean eraseMode = false;

    /**
     * Scratch bitmap where applyBrushMode flattens the background and the mask together.
     */
    public Bitmap layerBitmap = null;

    /**
     * Last output of composeResultBitmap, replaced on each call.
     */
    public Bitmap previewBitmap = null;
    public Bitmap originalBitmap = null;

    public boolean firstResume = true;

    /**
     * Blurred copy of originalBitmap at the current slider strength, shown behind the mask by the
     * blur tool.
     */
    public Bitmap blurredBitmap = null;

    /**
     * Paintable top layer. Opaque pixels hide the background, and cleared pixels let it show.
     */
    public Bitmap maskBitmap = null;

    /**
     * Latest blur slider value. It is only applied when the slider is released.
     */
    public int blurProgress = 0;

    public boolean blurHintShown;

    public boolean undoHintShown;

    /**
     * Makes the blur hint toast appear once per activity instance.
     */
    public boolean blurHintPending;
    public TextView dialogText;
    public BlurHelper blurHelper;

    /**
     * Asks the VM for garbage collection only when given a non-null bitmap that is not yet
     * recycled. The bitmap itself is not recycled here.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            System.gc();
        }
    }

    /**
     * A null class ends the activity. Otherwise the intent goes to the base class's launchActivity
     * with code 0.
     */
    public final void openActivity(Class<?> cls) {
        if (cls == null) {
            finish();
            return;
        }
        launchActivity(0, this, new Intent(this, cls));
    }

    /**
     * Builds the image the user sees by drawing the current background and then the mask over it,
     * both at the origin. Cleared mask pixels let the background through.
     */
    public final Bitmap composeResultBitmap() {
        if (this.previewBitmap != null && !this.previewBitmap.isRecycled()) {
            this.previewBitmap = null;
            System.gc();
        }
        // Sized from originalBitmap, which shares its size with both layers, so the two draws line
        // up pixel for pixel.
        this.previewBitmap = Bitmap.createBitmap(this.originalBitmap.getWidth(), this.originalBitmap.getHeight(), Config.ARGB_8888);
        Bitmap background = ((BitmapDrawable) this.blurImage.getDrawable()).getBitmap();

        Canvas canvas = new Canvas();
        canvas.setBitmap(this.previewBitmap);
        canvas.drawBitmap(background, 0.0f, 0.0f, null);
        canvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, null);
        return this.previewBitmap;
    }

    /**
     * mode 1 puts the blurred copy behind the mask and mode 2 puts the original there; any other
     * mode changes no view. A non-zero rebuild first bakes the current look into a new opaque
     * mask. Strokes made over one background then keep their look after the background is swapped.
     */
    public final void applyBrushMode(int rebuild, int mode) {
        // Used once after setupBrushTools. It resets the views' image state and leaves the mask as
        // it is.
        if (this.undoPending) {
            this.undoPending = false;
            if (mode == 1) {
                this.blurImage.setImageState(new ImageState(this.blurredBitmap, 0), true, null);
                this.maskImage.setImageState(new ImageState(this.maskBitmap, 0), true, null);
                return;
            } else if (mode == 2) {
                this.blurImage.setImageState(new ImageState(this.originalBitmap, 0), true, null);
                this.maskImage.setImageState(new ImageState(this.maskBitmap, 0), true, null);
                return;
            } else {
                return;
            }
        }
        // After this step, the new mask holds the exact pixels that were on screen, so the old
        // holes are filled with whatever background showed through them.
        if (rebuild != 0) {
            // Merge the current background and mask into a new mask layer
            Bitmap background = ((BitmapDrawable) this.blurImage.getDrawable()).getBitmap();
            Bitmap mask = ((BitmapDrawable) this.maskImage.getDrawable()).getBitmap();

            if (this.layerBitmap != null) {
                this.layerBitmap = null;
                System.gc();
            }
            // Background first, mask second: the flattened layer keeps the mask's opaque parts and
            // the background wherever the mask was cleared.
            this.layerBitmap = Bitmap.createBitmap(this.imageWidth, this.imageHeight, Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(this.layerBitmap);
            canvas.drawBitmap(background, 0.0f, 0.0f, null);
            canvas.drawBitmap(mask, 0.0f, 0.0f, null);
            // The mask is reallocated only when one already exists. The fresh bitmap is blank, and
            // the flattened layer is then copied onto it.
            if (this.maskBitmap != null) {
                this.maskBitmap = null;
                System.gc();
                this.maskBitmap = Bitmap.createBitmap(this.imageWidth, this.imageHeight, Config.ARGB_8888);
            }
            // Strokes must land on the new mask, so the drawing canvas is rebound here.
            this.drawCanvas = new Canvas();
            this.drawCanvas.setBitmap(this.maskBitmap);
            this.drawCanvas.drawBitmap(this.layerBitmap, 0.0f, 0.0f, null);
        }
        // Mode 2 also re-registers the touch listener so painting works over the original
        // background.
        if (mode != 1) {
            if (mode == 2) {
                this.blurImage.setImageBitmap(this.originalBitmap);
                this.maskImage.setImageBitmap(this.maskBitmap);
                this.maskImage.setOnTouchListener(this);
                return;
            }
            return;
        }
        this.blurImage.setImageBitmap(this.blurredBitmap);
        this.maskImage.setImageBitmap(this.maskBitmap);
        this.maskImage.setOnTouchListener(this);
    }

    /**
     * Must run after imageWidth, imageHeight and originalBitmap are set. It creates the brush,
     * fills a new mask with the original, and shows the original over the blurred copy.
     */
    public final void setupBrushTools() {
        this.brushPaint = new Paint();
        // Transparent colour with DST_IN keeps destination pixels scaled by the source alpha.
        // Under the stroke that alpha is zero, so the stroke erases the mask there.
        this.brushPaint.setAlpha(0);
        this.brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.brushPaint.setAntiAlias(true);
        this.brushPaint.setStyle(Style.STROKE);
        this.brushPaint.setStrokeWidth(this.brushSize);
        this.brushPaint.setStrokeJoin(Join.ROUND);
        this.brushPaint.setStrokeCap(Cap.ROUND);
        // The blur mask filter softens the stroke's coverage, so holes in the mask fade out at
        // their edges instead of cutting sharply.
        this.brushPaint.setMaskFilter(new BlurMaskFilter(15.0f, BlurMaskFilter.Blur.NORMAL));
        this.brushPaint.setFilterBitmap(false);
        this.brushPath = new Path();
        this.maskBitmap = Bitmap.createBitmap(this.imageWidth, this.imageHeight, Config.ARGB_8888);
        this.drawCanvas = new Canvas();
        this.drawCanvas.setBitmap(this.maskBitmap);
        // The mask starts as an opaque copy of the original, so the picture first looks unedited
        // even though the blurred copy sits behind it.
        this.drawCanvas.drawBitmap(this.originalBitmap, 0.0f, 0.0f, null);
        // Sends the call below down the reset-only path, showing the blurred copy and the new mask
        // without flattening.
        this.undoPending = true;
        applyBrushMode(0, 1);
    }

    /**
     * Puts all four tool icons and labels back to the plain colour, then tints only the chosen
     * pair with the accent colour.
     */
    public final void highlightTool(ImageView imageView, TextView textView) {
        this.blurIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        this.undoImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        this.zoomImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        this.resetImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), PorterDuff.Mode.SRC_IN);
        this.zoomText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        this.undoText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        this.blurText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        this.resetText.setTextColor(getResources().getColor(R.color.textColorOnPdarkBg));
        imageView.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        textView.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        // Back first closes the options panel, and only then asks before leaving.
        if (this.blurPanel.getVisibility() == View.VISIBLE) {
            this.blurPanel.setVisibility(View.GONE);
            return;
        }
        // Confirmation before leaving. The positive and negative actions come from the two
        // listener objects.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("HoldUp! Are You Sure ?");
        builder.setMessage("Do You Want To EXIT Without Saving Your WORK ?");
        builder.setPositiveButton("I'm Sure", new DialogClickListener(this, 8));
        builder.setNegativeButton("Cancel", new t6.DialogClickListener(10));
        // show throws BadTokenException when the activity's window is no longer valid. The dialog
        // is then just skipped.
        try {
            builder.show();
        } catch (BadTokenException unused) {
        }
    }

    @Override
    public void onClick(View view) {
        // Each tool button sets the highlight, the touch mode and the panel, then switches the
        // background through applyBrushMode where needed.
        switch (view.getId()) {
            case R.id.blurLayout:
                if (!this.blurHintPending) {
                    Toast.makeText(getApplicationContext(), "Drag your finger on image to do Apply Blur.", Toast.LENGTH_LONG).show();
                    this.blurHintPending = true;
                }
                highlightTool(this.blurIcon, this.blurText);
                this.eraseMode = false;
                this.intensityOptionLayout.setVisibility(View.VISIBLE);
                this.blurPanel.setVisibility(View.VISIBLE);
                // Flattens earlier strokes and puts the blurred copy behind the mask, so new
                // strokes reveal blur.
                applyBrushMode(1, 1);
                return;
            case R.id.done:
                new DoneTask(this).execute();
                return;
            case R.id.main_cancel:
                onBackPressed();
                return;
            case R.id.main_save:
                new SaveTask(this).execute();
                return;
            case R.id.resetLayout:
                highlightTool(this.resetImage, this.resetText);
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setTitle("Reset Alert !");
                builder.setMessage("It Will Clear Your All Editing From The Image.");
                builder.setPositiveButton("Do It", new ResetClickListener(1, this, builder));
                builder.setNegativeButton("Cancel", new DismissClickListener(builder, 1));
                builder.show();
                // This runs straight after show returns, before the user answers. The mask is
                // flattened over the blurred background whichever button is pressed.
                applyBrushMode(1, 1);
                return;
            case R.id.shareLayout:
                if (!this.shareInProgress) {
                    this.shareInProgress = true;
                    // The delayed task runs on the UI thread a second later, after
                    // composeResultBitmap below has stored the result in AppState. The flag blocks
                    // repeat taps from starting a second share.
                    view.postDelayed(new DelayedTask(this, 25), 1000L);
                    AppState.sharedBitmap = composeResultBitmap();
                    return;
                }
                return;
            case R.id.undoLayout:
                if (!this.undoHintShown) {
                    Toast.makeText(getApplicationContext(), "Drag your finger on image to do remove Blur.", Toast.LENGTH_LONG).show();
                    this.undoHintShown = true;
                }
                highlightTool(this.undoImage, this.undoText);
                this.eraseMode = false;
                // With the original behind a flattened mask, strokes now reveal unblurred pixels
                // and so take blur off.
                applyBrushMode(1, 2);
                // The blur strength bar is hidden while the original image is the background.
                this.intensityOptionLayout.setVisibility(View.INVISIBLE);
                this.blurPanel.setVisibility(View.VISIBLE);
                return;
            case R.id.zoomLayout:
                highlightTool(this.zoomImage, this.zoomText);
                // Switches touches to pan and zoom. A second tap on zoom changes nothing.
                if (!this.eraseMode) {
                    this.eraseMode = true;
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        DisplayMetrics displayMetrics;
        super.onCreate(bundle);
        setContentView(R.layout.bg_blurelayout);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        dialogText = (TextView) findViewById(R.id.dialogText);
        // Width limit for the working image. A smaller width keeps every bitmap built below
        // smaller.
        int maxWidth = AppUtils.screenWidth(this);
        try {
            Bitmap sharedBitmap = AppState.sharedBitmap;
            if (sharedBitmap != null) {
                // Scale down images wider than the allowed width, keeping the aspect ratio
                if (sharedBitmap.getWidth() > maxWidth) {
                    Bitmap source = AppState.sharedBitmap;
                    // Height keeps the aspect ratio in integer maths. For example, 2160x3840 with
                    // a 1080 limit gives 3840*1080/2160 = 1920.
                    AppState.sharedBitmap = BitmapUtils.resize(source, maxWidth, source.getHeight() * maxWidth / AppState.sharedBitmap.getWidth());
                }
                originalBitmap = AppState.sharedBitmap;
            } else {
                Toast.makeText(this, "Can Not Handle This Image. There is Something Wrong !", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (OutOfMemoryError e) {
            Toast.makeText(this, "Low Memory Detected Please Delete Catch Data !!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The shared slot is cleared on every path that gets here, so the static reference does
        // not keep the picture alive.
        AppState.sharedBitmap = null;
        System.gc();

        // A null source has already called finish above, but finish does not stop this method.
        // This check stops the setup.
        if (this.originalBitmap == null) {
            Toast.makeText(this, "Image not supported", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        this.imageWidth = this.originalBitmap.getWidth();
        this.imageHeight = this.originalBitmap.getHeight();
        this.progressLayout = (LinearLayout) findViewById(R.id.progreebarLL);
        ImageView imageView = (ImageView) findViewById(R.id.closeblurOptions);
        imageView.setOnClickListener(new ScreenClickListener(this, 8));
        this.blurPanel = (RelativeLayout) findViewById(R.id.blur_linearlayout);
        this.intensityOptionLayout = (LinearLayout) findViewById(R.id.intensity_Seekbar_Option);
        this.zoomLayout = (LinearLayout) findViewById(R.id.zoomLayout);
        this.blurLayout = (LinearLayout) findViewById(R.id.blurLayout);
        this.undoLayout = (LinearLayout) findViewById(R.id.undoLayout);
        this.shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
        this.resetLayout = (LinearLayout) findViewById(R.id.resetLayout);
        this.brushLayout = (LinearLayout) findViewById(R.id.brushLayout);
        this.blurImage = (BlurImageView) findViewById(R.id.blur_image);
        this.maskImage = (BlurImageView) findViewById(R.id.blur_image1);
        this.maskImage.setOnTouchListener(this);
        this.zoomImage = (ImageView) findViewById(R.id.zoomimage);
        this.blurIcon = (ImageView) findViewById(R.id.blurimage);
        this.undoImage = (ImageView) findViewById(R.id.undoimage);
        this.resetImage = (ImageView) findViewById(R.id.resetimage);
        this.cancelImage = (ImageView) findViewById(R.id.main_cancel);
        this.saveText = (TextView) findViewById(R.id.main_save);
        ((ImageView) findViewById(R.id.done)).setOnClickListener(this);
        this.cancelImage.setOnClickListener(this);
        this.saveText.setOnClickListener(this);
        this.zoomText = (TextView) findViewById(R.id.zoomtext);
        this.blurText = (TextView) findViewById(R.id.blurtext);
        this.undoText = (TextView) findViewById(R.id.undotext);
        this.resetText = (TextView) findViewById(R.id.resettext);
        blurHelper = new BlurHelper();


        this.zoomLayout.setOnClickListener(this);
        this.blurLayout.setOnClickListener(this);
        this.undoLayout.setOnClickListener(this);
        this.brushLayout.setOnClickListener(this);
        this.resetLayout.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
        SeekBar seekBar = (SeekBar) findViewById(R.id.brushsize_seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        // The listener is already set, so this fires onProgressChanged and brushSize becomes 30+20
        // = 50. The max is then set to 70, giving brush sizes from 20 to 90.
        seekBar.setProgress(30);
        seekBar.setMax(70);
        SeekBar blurSeekBar = (SeekBar) findViewById(R.id.blur_seekbar);
        blurSeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar.setProgress(50);
        blurSeekBar.setMax(70);
        // Strength 50 matches the blur slider's starting position set just above.
        this.blurredBitmap = blurHelper.blur(this.originalBitmap, 50);

        // setupBrushTools needs the sizes, the original and the blurred copy, all set above.
        setupBrushTools();
        highlightTool(this.zoomImage, this.zoomText);
        // The screen opens in pan and zoom mode with the zoom tool highlighted.
        if (!this.eraseMode) {
            this.eraseMode = true;
        }
    }

    @Override
    public final void onDestroy() {
        // Passes every bitmap this activity allocated to recycleBitmap, previews and layers first
        // and the source last.
        super.onDestroy();
        recycleBitmap(this.previewBitmap);
        recycleBitmap(this.maskBitmap);
        recycleBitmap(this.layerBitmap);
        recycleBitmap(this.blurredBitmap);
        recycleBitmap(this.originalBitmap);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id != R.id.blur_seekbar) {
            if (id == R.id.brushsize_seekbar) {
                // The brush slider is offset by 20, so the smallest brush is 20 pixels wide. The
                // blur slider value is only stored here.
                this.brushSize = progress + 20;
            }
        } else {
            this.blurProgress = progress;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume after the first hides the progress overlay. The first one only clears the
        // flag.
        if (!this.firstResume) {
            if (this.progressLayout != null) {
                this.progressLayout.setVisibility(View.GONE);
                return;
            }
            return;
        }
        this.firstResume = false;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.blur_seekbar) {
            // Strength 0 is raised to 1 before the blur helper is called.
            if (this.blurProgress == 0) {
                this.blurProgress = 1;
            }
            if (this.originalBitmap != null) {
                // The blur is redone only on slider release, not on every change. The copy gives a
                // mutable ARGB_8888 bitmap.
                this.blurredBitmap = blurHelper.blur(this.originalBitmap, this.blurProgress).copy(Config.ARGB_8888, true);
                // This always puts the blurred background back, even if the original was showing,
                // and flattens strokes made so far.
                applyBrushMode(1, 1);
            }
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ImageViewTouchAndDraw imageViewTouchAndDraw = (ImageViewTouchAndDraw) view;
        // Only maskImage has this listener. Both views are forced to matrix scaling so their zoom
        // and pan matrices stay in use.
        imageViewTouchAndDraw.setScaleType(ScaleType.MATRIX);
        this.blurImage.setScaleType(ScaleType.MATRIX);
        if (!this.eraseMode) {
            // Map touch coordinates from view space into bitmap space
            Matrix matrix = new Matrix();
            // Touch points are in view space. Undoing the translation and then scaling by the
            // inverse's scale maps them onto the bitmap. For example, scale 2 and offset (100,50)
            // turn touch (300,250) into (200,200), then (100,100).
            Matrix imageMatrix = new Matrix(imageViewTouchAndDraw.getImageMatrix());
            matrix.reset();
            float[] values = new float[9];
            imageMatrix.getValues(values);
            imageMatrix.invert(imageMatrix);
            float[] inverseValues = new float[9];
            imageMatrix.getValues(inverseValues);
            matrix.postTranslate(-values[Matrix.MTRANS_X], -values[Matrix.MTRANS_Y]);
            matrix.postScale(inverseValues[Matrix.MSCALE_X], inverseValues[Matrix.MSCALE_Y]);
            this.drawCanvas.setMatrix(matrix);
            int action = motionEvent.getAction();
            // Masked pointer actions match none of the three cases, so they draw nothing.
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        float dx = Math.abs(x - this.touchX);
                        float dy = Math.abs(y - this.touchY);
                        // Moves under one pixel are ignored, so a resting finger adds no segments.
                        if (dx >= 1.0f || dy >= 1.0f) {
                            // Each segment is a quadratic curve from the last midpoint to the
                            // midpoint of the last and current touch, with the last touch as
                            // control point. This smooths the stroke.
                            this.brushPath.quadTo(this.touchX, this.touchY, (x + this.touchX) / 2.0f, (y + this.touchY) / 2.0f);
                            this.drawCanvas.drawPath(this.brushPath, this.brushPaint);
                            this.brushPath.reset();
                            // The path is drawn and reset for every segment, so the mask updates
                            // live. The next segment starts where this one ended.
                            this.brushPath.moveTo((this.touchX + x) / 2.0f, (this.touchY + y) / 2.0f);
                            this.touchX = x;
                            this.touchY = y;
                        }
                    }
                } else {
                    this.brushPath.reset();
                }
            } else {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                this.brushPath.reset();
                this.brushPath.moveTo(x, y);
                this.touchX = x;
                this.touchY = y;
                // The width is reapplied on each press, so slider changes take effect from the
                // next stroke.
                this.brushPaint.setStrokeWidth(this.brushSize);
            }
            // Setting the mask bitmap again makes the view show the pixels just erased.
            imageViewTouchAndDraw.setImageBitmap(this.maskBitmap);
            return true;
        }
        // Both views get the same event in image mode, so they pan and zoom in step and the mask
        // stays aligned with the background.
        try {
            ((ImageViewTouchAndDraw) this.blurImage).setDrawMode(DrawMode.IMAGE);
            ((ImageViewTouchAndDraw) this.maskImage).setDrawMode(DrawMode.IMAGE);
            this.blurImage.onTouchEvent(motionEvent);
            return imageViewTouchAndDraw.onTouchEvent(motionEvent);
        } catch (IllegalArgumentException unused) {
            return false;
        }
    }
}

/*
 * Shows a picture inside a square frame as wide as the screen, over a background view that can
 * hold a blurred copy of the picture, a solid colour tint, a tiled pattern or a two-colour linear
 * gradient. onCreate takes the picture from AppState.sharedBitmap and clears that field. It
 * shrinks the picture to screen width, builds the blurred default background and wires every
 * button, seek bar and list to listener objects that call back into this activity. Colour and
 * pattern picks arrive through the ItemSelectionListener callbacks. These clear the other lists'
 * static selection indices so only one background choice stays highlighted, then nudge the tapped
 * list. showOptionPanel switches between the main menu and one sub panel, and onBackPressed reads
 * that visibility to decide between closing the panel and asking to exit.
 */
package photo.editor.cyborgcamera.SquareShapeImageEditing;

import a7.PositionSmoothScroller;

import a8.ItemSelectionListener;

import squarepic.OptionClickListener;
import squarepic.SeekBarListener;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.Gravity;
import android.view.View;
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b8.BorderColorAdapter;
import b8.ColorAdapter;
import b8.ColorSelectionState;
import b8.PatternAdapter;

import com.bumptech.glide.Glide;

import p3.ActivityResultHandler;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.Random;

import l8.AppState;

import photo.editor.cyborg.camera.R;

import s6.ResultCallback;

import s7.BaseActivity;

import t6.DialogClickListener;

import touch.ImageTouchListener;

import utils.AppUtils;

import y2.BitmapUtils;

/**
 * Position callbacks from the colour, border colour and pattern adapters land here; each position
 * indexes androidColors or patternResIds.
 */
public class SqurepicActivity extends BaseActivity implements ItemSelectionListener {

    public static final int INITIAL_INDEX = 0;


    public TextView saveText;
    public ImageView mainImageView, bgImageView, backButton, doneButton, closeAdjustButton, originalImageIcon;
    public RelativeLayout optionLayout;
    public LinearLayout blurBgLayout, colorLayout, patternLayout, cuteBgLayout, gradientLayout, mainOptionLayout, enhanceTab, blurTab, colorTab, gradientTab, patternTab, bgsTab, borderColorLayout;
    public LinearLayout addBgButton;
    public RecyclerView patternRecycler, colorRecycler, borderColorRecycler;
    public LinearLayoutCompat randomGradientButton,newGradientButton;
    public SeekBar paddingSeekBar, blurSeekBar;
    /**
     * sourceBitmap is the picture after any downscale in onCreate; currentBitmap starts as the
     * same object.
     */
    public Bitmap sourceBitmap, currentBitmap;
    public Animation slideUpAnimation;
    public FrameLayout squareLayout;
    public int screenWidth, screenHeight;
    public LinearLayoutManager colorLayoutManager, borderColorLayoutManager;
    public ColorAdapter colorAdapter;
    /**
     * Filled once in onCreate from the androidcolors array resource and handed to both colour
     * adapters, so one position means the same colour in both lists.
     */
    public int[] androidColors;

    /**
     * Both launchers are registered in onCreate, before the activity is started, which
     * registerForActivityResult requires.
     */
    public ActivityResultLauncher <Intent> resultLauncher ,secondaryResultLauncher;
    public LinearLayoutManager patternLayoutManager;
    public PatternAdapter patternAdapter;
    public LinearLayout progressLayout;
    public PositionSmoothScroller smoothScroller;
    /**
     * Picks the gradient direction in applyGradientBackground; values 1 to 8 each map to one
     * orientation.
     */
    public int gradientType = 1;
    /**
     * Start and end colours of the gradient; the array keeps its identity and only its two entries
     * are meant to change.
     */
    public final int[] gradientColors = new int[2];
    public GradientDrawable gradientDrawable;
    public TextView dialogText;
    /**
     * Lets onResume tell the resume that follows onCreate apart from later returns to this screen.
     */
    public boolean firstResume = true;

    /**
     * Adapter position n shows and applies entry n, so reordering this array changes which pattern
     * each list item selects.
     */
    public final int[] patternResIds = {
            R.drawable.ptn_1 ,R.drawable.ptn_2 ,R.drawable.ptn_3,R.drawable.ptn_4,R.drawable.ptn_5,
            R.drawable.ptn_6 ,R.drawable.ptn_7 ,R.drawable.ptn_8,R.drawable.ptn_9,R.drawable.ptn_10,
            R.drawable.ptn_11 ,R.drawable.ptn_12 ,R.drawable.ptn_13,R.drawable.ptn_14,R.drawable.ptn_15,
            R.drawable.ptn_16 ,R.drawable.ptn_17 ,R.drawable.ptn_18,R.drawable.ptn_19,R.drawable.ptn_20,
            R.drawable.ptn_21 ,R.drawable.ptn_22 ,R.drawable.ptn_23,R.drawable.ptn_24,R.drawable.ptn_25,
            R.drawable.ptn_26 ,R.drawable.ptn_27 ,R.drawable.ptn_28,R.drawable.ptn_29,R.drawable.ptn_30,
            R.drawable.ptn_31 ,R.drawable.ptn_32 ,R.drawable.ptn_33,R.drawable.ptn_34,R.drawable.ptn_35,
            R.drawable.ptn_37 ,R.drawable.ptn_38 ,R.drawable.ptn_39,R.drawable.ptn_40,R.drawable.ptn_36,

            R.drawable.ptn0 ,R.drawable.ptn1 ,R.drawable.ptn2,R.drawable.ptn3,R.drawable.ptn4,
            R.drawable.ptn5 ,R.drawable.ptn6 ,R.drawable.ptn7,R.drawable.ptn8,R.drawable.ptn9,
            R.drawable.ptn10,R.drawable.ptn11 ,R.drawable.ptn12,R.drawable.ptn13,R.drawable.ptn14,
            R.drawable.ptn15,R.drawable.ptn16,R.drawable.ptn17,R.drawable.ptn18,R.drawable.ptn19,
            R.drawable.ptn20,R.drawable.ptn21,R.drawable.ptn22,R.drawable.ptn23,R.drawable.ptn24,

            R.drawable.ptn25,R.drawable.ptn26,R.drawable.ptn27,R.drawable.ptn28,R.drawable.ptn29,
            R.drawable.ptn30,R.drawable.ptn31,R.drawable.ptn32,R.drawable.ptn33,R.drawable.ptn34,
            R.drawable.ptn35,R.drawable.ptn36,R.drawable.ptn37,R.drawable.ptn38,R.drawable.ptn39,
            R.drawable.ptn40,R.drawable.ptn41,R.drawable.ptn42,R.drawable.ptn43,R.drawable.ptn44,
            R.drawable.ptn45,R.drawable.ptn46,R.drawable.ptn47,R.drawable.ptn48,R.drawable.ptn49,


            R.drawable.ptn50,R.drawable.ptn51,R.drawable.ptn52,R.drawable.ptn53,R.drawable.ptn54,
            R.drawable.ptn55,R.drawable.ptn56,R.drawable.ptn57,R.drawable.ptn58,R.drawable.ptn59,
            R.drawable.ptn60,R.drawable.ptn61,R.drawable.ptn62,R.drawable.ptn63,R.drawable.ptn64,
            R.drawable.ptn65,R.drawable.ptn66,R.drawable.ptn67,R.drawable.ptn68,R.drawable.ptn69,
            R.drawable.ptn70,R.drawable.ptn71,R.drawable.ptn72,R.drawable.ptn73,R.drawable.ptn74,
            R.drawable.ptn75,R.drawable.ptn76,R.drawable.ptn77,R.drawable.ptn78,R.drawable.ptn79,
            R.drawable.ptn80
    };

    /**
     * Draws the given layout into a new bitmap of its layout-param size,
     * e.g. for a screenshot.
     */
    public static Bitmap layoutToBitmap(FrameLayout frameLayout) {
        // Size comes from the layout params, not the measured size, so both must be exact positive
        // pixel counts; onCreate sets squareLayout to screen width by screen width, e.g. 1080 by
        // 1080 on a 1080 px wide display.
        Bitmap returnedBitmap = Bitmap.createBitmap(frameLayout.getLayoutParams().width, frameLayout.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // Lays the view out again at its current bounds so draw paints it at the size it occupies
        // on screen.
        frameLayout.layout(frameLayout.getLeft(), frameLayout.getTop(), frameLayout.getRight(), frameLayout.getBottom());
        frameLayout.draw(canvas);

        return returnedBitmap;
    }

    /**
     * Each step of gradientType moves the gradient's start point 45 degrees clockwise: 1 starts at
     * the top, 2 top right, 3 right, 4 bottom right, 5 bottom, 6 bottom left, 7 left, 8 top left.
     * Values outside 1 to 8 leave gradientDrawable as the earlier call built it.
     */
    public final void applyGradientBackground() {
        if (gradientType == 1) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
        } else if (gradientType == 2) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, gradientColors);
        } else if (gradientType == 3) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, gradientColors);
        } else if (gradientType == 4) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL, gradientColors);
        } else if (gradientType == 5) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradientColors);
        } else if (gradientType == 6) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, gradientColors);
        } else if (gradientType == 7) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
        } else if (gradientType == 8) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, gradientColors);
        }

        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setGradientRadius(300f);
        gradientDrawable.setCornerRadius(0f);

        // Glide cross-fades from whatever background is showing into the new gradient.
        Glide.with(this).load(gradientDrawable).transition(DrawableTransitionOptions.withCrossFade()).into(bgImageView);
    }

    /**
     * Hides all six sub panels first so that at most one is ever visible. null returns to the main
     * menu; a panel argument opens that panel instead.
     */
    public final void showOptionPanel(View view) {
        gradientLayout.setVisibility(View.GONE);
        borderColorLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);
        blurBgLayout.setVisibility(View.GONE);
        patternLayout.setVisibility(View.GONE);
        cuteBgLayout.setVisibility(View.GONE);
        if (view == null) {
            mainOptionLayout.setVisibility(View.VISIBLE);
            optionLayout.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE is the marker onBackPressed checks to know a sub panel is
            // open.
            mainOptionLayout.setVisibility(View.INVISIBLE);
            view.setVisibility(View.VISIBLE);
            optionLayout.setVisibility(View.VISIBLE);
            // The container slides up each time a panel opens, including a switch from one panel
            // to another.
            optionLayout.startAnimation(slideUpAnimation);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null class ends this screen instead of starting another one.
     */
    public final void openActivity(Class <?> classActivity) {
        if (classActivity == null) {
            finish();
        } else {
            Intent intent = new Intent(this, classActivity);
            this.launchActivity(0, this, intent);
        }
    }

    @Override
    public final void onBackPressed() {
        // With a sub panel open, Back only closes it and shows the main menu; otherwise the user
        // must confirm leaving without saving.
        if (this.mainOptionLayout.getVisibility() == View.INVISIBLE) {
            showOptionPanel(null);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("HoldUp! Are You Sure ?");
            builder.setMessage("Do You Want To EXIT Without Saving Your WORK ?");
            builder.setPositiveButton("I'm Sure", new a7.DialogClickListener(SqurepicActivity.this, 5));
            builder.setNegativeButton("Cancel", new DialogClickListener(7));
            builder.show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squrepic);

        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultHandler(SqurepicActivity.this, 6));
        secondaryResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ResultCallback(SqurepicActivity.this, 2));

        newGradientButton = findViewById(R.id.newgradient);
        randomGradientButton = findViewById(R.id.randomgradient);

        dialogText = findViewById(R.id.dialogText);
        progressLayout = findViewById(R.id.progreebarLL);

        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        // The same listener class serves the gradient buttons, add-background, original icon,
        // save, close, back, done and the six tabs; the integer tells one button from another.
        newGradientButton.setOnClickListener(new OptionClickListener(SqurepicActivity.this, 0));
        randomGradientButton.setOnClickListener(new OptionClickListener(SqurepicActivity.this, 1));

        closeAdjustButton = findViewById(R.id.closesickeradjust);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        blurBgLayout = findViewById(R.id.blurbg_LL);
        colorLayout = findViewById(R.id.color_LL);
        gradientLayout = findViewById(R.id.gradient_LL);
        patternLayout = findViewById(R.id.pattern_LL);
        cuteBgLayout = findViewById(R.id.cutebg_LL);
        borderColorLayout = findViewById(R.id.border_color_LL);
        paddingSeekBar = findViewById(R.id.padding_seekbar);
        blurSeekBar = findViewById(R.id.blurseekbar);
        optionLayout = findViewById(R.id.optionLL);
        mainOptionLayout = findViewById(R.id.main_optionLL);
        addBgButton = findViewById(R.id.addbg);
        // Clipping to the outline makes the view's content follow the shape of its background
        // outline.
        addBgButton.setClipToOutline(true);
        addBgButton.setOnClickListener(new OptionClickListener(SqurepicActivity.this, 2));
        originalImageIcon = findViewById(R.id.original_img_icon);
        originalImageIcon.setClipToOutline(true);
        originalImageIcon.setOnClickListener(new OptionClickListener(SqurepicActivity.this, 3));
        enhanceTab = findViewById(R.id.OP_enhance);

        blurTab = findViewById(R.id.OP_blur);
        colorTab = findViewById(R.id.OP_color);
        gradientTab = findViewById(R.id.OP_gradient);
        bgsTab = findViewById(R.id.OP_bgs);
        patternTab = findViewById(R.id.OP_patturn);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);
        saveText = findViewById(R.id.save);
        colorRecycler = findViewById(R.id.colorHV);
        borderColorRecycler = findViewById(R.id.border_colorHV);
        patternRecycler = findViewById(R.id.patternHV);
        RecyclerView cuteRecycler = findViewById(R.id.cutebgHV);
        squareLayout = findViewById(R.id.squrepicRL);
        // Width and height both get the display width in pixels, which gives the frame its square
        // shape and the size layoutToBitmap reads back.
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        squareLayout.setLayoutParams(new FrameLayout.LayoutParams(widthPixels, widthPixels, Gravity.CENTER));
        bgImageView = findViewById(R.id.bgsqureimgview);
        mainImageView = findViewById(R.id.squreimgview);
        mainImageView.setOnTouchListener(new ImageTouchListener());
        try {
            sourceBitmap = AppState.sharedBitmap;
        } catch (OutOfMemoryError e) {
            Toast.makeText(SqurepicActivity.this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // A missing shared picture ends the screen; return stops the rest of onCreate from
        // touching a null bitmap.
        if (sourceBitmap == null) {
            Toast.makeText(this, "Can not Handle This Image Please Choose Another One !!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        screenWidth = AppUtils.screenWidth(this);
        screenHeight = AppUtils.screenHeight(this);
        // Only wider-than-screen pictures are scaled, keeping aspect ratio; e.g. 2000 by 1500 on a
        // 1080 px screen gives height 1500 * 1080 / 2000 = 810, so 1080 by 810. Multiplying before
        // dividing keeps integer precision, and narrower pictures are never enlarged.
        if (sourceBitmap.getWidth() > screenWidth) {
            sourceBitmap = BitmapUtils.resize(sourceBitmap, screenWidth, (sourceBitmap.getHeight() * screenWidth) / sourceBitmap.getWidth());
        }
        currentBitmap = sourceBitmap;
        mainImageView.setImageBitmap(currentBitmap);
        // Clearing the shared field stops AppState from holding the picture after hand-off;
        // System.gc is only a hint to the runtime.
        AppState.sharedBitmap = null;
        System.gc();
        saveText.setOnClickListener(new OptionClickListener(SqurepicActivity.this, 4));
        closeAdjustButton.setOnClickListener(new OptionClickListener(SqurepicActivity.this, 5));
        backButton.setOnClickListener(new OptionClickListener(SqurepicActivity.this, 6));
        doneButton.setOnClickListener(new OptionClickListener(SqurepicActivity.this, 7));
        enhanceTab.setOnClickListener(new OptionClickListener(SqurepicActivity.this, 8));
        blurTab.setOnClickListener(new OptionClickListener(SqurepicActivity.this, 9));
        colorTab.setOnClickListener(new OptionClickListener(SqurepicActivity.this, 10));
        gradientTab.setOnClickListener(new OptionClickListener(SqurepicActivity.this, 11));
        patternTab.setOnClickListener(new OptionClickListener(SqurepicActivity.this, 12));
        bgsTab.setOnClickListener(new OptionClickListener(SqurepicActivity.this, 13));

        try {
            // getColor falls back to 0 for entries that are not colours, and the field is assigned
            // only after the whole loop completes; recycle releases the typed array.
            TypedArray androidColors = getApplication().getResources().obtainTypedArray(R.array.androidcolors);
            int[] colors = new int[androidColors.length()];
            for (int i = 0; i < androidColors.length(); i++) {
                colors[i] = androidColors.getColor(i, 0);
            }
            androidColors.recycle();
            this.androidColors = colors;
        } catch (Exception ignored) {
        }

        colorLayoutManager = new LinearLayoutManager( this, LinearLayoutManager.HORIZONTAL, false);
        colorRecycler.setHasFixedSize(true);
        colorRecycler.setLayoutManager(colorLayoutManager);
        // Both colour lists get this same array, so positions from onColorSelected and
        // onBorderColorSelected index one shared list.
        colorAdapter = new ColorAdapter(this, androidColors);
        colorRecycler.setAdapter(colorAdapter);

        // The seek bars share one listener class, told apart by the integer: 0 for padding, 1 for
        // blur.
        paddingSeekBar.setOnSeekBarChangeListener(new SeekBarListener(SqurepicActivity.this, 0));

        borderColorLayoutManager = new LinearLayoutManager( this, LinearLayoutManager.HORIZONTAL, false);
        borderColorRecycler.setHasFixedSize(true);
        borderColorRecycler.setLayoutManager(borderColorLayoutManager);
        BorderColorAdapter borderColorAdapter = new BorderColorAdapter(this, androidColors);
        borderColorRecycler.setAdapter(borderColorAdapter);

        patternLayoutManager = new LinearLayoutManager( this, LinearLayoutManager.HORIZONTAL, false);
        patternRecycler.setHasFixedSize(true);
        patternRecycler.setLayoutManager(patternLayoutManager);
        // The adapter gets the resource array itself, keeping list positions and indices in
        // onPatternSelected aligned.
        patternAdapter = new PatternAdapter(this, patternResIds);
        patternRecycler.setAdapter(patternAdapter);

        blurSeekBar.setOnSeekBarChangeListener(new SeekBarListener(SqurepicActivity.this, 1));

        Bitmap blurBitMap;
        try {
            // 25 is the largest radius ScriptIntrinsicBlur accepts; any failure here ends the
            // screen before the background is set.
            blurBitMap = blurBitmap(this.sourceBitmap, 25);
        } catch (Exception e) {
            Toast.makeText(SqurepicActivity.this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Glide.with(this).load(blurBitMap).transition(DrawableTransitionOptions.withCrossFade()).into(bgImageView);
        // The same blurred bitmap serves as the default background and as the thumbnail on the
        // original-image button.
        Glide.with(this).load(blurBitMap).into(originalImageIcon);
        System.gc();
        // A transparent colour filter leaves the image unchanged, so the blurred background shows
        // untinted until a colour is picked.
        bgImageView.setColorFilter(Color.TRANSPARENT);
        showOptionPanel(null);
        // One scroller is shared by all three lists and is retargeted on every scrollToItem call.
        smoothScroller = new PositionSmoothScroller(this, 3);
    }

    /**
     * Shrinks the image to 40 percent per side before blurring, so the blur costs less and looks
     * stronger once the view scales the result back up. For example, 1080 by 810 becomes 432 by
     * 324. The result stays at that reduced size. A new RenderScript context is created and
     * destroyed on every call.
     */
    public final Bitmap blurBitmap(Bitmap image, int maxBlurRadius) {
        // Rounding can give 0 for images narrower or shorter than 2 px, e.g. round(1 * 0.4) = 0,
        // and createScaledBitmap then throws; onCreate catches that and finishes.
        int scaledWidth = Math.round(image.getWidth() * 0.4f);
        int scaledHeight = Math.round(image.getHeight() * 0.4f);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(image, scaledWidth, scaledHeight, false);
        Bitmap blurredBitmap = Bitmap.createBitmap(scaledBitmap);

        RenderScript rs = RenderScript.create(this);
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = android.renderscript.Allocation.createFromBitmap(rs, scaledBitmap);
        // The output allocation is backed by a second bitmap, so the blur reads scaledBitmap and
        // writes blurredBitmap.
        Allocation tmpOut = android.renderscript.Allocation.createFromBitmap(rs, blurredBitmap);

        scriptIntrinsicBlur.setRadius(maxBlurRadius);
        scriptIntrinsicBlur.setInput(tmpIn);
        scriptIntrinsicBlur.forEach(tmpOut);
        // Copies the blurred pixels from the output allocation into blurredBitmap before the
        // context is destroyed.
        tmpOut.copyTo(blurredBitmap);
        rs.destroy();

        return blurredBitmap;
    }

    /**
     * Always fully opaque; each channel is drawn uniformly from 0 to 255 with a fresh Random per
     * call.
     */
    public final int randomColor() {
        Random random = new Random();
        int red = random.nextInt(256);
        int green = random.nextInt(256);
        int blue = random.nextInt(256);
        return Color.argb(255, red, green, blue);
    }

    /**
     * Fills a width by height bitmap by repeating the pattern tile in both directions from the
     * top-left corner. Both sizes must be positive, or createBitmap throws
     * IllegalArgumentException, which onPatternSelected catches. If allocation runs out of memory,
     * the screen is finished and null is returned.
     */
    public final Bitmap createPatternBitmap(int patternResId, int width, int height) {
        Rect rect = new Rect(0, 0, width, height);
        Paint paint = new Paint();
        // Decoding sits outside the try below, so an OutOfMemoryError here reaches the caller
        // instead.
        paint.setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(),
                patternResId, new BitmapFactory.Options()), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        Bitmap patternBitmap = null;

            try {
                patternBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                new Canvas(patternBitmap).drawRect(rect, paint);
            } catch (OutOfMemoryError e) {
                Toast.makeText(this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show();
                finish();
            }

        return patternBitmap;
    }

    @Override
    public final void onColorSelected(int position) {
        // Clears the pattern and border colour highlights, notifying each adapter only when it had
        // a selection, so the lists redraw just when something changes.
        if (PatternAdapter.selectedPosition != -1) {
            PatternAdapter.selectedPosition = -1;
            patternAdapter.notifyDataSetChanged();
        }
        if (ColorSelectionState.selectedPosition != -1) {
            ColorSelectionState.selectedPosition = -1;
            borderColorRecycler.getAdapter().notifyDataSetChanged();
        }
        // setColorFilter with a plain colour uses SRC_ATOP mode, so an opaque colour covers the
        // whole background image and reads as a solid fill.
        bgImageView.setColorFilter(androidColors[position]);
        scrollToItem(position, colorLayoutManager);
    }

    @Override
    public final void onBorderColorSelected(int position) {
        // The background colour shows only where the image view's bitmap does not cover its
        // bounds.
        mainImageView.setBackgroundColor(androidColors[position]);
        scrollToItem(position, borderColorLayoutManager);
    }

    @Override
    public final void onPatternSelected(int position) {
        // Mirrors onColorSelected: clears the solid colour and border colour highlights so only
        // the pattern stays marked.
        if (ColorAdapter.selectedPosition != -1) {
            ColorAdapter.selectedPosition = -1;
            colorAdapter.notifyDataSetChanged();
        }
        if (ColorSelectionState.selectedPosition != -1) {
            ColorSelectionState.selectedPosition = -1;
            borderColorRecycler.getAdapter().notifyDataSetChanged();
        }
        // Removes any colour tint first, or SRC_ATOP would hide the pattern under a solid colour.
        bgImageView.setColorFilter(Color.TRANSPARENT);
        try {
            // Sizes the tiled bitmap to the background view's current size, which is 0 until the
            // view is laid out.
            Bitmap patternBitmap = createPatternBitmap(patternResIds[position], bgImageView.getWidth(), bgImageView.getHeight());
            Glide.with(this).load(patternBitmap).transition(DrawableTransitionOptions.withCrossFade()).into(bgImageView);
        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(SqurepicActivity.this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show();
            finish();
        }
        scrollToItem(position, patternLayoutManager);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set on every resume, including the first, so other code reading AppState sees this
        // screen as current.
        AppState.currentScreen = 3;

        // The first resume follows onCreate directly; only later resumes, after returning from
        // another screen, hide the progress overlay.
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        // The static index outlives this activity, so resetting it stops a new instance from
        // opening with a pattern already highlighted.
        PatternAdapter.selectedPosition = -1;
        super.onDestroy();
    }

    // Scrolls so that the selected item is not left at the edge of the visible range.
    public final void scrollToItem(int position, LinearLayoutManager layoutManager) {
        try {
            // The first four branches handle items at or just after the left edge and aim one or
            // two places earlier; positions 0 and 1 clamp to 0 so the target is never negative.
            // For example, with item 5 first visible and item 6 tapped, the second branch targets
            // 4.
            if (layoutManager.findFirstVisibleItemPosition() == position) {
                if (position == 0) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    smoothScroller.setTargetPosition(0);
                } else {
                    smoothScroller.setTargetPosition(position - 1);
                }
            } else if (layoutManager.findFirstVisibleItemPosition() + 1 == position) {
                if (position == 0) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 2) {
                    smoothScroller.setTargetPosition(position - 1);
                } else {
                    smoothScroller.setTargetPosition(position - 2);
                }
            } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == position) {
                if (position == 0) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    smoothScroller.setTargetPosition(0);
                } else {
                    smoothScroller.setTargetPosition(position - 1);
                }
            } else if (layoutManager.findFirstCompletelyVisibleItemPosition() + 1 == position) {
                if (position == 0) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    smoothScroller.setTargetPosition(0);
                } else if (position == 2) {
                    smoothScroller.setTargetPosition(position - 1);
                } else {
                    smoothScroller.setTargetPosition(position - 2);
                }

            } else if (layoutManager.findLastVisibleItemPosition() + 1 == position) {
                smoothScroller.setTargetPosition(position + 1);
            } else if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == position) {
                smoothScroller.setTargetPosition(position + 2);
            } else if (layoutManager.findLastVisibleItemPosition() == position) {
                smoothScroller.setTargetPosition(position + 1);
            } else if (layoutManager.findLastCompletelyVisibleItemPosition() == position) {
                smoothScroller.setTargetPosition(position + 1);

            }
        } catch (NumberFormatException ignored) {
            return;
        }
        try {
            // The same scroller instance is started on whichever list was tapped, and any failure
            // to start is ignored.
            layoutManager.startSmoothScroll(smoothScroller);
        } catch (Exception ignored) {
        }
    }


}

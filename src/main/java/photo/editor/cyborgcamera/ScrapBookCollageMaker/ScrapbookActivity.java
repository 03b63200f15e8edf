/*
 * Runs an Android editing screen for a single photo canvas: it takes the bitmap handed over in
 * AppState.sharedBitmap, shrinks it to the screen width, and shows a blurred copy behind a
 * resizable frame, squarePicFrame. The user can replace that background with a tinted solid
 * colour, a tiled pattern or a two-colour gradient, reshape the frame to a fixed or free aspect
 * ratio, and add bitmaps into the frame as StickerView children. onCreate checks and binds the
 * views, registers the result launchers and gives each control a listener object built with this
 * activity and an integer code. backgroundType records which background is active, and
 * showOptionPanel swaps between the main option bar and one sub-panel at a time. The adapters'
 * static selectedPosition fields are cleared here whenever the other kind of background is chosen.
 */
package photo.editor.cyborgcamera.ScrapBookCollageMaker;

import a7.DialogClickListener;
import a7.PositionSmoothScroller;

import a8.ItemSelectionListener;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.pager.ViewListener;

import databinding.ActivityScrapbookBinding;

import b8.ColorAdapter;
import b8.ColorSelectionState;
import b8.PatternAdapter;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.Random;

import l8.AppState;

import listeners.SelectionListener;

import models.AspectRatio;

import photo.editor.cyborg.camera.R;
import photo.editor.cyborgcamera.activities.CropImageActivitySqurePic;

import s7.BaseActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import utils.AppUtils;
import utils.ViewUtils;

import uz.shift.colorpicker.LineColorPicker;

import w6.StickerComponentInfo;
import w6.StickerView;

import y2.BitmapUtils;

import com.bumptech.glide.request.RequestOptions;

import scrapbook.ScrapbookClickListener;
import scrapbook.ScrapbookDelayedTask;
import scrapbook.ScrapbookResultHandler;
import scrapbook.ScrapbookResultListener;
import scrapbook.ScrapbookSeekBarListener;

/**
 * Implements ItemSelectionListener for the pattern and colour rows and View.OnClickListener for
 * the ten aspect-ratio buttons only; the other listeners set up in onCreate are separate objects,
 * most of them built from this activity and an integer code.
 */
public class ScrapbookActivity extends BaseActivity implements ItemSelectionListener, View.OnClickListener {
    /**
     * Zero has two roles here: passed to setColorFilter it is a fully transparent colour, which
     * removes any tint, and DEFAULT_VALUE - 1 gives the -1 that onDestroy writes as "no pattern
     * selected".
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * The four launchers are registered in onCreate and paired by code: cropLauncher and
     * backgroundCropLauncher report to ScrapbookResultListener with codes 0 and 1, and the two
     * pick launchers report to ScrapbookResultHandler with codes 0 and 1. Of the four, only
     * cropLauncher is launched in this class, from onActivityResult.
     */
    public ActivityResultLauncher cropLauncher;
    public ActivityResultLauncher backgroundCropLauncher;
    public ActivityResultLauncher pickImageLauncher;
    public ActivityResultLauncher pickBackgroundLauncher;
    public LinearLayoutCompat newGradientButton;
    public LinearLayoutCompat randomGradientButton;
    /**
     * Indexed by the position that the pattern row reports. PatternAdapter is built from this same
     * array, so onPatternSelected's index and the row's items stay in step only while both use
     * this array.
     */
    public final int[] patternIds = {R.drawable.ptn_1,R.drawable.ptn_2,R.drawable.ptn_3,R.drawable.ptn_4,R.drawable.ptn_5,R.drawable.ptn_6,R.drawable.ptn_7,R.drawable.ptn_8,R.drawable.ptn_9,R.drawable.ptn_10,R.drawable.ptn_11,R.drawable.ptn_12,R.drawable.ptn_13,R.drawable.ptn_14,R.drawable.ptn_15,R.drawable.ptn_16,R.drawable.ptn_17,R.drawable.ptn_18,R.drawable.ptn_19,R.drawable.ptn_20,R.drawable.ptn_21,R.drawable.ptn_22,R.drawable.ptn_23,R.drawable.ptn_24,R.drawable.ptn_25,R.drawable.ptn_26,R.drawable.ptn_27,R.drawable.ptn_28,R.drawable.ptn_29,R.drawable.ptn_30,R.drawable.ptn_31,R.drawable.ptn_32,R.drawable.ptn_33,R.drawable.ptn_34,R.drawable.ptn_35,R.drawable.ptn_37,R.drawable.ptn_38,R.drawable.ptn_39,R.drawable.ptn_40,R.drawable.ptn_36,R.drawable.ptn0,R.drawable.ptn1,R.drawable.ptn2,R.drawable.ptn3,R.drawable.ptn4,R.drawable.ptn5,R.drawable.ptn6,R.drawable.ptn7,R.drawable.ptn8,R.drawable.ptn9,R.drawable.ptn10,R.drawable.ptn11,R.drawable.ptn12,R.drawable.ptn13,R.drawable.ptn14,R.drawable.ptn15,R.drawable.ptn16,R.drawable.ptn17,R.drawable.ptn18,R.drawable.ptn19,R.drawable.ptn20,R.drawable.ptn21,R.drawable.ptn22,R.drawable.ptn23,R.drawable.ptn24,R.drawable.ptn25,R.drawable.ptn26,R.drawable.ptn27,R.drawable.ptn28,R.drawable.ptn29,R.drawable.ptn30,R.drawable.ptn31,R.drawable.ptn32,R.drawable.ptn33,R.drawable.ptn34,R.drawable.ptn35,R.drawable.ptn36,R.drawable.ptn37,R.drawable.ptn38,R.drawable.ptn39,R.drawable.ptn40,R.drawable.ptn41,R.drawable.ptn42,R.drawable.ptn43,R.drawable.ptn44,R.drawable.ptn45,R.drawable.ptn46,R.drawable.ptn47,R.drawable.ptn48,R.drawable.ptn49,R.drawable.ptn50,R.drawable.ptn51,R.drawable.ptn52,R.drawable.ptn53,R.drawable.ptn54,R.drawable.ptn55,R.drawable.ptn56,R.drawable.ptn57,R.drawable.ptn58,R.drawable.ptn59,R.drawable.ptn60,R.drawable.ptn61,R.drawable.ptn62,R.drawable.ptn63,R.drawable.ptn64,R.drawable.ptn65,R.drawable.ptn66,R.drawable.ptn67,R.drawable.ptn68,R.drawable.ptn69,R.drawable.ptn70,R.drawable.ptn71,R.drawable.ptn72,R.drawable.ptn73,R.drawable.ptn74,R.drawable.ptn75,R.drawable.ptn76,R.drawable.ptn77,R.drawable.ptn78,R.drawable.ptn79,R.drawable.ptn80};
    public PatternAdapter patternAdapter;
    public ColorAdapter colorAdapter;
    public ActivityScrapbookBinding binding;
    public ImageView closeAdjustButton;
    public SeekBar blurSeekBar;
    public ImageView clearColorFilterButton;
    public RelativeLayout optionLayout;
    public Animation slideUpAnimation;
    public LinearLayout mainOptionLayout;
    public TextView dialogText;
    public LinearLayout progressBarLayout;
    public RecyclerView colorRecycler;
    public LinearLayout gradientLayout;
    public LinearLayout colorLayout;
    public LinearLayout blurBgLayout;
    public LinearLayout aspectRatioLayout;
    public LinearLayout opEnhanceLayout;
    public LinearLayout opPatternLayout;
    public LinearLayout opBlurLayout;
    public LinearLayout opGradientLayout;
    public LinearLayout opColorLayout;
    public LinearLayout opBgsLayout;
    public LinearLayout opAspectrationLayout;
    public FrameLayout squarePicFrame;
    public RecyclerView patternRecycler;
    public LinearLayoutManager patternLayoutManager;
    public LinearLayoutManager colorLayoutManager;
    /**
     * Rebuilt by each updateGradient call and then loaded into backgroundImage.
     */
    public GradientDrawable gradientDrawable;
    /**
     * Holds the sticker most recently added by addStickerFromBitmap. clearStickerBorder hides its
     * border before another sticker takes over, and the hue and opacity bars are synced from it.
     */
    public View currentSticker;
    public FrameLayout mainFrame;
    public LineColorPicker horizontalColorPicker;
    /**
     * Taken from AppState.sharedBitmap in onCreate and reduced to at most screenWidth pixels wide;
     * the blurred background and the option icon are derived from it.
     */
    public Bitmap sourceBitmap;
    public LinearLayout patternLayout;
    /**
     * Colours for the colour row, read from R.array.androidcolors. If reading throws, the field
     * stays null, and onColorSelected indexes it directly.
     */
    public int[] androidColors;
    /**
     * Colours for the line picker, read from R.array.rainbow. Entries that hold no colour read as
     * 0.
     */
    public int[] rainbowColors;
    /**
     * One scroller instance is shared by the colour and pattern rows. scrollToItem sets its target
     * each time, so it must exist before any selection arrives; onCreate creates it.
     */
    public PositionSmoothScroller positionSmoothScroller;
    public LinearLayout cuteBgLayout;
    public LinearLayout borderColorLayout;
    public ImageView doneButton;
    public ImageView backgroundImage;
    public LinearLayout ratio1x1Layout, ratio3x4Layout, ratio2x3Layout, ratio3x2Layout, ratio4x3Layout, ratio4x6Layout, ratio6x4Layout, ratio9x16Layout, ratio16x9Layout, freeLayout;
    public TextView saveText;
    /**
     * Background kind as set in this class: 3 at start (the blurred photo), 2 after a pattern and
     * 0 after a solid colour. hideBackgroundImageDelayed acts only when the value is neither 3 nor
     * 0.
     */
    public int backgroundType = 3;
    /**
     * Direction code read by updateGradient. Only 1 to 8 build a new drawable.
     */
    public int gradientOrientation = 1;
    /**
     * Lets onResume tell the first resume after onCreate apart from later returns to this screen.
     */
    public boolean firstResume = true;
    /**
     * Last index passed to onPatternSelected.
     */
    public int patternIndex = 0;
    public ImageView backButton;
    public LinearLayout addBgLayout;
    public ImageView originalImageIcon;
    /**
     * Read in onCreate. They cap the width of sourceBitmap and serve as the decode bounds in
     * onActivityResult.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Start and end colours passed to the GradientDrawable in updateGradient. Both begin as 0,
     * which is transparent, until they are filled.
     */
    public final int[] gradientColors = new int[2];
    public SeekBar opacitySeekBar;
    public SeekBar hueSeekBar;

    // --- LIFECYCLE METHODS ---

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The superclass must set up the activity before inflation and before
        // registerForActivityResult below.
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the returned view is the layout's root, which is later
        // cast to RelativeLayout.
        View view = getLayoutInflater().inflate(R.layout.activity_scapbook, null, false);
        // Holds the id last looked up, so the exception after the labelled block can name the view
        // that was not found.
        int id;

        // region Bind required views
        missingId:
        {
            // Each check leaves the labelled block as soon as a view is absent. That skips
            // setContentView and everything else, and falls through to the NullPointerException
            // thrown after the block, while id still holds the missing view's id.
            id = R.id.OP_aspectration;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.OP_bgs;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.OP_blur;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.OP_color;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.OP_enhance;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.OP_gradient;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.OP_patturn;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.addImage;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.addbg;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.aspect_ratio_LL;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.back;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.bgsqureimgview;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.blurbg_LL;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.blurseekbar;
            if ((SeekBar) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.border_color_LL;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.clearColorFilter;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.closesickeradjust;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.colorHV;
            if ((RecyclerView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.color_LL;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.cutebgHV;
            if ((RecyclerView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.cutebg_LL;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.dialogText;
            if ((TextView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.done;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.gradient_LL;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.horizontalPicker2;
            if ((LineColorPicker) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.hue_seekbar;
            if ((SeekBar) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.ll_1_1;
            // The ratio icons, button layouts and labels and the two frames are kept in locals
            // because the binding constructor takes them. The other views are only checked for
            // presence here and are fetched again with findViewById after setContentView.
            ImageView icon1x1 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (icon1x1 == null) break missingId;
            id = R.id.ll_16_9;
            ImageView icon16x9 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (icon16x9 == null) break missingId;
            id = R.id.ll_2_3;
            ImageView icon2x3 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (icon2x3 == null) break missingId;
            id = R.id.ll_3_2;
            ImageView icon3x2 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (icon3x2 == null) break missingId;
            id = R.id.ll_3_4;
            ImageView icon3x4 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (icon3x4 == null) break missingId;
            id = R.id.ll_4_3;
            ImageView icon4x3 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (icon4x3 == null) break missingId;
            id = R.id.ll_4_6;
            ImageView icon4x6 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (icon4x6 == null) break missingId;
            id = R.id.ll_6_4;
            ImageView icon6x4 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (icon6x4 == null) break missingId;
            id = R.id.ll_9_16;
            ImageView icon9x16 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (icon9x16 == null) break missingId;
            id = R.id.ll_free;
            ImageView iconFree = (ImageView) ViewBindings.findChildViewById(view, id);
            if (iconFree == null) break missingId;
            id = R.id.lll_1_1;
            LinearLayout lll1x1 = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (lll1x1 == null) break missingId;
            id = R.id.lll_16_9;
            LinearLayout lll16x9 = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (lll16x9 == null) break missingId;
            id = R.id.lll_2_3;
            LinearLayout lll2x3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (lll2x3 == null) break missingId;
            id = R.id.lll_3_2;
            LinearLayout lll3x2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (lll3x2 == null) break missingId;
            id = R.id.lll_3_4;
            LinearLayout lll3x4 = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (lll3x4 == null) break missingId;
            id = R.id.lll_4_3;
            LinearLayout lll4x3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (lll4x3 == null) break missingId;
            id = R.id.lll_4_6;
            LinearLayout lll4x6 = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (lll4x6 == null) break missingId;
            id = R.id.lll_6_4;
            LinearLayout lll6x4 = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (lll6x4 == null) break missingId;
            id = R.id.lll_9_16;
            LinearLayout lll9x16 = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (lll9x16 == null) break missingId;
            id = R.id.lll_free;
            LinearLayout lllFree = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (lllFree == null) break missingId;
            id = R.id.mainLL;
            FrameLayout mainLL = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (mainLL == null) break missingId;
            id = R.id.main_optionLL;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.newgradient;
            if ((LinearLayoutCompat) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.opacity_seekbar;
            if ((SeekBar) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.optionLL;
            if ((RelativeLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.original_img_icon;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.patternHV;
            if ((RecyclerView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.pattern_LL;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.progreebarLL;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.progress_bar;
            if ((ProgressBar) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.randomgradient;
            if ((LinearLayoutCompat) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.save;
            if ((TextView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.squrepicRL;
            FrameLayout squrepicRL = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (squrepicRL == null) break missingId;
            id = R.id.tv_1_1;
            TextView text1x1 = (TextView) ViewBindings.findChildViewById(view, id);
            if (text1x1 == null) break missingId;
            id = R.id.tv_16_9;
            TextView text16x9 = (TextView) ViewBindings.findChildViewById(view, id);
            if (text16x9 == null) break missingId;
            id = R.id.tv_2_3;
            TextView text2x3 = (TextView) ViewBindings.findChildViewById(view, id);
            if (text2x3 == null) break missingId;
            id = R.id.tv_3_2;
            TextView text3x2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (text3x2 == null) break missingId;
            id = R.id.tv_3_4;
            TextView text3x4 = (TextView) ViewBindings.findChildViewById(view, id);
            if (text3x4 == null) break missingId;
            id = R.id.tv_4_3;
            TextView text4x3 = (TextView) ViewBindings.findChildViewById(view, id);
            if (text4x3 == null) break missingId;
            id = R.id.tv_4_6;
            TextView text4x6 = (TextView) ViewBindings.findChildViewById(view, id);
            if (text4x6 == null) break missingId;
            id = R.id.tv_6_4;
            TextView text6x4 = (TextView) ViewBindings.findChildViewById(view, id);
            if (text6x4 == null) break missingId;
            id = R.id.tv_9_16;
            TextView text9x16 = (TextView) ViewBindings.findChildViewById(view, id);
            if (text9x16 == null) break missingId;
            id = R.id.tv_free;
            TextView textFree = (TextView) ViewBindings.findChildViewById(view, id);
            if (textFree == null) break missingId;

            // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
            RelativeLayout rootRelativeLayout = (RelativeLayout) view;
            // The arguments are positional, so their order must follow the binding constructor's
            // parameters. Two swapped views of the same type would compile and accent the wrong
            // ratio option.
            binding = new ActivityScrapbookBinding(rootRelativeLayout, icon1x1, icon16x9, icon2x3, icon3x2, icon3x4,
                    icon4x3, icon4x6, icon6x4, icon9x16, iconFree, lll1x1, lll16x9, lll2x3, lll3x2, lll3x4, lll4x3,
                    lll4x6, lll6x4, lll9x16, lllFree, mainLL, squrepicRL, text1x1, text16x9, text2x3, text3x2,
                    text3x4, text4x3, text4x6, text6x4, text9x16, textFree);
            // Must come before the findViewById calls below, which search the content view set
            // here.
            setContentView(rootRelativeLayout);
            // End Region...........

            // region Initialize ActivityRegisterResult Launchers
            cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ScrapbookResultListener(this, 0));
            // registerForActivityResult has to be called before the activity reaches STARTED. All
            // four launchers are therefore registered here in onCreate, not when a button is
            // tapped.
            pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ScrapbookResultHandler(this, 0));
            backgroundCropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ScrapbookResultListener(this, 1));
            pickBackgroundLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ScrapbookResultHandler(this, 1));
            // End Region...........

            // region Find Views
            dialogText = (TextView) findViewById(R.id.dialogText);
            ((LinearLayout) findViewById(R.id.addImage)).setOnClickListener(new ScrapbookClickListener(this, 0));
            // Both gradient buttons get distinct ScrapbookClickListener codes, 1 and 2. The
            // add-image button above uses code 0.
            newGradientButton = (LinearLayoutCompat) findViewById(R.id.newgradient);
            randomGradientButton = (LinearLayoutCompat) findViewById(R.id.randomgradient);
            progressBarLayout = (LinearLayout) findViewById(R.id.progreebarLL);

            // Loaded once and replayed by showOptionPanel each time a sub-panel opens.
            slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);

            newGradientButton.setOnClickListener(new ScrapbookClickListener(this, 1));
            randomGradientButton.setOnClickListener(new ScrapbookClickListener(this, 2));
            opacitySeekBar = (SeekBar) findViewById(R.id.opacity_seekbar);
            hueSeekBar = (SeekBar) findViewById(R.id.hue_seekbar);
            // The seek bar listener codes are 1 for hue and 2 for opacity. The blur bar gets code
            // 0 further down.
            hueSeekBar.setOnSeekBarChangeListener(new ScrapbookSeekBarListener(this, 1));
            opacitySeekBar.setOnSeekBarChangeListener(new ScrapbookSeekBarListener(this, 2));
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            aspectRatioLayout = (LinearLayout) findViewById(R.id.aspect_ratio_LL);
            blurBgLayout = (LinearLayout) findViewById(R.id.blurbg_LL);
            colorLayout = (LinearLayout) findViewById(R.id.color_LL);
            gradientLayout = (LinearLayout) findViewById(R.id.gradient_LL);
            patternLayout = (LinearLayout) findViewById(R.id.pattern_LL);
            cuteBgLayout = (LinearLayout) findViewById(R.id.cutebg_LL);
            borderColorLayout = (LinearLayout) findViewById(R.id.border_color_LL);
            blurSeekBar = (SeekBar) findViewById(R.id.blurseekbar);
            optionLayout = (RelativeLayout) findViewById(R.id.optionLL);
            mainOptionLayout = (LinearLayout) findViewById(R.id.main_optionLL);
            addBgLayout = (LinearLayout) findViewById(R.id.addbg);
            // Clips the drawn content to the outline of the view's background shape. The same is
            // applied to originalImageIcon below.
            addBgLayout.setClipToOutline(true);
            addBgLayout.setOnClickListener(new ScrapbookClickListener(this, 3));
            originalImageIcon = (ImageView) findViewById(R.id.original_img_icon);
            originalImageIcon.setClipToOutline(true);
            originalImageIcon.setOnClickListener(new ScrapbookClickListener(this, 4));
            opEnhanceLayout = (LinearLayout) findViewById(R.id.OP_enhance);
            opAspectrationLayout = (LinearLayout) findViewById(R.id.OP_aspectration);
            opBlurLayout = (LinearLayout) findViewById(R.id.OP_blur);
            opColorLayout = (LinearLayout) findViewById(R.id.OP_color);
            opGradientLayout = (LinearLayout) findViewById(R.id.OP_gradient);
            opPatternLayout = (LinearLayout) findViewById(R.id.OP_patturn);
            opBgsLayout = (LinearLayout) findViewById(R.id.OP_bgs);
            backButton = (ImageView) findViewById(R.id.back);
            doneButton = (ImageView) findViewById(R.id.done);
            saveText = (TextView) findViewById(R.id.save);
            colorRecycler = (RecyclerView) findViewById(R.id.colorHV);
            patternRecycler = (RecyclerView) findViewById(R.id.patternHV);
            RecyclerView cutebgRecycler = (RecyclerView) findViewById(R.id.cutebgHV);
            mainFrame = (FrameLayout) findViewById(R.id.mainLL);
            squarePicFrame = (FrameLayout) findViewById(R.id.squrepicRL);
            closeAdjustButton = (ImageView) findViewById(R.id.closesickeradjust);
            clearColorFilterButton = (ImageView) findViewById(R.id.clearColorFilter);
            // End Region...............

            TypedArray rainbowArray = getApplication().getResources()
                    .obtainTypedArray(R.array.rainbow);
            // One slot per array entry. getColor falls back to 0 for an entry that has no colour
            // value.
            int[] colors = new int[rainbowArray.length()];
            for (int i = 0; i < rainbowArray.length(); i++) {
                colors[i] = rainbowArray.getColor(i, 0);
            }
            rainbowColors = colors;
            // A TypedArray must be recycled once read and not touched afterwards, which is why the
            // colours are copied into an int array first.
            rainbowArray.recycle();

            horizontalColorPicker = (LineColorPicker) findViewById(R.id.horizontalPicker2);
            horizontalColorPicker.setColors(rainbowColors);
            // Needs R.array.rainbow to have at least one entry, or index 0 throws
            // ArrayIndexOutOfBoundsException.
            horizontalColorPicker.setSelectedColor(rainbowColors[0]);
            // Colour changes from the line picker go to a SelectionListener with code 23.
            horizontalColorPicker.setOnColorChangedListener(new SelectionListener(this, 23));
            int widthPixels = getResources().getDisplayMetrics().widthPixels;

            // Set square picture frame width and height same as screen width
            squarePicFrame.setLayoutParams(new FrameLayout.LayoutParams(widthPixels, widthPixels, Gravity.CENTER));

            // Taps on the background image use ScrapbookClickListener code 5.
            backgroundImage = (ImageView) findViewById(R.id.bgsqureimgview);
            backgroundImage.setOnClickListener(new ScrapbookClickListener(this, 5));

            //Ratio Free
            freeLayout = (LinearLayout) findViewById(R.id.lll_free);
            // This activity handles the ratio buttons itself. onClick tells them apart by view id,
            // so each layout here must carry the id its case expects.
            freeLayout.setOnClickListener(this);

            //Ratio 1:1
            ratio1x1Layout = (LinearLayout) findViewById(R.id.lll_1_1);
            ratio1x1Layout.setOnClickListener(this);

            //Ratio 3:4
            ratio3x4Layout = (LinearLayout) findViewById(R.id.lll_3_4);
            ratio3x4Layout.setOnClickListener(this);

            //Ratio 2:3
            ratio2x3Layout = (LinearLayout) findViewById(R.id.lll_2_3);
            ratio2x3Layout.setOnClickListener(this);

            //Ratio 3:2
            ratio3x2Layout = (LinearLayout) findViewById(R.id.lll_3_2);
            ratio3x2Layout.setOnClickListener(this);

            //Ratio 4:3
            ratio4x3Layout = (LinearLayout) findViewById(R.id.lll_4_3);
            ratio4x3Layout.setOnClickListener(this);

            //Ratio 4:6
            ratio4x6Layout = (LinearLayout) findViewById(R.id.lll_4_6);
            ratio4x6Layout.setOnClickListener(this);

            //Ratio 6:4
            ratio6x4Layout = (LinearLayout) findViewById(R.id.lll_6_4);
            ratio6x4Layout.setOnClickListener(this);

            //Ratio 9:16
            ratio9x16Layout = (LinearLayout) findViewById(R.id.lll_9_16);
            ratio9x16Layout.setOnClickListener(this);

            //Ratio 16:9
            ratio16x9Layout = (LinearLayout) findViewById(R.id.lll_16_9);
            ratio16x9Layout.setOnClickListener(this);

            try {
                // The bitmap changes hands here: this activity keeps it in sourceBitmap, and the
                // shared static is cleared further down once the copy is resized.
                sourceBitmap = AppState.sharedBitmap;

            } catch (OutOfMemoryError e) {
                Toast.makeText(this, "Low Memory Detected !! Please DELETE Catch Data",
                        Toast.LENGTH_SHORT).show();
                // finish only schedules the close, so the return is what stops the rest of
                // onCreate from running.
                finish();
                return;
            }

            // Null means no bitmap was handed over through AppState.sharedBitmap, so there is
            // nothing to edit.
            if (sourceBitmap == null) {
                Toast.makeText(this, "Can not Handle This Image Please Choose Another One !!",
                        Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // These also bound the decode in onActivityResult.
            screenWidth = AppUtils.screenWidth(this);
            screenHeight = AppUtils.screenHeight(this);

            // Only bitmaps wider than the screen are scaled, keeping the aspect ratio: 3000x4000
            // on a 1080 px screen becomes 1080 x (4000 * 1080 / 3000) = 1080x1440. Multiplying
            // before dividing keeps integer precision, and narrower bitmaps are never enlarged.
            if (sourceBitmap.getWidth() > screenWidth) {
                sourceBitmap = BitmapUtils.resize(sourceBitmap, screenWidth,
                        (sourceBitmap.getHeight() * screenWidth) / sourceBitmap.getWidth());
            }

            // Dropping the static reference leaves sourceBitmap as the only holder here. System.gc
            // is only a request to the runtime.
            AppState.sharedBitmap = null;
            System.gc();

            // region ClickListeners ......................

            clearColorFilterButton.setOnClickListener(new ScrapbookClickListener(this, 6));
            // Each ScrapbookClickListener code from 0 to 17 is used by exactly one control in this
            // method.
            backButton.setOnClickListener(new ScrapbookClickListener(this, 9));
            closeAdjustButton.setOnClickListener(new ScrapbookClickListener(this, 10));
            doneButton.setOnClickListener(new ScrapbookClickListener(this, 11));
            saveText.setOnClickListener(new ScrapbookClickListener(this, 12));
            opEnhanceLayout.setOnClickListener(new ScrapbookClickListener(this, 13));
            opAspectrationLayout.setOnClickListener(new ScrapbookClickListener(this, 14));
            opBlurLayout.setOnClickListener(new ScrapbookClickListener(this, 15));
            opColorLayout.setOnClickListener(new ScrapbookClickListener(this, 16));
            opGradientLayout.setOnClickListener(new ScrapbookClickListener(this, 17));
            opPatternLayout.setOnClickListener(new ScrapbookClickListener(this, 7));
            opBgsLayout.setOnClickListener(new ScrapbookClickListener(this, 8));
            // End Region....................

            // Adapters and LayoutManagers
            try {
                // If anything here throws, the catch swallows it, and androidColors stays null
                // when ColorAdapter is built.
                TypedArray colorArray = getApplication().getResources().obtainTypedArray(R.array.androidcolors);
                int[] adapterColors = new int[colorArray.length()];
                for (int i = 0; i < colorArray.length(); i++) {
                    adapterColors[i] = colorArray.getColor(i, 0);
                }
                colorArray.recycle();
                androidColors = adapterColors;
            } catch (Exception e) {
            }
            // Both rows scroll sideways and share the one scroller created further down.
            colorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            // Declares that adapter changes do not resize the RecyclerView itself, so item updates
            // do not force it to re-measure.
            colorRecycler.setHasFixedSize(true);
            colorRecycler.setLayoutManager(colorLayoutManager);
            colorAdapter = new ColorAdapter(this, androidColors);
            colorRecycler.setAdapter(colorAdapter);
            patternLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            patternRecycler.setHasFixedSize(true);
            patternRecycler.setLayoutManager(patternLayoutManager);
            patternAdapter = new PatternAdapter(this, patternIds);
            patternRecycler.setAdapter(patternAdapter);

            // Blur bar changes go to ScrapbookSeekBarListener with code 0.
            blurSeekBar.setOnSeekBarChangeListener(new ScrapbookSeekBarListener(this, 0));

            Bitmap blurredBitmap;
            try {
                // 25 is the largest radius ScriptIntrinsicBlur accepts. Any Exception from
                // blurring closes the screen; OutOfMemoryError is not caught here.
                blurredBitmap = blurBitmap(sourceBitmap, 25);
            } catch (Exception e) {
                Toast.makeText(this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // Cross-fades the blurred copy in as the starting background, which is the state that
            // backgroundType 3 stands for.
            Glide.with(this).load(blurredBitmap).transition(DrawableTransitionOptions.withCrossFade()).into(backgroundImage);

            // sizeMultiplier 0.1 makes Glide load at a tenth of the icon's target size, which is
            // enough for a small preview.
            Glide.with(this).load(blurredBitmap).sizeMultiplier(0.1F).into(originalImageIcon);

            System.gc();

            // A transparent colour under ImageView's default SRC_ATOP mode leaves every pixel
            // unchanged, so the blurred image starts with no tint.
            this.backgroundImage.setColorFilter(DEFAULT_VALUE);
            // With null, every sub-panel is hidden and the main option bar is shown.
            showOptionPanel(null);
            // Must exist before scrollToItem runs, since both row selections use it.
            positionSmoothScroller = new PositionSmoothScroller(this, 2);

            // A Handler built with no argument uses the current thread's Looper, here the main
            // one, so the code 1 task runs on the UI thread 500 ms later.
            new Handler().postDelayed(new ScrapbookDelayedTask(this, 1), 500L);

            // Accents 1:1 to match the square frame sized from the screen width above.
            highlightAspectRatioOption(ratio1x1Layout);
            return;
        }
        // getResourceName returns the full package:type/name form, so the message names the exact
        // view id.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public final void onResume() {
        // Records screen number 4 in shared AppState each time this screen comes to the front.
        super.onResume();
        AppState.currentScreen = 4;
        // On the first resume, straight after onCreate, the progress layout is left as it is. On
        // every later resume, such as a return from a launched screen, it is hidden.
        if (!firstResume) {
            View view = progressBarLayout;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } else {
            firstResume = false;
        }
    }

    @Override
    public final void onDestroy() {
        // Static fields outlive this activity. Resetting the pattern selection to -1 means the
        // next instance starts with no pattern highlighted.
        PatternAdapter.selectedPosition = DEFAULT_VALUE - 1;
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // showOptionPanel sets the main bar INVISIBLE only while a sub-panel is open. Back
        // therefore first returns to the main bar, and only from the main bar asks whether to
        // leave.
        if (mainOptionLayout.getVisibility() == View.INVISIBLE) {
            showOptionPanel(null);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("HoldUp! Are You Sure ?");
            dialog.setMessage("Do You Want To EXIT Without Saving Your WORK ?");
            // The confirming button gets DialogClickListener code 4. The cancel button's listener
            // does not receive this activity.
            dialog.setPositiveButton("I'm Sure", new DialogClickListener(this, 4));
            dialog.setNegativeButton("Cancel", new t6.DialogClickListener(6));
            dialog.show();
        }
    }

    // --- REUSABLE METHODS ---

    public final void openActivity(Class<?> cls) {
        // A null class closes this screen instead of opening another one.
        if (cls == null) {
            finish();
        } else {
            launchActivity(0, this, new Intent(this, cls));
        }
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap the size of its layout params. Those params
     * must be positive pixel sizes; a size of 0 or a MATCH_PARAENT-style negative value makes
     * Bitmap.createBitmap throw IllegalArgumentException. Every place in this class that sets
     * squarePicFrame's params gives pixel sizes.
     */
    public static Bitmap captureLayout(FrameLayout view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Lays the view out again at its current bounds, so its children are positioned before
        // draw runs.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        // draw paints in the view's own coordinates, so its top-left lands at the bitmap's origin.
        view.draw(canvas);
        return bitmap;
    }

    public final int randomColor() {
        // Alpha is fixed at 255, and nextInt(256) gives each channel a value from 0 to 255
        // inclusive, so the colour is always opaque.
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256),
                rnd.nextInt(256));
    }

    public final void clearStickerBorder() {
        // Only StickerView instances have a border to hide; other views are left untouched.
        if (currentSticker != null && currentSticker instanceof StickerView) {
            ((StickerView) currentSticker).setBorderVisibility(false);
        }
    }

    public final int dpToPx(Context context, int dp) {
        // Converts using the system display density and truncates toward zero: 100 dp at density
        // 2.75 gives 275, and 3 dp at 1.5 gives 4.5, stored as 4.
        return (int) (dp * (Resources.getSystem().getDisplayMetrics().density));
    }

    /**
     * Picks a scroll target so that the tapped item does not sit at an edge of the row. Items near
     * the start pull the row back by one or two places, items near the end push it forward, and
     * the checks run in order with the first match winning.
     */
    public final void scrollToItem(int position, LinearLayoutManager layoutManager) {
        try {
            // The tapped item is the first visible one, so the target is one item back: first
            // visible 5, tap 5, target 4. Positions 0 and 1 both clamp to 0.
            if (layoutManager.findFirstVisibleItemPosition() == position) {
                if (position == 0) {
                    positionSmoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    positionSmoothScroller.setTargetPosition(0);
                } else
                    positionSmoothScroller.setTargetPosition(position - 1);

            } else if (layoutManager.findFirstVisibleItemPosition() + 1 == position) {
                // The tapped item is the second visible one, so the target is two items back:
                // first visible 5, tap 6, target 4. Position 2 targets 1, and 0 or 1 target 0. An
                // empty row reports -1 as its first position, so position 0 lands here.
                if (position == 0) {
                    positionSmoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    positionSmoothScroller.setTargetPosition(0);
                } else if (position == 2) {
                    positionSmoothScroller.setTargetPosition(position - 1);
                } else
                    positionSmoothScroller.setTargetPosition(position - 2);

            } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == position) {
                // Same rule as the first branch, based on the first fully visible item. It applies
                // when a partly cut-off item comes before it.
                if (position == 0) {
                    positionSmoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    positionSmoothScroller.setTargetPosition(0);
                } else
                    positionSmoothScroller.setTargetPosition(position - 1);
            } else if (layoutManager.findFirstCompletelyVisibleItemPosition() + 1 == position) {
                // Same rule as the second-item branch, measured from the first fully visible item.
                if (position == 0) {
                    positionSmoothScroller.setTargetPosition(0);
                } else if (position == 1) {
                    positionSmoothScroller.setTargetPosition(0);
                } else if (position == 2) {
                    positionSmoothScroller.setTargetPosition(position - 1);
                } else
                    positionSmoothScroller.setTargetPosition(position - 2);

            } else if (layoutManager.findLastVisibleItemPosition() + 1 == position) {
                // The tapped item is just past the last visible one, so the target is one further:
                // last visible 10, tap 11, target 12.
                positionSmoothScroller.setTargetPosition(position + 1);
            } else if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == position) {
                // Just past the last fully visible item, the target is two further: last fully
                // visible 9, tap 10, target 12.
                positionSmoothScroller.setTargetPosition(position + 2);
            } else if (layoutManager.findLastVisibleItemPosition() == position) {
                // The last visible or last fully visible item moves the target one place forward.
                positionSmoothScroller.setTargetPosition(position + 1);
            } else if (layoutManager.findLastCompletelyVisibleItemPosition() == position) {
                positionSmoothScroller.setTargetPosition(position + 1);
            }

            // The scroll starts even when no branch matched, and then uses whatever target the
            // shared scroller kept from its previous use. Failures to start are ignored.
            try {
                layoutManager.startSmoothScroll(positionSmoothScroller);
            } catch (Exception e) {
            }

        } catch (NumberFormatException e) {
        }
    }

    // Apply Aspect Ratio.........................................................
    public final void highlightAspectRatioOption(LinearLayout activeLayout) {
        //Ratio 1:1
        binding.icon1x1.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), android.graphics.PorterDuff.Mode.SRC_IN);
        // Every option is first reset to the idle colour, with SRC_IN keeping each icon pixel's
        // alpha and replacing its colour. This way only the option matched below ends up accented.
        ViewUtils.setTextColor(this, R.color.textColorOnPdarkBg, binding.text1x1);

        //Ratio 16:9
        binding.icon16x9.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), android.graphics.PorterDuff.Mode.SRC_IN);
        ViewUtils.setTextColor(this, R.color.textColorOnPdarkBg, binding.text16x9);

        //Ratio 2:3
        binding.icon2x3.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), android.graphics.PorterDuff.Mode.SRC_IN);
        ViewUtils.setTextColor(this, R.color.textColorOnPdarkBg, binding.text2x3);

        //Ratio 3:2
        binding.icon3x2.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), android.graphics.PorterDuff.Mode.SRC_IN);
        ViewUtils.setTextColor(this, R.color.textColorOnPdarkBg, binding.text3x2);

        //Ratio 3:4
        binding.icon3x4.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), android.graphics.PorterDuff.Mode.SRC_IN);
        ViewUtils.setTextColor(this, R.color.textColorOnPdarkBg, binding.text3x4);

        //Ratio 4:3
        binding.icon4x3.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), android.graphics.PorterDuff.Mode.SRC_IN);
        ViewUtils.setTextColor(this, R.color.textColorOnPdarkBg, binding.text4x3);

        //Ratio 4:6
        binding.icon4x6.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), android.graphics.PorterDuff.Mode.SRC_IN);
        ViewUtils.setTextColor(this, R.color.textColorOnPdarkBg, binding.text4x6);

        //Ratio 6:4
        binding.icon6x4.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), android.graphics.PorterDuff.Mode.SRC_IN);
        ViewUtils.setTextColor(this, R.color.textColorOnPdarkBg, binding.text6x4);

        //Ratio 9:16
        binding.icon9x16.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), android.graphics.PorterDuff.Mode.SRC_IN);
        ViewUtils.setTextColor(this, R.color.textColorOnPdarkBg, binding.text9x16);

        //Ratio Free
        binding.iconFree.setColorFilter(ContextCompat.getColor(this, R.color.textColorOnPdarkBg), android.graphics.PorterDuff.Mode.SRC_IN);
        ViewUtils.setTextColor(this, R.color.textColorOnPdarkBg, binding.textFree);

        // The identity comparison works because the ratio fields and the binding hold the same
        // view objects from one hierarchy. A layout that matches none of them, such as null,
        // leaves all ten options idle.
        if (activeLayout == binding.lll1x1) {
            //Ratio 1:1
            binding.icon1x1.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_IN);
            ViewUtils.setTextColor(this, R.color.colorAccent, binding.text1x1);
        } else if (activeLayout == binding.lll16x9) {
            //Ratio 16:9
            binding.icon16x9.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_IN);
            ViewUtils.setTextColor(this, R.color.colorAccent, binding.text16x9);
        } else if (activeLayout == binding.lll2x3) {
            //Ratio 2:3
            binding.icon2x3.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_IN);
            ViewUtils.setTextColor(this, R.color.colorAccent, binding.text2x3);
        } else if (activeLayout == binding.lll3x2) {
            //Ratio 3:2
            binding.icon3x2.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_IN);
            ViewUtils.setTextColor(this, R.color.colorAccent, binding.text3x2);
        } else if (activeLayout == binding.lll3x4) {
            //Ratio 3:4
            binding.icon3x4.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_IN);
            ViewUtils.setTextColor(this, R.color.colorAccent, binding.text3x4);
        } else if (activeLayout == binding.lll4x3) {
            //Ratio 4:3
            binding.icon4x3.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_IN);
            ViewUtils.setTextColor(this, R.color.colorAccent, binding.text4x3);
        } else if (activeLayout == binding.lll4x6) {
            //Ratio 4:6
            binding.icon4x6.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_IN);
            ViewUtils.setTextColor(this, R.color.colorAccent, binding.text4x6);
        } else if (activeLayout == binding.lll6x4) {
            //Ratio 6:4
            binding.icon6x4.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_IN);
            ViewUtils.setTextColor(this, R.color.colorAccent, binding.text6x4);
        } else if (activeLayout == binding.lll9x16) {
            //Ratio 9:16
            binding.icon9x16.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_IN);
            ViewUtils.setTextColor(this, R.color.colorAccent, binding.text9x16);
        } else if (activeLayout == binding.lllFree) {
            //Ratio Free
            binding.iconFree.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_IN);
            ViewUtils.setTextColor(this, R.color.colorAccent, binding.textFree);
        }

    }

    /**
     * Sizes squarePicFrame to the ratio ratio.width / ratio.height, limited by the screen width and by
     * mainFrame's height. With screen 1080 and frame height 1600: 9:16 gives 0.5625 * 1600 = 900,
     * so 900x1600; 16:9 gives 1080 / 1.777 = 607, so 1080x607; 1:1 gives 1080x1080.
     */
    public final void applyAspectRatio(AspectRatio ratio) {
        // The screen width in pixels is the upper bound on the frame's width.
        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        // Before mainFrame has been laid out this is 0, and both branches then give a 0x0 frame.
        int frameHeight = mainFrame.getHeight();
        // The cast applies before the division, so 9 / 16 gives 0.5625 and not the integer 0.
        float targetRatio = (float) ratio.width / ratio.height;
        int[] norm;

        // Portrait ratios start from the full frame height. For example, with screen 1080 and
        // frame height 1600, 3:4 gives 0.75 * 1600 = 1200, which is not below 1080, so the frame
        // becomes 1080 x (1080 / 0.75) = 1080x1440. 2:3 gives 1066, which fits, so the frame is
        // 1066x1600.
        if (ratio.height > ratio.width) {
            // Height > Width
            int width = (int) ((float) frameHeight * targetRatio);
            if (width < screenSize.x) {
                norm = new int[]{width, frameHeight};
            } else {
                int newWidth = screenSize.x;
                int newHeight = (int) (newWidth / targetRatio);
                norm = new int[]{newWidth, newHeight};
            }
        } else {
            // Width >= Height
            int newWidth = screenSize.x;
            // Landscape and square ratios start from the full screen width. For example, 4:3 on
            // 1080 gives 810, which is kept when it fits. With a frame only 700 high, the height
            // is capped at 700 and the width becomes 700 * 1.333 = 933.
            int newHeight = (int) (newWidth / targetRatio);
            if (newHeight > frameHeight) {
                int width = (int) (frameHeight * targetRatio);
                norm = new int[]{width, frameHeight};
            } else {
                norm = new int[]{newWidth, newHeight};
            }
        }

        // Centred inside mainFrame whatever size was chosen.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(norm[0], norm[1]);
        layoutParams.gravity = Gravity.CENTER;
        squarePicFrame.setLayoutParams(layoutParams);
    }
    // End Region.................

    public final Bitmap blurBitmap(Bitmap image, int radius) {
        // Blurring at 0.4 scale is cheaper and widens the effect: a 1080x1440 input is blurred at
        // 432x576, so radius 25 there spans about 25 / 0.4 = 62 pixels at the original scale. The
        // result stays at the reduced size, and the ImageView scales it for display.
        float downscaleFactor = 0.4f;
        int scaledWidth = Math.round(image.getWidth() * downscaleFactor);
        int scaledHeight = Math.round(image.getHeight() * downscaleFactor);

        Bitmap resized = Bitmap.createScaledBitmap(image, scaledWidth, scaledHeight, false);
        // The output has the same dimensions as the input, as forEach needs both allocations to
        // match.
        Bitmap blurred = Bitmap.createBitmap(resized);

        RenderScript renderScript = RenderScript.create(this);
        // U8_4 is four 8-bit channels per pixel, the layout of ARGB_8888 bitmaps.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(
                renderScript, Element.U8_4(renderScript)
        );

        Allocation inputAlloc = Allocation.createFromBitmap(renderScript, resized);
        Allocation outputAlloc = Allocation.createFromBitmap(renderScript, blurred);

        // ScriptIntrinsicBlur accepts radii greater than 0 and up to 25; values outside that range
        // throw.
        blurScript.setRadius(radius);
        blurScript.setInput(inputAlloc);
        blurScript.forEach(outputAlloc);
        // forEach writes only into the allocation, so copyTo is needed to bring the result back
        // into the bitmap.
        outputAlloc.copyTo(blurred);
        // Releases the RenderScript context. The allocations made from it cannot be used after
        // this point.
        renderScript.destroy();

        return blurred;
    }

    @Override
    public final void onPatternSelected(int type) {
        // Switches the background to pattern mode (2) and clears both colour selections, so only
        // one kind of background shows as selected.
        patternIndex = type;
        backgroundType = 2;
        if (ColorAdapter.selectedPosition != -1) {
            ColorAdapter.selectedPosition = -1;
            // Only the colour row is redrawn. ColorSelectionState has no adapter to notify here.
            colorAdapter.notifyDataSetChanged();
        }
        if (ColorSelectionState.selectedPosition != -1) {
            ColorSelectionState.selectedPosition = -1;
        }
        // Removes any colour tint left from onColorSelected, so the pattern shows in its own
        // colours.
        this.backgroundImage.setColorFilter(DEFAULT_VALUE);
        try {
            // The tiled bitmap takes backgroundImage's current size. A view not yet measured has
            // size 0, which makes bitmap creation throw. That exception, or an index outside
            // patternIds, reaches the catch below.
            Glide.with(this)
                    .load(createPatternBitmap(patternIds[type], backgroundImage.getWidth(), backgroundImage.getHeight()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                    .into(backgroundImage);
        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show();
            // finish does not stop this method, so the row still scrolls and the visibility check
            // below still runs.
            finish();
        }
        scrollToItem(type, patternLayoutManager);
        // hideBackgroundImageDelayed may have left the image INVISIBLE after a ratio change, so it
        // is shown again here.
        if (backgroundImage.getVisibility() != View.VISIBLE) {
            backgroundImage.setVisibility(View.VISIBLE);
        }
    }

    public final Bitmap createPatternBitmap(int patternResId, int width, int height) {
        // Covers width x height with the pattern resource repeated on both axes. For example, a
        // 100x100 tile on 1080x1080 repeats 10.8 times across each axis, with the last tile cut
        // off.
        Rect rect = new Rect(0, 0, width, height);
        Paint paint = new Paint();
        // decodeResource with default options scales the tile to the screen density, so the tile's
        // size in pixels depends on the device.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), patternResId, new BitmapFactory.Options());
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        // Stays null if allocation runs out of memory. The caller then passes null to Glide while
        // the screen is closing.
        Bitmap resultBitmap = null;
        try {
            resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawRect(rect, paint);
        } catch (OutOfMemoryError e) {
            Toast.makeText(this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show();
            finish();
        }
        return resultBitmap;
    }

    @Override
    public final void onColorSelected(int index) {
        // Switches to solid-colour mode (0) and clears the pattern selection in both static
        // holders.
        backgroundType = 0;
        if (PatternAdapter.selectedPosition != -1) {
            PatternAdapter.selectedPosition = -1;
            patternAdapter.notifyDataSetChanged();
        }
        if (ColorSelectionState.selectedPosition != -1) {
            ColorSelectionState.selectedPosition = -1;
        }
        // ImageView.setColorFilter(int) uses SRC_ATOP, so every opaque pixel of the current image
        // takes this colour. The "solid colour" is therefore the existing image fully tinted, not
        // a new bitmap.
        this.backgroundImage.setColorFilter(androidColors[index]);
        // Index comes from the colour row and is used both for the colour and for the scroll
        // target.
        scrollToItem(index, colorLayoutManager);
    }

    public final void updateGradient() {
        // Codes 1 to 8 turn the gradient direction 45 degrees clockwise at each step: down,
        // down-left, left, up-left, up, up-right, right, down-right. Any other value keeps the
        // drawable from the previous call, and that drawable is still null if no valid code has
        // been used yet.
        int orientation = gradientOrientation;
        int[] colors = gradientColors;
        if (orientation == 1) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        } else if (orientation == 2) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors);
        } else if (orientation == 3) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        } else if (orientation == 4) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);
        } else if (orientation == 5) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        } else if (orientation == 6) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
        } else if (orientation == 7) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        } else if (orientation == 8) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        }
        // Linear type with no corner rounding, so the gradient fills the whole rectangle.
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setGradientRadius(300.0f);
        gradientDrawable.setCornerRadius(0.0f);
        // Replaces the background image with the gradient. backgroundType is not changed here.
        Glide.with(this).load(gradientDrawable).transition(DrawableTransitionOptions.withCrossFade()).into(this.backgroundImage);
    }

    public final void showOptionPanel(View view) {
        // All seven sub-panels are hidden first, so at most one is ever visible.
        this.gradientLayout.setVisibility(View.GONE);
        this.borderColorLayout.setVisibility(View.GONE);
        this.colorLayout.setVisibility(View.GONE);
        this.blurBgLayout.setVisibility(View.GONE);
        this.patternLayout.setVisibility(View.GONE);
        this.aspectRatioLayout.setVisibility(View.GONE);
        this.cuteBgLayout.setVisibility(View.GONE);
        if (view == null) {
            this.mainOptionLayout.setVisibility(View.VISIBLE);
            this.optionLayout.setVisibility(View.GONE);
            return;
        }
        // INVISIBLE and not GONE is used here, and onBackPressed reads that state to decide
        // whether Back closes the panel or asks to exit.
        this.mainOptionLayout.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
        this.optionLayout.setVisibility(View.VISIBLE);
        // The slide-up animation replays each time a panel opens.
        this.optionLayout.startAnimation(this.slideUpAnimation);
    }

    @Override
    public final void onNothingSelected(int type) {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the launchers registered in onCreate arrive through their own callbacks.
        // Only results for request codes 111 and 555 are handled here.
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a missing URI does nothing.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            // getData is the picked content URI. A result with no URI is ignored.
            if (data != null && data.getData() != null) {
                // Both values are static AppState fields, so they stay set after this call
                // returns.
                AppState.defaultImage = data.getData();
                AppState.cropRequested = true;

                try {
                    // Decodes with the screen size passed as the bounds. The bitmap is left in
                    // AppState.sharedBitmap for the next screen to pick up.
                    AppState.sharedBitmap = AppUtils.decodeUri
                            (this, AppState.defaultImage, screenWidth, screenHeight);

                    // The crop screen is launched only after AppState.sharedBitmap has loaded. A
                    // null result or an exception returns without launching it.
                    if (AppState.sharedBitmap == null) {
                        Toast.makeText(this, "Can't Load This Image Sorry!!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Can Not Handle This Image Sorry !!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (AppState.defaultImage != null) {
                    Intent cropIntent = new Intent(this, CropImageActivitySqurePic.class);
                    // The crop result goes to ScrapbookResultListener with code 0, as registered
                    // in onCreate.
                    cropLauncher.launch(cropIntent);
                }

            }

        } else if (requestCode == 555 && resultCode == RESULT_OK) {
            // A successful result for request 555 closes this screen as well.
            finish();
        }

        return;

    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Only the ten ratio layouts have this activity as their click listener. The default
        // branch covers any other id.
        switch (view.getId()) {
            case R.id.lll_free:
                //Ratio Free
                highlightAspectRatioOption(freeLayout);
                // Free fills the parent, in pixels, as captureLayout needs. Unlike the fixed ratios, this path does not go through
                // hideBackgroundImageDelayed.
                squarePicFrame.setLayoutParams(new FrameLayout.LayoutParams(mainFrame.getWidth(), mainFrame.getHeight(), Gravity.CENTER));
                break;
            case R.id.lll_1_1:
                //Ratio 1:1
                highlightAspectRatioOption(ratio1x1Layout);
                // Every fixed ratio follows the same three steps: accent its button, resize
                // squarePicFrame through applyAspectRatio, then let hideBackgroundImageDelayed
                // handle the background.
                applyAspectRatio(new AspectRatio(1, 1));
                hideBackgroundImageDelayed();
                break;
            case R.id.lll_16_9:
                //Ratio 16:9
                highlightAspectRatioOption(ratio16x9Layout);
                applyAspectRatio(new AspectRatio(16, 9));
                hideBackgroundImageDelayed();
                break;
            case R.id.lll_2_3:
                //Ratio 2:3
                highlightAspectRatioOption(ratio2x3Layout);
                applyAspectRatio(new AspectRatio(2, 3));
                hideBackgroundImageDelayed();
                break;
            case R.id.lll_3_2:
                //Ratio 3:2
                highlightAspectRatioOption(ratio3x2Layout);
                applyAspectRatio(new AspectRatio(3, 2));
                hideBackgroundImageDelayed();
                break;
            case R.id.lll_3_4:
                //Ratio 3:4
                highlightAspectRatioOption(ratio3x4Layout);
                applyAspectRatio(new AspectRatio(3, 4));
                hideBackgroundImageDelayed();
                break;
            case R.id.lll_4_3:
                //Ratio 4:3
                highlightAspectRatioOption(ratio4x3Layout);
                applyAspectRatio(new AspectRatio(4, 3));
                hideBackgroundImageDelayed();
                break;
            case R.id.lll_4_6:
                //Ratio 4:6
                highlightAspectRatioOption(ratio4x6Layout);
                // 4:6 reduces to the same 0.6667 as 2:3, so both give the same frame size.
                applyAspectRatio(new AspectRatio(4, 6));
                hideBackgroundImageDelayed();
                break;
            case R.id.lll_6_4:
                //Ratio 6:4
                highlightAspectRatioOption(ratio6x4Layout);
                // 6:4 equals 3:2: on a 1080 px screen both give 1080x720 when the frame is tall
                // enough.
                applyAspectRatio(new AspectRatio(6, 4));
                hideBackgroundImageDelayed();
                break;
            case R.id.lll_9_16:
                //Ratio 9:16
                highlightAspectRatioOption(ratio9x16Layout);
                applyAspectRatio(new AspectRatio(9, 16));
                hideBackgroundImageDelayed();
                break;
            default:
                break;
        }
    }

    public final void hideBackgroundImageDelayed() {
        // Only pattern mode (2), or another value set outside this class, hides the image. The
        // blurred start (3) and the tinted colour (0) are left as they are.
        if (!(backgroundType == 3 || backgroundType == 0)) {
            backgroundImage.setVisibility(View.INVISIBLE);
            // The code 1 delayed task runs on the main thread 10 ms later, after the new frame
            // size has been requested.
            new Handler().postDelayed(new ScrapbookDelayedTask(this, 0), 10L);
        }
    }

    public final void addStickerFromBitmap(Bitmap stickerBitmap) {
        // Clears the previous sticker's border before the new one takes over, so only one border
        // shows at a time.
        clearStickerBorder();
        // StickerView.mode is static, so setting it here affects every StickerView.
        StickerView.mode = 1;

        StickerComponentInfo item = new StickerComponentInfo();
        // Centers a 200 dp square. For example, a 1080 px frame at density 2.75 gives x = 540 -
        // 275 = 265 and width = 550. A frame not yet laid out has width 0, which gives a negative
        // position.
        item.x = squarePicFrame.getWidth() / 2 - dpToPx(this, 100);
        item.y = squarePicFrame.getHeight() / 2 - dpToPx(this, 100);
        item.width = dpToPx(this, 200);
        item.height = dpToPx(this, 200);
        item.rotation = 0.0F;
        item.bitmap = stickerBitmap;
        // The type string is stored with the sticker's data together with its position, size and
        // bitmap.
        item.type = "STICKER3";

        StickerView stickerView = new StickerView(this);
        stickerView.setComponentInfo(item);
        // Adding the sticker to squarePicFrame places it inside the frame that the ratio buttons
        // resize.
        squarePicFrame.addView(stickerView);

        // The sticker's view events go to a ViewListener with code 2 that holds both this activity
        // and the sticker.
        stickerView.viewListener = new ViewListener(this, stickerView, 2);

        // Only the newest sticker shows a border, and currentSticker points to it from here on.
        stickerView.setBorderVisibility(true);
        currentSticker = stickerView;

        // setProgress fires the hue and opacity listeners set in onCreate, with fromUser false,
        // whenever the value changes. Both bars now reflect this sticker.
        opacitySeekBar.setProgress(stickerView.getAlphaProg());
        hueSeekBar.setProgress(((StickerView) currentSticker).getHueProg());

        // Opens the border colour panel, which hides the main bar and the other panels.
        showOptionPanel(borderColorLayout);

        // Any bitmap left in the shared static is dropped once the sticker holds its own
        // reference.
        AppState.sharedBitmap = null;
        System.gc();
    }


}

/*
 * Runs the collage editor screen: a PuzzleView shows a PuzzleLayout built from the companion's
 * layoutType and photoCount, and the companion's loadThumbnails fills it with images from
 * selectedImagePaths or with launcher-icon placeholders. Footer buttons open an option panel. Its
 * sub-panels change the background to a solid color, a tiled pattern bitmap or a random two-color
 * gradient, or edit the handled piece by rotating, flipping or replacing its image. A replacement
 * picks one image through the system photo picker on API 33 and up, or through an image picker
 * activity below that; onActivityResult then loads the chosen path as a screen-width square into a
 * load callback. Color and pattern taps share static selected positions in ColorAdapter,
 * PatternAdapter and ColorSelectionState; each handler clears the other list's position, and
 * onDestroy resets the pattern one.
 */
package photo.editor.cyborgcamera.CollageMaker

import a7.DialogClickListener
import a7.PositionSmoothScroller
import a8.ItemSelectionListener
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import b8.ColorAdapter
import b8.ColorSelectionState
import b8.PatternAdapter
import c7.ActionClickListener
import c7.ColorImageLoadCallback
import c7.DelayedTask
import c7.ImagePickLoadCallback
import c7.PuzzleListAdapter
import c7.SeekBarListener
import c7.ThumbnailLoadCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.nguyenhoanglam.imagepicker.model.Config
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.ui.camera.CameraActivity
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity
import com.safedk.android.utils.Logger
import d7.LayoutItem
import e7.CustomThemeItem
import e7.ThemeItem
import f7.PuzzleLayout
import f7.PuzzleMatrixUtils
import f7.PuzzleView
import l8.AppState
import listeners.LayoutClickListener
import listeners.SelectionListener
import p3.ActivityResultHandler
import photo.editor.cyborg.camera.R
import s7.BaseActivity
import java.util.Random
import utils.AppUtils

/**
 * Acts as the click listener for the option buttons and piece tools, and as the
 * ItemSelectionListener that the color and pattern adapters report taps to.
 */
class CollageMakerActivity : BaseActivity(), View.OnClickListener, ItemSelectionListener {

    /**
     * Two of the sub-panels inside optionPanel; showOptionPanel hides them along with the other
     * five before it shows the requested one.
     */
    lateinit var gradientLayout: LinearLayout
    lateinit var patternLayout: LinearLayout

    /**
     * Set to INVISIBLE rather than GONE while the option panel is open, so it keeps its layout
     * space; back press makes it VISIBLE again.
     */
    lateinit var footerLayout: LinearLayout
    /**
     * While this is VISIBLE, a back press only closes it instead of opening the exit dialog.
     */
    lateinit var optionPanel: RelativeLayout
    lateinit var colorRecycler: RecyclerView
    lateinit var patternRecycler: RecyclerView
    /**
     * Horizontal manager for the layout and theme list built at the end of onCreate.
     */
    lateinit var puzzleListManager: LinearLayoutManager
    lateinit var colorLayoutManager: LinearLayoutManager
    lateinit var patternLayoutManager: LinearLayoutManager
    lateinit var colorAdapter: ColorAdapter
    lateinit var patternAdapter: PatternAdapter
    /**
     * Filled from the androidcolors array resource in onCreate and left null if reading it throws;
     * onColorSelected indexes it with !!, so a tap position must be within its length.
     */
    var colors: IntArray? = null
    lateinit var newGradientButton: LinearLayoutCompat
    lateinit var randomGradientButton: LinearLayoutCompat
    lateinit var gradientDrawable: GradientDrawable
    /**
     * Created as the last step of onCreate and reused by scrollToItem for both the color and
     * pattern lists; its target position is overwritten on each tap.
     */
    lateinit var positionScroller: PositionSmoothScroller
    lateinit var progressLayout: LinearLayout
    lateinit var loaderText: TextView
    /**
     * Registered in onCreate and launched only by the replace button on API 33 and up.
     */
    lateinit var imagePickLauncher: ActivityResultLauncher<Intent>
    /**
     * Used as both the width and the height of every Glide bitmap request, so images load into a
     * square as wide as the screen.
     */
    var screenWidth: Int = 0
    lateinit var puzzleLayout: PuzzleLayout
    lateinit var puzzleView: PuzzleView
    /**
     * One bar for two settings: in border mode (editMode 1) it shows the line size with max 30,
     * and in corner mode (editMode 2) the piece radius with max 100.
     */
    lateinit var degreeSeekBar: SeekBar
    lateinit var paddingSeekBar: SeekBar
    /**
     * Set to 1 by the border button and 2 by the corner button; it starts at 2, so the first
     * corner tap while the bar is visible only hides the bar.
     */
    var editMode = 2
    var selectedIndex = -1


    lateinit var layoutOption: LinearLayout
    lateinit var borderOption: LinearLayout

    lateinit var blurOption: LinearLayout
    lateinit var colorOption: LinearLayout
    lateinit var gradientOption: LinearLayout
    lateinit var patternOption: LinearLayout

    /**
     * The seven sub-panels that showOptionPanel toggles; exactly one of them is visible while the
     * option panel is open.
     */
    lateinit var borderLayout: LinearLayout
    lateinit var layoutLayout: LinearLayout
    lateinit var editingOptionLayout: LinearLayout
    lateinit var blurBgLayout: LinearLayout
    lateinit var colorLayout: LinearLayout

    /**
     * A pattern list position indexes straight into this array, so the list order is the order
     * written here; it holds 121 entries, valid positions 0 to 120.
     */
    val patternIds: IntArray = intArrayOf(
        R.drawable.ptn_1,
        R.drawable.ptn_2,
        R.drawable.ptn_3,
        R.drawable.ptn_4,
        R.drawable.ptn_5,
        R.drawable.ptn_6,
        R.drawable.ptn_7,
        R.drawable.ptn_8,
        R.drawable.ptn_9,
        R.drawable.ptn_10,
        R.drawable.ptn_11,
        R.drawable.ptn_12,
        R.drawable.ptn_13,
        R.drawable.ptn_14,
        R.drawable.ptn_15,
        R.drawable.ptn_16,
        R.drawable.ptn_17,
        R.drawable.ptn_18,
        R.drawable.ptn_19,
        R.drawable.ptn_20,
        R.drawable.ptn_21,
        R.drawable.ptn_22,
        R.drawable.ptn_23,
        R.drawable.ptn_24,
        R.drawable.ptn_25,
        R.drawable.ptn_26,
        R.drawable.ptn_27,
        R.drawable.ptn_28,
        R.drawable.ptn_29,
        R.drawable.ptn_30,
        R.drawable.ptn_31,
        R.drawable.ptn_32,
        R.drawable.ptn_33,
        R.drawable.ptn_34,
        R.drawable.ptn_35,
        R.drawable.ptn_37,
        R.drawable.ptn_38,
        R.drawable.ptn_39,
        R.drawable.ptn_40,
        R.drawable.ptn_36,
        R.drawable.ptn0,
        R.drawable.ptn1,
        R.drawable.ptn2,
        R.drawable.ptn3,
        R.drawable.ptn4,
        R.drawable.ptn5,
        R.drawable.ptn6,
        R.drawable.ptn7,
        R.drawable.ptn8,
        R.drawable.ptn9,
        R.drawable.ptn10,
        R.drawable.ptn11,
        R.drawable.ptn12,
        R.drawable.ptn13,
        R.drawable.ptn14,
        R.drawable.ptn15,
        R.drawable.ptn16,
        R.drawable.ptn17,
        R.drawable.ptn18,
        R.drawable.ptn19,
        R.drawable.ptn20,
        R.drawable.ptn21,
        R.drawable.ptn22,
        R.drawable.ptn23,
        R.drawable.ptn24,
        R.drawable.ptn25,
        R.drawable.ptn26,
        R.drawable.ptn27,
        R.drawable.ptn28,
        R.drawable.ptn29,
        R.drawable.ptn30,
        R.drawable.ptn31,
        R.drawable.ptn32,
        R.drawable.ptn33,
        R.drawable.ptn34,
        R.drawable.ptn35,
        R.drawable.ptn36,
        R.drawable.ptn37,
        R.drawable.ptn38,
        R.drawable.ptn39,
        R.drawable.ptn40,
        R.drawable.ptn41,
        R.drawable.ptn42,
        R.drawable.ptn43,
        R.drawable.ptn44,
        R.drawable.ptn45,
        R.drawable.ptn46,
        R.drawable.ptn47,
        R.drawable.ptn48,
        R.drawable.ptn49,
        R.drawable.ptn50,
        R.drawable.ptn51,
        R.drawable.ptn52,
        R.drawable.ptn53,
        R.drawable.ptn54,
        R.drawable.ptn55,
        R.drawable.ptn56,
        R.drawable.ptn57,
        R.drawable.ptn58,
        R.drawable.ptn59,
        R.drawable.ptn60,
        R.drawable.ptn61,
        R.drawable.ptn62,
        R.drawable.ptn63,
        R.drawable.ptn64,
        R.drawable.ptn65,
        R.drawable.ptn66,
        R.drawable.ptn67,
        R.drawable.ptn68,
        R.drawable.ptn69,
        R.drawable.ptn70,
        R.drawable.ptn71,
        R.drawable.ptn72,
        R.drawable.ptn73,
        R.drawable.ptn74,
        R.drawable.ptn75,
        R.drawable.ptn76,
        R.drawable.ptn77,
        R.drawable.ptn78,
        R.drawable.ptn79,
        R.drawable.ptn80
    )

    /**
     * Builds a linear gradient from gradientColors and shows it as the view's image. Each step of
     * gradientType from 1 to 8 turns the direction 45 degrees: 1 runs top to bottom, 3 right to
     * left, 5 bottom to top and 7 left to right, with the diagonals between them. Any other value
     * skips every branch and reuses the drawable from the last call.
     */
    fun applyGradientBackground() {
        if (gradientType == 1) {
            gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, gradientColors
            )
        } else if (gradientType == 2) {
            gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.TR_BL, gradientColors
            )
        } else if (gradientType == 3) {
            gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, gradientColors
            )
        } else if (gradientType == 4) {
            gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.BR_TL, gradientColors
            )
        } else if (gradientType == 5) {
            gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, gradientColors
            )
        } else if (gradientType == 6) {
            gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.BL_TR, gradientColors
            )
        } else if (gradientType == 7) {
            gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, gradientColors
            )
        } else if (gradientType == 8) {
            gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.TL_BR, gradientColors
            )
        }

        // gradientRadius only affects radial gradients, so with LINEAR_GRADIENT the 300 has no
        // visible effect.
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT

        gradientDrawable.gradientRadius = 300f

        gradientDrawable.cornerRadius = 0f

        // Clears any earlier solid-color choice: a white background, and a transparent filter
        // color, which blends to nothing and leaves the gradient untinted.
        puzzleView.setBackgroundColor(Color.WHITE)
        puzzleView.setColorFilter(0)
        // Glide places the drawable into puzzleView as its image, cross-fading from the previous
        // background.
        Glide.with(this).load(gradientDrawable).transition(DrawableTransitionOptions.withCrossFade())
            .into(puzzleView)
    }


    /**
     * Hides all seven sub-panels, opens the option panel and hides the footer, then shows the
     * requested sub-panel. A non-null panel also clears the handled pieces on the view, so no
     * piece stays selected while the background or layout is edited. A null argument shows the
     * editing options instead and keeps the current piece selection.
     */
    fun showOptionPanel(linearLayout: LinearLayout?) {
        borderLayout.visibility = View.GONE
        layoutLayout.visibility = View.GONE
        editingOptionLayout.visibility = View.GONE
        patternLayout.visibility = View.GONE
        gradientLayout.visibility = View.GONE
        colorLayout.visibility = View.GONE
        blurBgLayout.visibility = View.GONE

        optionPanel.visibility = View.VISIBLE
        footerLayout.visibility = View.INVISIBLE

        if (linearLayout != null) {
            linearLayout.visibility = View.VISIBLE
            puzzleView.clearHandlingPieces()
        } else {
            editingOptionLayout.visibility = View.VISIBLE
        }
    }

    /**
     * A null class finishes this screen; otherwise launchActivity from the base activity receives
     * request code 0 and an explicit intent for that class.
     */
    fun openScreen(cls: Class<*>?) {
        if (cls == null) {
            finish()
        } else {
            launchActivity(0, this, Intent(this, cls))
        }
    }


    /**
     * Dispatches by view id. The first six ids open sub-panels, and the rest act on the border
     * line, the corner radius or the piece currently handled by the view.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.OP_blur -> {
                showOptionPanel(blurBgLayout)
            }

            R.id.OP_color -> {
                showOptionPanel(colorLayout)
            }

            // Picks two new random colors on each tap but keeps gradientType, so the direction
            // stays the same until something else changes it.
            R.id.OP_gradient -> {
                gradientColors[0] = randomColor()
                gradientColors[1] = randomColor()
                applyGradientBackground()
                showOptionPanel(gradientLayout)
            }


            R.id.OP_patturn -> {
                showOptionPanel(patternLayout)
            }

            R.id.Op_border -> {
                showOptionPanel(borderLayout)
            }

            R.id.Op_layout -> {
                showOptionPanel(layoutLayout)
            }

            // Toggles the drawn border lines. When they are turned on, the bar shows the current
            // line size; progress is set before max, so it is first clamped against whatever max
            // the bar kept from its last mode.
            R.id.btn_border -> {
                editMode = 1
                puzzleView.setNeedDrawLine(!puzzleView.needDrawLine)
                if (puzzleView.needDrawLine) {
                    degreeSeekBar.visibility = View.VISIBLE
                    degreeSeekBar.progress = puzzleView.getLineSize()
                    degreeSeekBar.max = 30
                } else {
                    degreeSeekBar.visibility = View.INVISIBLE
                }
            }

            // A second tap in corner mode with the bar showing only hides the bar. Otherwise the
            // bar switches to corner mode with max 100 and shows the piece radius truncated to an
            // int, for example 12.7 becomes 12.
            R.id.btn_corner -> {
                if (editMode == 2 && degreeSeekBar.visibility == View.VISIBLE) {
                    degreeSeekBar.visibility = View.INVISIBLE
                    return
                }
                val pieceRadian: Float = puzzleView.getPieceRadian()
                editMode = 2
                degreeSeekBar.visibility = View.VISIBLE
                degreeSeekBar.max = 100
                degreeSeekBar.progress = pieceRadian.toInt()
            }

            // Mirrors the handled piece's image left to right around its area's center; record()
            // stores the new matrix, and invalidate() redraws it. Nothing happens when no piece is
            // handled.
            R.id.btn_flip_horizontal -> {
                val puzzlePiece = puzzleView.handlingPiece
                if (puzzlePiece != null) {
                    val centerX: Float = puzzlePiece.area.centerX()
                    val centerY: Float = puzzlePiece.area.centerY()
                    puzzlePiece.matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                    puzzlePiece.record()
                    puzzleView.invalidate()
                }
            }

            // Same as the horizontal flip but mirrors top to bottom, with a scale of -1 on the y
            // axis.
            R.id.btn_flip_vertical -> {
                val puzzlePiece = puzzleView.handlingPiece
                if (puzzlePiece != null) {
                    val centerX: Float = puzzlePiece.area.centerX()
                    val centerY: Float = puzzlePiece.area.centerY()
                    puzzlePiece.matrix.postScale(1.0f, -1.0f, centerX, centerY)
                    puzzlePiece.record()
                    puzzleView.invalidate()
                }
            }

            R.id.btn_replace -> {

                // On API 33 and up, the system photo-picker action goes through imagePickLauncher,
                // so its result reaches the launcher's registered handler, not onActivityResult.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    val pickIntent = Intent("android.provider.action.PICK_IMAGES")
                    pickIntent.type = "image/*"
                    imagePickLauncher.launch(pickIntent)
                } else {

                    // Below API 33, a Config is filled in and passed as the ImagePickerConfig
                    // extra to the image picker activity; several fields are set twice, and the
                    // later value is the one that takes effect.
                    val images = ArrayList<Image>()
                    val config = Config()
                    config.c = "#212121"
                    config.d = "#000000"
                    config.e = "#FFFFFF"
                    config.f = "#FFFFFF"
                    config.g = "#4CAF50"
                    config.h = "#424242"
                    config.i = "#1976D2"
                    config.j = false
                    config.k = true
                    config.l = true
                    config.m = false
                    config.n = true
                    config.o = Int.MAX_VALUE
                    config.p = resources.getString(R.string.imagepicker_action_done)
                    config.q = resources.getString(R.string.imagepicker_title_folder)
                    config.r = resources.getString(R.string.imagepicker_title_image)
                    config.t = Config.y
                    // The picker's u field gets the app's label, or "Camera" if the package lookup
                    // throws NameNotFoundException.
                    var app: ApplicationInfo? = null
                    try {
                        val packageName = applicationContext.packageName
                        app = packageManager.getApplicationInfo(packageName ?: "", 0)
                    } catch (e: PackageManager.NameNotFoundException) {
                    }
                    config.u =
                        (if (app != null) packageManager.getApplicationLabel(app) else "Camera") as String
                    config.v = false
                    config.w = ArrayList()
                    config.l = true
                    config.j = false
                    config.n = false
                    config.q = "Album"
                    config.k = true
                    config.w = images
                    config.o = 1
                    config.h = "#212121"
                    config.v = true
                    config.x = 100
                    // Field j was last set to false, so the intent targets ImagePickerActivity and
                    // is started without the no-animation flag.
                    val intent = if (!config.j) {
                        Intent(this, ImagePickerActivity::class.java)
                    } else {
                        Intent(this, CameraActivity::class.java)
                    }
                    intent.putExtra("ImagePickerConfig", config)
                    if (config.j) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    }
                    // requestCode ends as 100, taken from config.x, which is one of the two codes
                    // onActivityResult accepts.
                    var requestCode: Int = config.x
                    requestCode = if (requestCode != 100) requestCode else 100
                    if (!config.j) {
                        startActivityForResultLogged(this, intent, requestCode)
                    } else {
                        this.overridePendingTransition(0, 0)
                        startActivityForResultLogged(this, intent, requestCode)
                    }

                }


            }

            // Turns the handled piece 90 degrees around its area's center. If the turn leaves the
            // image smaller than the minimum scale for that area, it is scaled back up around its
            // own center. Then, if the image no longer covers the whole area, it is shifted back.
            // The result is recorded and redrawn.
            R.id.btn_rotate -> {
                val puzzlePiece = puzzleView.handlingPiece
                if (puzzlePiece != null) {
                    val centerX: Float = puzzlePiece.area.centerX()
                    val centerY: Float = puzzlePiece.area.centerY()
                    val matrix: Matrix = puzzlePiece.matrix
                    matrix.postRotate(90.0f, centerX, centerY)
                    val minScale: Float = PuzzleMatrixUtils.getMinMatrixScale(puzzlePiece)

                    // Scaling by minScale divided by the current scale brings the matrix scale up
                    // to exactly minScale; for example, a scale of 0.8 against a minimum of 1.0 is
                    // multiplied by 1.25.
                    if (PuzzleMatrixUtils.getMatrixScale(matrix) < minScale) {
                        val scaleCenter = PointF()
                        puzzlePiece.updateMappedBound()
                        val mappedCenter: PointF = puzzlePiece.mappedCenter
                        val mappedBound: RectF = puzzlePiece.mappedBound
                        mappedCenter.x = mappedBound.centerX()
                        mappedCenter.y = mappedBound.centerY()
                        scaleCenter.set(mappedCenter)
                        matrix.postScale(
                            minScale / PuzzleMatrixUtils.getMatrixScale(matrix),
                            minScale / PuzzleMatrixUtils.getMatrixScale(matrix),
                            scaleCenter.x,
                            scaleCenter.y
                        )
                    }
                    // Rotating both the image corners and the area corners by minus the piece's
                    // angle puts them in a frame where both can be compared as axis-aligned boxes.
                    val angle: Float = puzzlePiece.getRotationAngle()
                    val tempMatrix: Matrix = PuzzleMatrixUtils.tempMatrix
                    tempMatrix.reset()
                    tempMatrix.setRotate(-angle)
                    val rotatedImagePoints = FloatArray(8)
                    val rotatedAreaPoints = FloatArray(8)

                    val drawablePoints: FloatArray = puzzlePiece.drawablePoints
                    val mappedPoints: FloatArray = puzzlePiece.mappedDrawablePoints
                    matrix.mapPoints(mappedPoints, drawablePoints)
                    tempMatrix.mapPoints(rotatedImagePoints, mappedPoints)
                    tempMatrix.mapPoints(
                        rotatedAreaPoints,
                        PuzzleMatrixUtils.getCornersFromRect(puzzlePiece.area.getAreaRect())
                    )

                    // trapToRect turns each set of four corners into a rectangle, and the shift
                    // below runs only when the image rectangle fails to contain the area
                    // rectangle.
                    if (!PuzzleMatrixUtils.trapToRect(rotatedImagePoints)
                            .contains(PuzzleMatrixUtils.trapToRect(rotatedAreaPoints))
                    ) {
                        // the image no longer covers its area: move it back by the uncovered margins
                        tempMatrix.reset()
                        tempMatrix.setRotate(-puzzlePiece.getRotationAngle())
                        matrix.mapPoints(mappedPoints, puzzlePiece.drawablePoints)
                        val imagePoints: FloatArray = mappedPoints.copyOf(mappedPoints.size)

                        val areaCorners: FloatArray =
                            PuzzleMatrixUtils.getCornersFromRect(puzzlePiece.area.getAreaRect())
                        tempMatrix.mapPoints(imagePoints)
                        tempMatrix.mapPoints(areaCorners)
                        val imageRect: RectF = PuzzleMatrixUtils.trapToRect(imagePoints)
                        val areaRect: RectF = PuzzleMatrixUtils.trapToRect(areaCorners)
                        // A positive left or top offset, or a negative right or bottom offset,
                        // means a strip of the area is left uncovered on that side; offsets on the
                        // covered side are clamped to zero below.
                        var leftOffset: Float =
                            imageRect.left - areaRect.left
                        var topOffset: Float =
                            imageRect.top - areaRect.top
                        var rightOffset: Float =
                            imageRect.right - areaRect.right
                        var bottomOffset: Float =
                            imageRect.bottom - areaRect.bottom
                        if (leftOffset > 0.0f) {
                        } else {
                            leftOffset = 0.0f
                        }
                        if (topOffset > 0.0f) {
                        } else {
                            topOffset = 0.0f
                        }
                        if (rightOffset < 0.0f) {
                        } else {
                            rightOffset = 0.0f
                        }
                        if (bottomOffset < 0.0f) {
                        } else {
                            bottomOffset = 0.0f
                        }
                        // The four offsets are read as two points, (left, top) and (right,
                        // bottom), and rotating them by the piece's angle returns them to view
                        // coordinates. For example, at angle 0 with only a 5-pixel gap on the
                        // left, the piece moves 5 pixels left, which closes the gap.
                        val offsets = floatArrayOf(leftOffset, topOffset, rightOffset, bottomOffset)
                        tempMatrix.reset()
                        tempMatrix.setRotate(puzzlePiece.getRotationAngle())
                        tempMatrix.mapPoints(offsets)
                        puzzlePiece.translate(
                            -(offsets.get(0) + offsets.get(2)),
                            -(offsets.get(1) + offsets.get(3))
                        )
                    }
                    // Stores the final matrix as the piece's recorded state after the rotate,
                    // rescale and shift.
                    puzzlePiece.record()
                    puzzleView.invalidate()
                }
            }


        }
    }

    /**
     * Resets the static pattern selection and empties the shared path list; the list object stays
     * in the companion, now empty. The isInitialized checks keep teardown from throwing when
     * onCreate ended before these fields were assigned. The extras are removed from the launching
     * intent before the base class tears down.
     */
    override fun onDestroy() {
        PatternAdapter.selectedPosition = -1
        if (selectedImagePaths != null) {
            selectedImagePaths!!.clear()
        }
        if (::puzzleView.isInitialized) {
            puzzleView.clearHandlingPieces()
            puzzleView.puzzlePieces.clear()
            puzzleView.invalidate()
        }
        if (::puzzleLayout.isInitialized) {
            puzzleLayout.reset()
        }
        intent.removeExtra("type")
        intent.removeExtra("piece_size")
        intent.removeExtra("theme_id")
        intent.removeExtra("photo_path")
        super.onDestroy()
    }

    /**
     * Marks screen 3 in AppState on every resume. The loader that onCreate shows stays up through
     * the first resume and is hidden on each later one, for example on returning from the image
     * picker.
     */
    override fun onResume() {
        super.onResume()
        AppState.currentScreen = 3
        if (!firstResume) {
            progressLayout.visibility = View.GONE
        } else {
            firstResume = false
        }
    }

    /**
     * Picks a scroll target so that a tapped item near either edge of the list is pulled inward.
     * The first matching check wins: for example, with item 4 first visible, tapping 5 targets 3,
     * and with item 8 last visible, tapping 9 targets 10. If no check matches, the scroller keeps
     * its previous target and the scroll still starts.
     */
    fun scrollToItem(itemPosition: Int, layoutManager: LinearLayoutManager) {
        try {
            if (layoutManager.findFirstVisibleItemPosition() == itemPosition) {
                when (itemPosition) {
                    0 -> {
                        positionScroller.targetPosition = 0
                    }

                    1 -> {
                        positionScroller.targetPosition = 0
                    }

                    else -> {
                        positionScroller.targetPosition = itemPosition - 1
                    }
                }
            } else if (layoutManager.findFirstVisibleItemPosition() + 1 == itemPosition) {
                when (itemPosition) {
                    0 -> {
                        positionScroller.targetPosition = 0
                    }

                    1 -> {
                        positionScroller.targetPosition = 0
                    }

                    2 -> {
                        positionScroller.targetPosition = itemPosition - 1
                    }

                    else -> {
                        positionScroller.targetPosition = itemPosition - 2
                    }
                }
            } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == itemPosition) {
                when (itemPosition) {
                    0 -> {
                        positionScroller.targetPosition = 0
                    }

                    1 -> {
                        positionScroller.targetPosition = 0
                    }

                    else -> {
                        positionScroller.targetPosition = itemPosition - 1
                    }
                }
            } else if (layoutManager.findFirstCompletelyVisibleItemPosition() + 1 == itemPosition) {
                when (itemPosition) {
                    0 -> {
                        positionScroller.targetPosition = 0
                    }

                    1 -> {
                        positionScroller.targetPosition = 0
                    }

                    2 -> {
                        positionScroller.targetPosition = itemPosition - 1
                    }

                    else -> {
                        positionScroller.targetPosition = itemPosition - 2
                    }
                }
            } else if (layoutManager.findLastVisibleItemPosition() + 1 == itemPosition) {
                positionScroller.targetPosition = itemPosition + 1
            } else if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == itemPosition) {
                positionScroller.targetPosition = itemPosition + 2
            } else if (layoutManager.findLastVisibleItemPosition() == itemPosition) {
                positionScroller.targetPosition = itemPosition + 1
            } else if (layoutManager.findLastCompletelyVisibleItemPosition() == itemPosition) {
                positionScroller.targetPosition = itemPosition + 1
            }
        } catch (e: NumberFormatException) {
            return
        }
        // Any exception from starting the smooth scroll is swallowed, so a failed scroll leaves
        // the list where it is.
        try {
            layoutManager.startSmoothScroll(positionScroller)
        } catch (unused: Exception) {
        }
    }

    /**
     * Static state that must be set before this screen starts; onCreate and loadThumbnails read
     * it.
     */
    companion object {
        /**
         * Paths of the chosen photos. Null makes loadThumbnails use placeholder icons, and
         * onDestroy empties the list without setting it to null.
         */
        var selectedImagePaths: ArrayList<String?>? = null

        /**
         * Selects the layout together with layoutType, and also decides which layout and theme
         * items the list in onCreate offers.
         */
        var photoCount = 0

        var layoutType = 0

        /**
         * Starts one Glide bitmap load per area that can be filled, each a fit-centered square of
         * screen width, and hands every callback the same result list and the expected total. With
         * no paths, up to nine launcher icons stand in; otherwise the count is the smaller of the
         * path count and the area count, so 4 paths in a 6-area layout start 4 loads.
         */
        fun loadThumbnails(activity: CollageMakerActivity) {
            val paths = selectedImagePaths

            if (paths == null) {
                val thumbnails: MutableList<Bitmap?> = ArrayList()
                // Nine entries, matching the cap of nine below, so the index in the loop always
                // stays in range.
                val defaultResources = intArrayOf(
                    R.mipmap.ic_launcher,
                    R.mipmap.ic_launcher,
                    R.mipmap.ic_launcher,
                    R.mipmap.ic_launcher,
                    R.mipmap.ic_launcher,
                    R.mipmap.ic_launcher,
                    R.mipmap.ic_launcher,
                    R.mipmap.ic_launcher,
                    R.mipmap.ic_launcher
                )
                val thumbnailCount =
                    Math.min(9, activity.puzzleLayout.getAreaCount())
                for (i in 0 until thumbnailCount) {
                    val request =
                        Glide.with(activity).asBitmap().load(defaultResources[i])
                            .fitCenter().dontAnimate()
                    val size = activity.screenWidth
                    request.into<ThumbnailLoadCallback>(
                        ThumbnailLoadCallback(
                            activity,
                            size,
                            size,
                            thumbnails,
                            thumbnailCount,
                            defaultResources
                        )
                    )
                }
            } else {
                val thumbnailList: MutableList<Bitmap?> = ArrayList<Bitmap?>()
                val selectedThumbnailCount =
                    Math.min(paths.size, activity.puzzleLayout.getAreaCount())
                for (i in 0 until selectedThumbnailCount) {

                    val request =
                        Glide.with(activity).asBitmap().load(paths[i]).fitCenter().dontAnimate()
                    val size = activity.screenWidth
                    request.into<ColorImageLoadCallback>(
                        ColorImageLoadCallback(
                            activity,
                            size,
                            size,
                            thumbnailList,
                            selectedThumbnailCount
                        )
                    )

                }
            }
        }

        // Logs the call before starting the activity; a null intent is ignored
        fun startActivityForResultLogged(activity: Activity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }


    }

    
    /**
     * Clears the pattern selection and redraws that list, and clears the shared color selection
     * state. It then sets both the background and the image color filter to the tapped color, so
     * any pattern or gradient image is tinted with it, and scrolls the color list.
     */
    override fun onColorSelected(pos: Int) {
        if (PatternAdapter.selectedPosition != -1) {
            PatternAdapter.selectedPosition = -1
            patternAdapter.notifyDataSetChanged()
        }
        if (ColorSelectionState.selectedPosition != -1) {
            ColorSelectionState.selectedPosition = -1
        }
        puzzleView.setBackgroundColor(colors!![pos])
        puzzleView.setColorFilter(colors!![pos])
        scrollToItem(pos, colorLayoutManager)

    }

    /**
     * Required by ItemSelectionListener; nothing happens when no item is selected.
     */
    override fun onNothingSelected(pos: Int) {

    }

    /**
     * Mirrors onColorSelected for patterns. It clears the color list's selection, resets to a
     * white background with no tint, and loads a tiled bitmap the size of the view. Any exception
     * or OutOfMemoryError shows a toast and finishes the screen. This includes the
     * IllegalArgumentException that a zero view width or height raises in Bitmap.createBitmap.
     */
    override fun onPatternSelected(pos: Int) {
        if (ColorAdapter.selectedPosition != -1) {
            ColorAdapter.selectedPosition = -1
            colorAdapter.notifyDataSetChanged()
        }
        if (ColorSelectionState.selectedPosition != -1) {
            ColorSelectionState.selectedPosition = -1
        }
        puzzleView.setBackgroundColor(Color.WHITE)
        puzzleView.setColorFilter(0)

        try {
            Glide.with(this).load(
                createPatternBitmap(
                    patternIds[pos], puzzleView.width, puzzleView.height
                )
            ).transition(DrawableTransitionOptions.withCrossFade()).into(puzzleView)
        } catch (ignored: Exception) {
            Toast.makeText(
                this,
                "Low Memory Detected !! Please DELETE Catch Data",
                Toast.LENGTH_SHORT
            ).show()
            finish()
        } catch (ignored: OutOfMemoryError) {
            Toast.makeText(
                this,
                "Low Memory Detected !! Please DELETE Catch Data",
                Toast.LENGTH_SHORT
            ).show()
            finish()
        }
        scrollToItem(pos, patternLayoutManager)

    }

    /**
     * Returns a fully opaque color with each channel drawn from 0 to 255 by a new Random.
     */
    fun randomColor(): Int {
        val random = Random()
        return Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256))
    }


    /**
     * Decodes the pattern resource and paints it as a repeating shader across a width-by-height
     * ARGB_8888 bitmap; for example, a 64-pixel tile on a 1080-pixel-wide bitmap repeats about
     * 16.9 times across. Only the bitmap creation is guarded: on OutOfMemoryError it shows a
     * toast, finishes the screen and returns null.
     */
    fun createPatternBitmap(resId: Int, width: Int, height: Int): Bitmap? {
        val rect = Rect(0, 0, width, height)
        val paint = Paint()
        paint.shader = BitmapShader(
            BitmapFactory.decodeResource(resources, resId, BitmapFactory.Options()),
            Shader.TileMode.REPEAT,
            Shader.TileMode.REPEAT
        )
        try {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                .apply { Canvas(this).drawRect(rect, paint) }
        } catch (ignored: OutOfMemoryError) {
            Toast.makeText(
                this@CollageMakerActivity,
                "Low Memory Detected !! Please DELETE Catch Data",
                Toast.LENGTH_SHORT
            ).show()
            finish()
            return null
        }
    }


    /**
     * Accepts request codes 100 and 2222 with non-null data and turns the result into one file
     * path, then loads it as a screen-width square into ImagePickLoadCallback with the path and 0.
     * On API 33 and up, the path comes from the data URI, falling back to AppUtils if the lookup
     * throws. Below that, the path comes from the first picked Image, and a missing list shows a
     * toast and returns.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if ((requestCode == 100 || requestCode == 2222) && intent != null) {
            val photoPath: String?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val uri = intent.data
                photoPath = try {
                    getPathFromUri(uri)
                } catch (exception: java.lang.Exception) {
                    AppUtils.pathFromUri(this, uri)
                }

            } else {
                val images =
                    intent.getParcelableArrayListExtra<Image>("ImagePickerImages")
                photoPath = try {
                    images!![0].f
                } catch (e: java.lang.Exception) {
                    Toast.makeText(this, "Something Went Wrong!!!", Toast.LENGTH_SHORT).show()
                    return
                }
            }
            val request = Glide.with(this).asBitmap().load(photoPath).fitCenter().dontAnimate()
            val size = screenWidth
            request.into<ImagePickLoadCallback>(
                ImagePickLoadCallback(
                    this,
                    size,
                    size,
                    photoPath,
                    0
                )
            )
        }
    }


    /**
     * Reads the MediaStore DATA column for the URI, and use closes the cursor. A null URI throws
     * at the !!, and an empty cursor makes getString throw; the caller's catch then falls back to
     * AppUtils. A null cursor uses the same AppUtils fallback directly.
     */
    fun getPathFromUri(uri: Uri?): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(uri!!, projection, null, null, null)
        var path: String?
        if (cursor != null) cursor.use {
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            path = cursor.getString(columnIndex)
        } else {
            path = AppUtils.pathFromUri(this, uri)
        }
        return path
    }

    /**
     * Closes the option panel first, if it is open. Otherwise it asks before leaving; a
     * BadTokenException from showing the dialog is ignored, so the back press then does nothing.
     */
    override fun onBackPressed() {
        if (optionPanel.visibility == View.VISIBLE) {
            optionPanel.visibility = View.GONE
            footerLayout.visibility = View.VISIBLE
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("HoldUp! Are You Sure ?")
            builder.setCancelable(true)
            builder.setMessage("Do You Want To EXIT Without Saving Your WORK ?")
            builder.setPositiveButton("I'm Sure", DialogClickListener(this, 1))
            builder.setNegativeButton("Cancel", t6.DialogClickListener(3))
            try {
                builder.show()
            } catch (unused: WindowManager.BadTokenException) {
            }
        }
    }


    /**
     * Sets up the screen in order. It registers the result launcher, builds the puzzle layout from
     * the companion fields and shows the loader. It then wires the option panels, color and
     * pattern lists, view settings, buttons and seek bars, and finally builds the layout and theme
     * list and the smooth scroller.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_process)


        // The launcher is registered during creation, as the AndroidX result API requires before
        // the activity is started.
        imagePickLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                ActivityResultHandler(this, 27)
            )


        this.screenWidth = resources.displayMetrics.widthPixels
        // Built from the companion layoutType and photoCount, so both must be set before this
        // screen starts.
        puzzleLayout = AppUtils.collageLayout(layoutType, photoCount, 0)


        // The loader is visible from the start, and DelayedTask with code 1 is posted to run 1000
        // ms later.
        progressLayout = findViewById(R.id.progreebarLL)
        loaderText = findViewById(R.id.loadertext)
        this.loaderText.text = "Loading..."
        progressLayout.visibility = View.VISIBLE
        Handler().postDelayed(DelayedTask(this, 1), 1000)

        blurOption = findViewById(R.id.OP_blur)
        colorOption = findViewById(R.id.OP_color)
        gradientOption = findViewById(R.id.OP_gradient)
        patternOption = findViewById(R.id.OP_patturn)
        layoutOption = findViewById(R.id.Op_layout)
        borderOption = findViewById(R.id.Op_border)


        blurBgLayout = findViewById(R.id.blurbg_LL)
        colorLayout = findViewById(R.id.color_LL)
        gradientLayout = findViewById(R.id.gradient_LL)
        patternLayout = findViewById(R.id.pattern_LL)

        optionPanel = findViewById(R.id.optionLL)
        // The screen opens with the option panel closed and the footer showing.
        optionPanel.visibility = View.GONE

        footerLayout = findViewById(R.id.mainfooter)
        footerLayout.visibility = View.VISIBLE

        borderLayout = findViewById(R.id.border_LL)

        layoutLayout = findViewById(R.id.layout_LL)

        editingOptionLayout = findViewById(R.id.editingoptionLL)

        findViewById<ImageView>(R.id.closesickeradjust).setOnClickListener(
            ActionClickListener(
                this,
                0
            )
        )

        blurOption.setOnClickListener(this)

        colorOption.setOnClickListener(this)

        gradientOption.setOnClickListener(this)

        patternOption.setOnClickListener(this)

        layoutOption.setOnClickListener(this)

        borderOption.setOnClickListener(this)




        colorRecycler = findViewById(R.id.colorHV)
        patternRecycler = findViewById(R.id.patternHV)
        val blurRecycler: RecyclerView = findViewById(R.id.cutebgHV)

        // Reads the color resource array into an int array and recycles the TypedArray; any
        // exception leaves colors null.
        try {
            val typedArray: TypedArray =
                this.application.resources.obtainTypedArray(R.array.androidcolors)
            val colorArray = IntArray(typedArray.length())
            for (i in colorArray.indices) {
                colorArray[i] = typedArray.getColor(i, 0)
            }
            typedArray.recycle()
            this.colors = colorArray
        } catch (e: Exception) {
        }

        colorLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        colorRecycler.setHasFixedSize(true)
        colorRecycler.setLayoutManager(colorLayoutManager)

        // The adapter gets colors as read above, which may be null.
        colorAdapter = ColorAdapter(this, colors)
        colorRecycler.setAdapter(colorAdapter)


        patternLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        patternRecycler.setHasFixedSize(true)
        patternRecycler.setLayoutManager(patternLayoutManager)

        patternAdapter = PatternAdapter(this, patternIds)
        patternRecycler.setAdapter(patternAdapter)

        newGradientButton = findViewById(R.id.newgradient)
        randomGradientButton = findViewById(R.id.randomgradient)

        newGradientButton.setOnClickListener(ActionClickListener(this, 1))

        randomGradientButton.setOnClickListener(ActionClickListener(this, 2))

        findViewById<ImageView>(R.id.back).setOnClickListener(
            ActionClickListener(
                this,
                3
            )
        )

        puzzleView = findViewById(R.id.puzzle_view)

        degreeSeekBar = findViewById(R.id.degree_seek_bar)

        paddingSeekBar = findViewById(R.id.seekbarpadding)


        // Border lines start hidden with size 10, and pieces are inset by 10 pixels of padding;
        // both accent colors come from the colorAccent resource.
        puzzleView.setPuzzleLayout(puzzleLayout)
        puzzleView.setTouchEnable(true)
        puzzleView.setNeedDrawLine(false)
        puzzleView.setNeedDrawOuterLine(false)
        puzzleView.setLineSize(10)
        puzzleView.setLineColor(-0xff0100)
        puzzleView.setSelectedLineColor(resources.getColor(R.color.colorAccent))
        puzzleView.setHandleBarColor(resources.getColor(R.color.colorAccent))
        puzzleView.setAnimateDuration(300)
        puzzleView.setOnPieceSelectedListener(SelectionListener(this, 22))
        puzzleView.setPiecePadding(10f)

        findViewById<LinearLayout>(R.id.btn_replace).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btn_rotate).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btn_flip_horizontal).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btn_flip_vertical).setOnClickListener(this)

        findViewById<ImageView>(R.id.btn_border).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_corner).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_padding).setOnClickListener(this)

        findViewById<ImageView>(R.id.done).setOnClickListener(
            ActionClickListener(
                this,
                4
            )
        )
        findViewById<TextView>(R.id.save).setOnClickListener(
            ActionClickListener(
                this,
                5
            )
        )

        paddingSeekBar.setOnSeekBarChangeListener(
            SeekBarListener(
                this,
                0
            )
        )
        // The bar starts at the line size of 10, and max is 100 to match the initial editMode of
        // 2.
        degreeSeekBar.setProgress(puzzleView.getLineSize())
        degreeSeekBar.max = 100

        degreeSeekBar.setOnSeekBarChangeListener(
            SeekBarListener(
                this,
                1
            )
        )

        // Posting to the view queues DelayedTask with code 0 to run after onCreate returns rather
        // than during it.
        puzzleView.post(DelayedTask(this, 0))

        val rv = findViewById<RecyclerView>(R.id.puzzle_list)
        puzzleListManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv.setLayoutManager(puzzleListManager)
        rv.setHasFixedSize(true)
        val adapter = PuzzleListAdapter()
        rv.setAdapter(adapter)
        val type: Int = photoCount

        val items = ArrayList<Any>()
        val layoutItems = ArrayList<LayoutItem>()

        // photoCount decides the list: layout items come first, then theme items. For example,
        // photoCount 1 gives 4 layout items and 6 theme items, and photoCount 5 gives 17 theme
        // items only. Counts outside 1 to 9 leave the list empty.
        when (type) {
            1 -> for (i in 0..3) {
                layoutItems.add(LayoutItem(i, 0))
            }

            2 -> for (i in 0..1) {
                layoutItems.add(LayoutItem(i, 2))
            }

            3 -> for (i in 0..5) {
                layoutItems.add(LayoutItem(i, 1))
            }
        }

        items.addAll(layoutItems)

        val themeItems = ArrayList<Any>()

        when (type) {
            1 -> for (i in 0..5) {
                themeItems.add(ThemeItem(i, 4))
            }

            2 -> for (i in 0..5) {
                themeItems.add(CustomThemeItem(i))
            }

            3 -> for (i in 0..5) {
                themeItems.add(ThemeItem(i, 7))
            }

            4 -> for (i in 0..7) {
                themeItems.add(ThemeItem(i, 2))
            }

            5 -> for (i in 0..16) {
                themeItems.add(ThemeItem(i, 1))
            }

            6 -> for (i in 0..11) {
                themeItems.add(ThemeItem(i, 6))
            }

            7 -> for (i in 0..8) {
                themeItems.add(ThemeItem(i, 5))
            }

            8 -> for (i in 0..10) {
                themeItems.add(ThemeItem(i, 0))
            }

            9 -> for (i in 0..7) {
                themeItems.add(ThemeItem(i, 3))
            }
        }

        items.addAll(themeItems)

        // The list is layout items followed by theme items; the adapter's listener is attached
        // after the data refresh.
        adapter.items = items
        adapter.secondaryData = null
        adapter.notifyDataSetChanged()
        adapter.listener = LayoutClickListener(13, this, adapter)

        // Created last, so scrollToItem can only run once onCreate has completed.
        positionScroller = PositionSmoothScroller(this, 1)

    }

    /**
     * Starts at direction 1, top to bottom; the gradient button changes only the colors, not this
     * value.
     */
    var gradientType = 1
    /**
     * Two zero entries until the gradient button fills both with random opaque colors.
     */
    var gradientColors = IntArray(2)

    /**
     * True until the first onResume, which keeps the loader showing during that first resume.
     */
    private var firstResume: Boolean = true

}

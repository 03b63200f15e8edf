/*
 * Runs the app's home screen: it wires each feature tile and panel to a click listener, registers
 * three activity-result launchers, and sets the update, rating and launch-counter state from
 * preferences. When the device is online it shows a banner ad and, unless the user is premium,
 * fills the static AppConfig app lists with Volley requests, skipping any list that is already
 * filled in this process. A feature tap leads to checkPermissionsAndOpen, which shows the
 * permission dialog or calls openFeature, and openFeature routes on AppState.screen to
 * startFeature or to a chooser dialog. Picked images come back through onActivityResult as request
 * code 100 or 2222, are turned into file paths, and are stored in CollageMakerActivity's static
 * fields before the collage screen is launched.
 */
package photo.editor.cyborgcamera.activities

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import a7.EditClickListener

import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.nguyenhoanglam.imagepicker.model.Config
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.ui.camera.CameraActivity
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity
import com.safedk.android.utils.Logger

import g8.CancelClickListener
import g8.DialogCancelListener
import g8.DismissClickListener
import g8.ExitListener
import g8.ImageResultCallback
import g8.MainClickListener
import g8.RateListener

import i7.ApiLoader
import i7.AppConfig
import i7.AppDataErrorListener
import i7.AppDataResponseListener
import i7.CollageAdErrorListener
import i7.CollageAdResponseListener
import i7.MainApiResponseListener
import i7.MoreAppsErrorListener
import i7.MoreAppsResponseListener
import i7.PhotoAdErrorListener
import i7.PhotoAdResponseListener
import i7.UrlDecoder

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import k4.FeatureLoadCallback

import k7.FirstAppsAdapter
import k7.NewAppsAdapter
import k7.TrendingAppsAdapter

import l7.MainCallbacks
import l7.ViewCallbacks

import l8.AppState

import listeners.RequestEventListener

import org.json.JSONObject

import photo.editor.cyborg.camera.R
import photo.editor.cyborgcamera.CollageMaker.CollageMakerActivity
import photo.editor.cyborgcamera.FPEHomeProductsAsAds.NativeLoader
import photo.editor.cyborgcamera.MyApplication
import photo.editor.cyborgcamera.WpStatusSaver.WpActivity

import s6.ResultCallback

import s7.BaseActivity

import utils.AppUtils
import utils.PermissionUtils
import utils.PreferencesHolder

import w7.StickerCallbacks

/**
 * Implements three callback interfaces, but onAdVisibilityChanged, onProgressChanged,
 * onLoadingChanged, onRatingChanged and onPermissionChanged are all empty here, so those events
 * change nothing on this screen.
 */
class MainActivity : BaseActivity(), MainCallbacks, ViewCallbacks, StickerCallbacks {
    /**
     * Backed by the private preferences file "rate", whose only key used here is the "opened"
     * launch counter.
     */
    lateinit var ratePrefs: SharedPreferences
    lateinit var ratePrefsEditor: SharedPreferences.Editor
    /**
     * Holds the counter as it was before this launch's increment, so on the very first launch it
     * is 0 while 1 is stored.
     */
    var openedCount = 0
    lateinit var eraseBgIcon: ImageView
    lateinit var blurBokehIcon: ImageView
    lateinit var multipleBlenderIcon: ImageView
    lateinit var photoFrameIcon: ImageView
    lateinit var photoCollageIcon: ImageView
    lateinit var photoEditorIcon: ImageView
    lateinit var instaPicIcon: ImageView
    lateinit var scrapbookIcon: ImageView
    lateinit var waStatusIcon: ImageView
    lateinit var myCollectionText: TextView
    lateinit var buyNowIcon: ImageView
    lateinit var settingIcon: ImageView
    lateinit var updateAppLayout: LinearLayout

    lateinit var noUpdatesLayout: LinearLayout
    var screenWidth: Int = 0
    var screenHeight: Int = 0


    lateinit var loadingBar: LinearLayout
    /**
     * Assigned only inside the online branch of onCreate, so it stays uninitialized when the
     * activity starts offline.
     */
    lateinit var apiLoader: ApiLoader
    lateinit var prefsHolder: PreferencesHolder
    lateinit var editLayout: LinearLayoutCompat
    lateinit var wonResLayout: LinearLayout

    lateinit var newAppsRecycler: RecyclerView
    lateinit var trendingAppsRecycler: RecyclerView
    lateinit var firstAppsRecycler: RecyclerView
    lateinit var seeMoreFirstApps: TextView
    lateinit var seeMoreLatestApps: TextView

    lateinit var newAppsLayout: LinearLayout
    lateinit var firstAppsLayout: LinearLayout
    lateinit var trendingAppsLayout: LinearLayout
    /**
     * Set by createImageFile to the absolute path of the file it returns.
     */
    var currentPhotoPath: String? = null
    /**
     * Lets onResume tell the resume that follows onCreate apart from later ones, so the
     * first-launch loading overlay is not hidden right away.
     */
    var isFirstResume = true
    /**
     * Replaced with a new Dialog each time showPermissionDialog runs.
     */
    lateinit var permissionDialog: Dialog


    /**
     * All three launchers are registered at the top of onCreate, because the Activity Result API
     * requires registration before the activity reaches the STARTED state.
     */
    lateinit var photoLauncher: ActivityResultLauncher<Intent>
    lateinit var cameraLauncher: ActivityResultLauncher<Intent>
    lateinit var imagePickerLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Both ImageResultCallback launchers get the same callback class and differ only in their
        // integer argument, 0 here and 1 for imagePickerLauncher below.
        photoLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                ImageResultCallback(this@MainActivity, 0)
            )

        cameraLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                ResultCallback(this@MainActivity, 4)
            )

        imagePickerLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                ImageResultCallback(this@MainActivity, 1)
            )


        screenWidth = AppUtils.screenWidth(this@MainActivity)
        screenHeight = AppUtils.screenHeight(this@MainActivity)

        wonResLayout = findViewById(R.id.wonresLL)

        buyNowIcon = findViewById(R.id.buynow)
        settingIcon = findViewById(R.id.setting)
        if (AppConfig.isPremium)
            buyNowIcon.visibility = VISIBLE
        else
            buyNowIcon.visibility = VISIBLE

        val dialogTextView: TextView = findViewById(R.id.dialogText)
        loadingBar = findViewById(R.id.loadingbar)
        // The loading bar starts hidden and is shown only for the first-launch overlay further
        // down; its click listener uses code 2.
        loadingBar.visibility = GONE
        loadingBar.setOnClickListener(MainClickListener(this@MainActivity, 2))

        eraseBgIcon = findViewById(R.id.erasebg)
        blurBokehIcon = findViewById(R.id.blurbokeh)
        val blurShapeIcon: ImageView = findViewById(R.id.blurshape)
        multipleBlenderIcon = findViewById(R.id.multipleblender)

        photoFrameIcon = findViewById(R.id.photoframe)
        photoCollageIcon = findViewById(R.id.photocollage)
        photoEditorIcon = findViewById(R.id.photoeditor)
        instaPicIcon = findViewById(R.id.instapic)
        scrapbookIcon = findViewById(R.id.scarapbook)
        waStatusIcon = findViewById(R.id.wpstatus)


        newAppsLayout = findViewById(R.id.newappsLL)
        firstAppsLayout = findViewById(R.id.firstappslistLL)
        trendingAppsLayout = findViewById(R.id.trendingappsLL)
        noUpdatesLayout = findViewById(R.id.noupdatesLL)
        updateAppLayout = findViewById(R.id.updateappLL)


        // The three app-list sections start hidden, and showFirstApps, showNewApps and
        // showTrendingApps reveal them once their lists have data.
        newAppsLayout.visibility = GONE
        trendingAppsLayout.visibility = GONE
        firstAppsLayout.visibility = GONE


        noUpdatesLayout.visibility = GONE
        updateAppLayout.visibility = GONE
        wonResLayout = findViewById(R.id.wonresLL)

        val rateTV: TextView = findViewById(R.id.rateus5TV)

        val mainClickListener55 = MainClickListener(this@MainActivity, 10)
        rateTV.setOnClickListener(mainClickListener55)

        // toInt throws NumberFormatException on text that is not a number, so the catch falls back
        // to the no-updates layout. For example, "2" shows no-updates, "3" shows the update
        // layout, and "abc" lands in the catch, where the rating layout keeps the visibility its
        // layout file gives it.
        try {
            val levelInt: Int = AppConfig.updateLevel.toInt()
            prefsHolder = PreferencesHolder(this, 9)
            if (levelInt <= 2) {
                noUpdatesLayout.visibility = VISIBLE
                updateAppLayout.visibility = GONE
            } else {
                noUpdatesLayout.visibility = GONE
                updateAppLayout.visibility = VISIBLE
            }
            // getString can return null, and the null-safe equals then gives false; only the exact
            // value "yes" hides the rating layout, and any other value shows it.
            val ratestatus = prefsHolder.preferences.getString("Ratestatus", "no")
            if (ratestatus.equals("yes"))
                wonResLayout.visibility = GONE
            else
                wonResLayout.visibility = VISIBLE
        } catch (e: Exception) {
            noUpdatesLayout.visibility = VISIBLE
            updateAppLayout.visibility = GONE
        }

        myCollectionText = findViewById(R.id.myc)

        val updateNowText: AppCompatButton = findViewById(R.id.updatenow)

        val mainClickListener11 = MainClickListener(this@MainActivity, 11)
        updateNowText.setOnClickListener(mainClickListener11)

        // The counter is read first and then written back as one more through apply, which saves
        // in the background. For example, a stored 4 leaves openedCount at 4 and writes 5.
        ratePrefs = this.getSharedPreferences("rate", Context.MODE_PRIVATE)
        openedCount = ratePrefs.getInt("opened", 0)
        ratePrefsEditor = ratePrefs.edit()
        ratePrefsEditor.putInt("opened", openedCount + 1)
        ratePrefsEditor.apply()

        trendingAppsRecycler = findViewById(R.id.trendingapps_recyclerview)

        newAppsRecycler = findViewById(R.id.newapps_recyclerview)

        firstAppsRecycler = findViewById(R.id.firstapp_recyclerview)
        seeMoreLatestApps = findViewById(R.id.seemore_lettestapps)
        seeMoreFirstApps = findViewById(R.id.seemore_firstapps)

        val noImagesLayout: LinearLayout = findViewById(R.id.noimage)



        // Each tile gets its own MainClickListener built with a distinct integer code (12 to 18
        // here and 3 to 9 below), and that code is the only thing that tells the listeners apart.
        val bokehClickListener = MainClickListener(this@MainActivity, 12)
        blurBokehIcon.setOnClickListener(bokehClickListener)

        val blenderClickListener = MainClickListener(this@MainActivity, 13)
        multipleBlenderIcon.setOnClickListener(blenderClickListener)

        val eraseBgClickListener = MainClickListener(this@MainActivity, 14)
        eraseBgIcon.setOnClickListener(eraseBgClickListener)

        val photoFrameClickListener = MainClickListener(this@MainActivity, 15)
        photoFrameIcon.setOnClickListener(photoFrameClickListener)

        val buyNowClickListener = MainClickListener(this@MainActivity, 16)
        buyNowIcon.setOnClickListener(buyNowClickListener)
        val settingClickListener = MainClickListener(this@MainActivity, 17)
        settingIcon.setOnClickListener(settingClickListener)

        val collageClickListener = MainClickListener(this@MainActivity, 18)
        photoCollageIcon.setOnClickListener(collageClickListener)
        photoEditorIcon.setOnClickListener(MainClickListener(this@MainActivity, 3))

        instaPicIcon.setOnClickListener(MainClickListener(this@MainActivity, 4))
        scrapbookIcon.setOnClickListener(MainClickListener(this@MainActivity, 5))
        waStatusIcon.setOnClickListener(MainClickListener(this@MainActivity, 6))

        myCollectionText.setOnClickListener(MainClickListener(this@MainActivity, 7))

        editLayout = findViewById(R.id.ll_edit_layout)
        // This panel stays hidden until onBackPressed shows it, and the exit, rate and cancel
        // views below get their own listeners.
        editLayout.setOnClickListener(EditClickListener(1))
        editLayout.visibility = GONE
        val exit: TextView = findViewById(R.id.tv_exit)
        exit.setOnClickListener(ExitListener(this@MainActivity))

        val rateUs: TextView = findViewById(R.id.tv_rateus)
        rateUs.setOnClickListener(RateListener(this@MainActivity))

        val imageVideoCancel: TextView = findViewById(R.id.tv_cancel)
        imageVideoCancel.setOnClickListener(DialogCancelListener(this@MainActivity))

        seeMoreLatestApps.setOnClickListener(
            MainClickListener(this@MainActivity, 8)
        )
        seeMoreFirstApps.setOnClickListener(
            MainClickListener(this@MainActivity, 9)
        )

        // The banner ad, the first-launch overlay and every network request run only when
        // AppConfig.isOnline reports a connection; offline, none of them happen.
        if (AppConfig.isOnline(this)) {
            showBannerAd(
                findViewById<FrameLayout>(R.id.fl_banner_ad_placeholder_big),
                findViewById<RelativeLayout>(R.id.rl_banner_ad_parent_big)
            )


            apiLoader = ApiLoader(this@MainActivity)
            // firstLaunch lives in the companion object, so the blocking overlay appears once per
            // process, not each time the activity is recreated.
            if (!AppConfig.isPremium && firstLaunch) {
                firstLaunch = false
                loadingBar.visibility = VISIBLE
                // FLAG_NOT_TOUCHABLE makes the whole window ignore touches, and the runnable
                // posted 2000 ms later clears the flag and hides the bar; onResume can hide the
                // bar sooner but leaves the flag in place.
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                // The no-argument Handler binds to the current thread's looper, which is the main
                // thread in onCreate, so the delayed runnable may touch views.
                Handler().postDelayed({
                    loadingBar.visibility = GONE
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                }, 2000)
            }


            // Each AppConfig list is null-checked before its size is read, and a non-empty list
            // counts as already loaded, so no request is sent for it again in this process.
            if (AppConfig.mainApps == null) {
                AppConfig.mainApps = ArrayList()
            }
            if (AppConfig.mainApps.size < 1) {
                // Main app list is served as a static JSON file
                val loader = apiLoader
                val mainApiUrl = loader.baseUrl + "/TrendingPhotoEditor/MainApi.json"
                val request = StringRequest(
                    mainApiUrl,
                    MainApiResponseListener(loader),
                    RequestEventListener(6)
                )
                Volley.newRequestQueue(loader.context).add(request)
            }

            // The whole block that fills or shows the four lists is skipped for premium users, and
            // onResume also hides their sections for them.
            if (!AppConfig.isPremium) {
                // moreAppsUrl keeps this initial value unless decoding the more-apps address
                // succeeds below.
                var moreAppsUrl = "00"
                if (AppConfig.collectionsEnabled) {
                    if (AppConfig.firstApps == null) AppConfig.firstApps = ArrayList()
                    // A list already filled earlier is shown at once; otherwise a POST is sent and
                    // its response listener gets the loader to work with.
                    if (AppConfig.firstApps.size >= 1) {
                        showFirstApps()
                    } else {
                        val loader = apiLoader
                        val params = HashMap<String, String>()
                        params[AppConfig.requestKey] = AppConfig.requestValue
                        params["type"] = "1"
                        val context: Context = loader.context
                        // This branch and the more-apps branch overwrite loader.callback, while
                        // the new-apps and trending branches set it only when it is null; each
                        // cast needs the loader's context to implement MainCallbacks, which this
                        // activity does.
                        loader.callback = context as MainCallbacks
                        // The URL is AppUtils.apiBaseUrl() + AppUtils.apiPath() + the decoded path.
                        // If decoding throws, "00" is used as the path and the request is still sent.
                        val builder = StringBuilder().append(AppUtils.apiBaseUrl()).append(AppUtils.apiPath())
                        val appDataPath: String = try {
                            UrlDecoder.decode(NativeLoader.getAppData())
                        } catch (e: Exception) {
                            e.printStackTrace()
                            "00"
                        }
                        val url = builder.append(appDataPath).toString()
                        // The body has the AppConfig.requestKey pair plus "type" set to "1"; the
                        // more-apps request sends "type" as "0", and the other two send no type.
                        val body = JSONObject(params)
                        val request = JsonObjectRequest(
                            Request.Method.POST,
                            url,
                            body,
                            AppDataResponseListener(loader),
                            AppDataErrorListener()
                        )
                        Volley.newRequestQueue(context).add(request)
                    }
                }

                if (AppConfig.photoAdsEnabled) {
                    if (AppConfig.newApps == null) AppConfig.newApps = ArrayList()
                    if (AppConfig.newApps.size >= 1) {
                        showNewApps()
                    } else {
                        val loader = apiLoader
                        val params = HashMap<String, String>()
                        params[AppConfig.requestKey] = AppConfig.requestValue
                        val context: Context = loader.context
                        if (loader.callback == null) {
                            loader.callback = context as MainCallbacks
                        }
                        val builder = StringBuilder().append(AppUtils.apiBaseUrl()).append(AppUtils.apiPath())
                        val adDataPath: String = try {
                            UrlDecoder.decode(NativeLoader.getAdData())
                        } catch (e: Exception) {
                            e.printStackTrace()
                            "00"
                        }
                        // The new-apps and trending requests decode the same ad-data path and
                        // differ only in the suffix appended to it, "1" here and "2" in the
                        // trending request.
                        val url = builder.append(adDataPath).append("1").toString()
                        val body = JSONObject(params)
                        val request = JsonObjectRequest(
                            Request.Method.POST,
                            url,
                            body,
                            PhotoAdResponseListener(loader),
                            PhotoAdErrorListener()
                        )
                        Volley.newRequestQueue(context).add(request)
                    }
                }

                if (AppConfig.collageAdsEnabled) {
                    if (AppConfig.trendingApps == null) AppConfig.trendingApps = ArrayList()
                    if (AppConfig.trendingApps.size >= 1) {
                        showTrendingApps()
                    } else {
                        val loader = apiLoader
                        val params = HashMap<String, String>()
                        params[AppConfig.requestKey] = AppConfig.requestValue
                        val context: Context = loader.context
                        if (loader.callback == null) {
                            loader.callback = context as MainCallbacks
                        }
                        val builder = StringBuilder().append(AppUtils.apiBaseUrl()).append(AppUtils.apiPath())
                        val adDataPath: String = try {
                            UrlDecoder.decode(NativeLoader.getAdData())
                        } catch (e: Exception) {
                            e.printStackTrace()
                            "00"
                        }
                        val url = builder.append(adDataPath).append("2").toString()
                        val body = JSONObject(params)
                        val request = JsonObjectRequest(
                            Request.Method.POST,
                            url,
                            body,
                            CollageAdResponseListener(loader),
                            CollageAdErrorListener()
                        )
                        Volley.newRequestQueue(context).add(request)
                    }
                }
                if (AppConfig.moreAppsEnabled) {
                    if (AppConfig.moreApps == null) AppConfig.moreApps = ArrayList()
                    if (AppConfig.moreApps.size < 1) {
                        val loader = apiLoader
                        val params = HashMap<String, String>()
                        params[AppConfig.requestKey] = AppConfig.requestValue
                        params["type"] = "0"
                        val context: Context = loader.context
                        loader.callback = context as MainCallbacks
                        val body = JSONObject(params)
                        try {
                            // Unlike the other three requests, this URL is the decoded string
                            // alone, with no apiBaseUrl or apiPath prefix.
                            moreAppsUrl = UrlDecoder.decode(NativeLoader.getMoreAppList())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val request = JsonObjectRequest(
                            Request.Method.POST,
                            moreAppsUrl,
                            body,
                            MoreAppsResponseListener(loader),
                            MoreAppsErrorListener()
                        )
                        Volley.newRequestQueue(context).add(request)
                    }
                }
            }
        }

        // This creates the output folder up front; createImageFile relies on the same
        // AppUtils.picturesFolder folder.
        AppUtils.picturesFolder(this).mkdirs()

        // The decoded value is not kept, and any exception is caught and printed, so onCreate
        // finishes either way.
        try {
            UrlDecoder.decode(NativeLoader.getMainApisFilesForServerParameters())
        } catch (
            e: Exception,
        ) {
            e.printStackTrace()
            e.message
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onAdVisibilityChanged(visible: Boolean) {
    }

    /**
     * The incoming requestCode and grantResults are not used; each permission is checked again
     * through collectDeniedPermission. Any denial reopens the permission dialog, and if none is
     * denied openFeature runs.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // permList gets a readable label for each permission that collectDeniedPermission reports
        // as false, meaning denied with no rationale to show; deniedList gets the raw name of
        // every denied permission.
        val permList = java.util.ArrayList<String>()
        val deniedList = java.util.ArrayList<String>()

        when {
            // API 23 to 32 check the storage permissions, and API 33 and up check the media
            // permissions; below API 23 neither branch matches and nothing happens.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> {

                if (!collectDeniedPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        deniedList
                    )
                ) {
                    permList.add("Read Storage")
                }

                if (!collectDeniedPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        deniedList
                    )
                ) {
                    permList.add("Write Storage")
                }
                if (!collectDeniedPermission(Manifest.permission.CAMERA, deniedList)) {
                    permList.add("CAMERA")
                }

                if (deniedList.size > 0) {
                    showPermissionDialog()
                } else {
                    openFeature()
                }
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                if (!collectDeniedPermission(Manifest.permission.READ_MEDIA_VIDEO, deniedList)) {
                    permList.add("READ_MEDIA_VIDEO")
                }
                if (!collectDeniedPermission(Manifest.permission.READ_MEDIA_IMAGES, deniedList)) {
                    permList.add("READ_MEDIA_IMAGES")
                }
                if (!collectDeniedPermission(Manifest.permission.CAMERA, deniedList)) {
                    permList.add("CAMERA")
                }
                if (deniedList.size > 0) {
                    showPermissionDialog()
                } else {
                    openFeature()
                }
            }
        }
    }

    /**
     * Returns true when the permission is granted, and always below API 23. When it is denied, the
     * permission is added to deniedList and the result of shouldShowRequestPermissionRationale is
     * returned. For example, CAMERA denied with "don't ask again" is added and returns false.
     */
    fun collectDeniedPermission(
        thisPermission: String,
        deniedList: java.util.ArrayList<String>
    ): Boolean {

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && checkSelfPermission(thisPermission) != PackageManager.PERMISSION_GRANTED
        ) {
            deniedList.add(thisPermission)
            shouldShowRequestPermissionRationale(thisPermission)
        } else true
    }


    /**
     * Only resumes after the first hide the loading bar, for example when the user comes back from
     * a feature screen while the first-launch overlay is still showing.
     */
    override fun onResume() {
        super.onResume()

        if (isFirstResume) {
            isFirstResume = false
        } else {
            if (loadingBar.visibility == VISIBLE)
                loadingBar.visibility = GONE
        }
        // Premium status can change while the activity is alive, so the buy icon and the three app
        // sections are hidden again on every resume.
        if (AppConfig.isPremium) {
            try {
                buyNowIcon.visibility = GONE
                newAppsLayout.visibility = GONE
                trendingAppsLayout.visibility = GONE
                firstAppsLayout.visibility = GONE
            } catch (e: Exception) {
            }
        }
    }


    /**
     * Shows a full-screen dialog that the back key cannot cancel; its close and allow views use
     * MainClickListener codes 0 and 1.
     */
    fun showPermissionDialog() {
        permissionDialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        permissionDialog.setContentView(R.layout.permission_dialog)
        permissionDialog.setCancelable(false)

        val allowNow: TextView = permissionDialog.findViewById(R.id.allownow)
        val closePermission: ImageView = permissionDialog.findViewById(R.id.closepermission)

        closePermission.setOnClickListener(MainClickListener(this@MainActivity, 0))

        allowNow.setOnClickListener(MainClickListener(this@MainActivity, 1))
        try {
            permissionDialog.show()
        } catch (e: android.view.WindowManager.BadTokenException) {
            // Dialog could not be shown, ask for the permissions directly
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        ), 258
                    )
                }

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA
                        ), 258
                    )
                }
            }
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so openFeature runs directly. On newer
     * versions a single missing permission out of the three is enough to show the dialog instead.
     */
    fun checkPermissionsAndOpen() {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> {
                val permissionStorageRead = PermissionUtils.checkReadStorage(this@MainActivity)
                val permissionStorageWrite = PermissionUtils.checkWriteStorage(this@MainActivity)
                val permissionCamera = PermissionUtils.checkCamera(this@MainActivity)

                if (
                    permissionStorageRead != PackageManager.PERMISSION_GRANTED
                    ||
                    permissionStorageWrite != PackageManager.PERMISSION_GRANTED
                    ||
                    permissionCamera != PackageManager.PERMISSION_GRANTED
                ) {
                    showPermissionDialog()
                } else {
                    openFeature()
                }
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                val permissionMediaVideo = PermissionUtils.checkReadMediaVideo(this@MainActivity)
                val permissionMediaImage = PermissionUtils.checkReadMediaImages(this@MainActivity)
                val permissionCamera = PermissionUtils.checkCamera(this@MainActivity)
                if (
                    permissionMediaVideo != PackageManager.PERMISSION_GRANTED ||
                    permissionMediaImage != PackageManager.PERMISSION_GRANTED ||
                    permissionCamera != PackageManager.PERMISSION_GRANTED

                ) {
                    showPermissionDialog()
                } else {
                    openFeature()
                }
            }

            else -> {
                openFeature()
            }
        }
    }


    /**
     * A null class means open an image picker. A non-null class is launched directly for screens
     * 11 and 5, and for every other screen it is handed to the application's interstitial ad
     * together with a FeatureLoadCallback.
     */
    fun startFeature(featureClass: Class<*>?) {
        if (featureClass == null) {
            // From API 33 the system photo picker is used with a limit of 9 images, and its result
            // reaches imagePickerLauncher instead of onActivityResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val intent = Intent(MediaStore.ACTION_PICK_IMAGES)
                val maxItems = 9
                intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxItems)
                intent.type = "image/*"
                imagePickerLauncher.launch(intent)
            } else {
                // Older versions use the library picker, set up through its config fields. Several
                // fields are assigned twice and the later value wins: o goes from Int.MAX_VALUE to
                // 9, n from true to false, h from "#424242" to "#212121", q from a string resource
                // to "Album", v from false to true, and w from an empty list to images.
                val images = ArrayList<Image>()
                val config = Config()
                val res = resources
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
                config.p = res.getString(R.string.imagepicker_action_done)
                config.q = res.getString(R.string.imagepicker_title_folder)
                config.r = res.getString(R.string.imagepicker_title_image)
                config.t = Config.y
                val pm: PackageManager = packageManager
                var packageInfo: ApplicationInfo? = null
                try {
                    packageInfo =
                        pm.getApplicationInfo(applicationContext.packageName, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                }
                // Falls back to "Camera" when the package lookup throws NameNotFoundException and
                // leaves packageInfo null.
                val appName =
                    (if (packageInfo != null) pm.getApplicationLabel(packageInfo) else "Camera") as String
                config.u = appName
                config.v = false
                config.w = ArrayList()
                config.l = true
                config.j = false
                config.n = false
                config.q = "Album"
                config.k = true
                config.w = images
                config.o = 9
                config.h = "#212121"
                config.v = true
                config.x = 100
                val intent: Intent
                // j is set to false above, so the ImagePickerActivity branch is the one taken.
                if (!config.j) {
                    intent = Intent(this, ImagePickerActivity::class.java)
                    intent.putExtra("ImagePickerConfig", config)
                } else {
                    intent = Intent(this, CameraActivity::class.java)
                    intent.putExtra("ImagePickerConfig", config)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                }
                // The request code is 100 unless config.x holds something else; x is set to 100
                // above, so 100 is used, which is one of the two codes onActivityResult handles.
                var requestCode = 100
                val configRequestCode = config.x
                if (configRequestCode != 100) {
                    requestCode = configRequestCode
                }

                if (!config.j) {
                    // Started with startActivityForResult, so the chosen images arrive in
                    // onActivityResult, not in a registered launcher.
                    safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(
                        this,
                        intent,
                        requestCode
                    )
                } else {
                    overridePendingTransition(0, 0)
                    safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(
                        this,
                        intent,
                        requestCode
                    )
                }
            }
            // Set for both picker paths, and cleared only when onActivityResult receives an OK
            // result with data for code 100 or 2222.
            AppConfig.isPickerOpen = true
        } else {
            if (AppState.screen != 11 && AppState.screen != 5) {
                (application as MyApplication).showInterstitialAd(
                    this,
                    FeatureLoadCallback(this@MainActivity, featureClass)
                )
            } else {
                launchActivity(0, this, Intent(this@MainActivity, featureClass))
            }
        }
    }


    /**
     * Routes on AppState.screen: 6 opens the picker, 11 opens MyCollection, 5 opens WpActivity,
     * and any other value shows a cancelable chooser dialog.
     */
    fun openFeature() {
        if (AppState.screen == 6) {
            startFeature(null)
        } else if (AppState.screen == 11) {
            startFeature(MyCollection::class.java)
        } else if (AppState.screen == 5) {
            startFeature(WpActivity::class.java)
        } else {
            val dialog = Dialog(
                this@MainActivity,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
            )
            dialog.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
            dialog.setContentView(R.layout.imagechooserdialog)
            dialog.setCancelable(true)
            val outSide = dialog.findViewById<LinearLayout>(R.id.chooseimagemailLL)
            val choosePhotoTV = dialog.findViewById<ImageView>(R.id.camera)
            val chooseVideoTV = dialog.findViewById<ImageView>(R.id.gallery)
            // Tapping the outer layout dismisses the dialog. The two image views use
            // CancelClickListener codes 0 and 1, and both listeners receive the dialog.
            val outsidedialogcancelListener = DismissClickListener(dialog, 0)
            outSide.setOnClickListener(outsidedialogcancelListener)

            val takePhotoListener = CancelClickListener(this@MainActivity, dialog, 0)
            choosePhotoTV.setOnClickListener(takePhotoListener)

            val takeVideoListener = CancelClickListener(this@MainActivity, dialog, 1)
            chooseVideoTV.setOnClickListener(takeVideoListener)
            try {
                dialog.show()
            } catch (e: android.view.WindowManager.BadTokenException) {
                Toast.makeText(this, "No INTERNET Connection!!", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * With HORIZONTAL orientation the span count sets the number of rows, so this list scrolls
     * sideways in two rows while the new and trending lists use one. Any exception is swallowed,
     * so a failure leaves the section visible but empty, with no crash.
     */
    fun showFirstApps() {
        try {
            firstAppsLayout.visibility = VISIBLE
            firstAppsRecycler.setHasFixedSize(true)
            firstAppsRecycler.layoutManager = GridLayoutManager(
                this, 2,
                RecyclerView.HORIZONTAL, false
            )
            val firstAppsAdapter = FirstAppsAdapter(this, AppConfig.firstApps)
            firstAppsRecycler.adapter = firstAppsAdapter
        } catch (e: Exception) {
        }
    }

    fun showNewApps() {
        try {
            newAppsLayout.visibility = VISIBLE
            newAppsRecycler.setHasFixedSize(true)
            newAppsRecycler.layoutManager = GridLayoutManager(
                this, 1,
                RecyclerView.HORIZONTAL, false
            )
            val newAppsAdapter = NewAppsAdapter(this, AppConfig.newApps)
            newAppsRecycler.adapter = newAppsAdapter

        } catch (e: Exception) {
        }
    }

    fun showTrendingApps() {
        try {
            trendingAppsLayout.visibility = VISIBLE
            trendingAppsRecycler.setHasFixedSize(true)
            trendingAppsRecycler.layoutManager = GridLayoutManager(
                this, 1,
                RecyclerView.HORIZONTAL, false
            )
            val trendingAppsAdapter = TrendingAppsAdapter(this, AppConfig.trendingApps)
            trendingAppsRecycler.adapter = trendingAppsAdapter
        } catch (e: Exception) {
        }
    }


    /**
     * Names the file Captured_ plus a timestamp down to the second, with a .png extension, so two
     * calls in the same second return the same path. The timestamp uses the device's default
     * locale.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        val fileName = "Captured_$timeStamp"
        val storageFile = AppUtils.picturesFolder(this)
        val image = File(storageFile, "$fileName.png")
        if (!storageFile.exists()) {
            storageFile.mkdirs()
            image.createNewFile()
        }
        currentPhotoPath = image.absolutePath
        return image
    }

    fun getRealPathFromUri(uri: Uri): String? {

        val filePath: String?
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        // The lookup reads the MediaStore DATA column. If the query returns no cursor,
        // AppUtils.pathFromUri resolves the path instead. If the column is absent, getColumnIndexOrThrow throws, and
        // the caller in onActivityResult catches that and uses AppUtils.pathFromUri.
        val cursor: Cursor? = contentResolver.query(uri, projection, null, null, null)
        // use closes the cursor when the block ends, including when getColumnIndexOrThrow throws.
        if (cursor != null) cursor.use {
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            filePath = cursor.getString(columnIndex)
        } else {
            filePath = AppUtils.pathFromUri(this, uri)
        }

        return filePath
    }

    /**
     * super is not called, so back never finishes the activity here. The first press marks the
     * back ad as shown, loads a native ad and reveals the panel, and later presses do nothing
     * while the panel stays visible.
     */
    override fun onBackPressed() {
        if (editLayout.visibility != VISIBLE) {
            AppConfig.isBackAdShown = true
            showNativeAd(
                findViewById<FrameLayout>(R.id.fl_native_ad_placeholder_medium),
                findViewById<RelativeLayout>(R.id.rl_native_ad_parent_medium)
            )
            editLayout.visibility = VISIBLE
        }
    }


    /**
     * Uri.parse does not validate the text; if no installed app handles ACTION_VIEW for it,
     * ActivityNotFoundException is caught and a toast is shown.
     */
    override fun openUrl(url: String) {
        val uriUrl: Uri = Uri.parse(url)
        val launchBrowser = Intent(Intent.ACTION_VIEW, uriUrl)
        try {
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(
                this@MainActivity,
                launchBrowser
            )
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "Something Went Wrong Sorry !!", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Builds the web details address for this app's own package name, so any browser can open it
     * when no store app handles it.
     */
    fun openPlayStore() {
        val uri: Uri = Uri.parse(
            "https://play.google.com/store/apps/details?id=$packageName"
        )
        val marketIntent = Intent(Intent.ACTION_VIEW, uri)
        try {
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(
                this@MainActivity,
                marketIntent
            )
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG)
                .show()
        }
    }


    /**
     * No-op: loading progress changes nothing on this screen.
     */
    override fun onProgressChanged(show: Boolean) {
    }

    override fun onLoadingChanged(show: Boolean) {
    }

    override fun onRatingChanged(show: Boolean) {
    }

    override fun onPermissionChanged(isBlocked: Boolean) {
    }

    /**
     * Only RESULT_OK results with request code 100 or 2222 and non-null data are handled; any
     * other result, including a cancelled picker, leaves isPickerOpen true.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100, 2222 -> {
                    if (data != null) {
                        AppConfig.isPickerOpen = false
                        val filePaths = ArrayList<String?>()
                        // From Android 13 the result comes from the system photo picker, which
                        // returns content URIs in clipData. Each URI is turned into a file path,
                        // falling back to AppUtils.pathFromUri when the MediaStore lookup throws.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            val clipData = data.clipData
                            for (i in 0 until clipData!!.itemCount) {

                                val uri = clipData.getItemAt(i).uri

                                try {
                                    filePaths.add(getRealPathFromUri(uri))
                                } catch (e: Exception) {
                                    filePaths.add(AppUtils.pathFromUri(this, uri))
                                }
                            }
                        } else {
                            // The library picker returns its selection as a parcelable list under
                            // "ImagePickerImages", and each Image's f value is added to filePaths
                            // as it stands.
                            val img =
                                data.getParcelableArrayListExtra<Image>("ImagePickerImages") as ArrayList<Image>

                            for (i in img.indices) {
                                val uri = img[i].f
                                filePaths.add(uri)
                            }
                        }
                        // The collage screen gets its input through static fields, so they must be
                        // set before startFeature launches it. For example, 3 paths give layoutType
                        // 0 and photoCount 3, and 5 paths give layoutType 1 and photoCount 5.
                        CollageMakerActivity.selectedImagePaths = filePaths
                        if (filePaths.size <= 3) {
                            CollageMakerActivity.layoutType = 0
                        } else {
                            CollageMakerActivity.layoutType = 1
                        }
                        CollageMakerActivity.photoCount = filePaths.size
                        startFeature(CollageMakerActivity::class.java)
                    }
                }

            }
        }
    }

    /**
     * Values here outlive any single MainActivity, so firstLaunch resets only when the process
     * restarts.
     */
    companion object {
        @JvmField
        var firstLaunch = true

        /**
         * Both wrappers write a log line through the SafeDK Logger, return without doing anything
         * when the intent is null, and otherwise pass the call straight to the platform method.
         */
        @JvmStatic
        fun safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(
            activity: Activity,
            intent: Intent?,
            requestCode: Int
        ) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) return
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(
            context: Context,
            intent: Intent?
        ) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) return
            context.startActivity(intent)
        }

    }
}

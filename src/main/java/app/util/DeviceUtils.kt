/*
 * Collects independent device and platform helpers in one singleton object. They cover permission
 * and manifest queries, gallery and media checks, screen orientation and free storage. They also
 * cover hashing, HTML and date formatting, and validation of URLs read from JSON. Most functions
 * read platform services through the Context or Activity passed in and keep nothing between calls.
 * A few reuse each other: canAddPhotoToGallery goes through isPermissionGranted, and convertToMD5
 * formats its digest with the private toHex extension.
 */
package app.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.Html
import android.text.Spanned
import android.util.DisplayMetrics
import android.view.Surface
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import app.core.json.optStringOrNull
import com.draratix.android.R
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.File
import java.io.IOException
import java.net.URISyntaxException
import java.net.URL
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONException
import org.json.JSONObject

object DeviceUtils {
    private var trackProbability = -1F
    private val nextGeneratedId = AtomicInteger(1)

    @JvmStatic
    fun canAddPhotoToGallery(context: Context) = isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPermissionsListedInAndroidManifest(context: Context): List<String> {
        val permissions = mutableListOf<String>()
        // Asks the package manager for this app's own package with GET_PERMISSIONS so that
        // requestedPermissions is filled in; when the manifest requests none the array is null and
        // an empty list is returned.
        context.packageManager.getPackageInfo(
            context.packageName,
            PackageManager.GET_PERMISSIONS
        ).requestedPermissions?.forEach {
            permissions.add(it)
        }
        return permissions
    }

    /**
     * Returns the string under key, or defaultUrl when the key is absent, the value is empty, it
     * does not parse as a URL, or it cannot become a URI. validateUrl only decides whether parse
     * failures are logged and reported; the fallback to defaultUrl happens either way.
     */
    fun getValidatedUrlString(
        json: JSONObject,
        key: String,
        defaultUrl: String?,
        validateUrl: Boolean,
        clientErrorController: ClientErrorControllerIf
    ): String? {
        // get throws when the key is missing entirely, so a missing key returns defaultUrl at once
        // with no logging or reporting.
        try {
            json.get(key)
        } catch (je: JSONException) {
            return defaultUrl
        }

        var urlStr = json.optStringOrNull(key)
        var url: URL? = null
        if (urlStr.isNullOrEmpty()) {
            DraraTixLog.d("URL for $key is null or empty")
            urlStr = defaultUrl
        } else {
            var msg = ""
            try {
                // The URL constructor throws MalformedURLException, an IOException subclass, for
                // input such as "notaurl" with no protocol; url then stays null, so the URI check
                // below is skipped and defaultUrl is returned.
                url = URL(urlStr)
            } catch (ignored: IOException) {
                if (validateUrl) {
                    msg = "URL for $key is invalid"
                    DraraTixLog.e(msg)
                    clientErrorController.sendClientError(
                        ClientErrorType.HYPRErrorTypeJSONParsingFailure,
                        msg,
                        3
                    )
                }
                urlStr = defaultUrl
            }
            if (url != null) {
                try {
                    url.toURI()
                } catch (e: URISyntaxException) {
                    if (validateUrl) {
                        msg = "URL for $key contains invalid characters"
                        DraraTixLog.e(msg)
                        clientErrorController.sendClientError(
                            ClientErrorType.HYPRErrorTypeJSONParsingFailure,
                            msg,
                            3
                        )
                    }
                    return defaultUrl
                }
            }
        }

        return urlStr
    }

    @JvmStatic
    fun galleryAddPic(context: Context, photoPath: String) {
        // Asks the media scanner to index the file at photoPath so it shows up in the gallery; the
        // path is wrapped as a file URI, not a content URI.
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val file = File(photoPath)
        val contentUri = Uri.fromFile(file)
        mediaScanIntent.data = contentUri
        context.sendBroadcast(mediaScanIntent)
    }

    /**
     * Returns the ActivityInfo orientation constant for the current display by combining its
     * rotation with the measured width and height, which together show whether the device's
     * natural orientation is portrait or landscape.
     */
    fun getCurrentScreenOrientation(activity: Activity): Int {
        var result: Int
        val rotation = activity.windowManager.defaultDisplay.rotation
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels

        // True for natural-portrait devices: a phone at ROTATION_0 measuring 1080x2340 has height
        // > width, and at ROTATION_90 it measures 2340x1080. A square display, where width equals
        // height, always falls to the else branch.
        result = if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width ||
            (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height) {
            when (rotation) {
                Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                else -> {
                    DraraTixLog.e("Unknown screen orientation. Defaulting to portrait.")
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        } else {
            // Natural-landscape devices: a tablet at ROTATION_0 measuring 2560x1600 maps to
            // landscape, and at ROTATION_90, where height now exceeds width, it maps to portrait.
            when (rotation) {
                Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                else -> {
                    DraraTixLog.e("Unknown screen orientation. Defaulting to landscape.")
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        }
        return result
    }

    /**
     * Returns the available internal memory space of the device
     * @return the number of available bytes
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    fun getAvailableInternalMemorySpace(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        // Free bytes on the data partition; for example, 250,000 available blocks of 4,096 bytes
        // give 1,024,000,000.
        return availableBlocks * blockSize
    }

    /**
     * Hashes the string's UTF-8 bytes, Kotlin's default for toByteArray, with MD5 and returns the
     * 16-byte digest as 32 lowercase hex characters.
     */
    fun convertToMD5(data: String): String {
        val digest = MessageDigest.getInstance("MD5")
        digest.update(data.toByteArray())
        return digest.digest().toHex()
    }

    /**
     * Checks if the [mediaFilePath] is supported on the current device. If the
     * media cannot be read, it will return false.
     * @param mediaFilePath the file path to the media that we want to check
     * @return True if the media is supported, false otherwise
     */
    fun isMediaSupported(mediaFilePath: String): Boolean {
        var player: MediaPlayer? = null
        var mediaIsSupported = false
        try {
            // prepare() runs synchronously and throws for unreadable or unsupported sources, so
            // reaching the next line is the support test itself.
            player = MediaPlayer().apply {
                setDataSource(mediaFilePath)
                prepare()
            }
            mediaIsSupported = true
        } catch (e: Exception) {
            mediaIsSupported = false
        } finally {
            // Released in finally, so the native player is freed whether prepare succeeded or
            // failed; player is still null if the constructor itself threw.
            player?.release()
        }
        return mediaIsSupported
    }

    fun isBuildVersionUnsupported(): Boolean {
        // True only below API 21.
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP
    }

    /**
     * The scheme comparison ignores case, so "HTTPS" or "JavaScript" also pass; any other scheme,
     * including an empty one, returns false.
     */
    fun isSupportedUriForBrowserActivity(scheme: String) =
        scheme.equals("http", true) ||
            scheme.equals("https", true) ||
            scheme.equals("about", true) ||
            scheme.equals("javascript", true)

    fun isPermissionGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun isCalendarAvailable(context: Context): Boolean {
        // Reports whether any installed activity can handle inserting a calendar event; a
        // NullPointerException from the query is treated as no calendar app.
        val intent = Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event")
        return try {
            context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()
        } catch (e: NullPointerException) {
            false
        }
    }

    fun getActivityNetworkErrorMsg(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no default network, which selects the
        // no-internet message; with a connected network the failure is reported as a display error
        // instead.
        val activeNetwork = cm.activeNetworkInfo
        return if (activeNetwork != null && activeNetwork.isConnected) {
            context.getString(R.string.draratix_ad_display_error)
        } else {
            context.getString(R.string.draratix_no_internet_error_message)
        }
    }

    /**
     * Each byte becomes two lowercase hex digits; Formatter adds 256 to a negative Byte, so -1
     * prints as "ff", not "ffffffff".
     */
    @Throws(IOException::class)
    private fun ByteArray.toHex(): String =
        joinToString("") { "%02x".format(it) }

    fun getSpannedText(spanText: String): Spanned {
        // API 24 and later parse with the CSS-colors option; older versions use the
        // single-argument overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(spanText, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(spanText)
        }
    }

    fun getCurrentDateAsString(): String {
        // Gives year-month-day, a literal T, 24-hour time and a literal Z, so the zone must be UTC
        // for the Z to hold. A new formatter is built per call, so no SimpleDateFormat instance is
        // shared between threads.
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        df.timeZone = TimeZone.getTimeZone("UTC")
        return df.format(Date())
    }

    fun getTrackingProbability() : Float {
        return trackProbability
    }
}

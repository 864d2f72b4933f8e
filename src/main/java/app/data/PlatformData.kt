package app.data

import android.content.Context
import android.os.Build
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.model.ParameterCollectorIf
import java.util.Locale
import org.json.JSONObject

/**
 * The device, app and SDK facts every request to the JavaScript core carries.
 */
class PlatformData(
    private val context: Context,
    private val distributorId: String,
    private val userId: String,
    threadAssert: ThreadAssert
) : ParameterCollectorIf {
    /**
     * The JavaScript core's version, set when its initialization succeeds; 0 before.
     */
    @Volatile
    var jsVersion: Int = 0

    override suspend fun getParameters(): JSONObject {
        val metrics = context.resources.displayMetrics
        return JSONObject()
            .put("distributor_id", distributorId)
            .put("uid", userId)
            .put("sdk_build_version", SDK_BUILD_VERSION)
            .put("js_version", jsVersion)
            .put("platform", "android")
            .put("os_version", Build.VERSION.RELEASE)
            .put("api_level", Build.VERSION.SDK_INT)
            .put("device_manufacturer", Build.MANUFACTURER)
            .put("device_model", Build.MODEL)
            .put("bundle_id", context.packageName)
            .put("locale", Locale.getDefault().toLanguageTag())
            .put("screen_width", metrics.widthPixels)
            .put("screen_height", metrics.heightPixels)
            .put("screen_density", metrics.density.toDouble())
    }

    companion object {
        /** The SDK build StorageHelper keeps the downloaded core JavaScript for. */
        const val SDK_BUILD_VERSION = 235
    }
}

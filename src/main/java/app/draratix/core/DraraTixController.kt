package app.draratix.core

import android.content.Context
import app.activity.DefaultPresentationController
import app.activity.PresentationController
import app.om.DefaultOpenMeasurementController
import app.placement2.PlacementImpl
import app.util.ClientErrorType
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.core.DraraTixState
import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.utility.DraraTixLog
import core.SdkController
import initialization.InitializationDelegator
import initialization.InitializationResult
import initialization.UpdateResult
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import org.json.JSONException

/**
 * One initialization of the SDK: builds the application module, runs the JavaScript core and its
 * initialization, and follows what the core answers (placements, a newer core to download, a
 * rollback to the bundled core). The core's endpoint and OM SDK settings come back to it as an
 * [SdkController].
 */
class DraraTixController(
    context: Context,
    distributorId: String,
    userId: String,
    private val consentStatus: ConsentStatus
) : CoroutineScope, InitializationDelegator, SdkController {

    /**
     * What a replacement controller (a core update or rollback) is built from.
     */
    class Configuration(val context: Context, val distributorId: String, val userId: String)

    val config = Configuration(context.applicationContext, distributorId, userId)

    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext = Dispatchers.Default + job + CoroutineName("DraraTixController")

    @Volatile
    var state = DraraTixState.NOT_INITIALIZED
        private set

    lateinit var applicationModule: ApplicationModule
        private set

    /**
     * The module once it is built (null before), for callers that may come early.
     */
    val services: ApplicationModule?
        get() = if (::applicationModule.isInitialized) applicationModule else null

    /** Endpoints the JavaScript core hands over during initialization. */
    var completionEndpoint: String? = null
        private set
    var durationUpdateEndpoint: String? = null
        private set
    var sharingEndpoint: String? = null
        private set

    /** Shows the placements' ads, once the core has initialized. */
    var presentationController: PresentationController? = null
        private set

    /**
     * The placements' loads go to the core's placement controller, their shows to the
     * presentation controller.
     */
    private val placementDelegator = object : PlacementImpl.PlacementDelegator {
        override fun onPlacementShown(placementName: String) = DraraTixLog.d("Ad shown for $placementName")

        override fun onPlacementClosed(placementName: String) = DraraTixLog.d("Ad closed for $placementName")

        override fun loadAd(placementName: String) {
            services?.placementController?.notifyPlacement(placementName)
        }

        override fun showAd(placement: PlacementImpl) {
            presentationController?.showAd(placement)
        }
    }

    sealed class InitResult {
        /** Initialized; [controller] is this one, or the one a core update or rollback built. */
        class Success(val controller: DraraTixController) : InitResult()
        /** This controller was already initialized. */
        object Existing : InitResult()
        object Failure : InitResult()
    }

    sealed class LoadResult {
        object Success : LoadResult()
        class Failure(val error: String) : LoadResult()
    }

    /**
     * The module builds web views, so it is made on the main thread, once.
     */
    private suspend fun module(): ApplicationModule {
        if (!::applicationModule.isInitialized) {
            val module = withContext(Dispatchers.Main) {
                DefaultSessionModule(
                    config.context,
                    config.distributorId,
                    config.userId,
                    consentStatus = consentStatus
                )
            }
            if (!::applicationModule.isInitialized) applicationModule = module
        }
        return applicationModule
    }

    /**
     * Re-reads the SDK's stored configuration (the logging switch the core may have set).
     */
    fun loadConfiguration() {
        DraraTixLog.setup(config.context)
    }

    suspend fun connect(): InitResult {
        if (state == DraraTixState.INITIALIZED) return InitResult.Existing
        state = DraraTixState.INITIALIZING
        val module = module()
        module.storageHelper.deleteSharedJSIfSdkVersionUpdated()
        val result = when (val initialization = runCoreJavascript(null)) {
            is InitializationResult.Success ->
                if (onInitialized(initialization.placementJSON)) InitResult.Success(this) else InitResult.Failure
            is InitializationResult.UpdateJavascript ->
                when (val update = module.updateController.updateJavascript(
                    initialization.coreJSURL, this, consentStatus, initialization.timeout.toLong()
                )) {
                    is UpdateResult.Success -> InitResult.Success(update.draraTixController)
                    else -> {
                        // The core asked for a newer core that could not be had: it goes on with
                        // the one running, once told.
                        val retry = module.initializationController.javascriptUpgradeFailed(
                            "Upgrading the core JavaScript to version ${initialization.version} failed."
                        )
                        if (retry is InitializationResult.Success && onInitialized(retry.placementJSON)) {
                            InitResult.Success(this)
                        } else {
                            InitResult.Failure
                        }
                    }
                }
            is InitializationResult.RollbackJavascript ->
                when (val rollback = module.updateController.sharedJSRollback(this, consentStatus)) {
                    is UpdateResult.Success -> InitResult.Success(rollback.draraTixController)
                    else -> InitResult.Failure
                }
            else -> InitResult.Failure
        }
        if (result is InitResult.Failure) state = DraraTixState.NOT_INITIALIZED
        return result
    }

    /**
     * Runs [coreJs], or the stored core when null, and its initialization; a downloaded core is
     * kept for later starts once it initialized.
     */
    suspend fun loadJavascript(coreJs: String?): LoadResult {
        state = DraraTixState.INITIALIZING
        val result = runCoreJavascript(coreJs)
        if (result !is InitializationResult.Success || !onInitialized(result.placementJSON)) {
            state = DraraTixState.NOT_INITIALIZED
            return LoadResult.Failure("The core JavaScript did not initialize.")
        }
        if (coreJs != null) module().storageHelper.writeToCoreJSFile(coreJs)
        return LoadResult.Success
    }

    /**
     * Null when the stored core can't be read.
     */
    private suspend fun runCoreJavascript(coreJs: String?): InitializationResult? {
        val module = module()
        val js = coreJs ?: try {
            module.storageHelper.getCoreJSFromFile()
        } catch (e: IOException) {
            DraraTixLog.e("The core JavaScript could not be read", e)
            return null
        }
        module.jsEngine.evaluate(js)
        return module.initializationController.initialize(this, module.platformData)
    }

    private suspend fun onInitialized(placementsJson: String): Boolean {
        val module = module()
        try {
            withContext(Dispatchers.Main) {
                module.placementController.updatePlacement(placementsJson, placementDelegator)
                module.consentController.initialize()
                if (presentationController == null) {
                    presentationController = DefaultPresentationController(module).apply { initialize() }
                }
            }
        } catch (e: JSONException) {
            DraraTixLog.e("The placements could not be read", e)
            module.errorCaptureController.sendClientError(
                ClientErrorType.HYPRErrorTypeJSONParsingFailure, "Placements could not be parsed: ${e.message}", 4
            )
            return false
        }
        state = DraraTixState.INITIALIZED
        return true
    }

    /**
     * Only placements the core named; null for any other name.
     */
    fun getPlacementByName(placementName: String): Placement? =
        services?.placementController?.getPlacements()?.find { it.placementName == placementName }

    override suspend fun initializeOMSDK(omSdkUrl: String, omPartnerName: String, omApiVersion: String) {
        val module = module()
        withContext(Dispatchers.Main) {
            module.activeSession = DefaultOpenMeasurementController.create(
                config.context, omPartnerName, omApiVersion, omSdkUrl, module.networkController, module.threadAssert
            )
        }
    }

    override suspend fun setCompletionEndpoint(completionEndpoint: String) {
        this.completionEndpoint = completionEndpoint
    }

    override suspend fun setDurationUpdateEndpoint(durationUpdateEndpoint: String) {
        this.durationUpdateEndpoint = durationUpdateEndpoint
    }

    override suspend fun setSharingEndpoint(sharingEndpoint: String) {
        this.sharingEndpoint = sharingEndpoint
    }

    /**
     * Stops this controller's work: its coroutines, the module's scope, the preference and battery
     * saver listeners and the JS engine.
     */
    fun destroy() {
        state = DraraTixState.NOT_INITIALIZED
        job.cancel()
        services?.run {
            scope.cancel()
            preferenceController.stopMonitoring()
            powerSaveModeListener.release()
            (jsEngine as? ConsoleLogger)?.destroy()
        }
    }

    companion object {
        /**
         * [newController] takes over from [oldController], which stops.
         */
        fun cleanUp(newController: DraraTixController, oldController: DraraTixController) {
            if (newController !== oldController) oldController.destroy()
        }
    }
}

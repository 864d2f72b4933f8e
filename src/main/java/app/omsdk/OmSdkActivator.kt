package app.omsdk

import android.content.Context
import com.iab.omid.library.jungroup.Omid

/**
 * Activates the Open Measurement SDK for the app.
 */
object OmSdkActivator {
    fun activate(context: Context) {
        Omid.activate(context)
    }
}

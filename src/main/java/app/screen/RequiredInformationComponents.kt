package app.screen

import android.text.InputType
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import api.data.NaturalNumberRequirement
import api.data.RequiredInformation
import api.data.SingleSelectSetRequirement
import api.data.UiComponents
import app.activity.ControllerListener
import app.data.CompositeParameters
import app.data.PlatformData
import app.data.PreloadParameters
import app.data.RequiredDataParameters
import app.util.ImageCacheManager2
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity
import kotlinx.coroutines.launch

/**
 * The required-information form: one field per requirement under the form's title, and its
 * submit button. A valid form's answers (name to value), with the platform data and the cached
 * offers, go to the listener as one JSON event and the screen ends. activity is a plain
 * constructor parameter and is not kept; only the listener, cache, data and requiredInformation
 * list are stored.
 */
class RequiredInformationComponents(
    activity: DraraTixRequiredInformationActivity,
    val activityResultListener: ControllerListener,
    val imageCacheManager: ImageCacheManager2,
    val platformData: PlatformData,
    val preloadedVastData: PreloadParameters,
    val uiComponents: UiComponents,
    val requiredInformation: List<RequiredInformation>
) {
    /** Each requirement's answer, or null while it is missing or invalid (its field then says why). */
    private val answers = mutableListOf<() -> String?>()

    init {
        val padding = JsCallDispatcher.dpToPx(16, activity)
        val form = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        form.addView(TextView(activity).apply {
            text = uiComponents.userInfoForm.title
            textSize = 20f
        })
        for (info in requiredInformation) {
            form.addView(TextView(activity).apply { text = info.title })
            form.addView(field(activity, info))
        }
        form.addView(Button(activity).apply {
            text = uiComponents.userInfoForm.submitText.ifEmpty { activity.getString(android.R.string.ok) }
            setOnClickListener { submit(activity) }
        })
        activity.setContentView(ScrollView(activity).apply { addView(form) })
    }

    private fun field(activity: DraraTixRequiredInformationActivity, info: RequiredInformation): View = when (info) {
        is SingleSelectSetRequirement -> Spinner(activity).apply {
            adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item, info.values.map { it.label })
            answers += { info.values.getOrNull(selectedItemPosition)?.value }
        }
        is NaturalNumberRequirement -> EditText(activity).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            hint = info.hint
            answers += {
                val number = text.toString().toIntOrNull()
                if (number != null && number in info.min..info.max) number.toString()
                else null.also { error = info.invalidAnswerMsg }
            }
        }
        // A date, as the user types it.
        else -> EditText(activity).apply {
            inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
            answers += { text.toString().trim().ifEmpty { null.also { error = "Required" } } }
        }
    }

    private fun submit(activity: DraraTixRequiredInformationActivity) {
        val values = answers.map { it() }
        if (values.any { it == null }) return
        val requiredData = requiredInformation.map { it.name }.zip(values.map { it!! }).toMap()
        activity.launch {
            val params = CompositeParameters(platformData, preloadedVastData, RequiredDataParameters(requiredData))
            activityResultListener.onEvent(params.getParameters().toString())
            activity.finish()
        }
    }
}

package core

/**
 * The endpoints and OM SDK settings the JavaScript core hands to the SDK during initialization.
 */
interface SdkController {
    suspend fun initializeOMSDK(omSdkUrl: String, omPartnerName: String, omApiVersion: String)
    suspend fun setCompletionEndpoint(completionEndpoint: String)
    suspend fun setDurationUpdateEndpoint(durationUpdateEndpoint: String)
    suspend fun setSharingEndpoint(sharingEndpoint: String)
}

package initialization

/**
 * The object initialization runs for; the JavaScript core's settings go to it as a
 * core.SdkController.
 */
interface InitializationDelegator

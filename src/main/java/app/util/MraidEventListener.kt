package app.util

import app.mraid.MraidJavascriptInterface

/**
 * Receives the MRAID calls that [MraidJsBridge] takes from the ad page.
 */
interface MraidEventListener : MraidJavascriptInterface

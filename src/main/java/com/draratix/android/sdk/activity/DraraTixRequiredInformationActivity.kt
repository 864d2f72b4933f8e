package com.draratix.android.sdk.activity

import android.app.Activity

/**
 * The screen that asks the user for the information an ad requires.
 */
class DraraTixRequiredInformationActivity : Activity()

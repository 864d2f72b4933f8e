package com.draratix.android.sdk.activity

import android.app.Activity

/**
 * The screen shown when no ad is available.
 */
class DraraTixNoOffersActivity : Activity()

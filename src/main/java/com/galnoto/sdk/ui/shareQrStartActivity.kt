package com.galnoto.sdk.ui

import android.content.ActivityNotFoundException
import android.content.Intent

/**
 * Launches the share intent and marks the payment as launched.
 */
internal fun TezCheckoutBottomSheet.shareQrStartActivity(shareIntent: Intent){
    try {
        startActivity(shareIntent)
        // Set only if startActivity did not throw, so a missing app leaves it unchanged.
        paymentLaunched = true
    } catch (_: ActivityNotFoundException) {
        toast("Google Pay not installed")
    }
}

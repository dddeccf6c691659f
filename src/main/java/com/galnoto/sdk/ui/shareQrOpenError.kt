package com.galnoto.sdk.ui

/**
 * Handles generic error starting the Google Pay activity.
 */
internal fun TezCheckoutBottomSheet.shareQrOpenError(e: Exception){
    // A null message appears literally as "null" in the toast.
    toast("Could not open Google Pay: ${e.message}")
}

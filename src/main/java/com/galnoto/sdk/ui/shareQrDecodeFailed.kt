package com.galnoto.sdk.ui

/**
 * Handles failed QR bitmap decoding.
 */
internal fun TezCheckoutBottomSheet.shareQrDecodeFailed(){
    // Reports by toast only; no payment callback is made here.
    toast("Failed to decode QR image")
}

package com.galnoto.sdk.ui

/**
 * Handles a FileProvider error.
 */
internal fun TezCheckoutBottomSheet.shareQrFileProviderError(e: IllegalArgumentException){
    // A null message is shown as the text "null".
    toast("FileProvider error: ${e.message}")
}

/*
 * Applies a manual UTR result: success starts checking and polling; failure re-enables the form
 * and shows an error.
 */
package com.galnoto.sdk.ui

@Suppress("unused")
internal fun TezCheckoutBottomSheet.showManualUtrResult(success: Boolean, message: String) {
    // Does nothing once the sheet is detached.
    if (!isAdded) return
    if (success) {
        showCheckingState()
        startPolling()
    } else {
        manualUtrInput.isEnabled = true
        btnManualUtrSubmit.isEnabled = true
        btnManualUtrSubmit.text = "Submit"
        showUtrMessage(
            message.ifBlank { "Failed to submit UTR. Please try again." },
            true
        )
    }
}

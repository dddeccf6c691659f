/*
 * On the main thread, a successful cancel reports a payment failure and dismisses the sheet; a
 * refused cancel relabels the button Close and restarts polling.
 */
package com.galnoto.sdk.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Inner: post result to UI thread.
 */
internal suspend fun TezCheckoutBottomSheet.setupUiCancelResult(cancelled: Boolean){
    withContext(Dispatchers.Main) {
        // Skips all UI work when the sheet is no longer added.
        if (!isAdded) return@withContext
        if (cancelled) {
            callback.onPaymentFailed(orderId, "User cancelled")
            dismiss()
        } else {
            btnCancel.isEnabled = true
            btnCancel.text = "Close"
            showCheckingState()
            startPolling()
        }
    }
}

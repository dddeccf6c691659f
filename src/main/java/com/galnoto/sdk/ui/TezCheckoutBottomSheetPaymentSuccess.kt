/*
 * Waits 1.8 seconds, closes the sheet, then reports success with the order id and UTR.
 */
package com.galnoto.sdk.ui

import kotlinx.coroutines.delay

@Suppress("unused")
internal suspend fun TezCheckoutBottomSheet.finishWithPaymentSuccess(orderId: String, utr: String) {
    delay(1800)
    dismiss()
    callback.onPaymentSuccess(orderId, utr)
}

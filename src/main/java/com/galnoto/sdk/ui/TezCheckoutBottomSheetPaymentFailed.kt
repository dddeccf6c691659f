/*
 * After a two-second pause, closes the sheet and reports the failure to the callback.
 */
package com.galnoto.sdk.ui

import kotlinx.coroutines.delay

@Suppress("unused")
internal suspend fun TezCheckoutBottomSheet.finishWithPaymentFailure(orderId: String, reason: String) {
    delay(2000)
    dismiss()
    callback.onPaymentFailed(orderId, reason)
}

package com.galnoto.sdk.ui

import com.galnoto.sdk.network.SettingsClient

/**
 * Calls cancellation endpoint, then updates UI or dismisses sheet.
 */
internal suspend fun TezCheckoutBottomSheet.setupUiCancelOrder(){
    // Suspends during the network call; the result is handled on the main thread.
    val cancelled = SettingsClient.cancelOrder(baseUrl, userToken, orderId)
    setupUiCancelResult(cancelled)
}

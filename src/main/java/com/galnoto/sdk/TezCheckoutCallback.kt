package com.galnoto.sdk

/** Told how a checkout ended. */
interface TezCheckoutCallback {
    fun onPaymentSuccess(orderId: String, utr: String)
    fun onPaymentFailed(orderId: String, reason: String)
}

package com.galnoto.sdk.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/** The payment gateway's order calls; an order's calls carry its token. */
object SettingsClient {
    private val http = OkHttpClient()

    private suspend fun call(request: Request): JSONObject = withContext(Dispatchers.IO) {
        http.newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    private fun order(baseUrl: String, token: String, orderId: String, action: String) =
        Request.Builder().url("${baseUrl}gateway/orders/$orderId/$action").header("Authorization", "Bearer $token")

    private fun form(vararg fields: Pair<String, String>) =
        FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()

    /** A new order for the amount: its orderId, token and qr (base64 PNG). */
    suspend fun createOrder(baseUrl: String, amount: String): JSONObject =
        call(Request.Builder().url("${baseUrl}gateway/orders").post(form("amount" to amount)).build())

    /** The order's status and UTR; an empty object when the gateway can't be reached. */
    suspend fun orderStatus(baseUrl: String, token: String, orderId: String): JSONObject =
        try { call(order(baseUrl, token, orderId, "status").build()) } catch (e: Exception) { JSONObject() }

    /** Whether the gateway took the UTR, and its message. */
    suspend fun submitUtr(baseUrl: String, token: String, orderId: String, utr: String): Pair<Boolean, String> =
        try {
            val reply = call(order(baseUrl, token, orderId, "utr").post(form("utr" to utr)).build())
            reply.optBoolean("ok") to reply.optString("message")
        } catch (e: Exception) { false to "" }

    suspend fun cancelOrder(baseUrl: String, token: String, orderId: String): Boolean =
        try { call(order(baseUrl, token, orderId, "cancel").post(form()).build()).optBoolean("ok") } catch (e: Exception) { false }
}

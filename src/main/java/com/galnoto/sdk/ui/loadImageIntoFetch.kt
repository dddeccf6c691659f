/*
 * Fetches an image over HTTP with a blocking call and decodes it. Bitmaps for two known URLs are
 * cached on TezCheckoutBottomSheet, and the image is then shown through loadImageIntoSetBitmap.
 */
package com.galnoto.sdk.ui

import android.graphics.BitmapFactory
import android.widget.ImageView
import okhttp3.OkHttpClient
import okhttp3.Request

internal suspend fun loadImageIntoFetch(url: String, imageView: ImageView) {
    try {
        val request  = Request.Builder().url(url).build()
        val response = OkHttpClient().newCall(request).execute()
        // A missing body or undecodable bytes end the load early and leave the view unchanged.
        val bytes    = response.body?.bytes() ?: return
        val bm       = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return
        when (url) {
            "https://payments.example/logo.png"                     -> TezCheckoutBottomSheet.cachedLogo   = bm
            "https://payments.example/common/img/logoshild.png"     -> TezCheckoutBottomSheet.cachedShield = bm
        }
        loadImageIntoSetBitmap(imageView, bm)
    } catch (_: Exception) { /* load failures are ignored */ }
}

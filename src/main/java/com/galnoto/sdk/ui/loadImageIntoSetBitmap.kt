/*
 * Sets the bitmap on the main dispatcher, since ImageView changes must happen on the UI thread.
 */
package com.galnoto.sdk.ui

import android.graphics.Bitmap
import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadImageIntoSetBitmap(imageView: ImageView, bitmap: Bitmap) {
    withContext(Dispatchers.Main) { imageView.setImageBitmap(bitmap) }
}

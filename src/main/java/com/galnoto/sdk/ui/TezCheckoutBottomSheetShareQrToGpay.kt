/*
 * Shares an order's QR image with Google Pay: the base64 payload becomes a bitmap, old cached QR
 * PNGs are deleted, and a fresh PNG in the cache directory is exposed through a FileProvider URI
 * that Google Pay can read. Decoding and file writes stay on the caller's dispatcher, while toasts
 * and the launch switch to the main thread.
 */
package com.galnoto.sdk.ui

import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.Toast
import androidx.core.content.FileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

private const val GPAY_PACKAGE = "com.google.android.apps.nbu.paisa.user"

@Suppress("unused")
internal suspend fun TezCheckoutBottomSheet.shareQrToGpayBody(qrBase64: String) {
    try {
        // Accepts both raw base64 and data URIs ("data:image/png;base64,...")
        val bytes = Base64.decode(qrBase64.substringAfter("base64,"), Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // A null bitmap means the base64 decoded but the bytes are not an image format Android can
        // read.
        if (bitmap == null) {
            withContext(Dispatchers.Main) {
                Toast.makeText(requireContext(), "Unable to read QR code", Toast.LENGTH_SHORT).show()
            }
            return
        }

        // Remove QR images left over from earlier shares
        requireContext().cacheDir
            .listFiles { file -> file.name.startsWith("tez_qr_") && file.name.endsWith(".png") }
            ?.forEach { it.delete() }

        val file = File(requireContext().cacheDir, "tez_qr_$orderId.png")
        FileOutputStream(file).use { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        }

        val context = requireContext()
        // Throws IllegalArgumentException if the file is outside the provider's configured paths,
        // which ends in the share toast.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".galnoto.fileprovider", file)
        context.grantUriPermission(GPAY_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            // ClipData lets the read-grant flag cover the stream URI.
            clipData = ClipData.newRawUri("QR Code", uri)
            setPackage(GPAY_PACKAGE)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        withContext(Dispatchers.Main) {
            // A missing Google Pay app throws here and falls to the generic catch.
            startActivity(intent)
        }
    } catch (e: IllegalArgumentException) {
        withContext(Dispatchers.Main) {
            Toast.makeText(requireContext(), "Unable to share QR code", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            Toast.makeText(requireContext(), "Unable to open Google Pay", Toast.LENGTH_SHORT).show()
        }
    }
}

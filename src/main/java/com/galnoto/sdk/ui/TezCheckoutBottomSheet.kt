/*
 * Runs the checkout screen for one gateway order created elsewhere; the caller sets the lateinit
 * fields before the sheet is shown. onCreateView decodes the order's base64 QR, builds every view
 * in code and wires the buttons: Pay shares the QR and then starts polling, Submit sends a typed
 * UTR through SettingsClient, Cancel disables itself and starts the cancel. All work runs in one
 * main-thread coroutine scope that onDestroy cancels.
 */
package com.galnoto.sdk.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.galnoto.sdk.TezCheckoutCallback
import com.galnoto.sdk.network.SettingsClient
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Checkout for one gateway order: shows its QR, shares it to Google Pay, takes a UTR typed by
 * hand, cancels the order, and polls its status until it is paid, failed or cancelled.
 */
class TezCheckoutBottomSheet : BottomSheetDialogFragment() {
    /**
     * Set by the caller before the sheet is shown; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseUrl: String
    lateinit var userToken: String
    lateinit var orderId: String
    lateinit var qrBase64: String
    lateinit var callback: TezCheckoutCallback
    var paymentLaunched = false

    lateinit var btnCancel: Button
    lateinit var manualUtrInput: EditText
    lateinit var btnManualUtrSubmit: Button
    private lateinit var btnPay: Button
    private lateinit var utrMessage: TextView
    private lateinit var statusText: TextView
    /**
     * SupervisorJob keeps one failed child, such as an image load, from cancelling the poll loop
     * or a UTR submit.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * The running status loop, kept so startPolling can tell whether one is already active.
     */
    private var poller: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val logo = ImageView(context)
        val shield = ImageView(context)
        val qr = ImageView(context)
        // substringAfter returns the whole string when the marker is absent, so both a data URL
        // and bare base64 reach the decoder as the same payload.
        val bytes = Base64.decode(qrBase64.substringAfter("base64,"), Base64.DEFAULT)
        // decodeByteArray gives null for bytes that are not an image, and the QR view then stays
        // empty.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.let(qr::setImageBitmap)
        // let returns Unit when a bitmap is cached, so the elvis branch launches a load only when
        // the cache is null.
        cachedLogo?.let(logo::setImageBitmap) ?: scope.launch(Dispatchers.IO) { loadImageIntoFetch(LOGO_URL, logo) }
        cachedShield?.let(shield::setImageBitmap) ?: scope.launch(Dispatchers.IO) { loadImageIntoFetch(SHIELD_URL, shield) }

        btnPay = Button(context).apply { text = "Pay with Google Pay" }
        manualUtrInput = EditText(context).apply { hint = "UTR / reference number" }
        btnManualUtrSubmit = Button(context).apply { text = "Submit" }
        utrMessage = TextView(context)
        statusText = TextView(context)
        btnCancel = Button(context).apply { text = "Cancel" }

        btnPay.setOnClickListener {
            scope.launch {
                withContext(Dispatchers.IO) { shareQrToGpayBody(qrBase64) }
                startPolling()
            }
        }
        btnCancel.setOnClickListener {
            btnCancel.isEnabled = false
            scope.launch { setupUiCancelOrder() }
        }
        btnManualUtrSubmit.setOnClickListener { submitUtr() }

        // 160 dp in pixels; at density 2.0 the QR is 320 by 320.
        val size = (160 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(LinearLayout(context).apply { addView(logo, 96, 96); addView(shield, 96, 96) })
            addView(qr, LinearLayout.LayoutParams(size, size))
            listOf(btnPay, manualUtrInput, btnManualUtrSubmit, utrMessage, statusText, btnCancel).forEach { addView(it) }
        }
    }

    private fun submitUtr() {
        val utr = manualUtrInput.text.toString().trim()
        if (utr.isEmpty()) {
            showUtrMessage("Please enter the UTR number", true)
            return
        }
        // Input and button are disabled before the call, so the same UTR can't be sent twice at
        // once.
        manualUtrInput.isEnabled = false
        btnManualUtrSubmit.isEnabled = false
        btnManualUtrSubmit.text = "Submitting..."
        scope.launch {
            val (accepted, message) = SettingsClient.submitUtr(baseUrl, userToken, orderId, utr)
            showManualUtrResult(accepted, message)
        }
    }

    fun showUtrMessage(message: String, isError: Boolean) {
        utrMessage.text = message
        utrMessage.setTextColor(if (isError) Color.RED else Color.rgb(0x25, 0x9b, 0x24))
    }

    fun showCheckingState() {
        btnPay.visibility = View.GONE
        manualUtrInput.visibility = View.GONE
        btnManualUtrSubmit.visibility = View.GONE
        statusText.text = "Checking payment status..."
    }

    /** Asks the order's status every few seconds until it ends; a second call while one runs does nothing. */
    fun startPolling() {
        // isActive is false once the loop has returned or been cancelled, so a later call starts a
        // fresh loop.
        if (poller?.isActive == true) return
        poller = scope.launch {
            while (true) {
                // The delay comes first, so the first status query happens three seconds after
                // polling starts.
                delay(POLL_INTERVAL_MS)
                // orderStatus returns an empty object on failure; its empty status matches no
                // branch, so a network error just leads to another try.
                val reply = SettingsClient.orderStatus(baseUrl, userToken, orderId)
                // Only SUCCESS, FAILED and CANCELLED end the loop; FAILED becomes the reason
                // "Payment failed", and any other status keeps polling.
                when (val status = reply.optString("status")) {
                    "SUCCESS" -> return@launch finishWithPaymentSuccess(orderId, reply.optString("utr"))
                    "FAILED", "CANCELLED" -> return@launch finishWithPaymentFailure(orderId, "Payment ${status.lowercase()}")
                }
            }
        }
    }

    fun toast(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    override fun onDestroy() {
        // Cancelling the scope stops the poll loop and the other work launched in it.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        const val LOGO_URL = "https://payments.example/logo.png"
        const val SHIELD_URL = "https://payments.example/common/img/logoshild.png"
        const val POLL_INTERVAL_MS = 3000L
        /**
         * Shared by every sheet in the process; when set, onCreateView shows it instead of
         * launching a download.
         */
        var cachedLogo: Bitmap? = null
        var cachedShield: Bitmap? = null
    }
}

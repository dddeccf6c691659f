/*
 * Tests the SDK's checkout bottom sheet hosted in a bare FragmentActivity, against the stub server
 * that AppTest's @Before starts. JUnit runs that superclass @Before before this class's own, so
 * the server is up first. Before each test, showSheet creates a 250 order at the gateway and shows
 * a sheet for it. Tests then click the sheet's controls, settle the order at the gateway as a bank
 * would, and read the views and callback results. Each callback is recorded as one string, so a
 * test checks both what was reported and how many times.
 */
package com.talnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.galnoto.sdk.TezCheckoutCallback;
import com.galnoto.sdk.network.SettingsClient;
import com.galnoto.sdk.ui.LoadImageIntoFetchKt;
import com.galnoto.sdk.ui.TezCheckoutBottomSheet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The checkout sheet in a plain host activity, against the stub gateway. */
public class CheckoutSheetTest extends AppTest {
    /**
     * Each callback appends one line, prefixed "shown " if the dialog was still visible;
     * assertEquals checks without that prefix therefore require the sheet to hide before it
     * reports.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Two distinct 4x4 bitmaps, compared by identity, not content; their size only has to differ
     * from the 120-pixel QR.
     */
    private final Bitmap logo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), shield = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    private String base;
    private JSONObject order;
    private TezCheckoutBottomSheet sheet;
    private FragmentActivity host;

    @Before
    public void showSheet() throws Exception {
        base = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        // runBlocking calls the suspend createOrder through a continuation lambda and waits for
        // it; the reply supplies the token, orderId and qr read below.
        order = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, next) -> SettingsClient.INSTANCE.createOrder(base, "250", next));
        // Caching both bitmaps before the sheet is shown makes it display these exact objects,
        // which showsTheQrAndTheCachedImages checks with assertSame.
        TezCheckoutBottomSheet.Companion.setCachedLogo(logo);
        TezCheckoutBottomSheet.Companion.setCachedShield(shield);
        // FileProvider keeps the first test's cache folder; each Robolectric test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so clearing it forces the next lookup to rebuild its
        // paths for this test's cache directory.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        sheet = new TezCheckoutBottomSheet();
        sheet.setBaseUrl(base);
        sheet.setUserToken(order.getString("token"));
        sheet.setOrderId(order.getString("orderId"));
        sheet.setQrBase64(order.getString("qr"));
        sheet.setCallback(new TezCheckoutCallback() {
            @Override
            public void onPaymentSuccess(String orderId, String utr) {
                results.add((sheet.getDialog().isShowing() ? "shown " : "") + "paid " + orderId + " " + utr);
            }

            @Override
            public void onPaymentFailed(String orderId, String reason) {
                results.add((sheet.getDialog().isShowing() ? "shown " : "") + "failed " + orderId + " " + reason);
            }
        });
        sheet.show(host.getSupportFragmentManager(), "checkout");
        // Showing the sheet commits the fragment through the main looper; idling the looper makes
        // sheet.getView available before any test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> List<T> views(Class<T> type) {
        List<T> found = new ArrayList<>();
        // Walks the sheet's whole view tree depth-first, parent before children, so the list keeps
        // tree order, which the index-based image assertions rely on.
        collect(sheet.getView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        // The instanceof test in the loop condition stops at leaf views without a separate check.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    private TextView withText(String text) {
        // Returns the first view whose text matches exactly, or null; tests treat null as not
        // shown.
        return views(TextView.class).stream().filter(v -> v.getText().toString().equals(text)).findFirst().orElse(null);
    }

    /** The bank's notice of the order's result, at the gateway. */
    private void settle(String result, String utr) throws Exception {
        // Posts the result and UTR straight to the gateway with the order's bearer token; execute
        // blocks the test thread, and close frees the response.
        new OkHttpClient().newCall(new Request.Builder().url(base + "gateway/orders/" + order.getString("orderId") + "/settle")
                .header("Authorization", "Bearer " + order.getString("token"))
                .post(new FormBody.Builder().add("result", result).add("utr", utr).build()).build()).execute().close();
    }

    private String id() throws Exception {
        return order.getString("orderId");
    }

    @Test
    public void showsTheQrAndTheCachedImages() {
        List<ImageView> images = views(ImageView.class);
        assertSame(logo, ((BitmapDrawable) images.get(0).getDrawable()).getBitmap());
        assertSame(shield, ((BitmapDrawable) images.get(1).getDrawable()).getBitmap());
        // The third image is the QR from the order, which the server serves 120 pixels wide.
        assertEquals(120, ((BitmapDrawable) images.get(2).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void loadImageIntoFetchShowsTheFetchedImage() {
        ImageView view = new ImageView(host);
        // The fetch runs on the IO dispatcher while waitFor pumps the main looper, so any step it
        // hands to the main thread can still run.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, next) -> LoadImageIntoFetchKt.loadImageIntoFetch(base + "img/logo.png", view, next));
        waitFor(() -> view.getDrawable() != null);
        assertEquals(120, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void payWithGooglePaySharesTheQrThroughTheFileProvider() throws Exception {
        // A leftover file with the same prefix; the test expects the sheet to delete it when it
        // writes tez_qr_<orderId>.png.
        File old = new File(host.getCacheDir(), "tez_qr_old.png");
        assertTrue(old.createNewFile());
        withText("Pay with Google Pay").performClick();
        Intent share = nextStarted(host);
        // Expects an intent aimed at the Google Pay package that carries the PNG as a content URI.
        assertEquals("com.google.android.apps.nbu.paisa.user", share.getPackage());
        assertEquals("image/png", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.talnetra.galnoto.fileprovider", uri.getAuthority());
        // The read grant lets the receiving app open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(new File(host.getCacheDir(), "tez_qr_" + id() + ".png").length() > 0);
        assertFalse(old.exists());
    }

    @Test
    public void payToastsWithoutGooglePayOrWithAQrThatIsNoImage() {
        // With activity checking on, starting an intent that no activity handles throws, so the
        // sheet falls back to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        withText("Pay with Google Pay").performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Unable to open Google Pay", ShadowToast.getTextOfLatestToast());

        // Clearing the toast makes the next wait see only a new one.
        ShadowToast.reset();
        // A QR value the sheet cannot turn into an image, which yields the second toast.
        sheet.setQrBase64("bm90IGFuIGltYWdl");
        withText("Pay with Google Pay").performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Unable to read QR code", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acceptedCancelReportsUserCancelledAndDismisses() throws Exception {
        // Nothing has been settled, so the gateway accepts the cancel; endsWith accepts the result
        // with or without the "shown " prefix.
        sheet.getBtnCancel().performClick();
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0).endsWith("failed " + id() + " User cancelled"));
        waitFor(() -> !sheet.isAdded());
    }

    @Test
    public void refusedCancelChecksTheStatusUntilPaid() throws Exception {
        // Settling first makes the gateway refuse the cancel. The sheet then turns its button into
        // Close, shows its checking message and polls until it reports the payment.
        settle("SUCCESS", "401234567890");
        sheet.getBtnCancel().performClick();
        waitFor(() -> sheet.getBtnCancel().getText().toString().equals("Close"));
        assertNotNull(withText("Checking payment status..."));
        waitFor(() -> !results.isEmpty());
        assertEquals("paid " + id() + " 401234567890", results.get(0));
    }

    @Test
    public void manualUtrAcceptedRefusedOrBlank() throws Exception {
        // A blank UTR only shows the prompt and leaves the button enabled.
        sheet.getBtnManualUtrSubmit().performClick();
        assertNotNull(withText("Please enter the UTR number"));
        assertTrue(sheet.getBtnManualUtrSubmit().isEnabled());

        // Five digits: the input is disabled while the gateway is asked, then enabled again along
        // with its refusal message.
        sheet.getManualUtrInput().setText("12345");
        sheet.getBtnManualUtrSubmit().performClick();
        assertFalse(sheet.getManualUtrInput().isEnabled());
        waitFor(() -> withText("A UTR is 12 digits") != null);
        assertTrue(sheet.getManualUtrInput().isEnabled());
        assertEquals("Submit", sheet.getBtnManualUtrSubmit().getText().toString());

        // Twelve digits are accepted: the input is hidden and the payment is reported with this
        // UTR.
        sheet.getManualUtrInput().setText("512345678901");
        sheet.getBtnManualUtrSubmit().performClick();
        waitFor(() -> sheet.getManualUtrInput().getVisibility() == View.GONE);
        waitFor(() -> !results.isEmpty());
        assertEquals("paid " + id() + " 512345678901", results.get(0));
    }

    @Test
    public void pollingEndsOnceOnSuccessOrFailure() throws Exception {
        // Starting twice must still give one report, and ten more idle seconds must add none, so
        // polling stops after success.
        sheet.startPolling();
        sheet.startPolling();
        settle("SUCCESS", "612345678901");
        waitFor(() -> !results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("paid " + id() + " 612345678901"), results);

        // A second order and sheet in the same test; results keeps the first entry, so the failure
        // lands at index 1.
        showSheet();
        sheet.startPolling();
        // FAILED with an empty UTR is reported as Payment failed, and the sheet then closes.
        settle("FAILED", "");
        waitFor(() -> results.size() == 2);
        assertEquals("failed " + id() + " Payment failed", results.get(1));
        waitFor(() -> !sheet.isAdded());
    }
}

/*
 * Robolectric tests that start the main activity with a url extra and drive it through shadows.
 * Network callbacks are fired by hand to simulate connectivity, web client callbacks are called
 * directly to simulate page results, and the main looper is idled so posted work runs before the
 * asserts.
 */
package app

import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebViewClient

import app.ui.activity.ActivityMain

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class ActivityMainTest {

	val url = "http://localhost/"
	val activity = Robolectric.buildActivity(ActivityMain::class.java, Intent().putExtra("url", url)).setup().get()
	val b = activity.binding
	val web = shadowOf(b.safeWebView)

	fun connect(on: Boolean) {
		// Every registered callback gets the same fake network, so availability flips for all of
		// them at once.
		val network = ShadowNetwork.newInstance(1)
		shadowOf(activity.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach { if (on) it.onAvailable(network) else it.onLost(network) }
		idle()
	}

	fun idle() = shadowOf(Looper.getMainLooper()).idle()

	@Test fun showsThePage() {
		connect(true)
		assertEquals(url, web.lastLoadedUrl)
		web.webViewClient.onPageFinished(b.safeWebView, url)
		assertEquals(View.VISIBLE, b.safeWebView.visibility)
	}

	@Test fun saysWhyThereIsNoPage() {
		connect(false)
		assertEquals(View.VISIBLE, b.noInternet.visibility)
		connect(true)
		web.webViewClient.onReceivedError(b.safeWebView, WebViewClient.ERROR_CONNECT, "refused", url)
		assertEquals(View.VISIBLE, b.error.visibility)
		assertEquals("refused", b.errorMessage.text)
	}

	@Test fun refreshReloads() {
		b.buttonRefresh.performClick()
		assertEquals(1, web.reloadInvocations)
	}

	@Test fun backAsksAndExits() {
		activity.onBackPressed()
		// Clicking yes runs the dialog's apply action; idling afterwards lets any posted work
		// finish before isFinishing is checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
		idle()
		assertTrue(activity.isFinishing)
	}
}

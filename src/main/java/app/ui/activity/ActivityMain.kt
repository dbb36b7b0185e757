/*
 * Shows one web page in a SafeWebView and switches between the page, a no-internet panel and an
 * error panel based on connectivity and the view's load state. The URL comes from the "url" intent
 * extra, with a fixed fallback. Load callbacks animate a loading bar. The ready and error state
 * callbacks and each connectivity change all call updateState, which picks the visible panel. Back
 * navigation uses the web history first and asks for confirmation before finishing.
 */
package app.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebViewClient

import app.databinding.ActivityMainBinding
import app.ui.ConnectivityLiveData
import app.ui.dialog.DialogExitApp
import app.ui.view.SafeWebView

import com.p.inemu.ui.setNavBarLightFGAuto
import com.p.inemu.ui.setStatusBarLightFGAuto
import com.p.inemu.ui.onClick
import com.p.inemu.ui.gone
import com.p.inemu.ui.visible
import com.p.inemu.ui_edgetoedge.ActivityEdgeToEdge

class ActivityMain : ActivityEdgeToEdge() {

	lateinit var binding: ActivityMainBinding

	/**
	 * Starts false, so until ConnectivityLiveData posts its first value, updateState shows the
	 * no-internet panel.
	 */
	var isConnection = false

	val url by lazy { intent.getStringExtra("url") ?: "http://203.0.113.15/RrHvr7DW" }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setNavBarLightFGAuto()
		setStatusBarLightFGAuto()

		binding = ActivityMainBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// Ready fills the bar to 1 and error resets it to 0. Both then fade the bar out over 500
		// ms and re-run updateState to pick the panel.
		binding.safeWebView.setOnStateChanged {
			if (it == SafeWebView.State.ready) {
				updateState()
				binding.loadingBar.setProgress(1f)
				binding.loadingBar.clearAnimation()
				binding.loadingBar.animate().alpha(0f).duration = 500
			}
			if (it == SafeWebView.State.error) {
				updateState()
				binding.loadingBar.setProgress(0f)
				binding.loadingBar.clearAnimation()
				binding.loadingBar.animate().alpha(0f).duration = 500
			}
		}

		binding.safeWebView.setOnStartLoad {
			// The bar is reset to 0 without animation, set to 0.2 and faded in from alpha 0.
			binding.loadingBar.setProgressImmediate(0f)
			binding.loadingBar.progress = .2f
			binding.loadingBar.alpha = 0f
			binding.loadingBar.clearAnimation()
			binding.loadingBar.animate().alpha(1f).duration = 500
		}

		binding.safeWebView.setOnEndLoad {
			binding.loadingBar.progress = 1f
			binding.loadingBar.clearAnimation()
			binding.loadingBar.animate().alpha(0f).duration = 500
		}

		binding.safeWebView.setOnError { code, message ->
			Log.e("SafeWebView", "onHttpError $code $message")
		}

		binding.safeWebView.setOnHttpError { code, message ->
			Log.e("SafeWebView", "onHttpError $code $message")
		}

		binding.safeWebView.go(url)

		binding.buttonRefresh.onClick { binding.safeWebView.refresh() }

		// Runs before any connectivity value arrives, so with isConnection still false the
		// no-internet panel is shown.
		updateState()

		// Uses the activity as lifecycle owner, so the receiver or network callback is registered
		// only while the activity is started.
		ConnectivityLiveData(this).observe(this) {
			Log.e("Connection", "state $it")
			isConnection = it
			updateState()
		}
	}

	fun hideAllState() {
		binding.safeWebView.gone()
		binding.noInternet.gone()
		binding.error.gone()
	}

	fun updateState() {
		// Everything is hidden first, so a state that is neither ready nor error leaves all three
		// panels gone.
		hideAllState()
		var state = binding.safeWebView.state
		// When connectivity returns after a failed load, the page reloads automatically.
		if (isConnection && state == SafeWebView.State.error) binding.safeWebView.refresh()
		// refresh() may have changed the state
		state = binding.safeWebView.state
		if (!isConnection || state == SafeWebView.State.error) {
			val errorCode = binding.safeWebView.errorCode
			val errorText = binding.safeWebView.errorMessageString
			binding.safeWebView.gone()

			// A DNS failure is treated as no internet even while connected. For example,
			// isConnection true with errorCode ERROR_HOST_LOOKUP shows noInternet, not error.
			if (!isConnection || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
				binding.noInternet.visibility = View.VISIBLE
				if (errorText == null) {
					binding.noInternetErrorMessage.gone()
				} else {
					binding.noInternetErrorMessage.visible()
					binding.noInternetErrorMessage.text = errorText
				}
			} else {
				if (state == SafeWebView.State.error) {
					binding.error.visible()
					if (errorText == null) {
						binding.errorMessage.gone()
					} else {
						binding.errorMessage.visible()
						binding.errorMessage.text = errorText
					}
				}
			}
		} else {
			if (state == SafeWebView.State.ready) {
				binding.safeWebView.visible()
				binding.noInternet.gone()
				binding.error.gone()
			}
		}
	}

	override fun onBackPressed() {
		// back() returning false means there is no page to return to. Only then is the exit dialog
		// shown, and its apply action finishes the activity.
		if (!binding.safeWebView.back()) {
			val dialog = DialogExitApp(this)
			dialog.setOnApplyAction { finish() }
			dialog.tryShow(this)
		}
	}
}

/*
 * A WebView with JavaScript on that turns its page-load callbacks into a loading, ready or error
 * state and passes them to listeners set from outside. A page start clears the failure flag. An
 * error records its code and text and moves to error. A finish moves to ready only if no error
 * came since that start. HTTP error statuses are only forwarded and leave the state as it is.
 */
package app.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

class SafeWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

	enum class State { loading, ready, error }

	/**
	 * Starts as loading, and no code here sets it back to loading, so after the first result it
	 * holds ready or error; the listener runs only on a real change.
	 */
	var state = State.loading
		private set(value) {
			if (field != value) {
				field = value
				onStateChanged(value)
			}
		}
	var errorCode = 0
	var errorMessageString: String? = null

	private var failed = false
	private var onStateChanged: (State) -> Unit = {}
	private var onStartLoad = {}
	private var onEndLoad = {}
	private var onError: (Int, String?) -> Unit = { _, _ -> }
	private var onHttpError: (Int, String?) -> Unit = { _, _ -> }

	init {
		settings.javaScriptEnabled = true
		webViewClient = object : WebViewClient() {
			override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
				failed = false
				onStartLoad()
			}

			override fun onPageFinished(view: WebView, url: String?) {
				onEndLoad()
				if (!failed) state = State.ready
			}

			override fun onReceivedError(view: WebView, code: Int, description: String?, url: String?) {
				failed = true
				errorCode = code
				errorMessageString = description
				onError(code, description)
				state = State.error
			}

			override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, response: WebResourceResponse) {
				onHttpError(response.statusCode, response.reasonPhrase)
			}
		}
	}

	fun setOnStateChanged(action: (State) -> Unit) { onStateChanged = action }
	fun setOnStartLoad(action: () -> Unit) { onStartLoad = action }
	fun setOnEndLoad(action: () -> Unit) { onEndLoad = action }
	fun setOnError(action: (Int, String?) -> Unit) { onError = action }
	fun setOnHttpError(action: (Int, String?) -> Unit) { onHttpError = action }

	fun go(url: String) = loadUrl(url)

	fun refresh() = reload()

	/**
	 * Returns whether there was history to go back into, so a false result tells the caller
	 * nothing was consumed.
	 */
	fun back() = canGoBack().also { if (it) goBack() }
}

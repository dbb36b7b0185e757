/*
 * Builds the main screen's views in code: a web view filling the frame, two centred panels for
 * offline and page-failure messages, a refresh button in the bottom end corner and a progress bar.
 * Each panel stacks a fixed title string over a TextView that callers fill with the details.
 */
package app.databinding

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import app.R
import app.ui.view.LoadingBar
import app.ui.view.SafeWebView

class ActivityMainBinding(val root: FrameLayout) {

	val context = root.context
	val safeWebView = SafeWebView(context, null)
	val noInternetErrorMessage = TextView(context)
	val noInternet = panel(R.string.no_internet, noInternetErrorMessage)
	val errorMessage = TextView(context)
	val error = panel(R.string.page_failed, errorMessage)
	val buttonRefresh = Button(context).apply { setText(R.string.refresh) }
	val loadingBar = LoadingBar(context)

	init {
		root.addView(safeWebView)
		root.addView(noInternet, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
		root.addView(error, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
		root.addView(buttonRefresh, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.END))
		// -1 is MATCH_PARENT, giving a full-width bar 8 pixels high; added last, it draws over the
		// other children.
		root.addView(loadingBar, FrameLayout.LayoutParams(-1, 8))
	}

	fun panel(title: Int, message: TextView) = LinearLayout(context).apply {
		orientation = LinearLayout.VERTICAL
		gravity = Gravity.CENTER
		addView(TextView(context).apply { setText(title) })
		addView(message)
	}

	companion object {
		fun inflate(inflater: LayoutInflater) = ActivityMainBinding(FrameLayout(inflater.context))
	}
}

/*
 * Confirmation dialog asking whether to exit. Its yes button calls the action last given to
 * setOnApplyAction, or nothing if none was given. tryShow shows it only while the activity is not
 * finishing.
 */
package app.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

import app.R

class DialogExitApp(context: Context) : AlertDialog.Builder(context) {

	private var onApply = {}

	init {
		setMessage(R.string.exit_app)
		setPositiveButton(android.R.string.yes) { _, _ -> onApply() }
		setNegativeButton(android.R.string.cancel, null)
	}

	fun setOnApplyAction(action: () -> Unit) { onApply = action }

	fun tryShow(activity: Activity) {
		if (!activity.isFinishing) show()
	}
}

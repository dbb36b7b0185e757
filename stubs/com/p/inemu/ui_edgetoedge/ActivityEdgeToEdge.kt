// Stand-in for the com.p.inemu UI library's ActivityEdgeToEdge.
package com.p.inemu.ui_edgetoedge

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment

open class ActivityEdgeToEdge : Activity(), LifecycleOwner {

	override val lifecycle = LifecycleRegistry(this)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		ReportFragment.injectIfNeededIn(this)
		window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	}
}

// Stand-in for the com.p.inemu UI library's helpers.
package com.p.inemu.ui

import android.app.Activity
import android.content.res.Configuration
import android.view.View

fun View.gone() { visibility = View.GONE }

fun View.visible() { visibility = View.VISIBLE }

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

private fun Activity.setLightFGAuto(flag: Int) {
	val night = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_YES != 0
	window.decorView.run { systemUiVisibility = if (night) systemUiVisibility and flag.inv() else systemUiVisibility or flag }
}

fun Activity.setStatusBarLightFGAuto() = setLightFGAuto(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

fun Activity.setNavBarLightFGAuto() = setLightFGAuto(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)

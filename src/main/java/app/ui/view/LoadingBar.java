/*
 * A solid blue bar that shows progress as horizontal scale from its left edge, so 0 hides it and 1
 * fills its width. setProgress animates to the value; setProgressImmediate jumps there.
 */
package app.ui.view;

import android.content.Context;
import android.view.View;

public class LoadingBar extends View {

	public LoadingBar(Context context) {
		super(context);
		setBackgroundColor(0xff2196f3);
		setPivotX(0);
		setScaleX(0);
	}

	public float getProgress() {
		return getScaleX();
	}

	public void setProgress(float value) {
		animate().scaleX(value);
	}

	public void setProgressImmediate(float value) {
		animate().cancel();
		setScaleX(value);
	}
}

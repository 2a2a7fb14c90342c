/*
 * Steps MaskActivity through its images, one per tap, and finishes it after the last; with one
 * image the first tap finishes it.
 */
package app.core;

import android.view.View;

import base.MaskActivity;

public class MaskClickListener implements View.OnClickListener {

	public final MaskActivity activity;

	public MaskClickListener(MaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MaskActivity a = activity;
		if (a.imgResIds.length > 1 && a.index < a.imgResIds.length - 1) {
			a.index++;
			a.maskImage.setBackgroundResource(a.imgResIds[a.index]);
		} else {
			a.finish();
		}
	}
}

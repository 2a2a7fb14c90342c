package wind.engine.f5.fund.view;

import android.view.MotionEvent;
import android.view.View;

/** A tap on a manager's photo opens the photo large in a ManagerDetailPopup, made once per item. */
class PhotoTouchListener implements View.OnTouchListener {
	private final ManagerItemView item;

	PhotoTouchListener(ManagerItemView item) {
		this.item = item;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		if (item.popup == null) {
			item.popup = new ManagerDetailPopup(v.getContext());
		}
		item.popup.showPhoto(item.photoUrl);
		return true;
	}
}

package wind.engine.f5.fund.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** A manager's photo, large; a tap or Back closes it. */
class ManagerDetailPopup extends Dialog {
	private final ImageView photoView;

	ManagerDetailPopup(Context context) {
		super(context);
		photoView = new ImageView(context);
		photoView.setAdjustViewBounds(true);
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(photoView);
	}

	void showPhoto(String photoUrl) {
		ImageLoader.getInstance().displayImage(photoUrl, photoView);
		show();
	}
}

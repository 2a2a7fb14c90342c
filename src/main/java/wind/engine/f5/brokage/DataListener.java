package wind.engine.f5.brokage;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import wind.engine.delegates.F5EventListener;

/** What the page's delegate asks of it: a picture of the page as it shows now, for sharing. */
class DataListener implements F5EventListener {
	private final BrokageView view;

	DataListener(BrokageView view) {
		this.view = view;
	}

	@Override
	public Object getF5BitMap(String cmd) {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}

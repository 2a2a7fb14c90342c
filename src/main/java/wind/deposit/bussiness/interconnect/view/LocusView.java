package wind.deposit.bussiness.interconnect.view;

import android.content.Context;
import android.util.AttributeSet;

import wind.deposit.bussiness.assets.view.LockRemindView;

/** The small preview of the gesture drawn first, shown while the second drawing confirms it. */
public class LocusView extends LockRemindView {
    /** True while the preview shows a first drawing. */
    public boolean init;

    public LocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        clearSelection();
    }

    public void setInit(boolean init) {
        this.init = init;
    }
}

/*
 * A CBaseView subclass whose lifecycle methods all do nothing, which asks for no bottom bar and
 * whose onDraw paints the fixed red label "CFinanceView" at (100, 100).
 */
package wind.engine.view.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class CFinanceView extends CBaseView {

    public CFinanceView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // A new Paint is made on every draw, with a text size of 20 px.
        Paint paint = new Paint();
        paint.setTextSize(20);
        paint.setColor(Color.RED);
        canvas.drawText("CFinanceView", 100, 100, paint);

    }

    @Override
    public void init() {

    }

    @Override
    public void sub(boolean donnotSubRealData) {

    }

    @Override
    public void unsub() {

    }

    @Override
    public void baseDispose() {

    }

    @Override
    public boolean needBottomView() {
        return false;
    }

}

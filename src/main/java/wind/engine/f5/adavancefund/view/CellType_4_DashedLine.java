package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

/** A grey dashed line across the view's width, centred in its height. */
public class CellType_4_DashedLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CellType_4_DashedLine(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#D8D8D8"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[]{6f, 4f}, 0f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        paint.setStrokeWidth(Math.max(1f, getHeight()));
        canvas.drawLine(0, y, getWidth(), y, paint);
    }
}

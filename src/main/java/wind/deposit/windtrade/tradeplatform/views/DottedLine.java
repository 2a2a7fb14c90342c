/*
 * Draws a vertical dotted line by repeating one bitmap resource from the top down. onMeasure fixes
 * the width to the drawable's intrinsic width and stores its height as the tile height. onDraw
 * then repeats the bitmap at that step down the measured height.
 */
package wind.deposit.windtrade.tradeplatform.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import wind.deposit.R;

public class DottedLine extends View {
  
    public Bitmap bitmap;  
    public int tileHeight;  
    public Paint paint = new Paint();  
  
    public DottedLine(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        bitmap = BitmapFactory.decodeResource(getResources(),  
                R.drawable.dotted_line);  
    }  
  
    @Override  
    public void onDraw(Canvas canvas) {  
        super.onDraw(canvas);  
        // Relies on onMeasure having set tileHeight. One extra tile covers any remainder: a height
        // of 100 with tiles of 30 gives n = 3 and draws at 0, 30, 60 and 90, and the view bounds
        // clip the last tile.
        int n = getMeasuredHeight() / tileHeight;  
        for (int i = 0; i < n + 1; i++) {  
            canvas.drawBitmap(bitmap, 0, i * tileHeight, paint);  
        }  
    }  
  
    @Override  
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        Drawable drawable = getResources().getDrawable(R.drawable.dotted_line);  
        // EXACTLY overrides whatever width the layout asked for; the height spec passes through
        // unchanged.
        int w = MeasureSpec.makeMeasureSpec(drawable.getIntrinsicWidth(), MeasureSpec.EXACTLY);  
        super.onMeasure(w, heightMeasureSpec);  
        tileHeight = drawable.getIntrinsicHeight();  
    }  

}

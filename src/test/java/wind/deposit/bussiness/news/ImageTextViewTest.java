package wind.deposit.bussiness.news;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where the button image is drawn for each site. */
@RunWith(RobolectricTestRunner.class)
public class ImageTextViewTest {

    private ImageTextView drawWith(int site, String text) {
        ImageTextView view = new ImageTextView(RuntimeEnvironment.getApplication(), null);
        GradientDrawable image = new GradientDrawable();
        image.setSize(20, 20);
        view.setButtonImageWidth(-2);
        view.setButtonImageHeight(-2);
        view.setButtonDrawable(image);
        view.setBtnDrawablePadding(4);
        view.setButtonImageSite(site);
        view.setPadding(10, 0, 0, 0);
        view.setText(text);
        view.measure(200 | 0x40000000, 100 | 0x40000000);
        view.layout(0, 0, 200, 100);
        view.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        return view;
    }

    @Test
    public void imageAtTheTextEndStartsThePaddingPastTheText() {
        ImageTextView view = drawWith(32, "基金");

        int textEnd = (int) (view.getCompoundPaddingLeft() + view.getLayout().getLineRight(0));
        assertEquals(textEnd + 4, view.getButtonDrawable().getBounds().left);
    }

    @Test
    public void paddingMovesAnImageAtTheTopOrBottomInward() {
        assertEquals(4, drawWith(4, "基金").getButtonDrawable().getBounds().top);
        assertEquals(100 - 20 - 4, drawWith(8, "基金").getButtonDrawable().getBounds().top);
    }
}

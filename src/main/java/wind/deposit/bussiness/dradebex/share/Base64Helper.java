/*
 * Static helpers that convert UTF-8 text and images to and from Base64 with Android's DEFAULT
 * flag, whose encoder wraps output with line breaks.
 */
package wind.deposit.bussiness.dradebex.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Helper {
    public static String decodeBase64String(String op) {
        try {
            return new String(Base64.decode(op, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            // Malformed input or any other decode failure gives an empty string instead of an
            // exception.
            return "";
        }
    }
    public static Bitmap decodeBase64StringToBitmap(String op) {
        byte[] imageBytes;
        Bitmap decodeImage = null;
        try {
            imageBytes = Base64.decode(op, Base64.DEFAULT);
            // The result stays null if decoding throws or the bytes are not an image format
            // BitmapFactory recognises.
            decodeImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodeImage;
    }

    public static String encodeBase64String(String content) {
        try {
            return Base64.encodeToString(content.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}

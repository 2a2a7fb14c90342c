/*
 * Stand-in for the card OCR SDK (its native library and models are not to be had), reached through
 * stubs/cardocr/cardocr.c. It reads no print: it takes what a card's picture shows from a QR code on
 * it (decoded with ZXing), the front's 18-character citizen number or the back's validity period
 * (yyyy.MM.dd-yyyy.MM.dd, or yyyy.MM.dd-长期), and answers in the SDK's JSON: "ready" and
 * "number" or "date".
 */
package cardocr;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.client.android.DecodeHandler;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CardOcrStandIn {
    private static final Pattern NUMBER = Pattern.compile("\\d{17}[\\dX]");
    private static final Pattern DATE = Pattern.compile("\\d{4}\\.\\d{2}\\.\\d{2}-(\\d{4}\\.\\d{2}\\.\\d{2}|长期)");

    /** Ready once the app has copied its model folder where it points. */
    static boolean initialize(String modelsPath) {
        String[] files = new File(modelsPath).list();
        return files != null && files.length > 0;
    }

    static String detect(Bitmap bitmap, boolean back) {
        String text = DecodeHandler.decodeBarcode(bitmap);
        Matcher field = (back ? DATE : NUMBER).matcher(text == null ? "" : text);
        JSONObject result = new JSONObject();
        result.put("ready", field.find());
        if (result.getBooleanValue("ready")) {
            result.put(back ? "date" : "number", field.group());
        }
        return result.toJSONString();
    }
}

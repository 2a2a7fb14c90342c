package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.selmetix.share.util.ShareFileProvider;

import java.io.File;

import app.card.ocr.CardOcrManager;

/**
 * Takes a picture with the camera app and hands back what it holds: with "scan_id_upload" the
 * picture's path under RESULT_KEY_OCR_ADDRESS and the card OCR result under RESULT_KEY (the side
 * given by "scan_size", "scan_reverse_size" being the back); otherwise the barcode/QR text under
 * RESULT_KEY. Cancelled when no picture was taken.
 */
public class CaptureActivity extends Activity {
    public static final String RESULT_KEY = "SCAN_RESULT";
    public static final String RESULT_KEY_OCR_ADDRESS = "SCAN_RESULT_OCR_ADDRESS";
    private static final int TAKE_PICTURE = 1;

    private File picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("scan_id_upload", false) && !CardOcrManager.getInstance().initialized) {
            // the card OCR's models are copied while the picture is taken
            CardOcrManager.getInstance().loadModels(this);
        }
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "scan");
        dir.mkdirs();
        picture = new File(dir, "scan_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(this, ShareFileProvider.getAuthority(), picture);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(capture, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = resultCode == RESULT_OK && picture.length() > 0
                ? BitmapFactory.decodeFile(picture.getPath()) : null;
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        Intent request = getIntent();
        if (request.getBooleanExtra("scan_id_upload", false)) {
            boolean back = "scan_reverse_size".equals(request.getStringExtra("scan_size"));
            result.putExtra(RESULT_KEY_OCR_ADDRESS, picture.getPath());
            result.putExtra(RESULT_KEY, DecodeHandler.recognizeIdCard(this, bitmap, back));
        } else {
            String text = DecodeHandler.decodeBarcode(bitmap);
            result.putExtra(RESULT_KEY, text == null ? "" : text);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}

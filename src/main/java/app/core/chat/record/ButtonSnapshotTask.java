/*
 * Copies the screen top coordinate of the speaker icon in the button's dialog view into boundaryY
 * and, when the icon's drawable is a BitmapDrawable, its bitmap into maskBitmap. Any exception
 * during the lookup is printed and swallowed, and values set before it stay in place.
 */
package app.core.chat.record;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Objects;

import wind.deposit.alicechat.audiorecord.AliceAudioRecordButton;

/* Stores the speaker icon's screen position and bitmap on the record button. */
public final class ButtonSnapshotTask implements Runnable {
    public final AliceAudioRecordButton button;

    public ButtonSnapshotTask(AliceAudioRecordButton aliceAudioRecordButton) {
        this.button = aliceAudioRecordButton;
    }

    @Override
    public final void run() {
        AliceAudioRecordButton aliceAudioRecordButton = this.button;
        Objects.requireNonNull(aliceAudioRecordButton);
        try {
            ImageView imageView = aliceAudioRecordButton.dialogView.speakerIcon;
            if (imageView != null) {
                int[] location = new int[2];
                // getLocationOnScreen fills [x, y] and only y is kept, so an icon at (120, 860)
                // sets boundaryY to 860.
                imageView.getLocationOnScreen(location);
                aliceAudioRecordButton.boundaryY = location[1];
                Drawable drawable = imageView.getDrawable();
                // Any other drawable type leaves the previous maskBitmap unchanged.
                if (drawable instanceof BitmapDrawable) {
                    aliceAudioRecordButton.maskBitmap = ((BitmapDrawable) drawable).getBitmap();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

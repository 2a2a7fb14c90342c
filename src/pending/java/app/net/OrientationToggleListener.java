/*
 * Toggles the hosting PdfViewerActivity between landscape and portrait on each click.
 */
package app.net;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import java.util.Objects;

import wind.deposit.pdf.PdfViewerActivity;

public class OrientationToggleListener implements View.OnClickListener {

    public final PdfViewerActivity activity;

    public OrientationToggleListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Activity activity = this.activity;
        Objects.requireNonNull(activity);
        // Exceptions from reading or setting the orientation are printed and swallowed, leaving
        // the orientation as it was.
        try {
            // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so landscape switches to portrait;
            // any other value, unspecified included, switches to landscape.
            if (activity.getRequestedOrientation() == 0) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

package ui;

import android.graphics.Typeface;

/**
 * One styled run of CTextView's text (a piece of one line once split): its text and style, and the
 * measures CTextView records when it splits the run into lines. A textSize of -1 or a textColor of
 * -1 takes the view's own paint; a non-empty href draws the run as a link.
 */
public class CTextModel {
    public String text = "";
    public int textColor = -1;
    public float textSize = -1f;
    public Typeface typeface = Typeface.DEFAULT;
    public String href;
    public float width;
    public float height;
    public float descent;
}

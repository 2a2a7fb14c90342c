/*
 * Plain holder for a page title: its text, size and color, two right-side resource IDs, the left
 * view's size and color, a dash-line color and vertical spacing.
 */
package wind.engine.f5.adavancefund.view.model;

public class PageTitleDataModel {
    public String text;

    public int textSize;

    public int TextColor;

    public int rightViewUpID;

    public int rightViewDownID;

    public int leftViewHeight;

    public int leftViewWidth;

    public int leftViewColor;

    public int leftViewTOtitle;

    public int dashLineColor;

    public int verticalDelta;
}

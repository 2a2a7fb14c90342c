/*
 * Shows a placeholder message in place of missing data, with a top and bottom divider line, using
 * the common_no_data layout inflated into this LinearLayout. setType hides the message container
 * for DATA and shows it with emptyText or errorText for EMPTY or ERROR. Both texts start from the
 * same string resource and can be replaced by the setters. setText shows any text directly.
 */
package wind.deposit.bussiness.assets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import wind.deposit.R;

public class NoDataView extends LinearLayout {
    public View nodataContainer;
    public TextView contentText;
    public String emptyText;
    public String errorText;
    public View topLine;
    public View bottomLine;
    public int lineColor;

    public static enum Type {
	/** 有数据 */
	DATA,
	/** 空 */
	EMPTY,
	/** 出错 */
	ERROR
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	initViews();
    }

    public NoDataView(Context context, AttributeSet attrs) {
	super(context, attrs);
	initViews();
    }

    public NoDataView(Context context) {
	super(context);
	initViews();
    }

    /**
     * Inflates the layout with this view as parent, so the findViewById calls below can find its
     * children. Every constructor calls it first, because every setter relies on the views it
     * looks up.
     */
    public final void initViews() {
	LayoutInflater inflater = LayoutInflater.from(getContext());
	inflater.inflate(R.layout.common_no_data, this);

	emptyText = getContext().getString(R.string.no_data);
	errorText = getContext().getString(R.string.no_data);
	lineColor = getContext().getResources().getColor(R.color.assets_line_color);

	nodataContainer = findViewById(R.id.nodata_container);
	// Hidden at start, so nothing shows until setType, setText or setVisible reveals it.
	nodataContainer.setVisibility(View.GONE);
	contentText = (TextView) findViewById(R.id.textView_content);
	topLine = findViewById(R.id.top_line);
	bottomLine = findViewById(R.id.bottom_line);

	topLine.setBackgroundColor(lineColor);
	bottomLine.setBackgroundColor(lineColor);
    }

    /**
     * 设置无数据的文本
     */
    public void setEmptyText(String emptyText) {
	// Only stores the text; the screen changes on the next setType(Type.EMPTY).
	this.emptyText = emptyText;
    }

    /**
     * 设置出错时的文本
     */
    public void setErrorText(String errorText) {
	this.errorText = errorText;
    }

    /**
     * 设置上下边线是否显示
     */
    public void setLineVisible(int visibility) {
	topLine.setVisibility(visibility);
	bottomLine.setVisibility(visibility);
    }
    
    /**
     * Shows the container with the given text, ignoring emptyText and errorText.
     */
    public void setText(String text){
    	nodataContainer.setVisibility(View.VISIBLE);
    	contentText.setText(text);
    	
    }
    /**
     * 设置状态
     */
    public void setType(Type type) {
	// A null type matches no branch and leaves the view unchanged.
	if (type == Type.EMPTY) {
	    nodataContainer.setVisibility(View.VISIBLE);
	    contentText.setText(emptyText);
	} else if (type == Type.ERROR) {
	    nodataContainer.setVisibility(View.VISIBLE);
	    contentText.setText(errorText);
	} else if (type == Type.DATA) {
	    nodataContainer.setVisibility(View.GONE);
	}
    }
    
    public void setVisible(int visible){
	// Changes only the inner container, not this layout itself.
	nodataContainer.setVisibility(visible);
    }
}

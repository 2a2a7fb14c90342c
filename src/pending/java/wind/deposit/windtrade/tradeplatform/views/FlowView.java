/*
 * Compound view that inflates flow_view into itself and holds the fund name and code labels plus
 * three step rows, each with a title, content text and icon. setStep stores the step and copies
 * fundName and fundCode into their labels, so those fields need to be assigned before it is
 * called.
 */
package wind.deposit.windtrade.tradeplatform.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wind.deposit.R;

public class FlowView extends LinearLayout {
    public int step;
    public String fundName;
    public String fundCode;
    
    public TextView fundNameView;
    public TextView fundCodeView;
    
    public TextView step1Title;
    public TextView step1Content;
    public ImageView step1Icon;
    
    public TextView step2Title;
    public TextView step2Content;
    public ImageView step2Icon;
    
    public TextView step3Title;
    public TextView step3Content;
    public ImageView step3Icon;

    /**
     * Both constructors run initViews, so the child references are ready whichever constructor
     * builds the view.
     */
    public FlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Final, so a subclass cannot override a method that runs from the constructor before the
     * subclass's own fields are set.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.flow_view, this);
        fundNameView = (TextView) findViewById(R.id.textView_fundName);
        fundCodeView = (TextView) findViewById(R.id.textView_fundCode);
        
        // The three rows reuse the same child ids, so each lookup is scoped to its row container.
        // A search from this view would return only the first row's children.
        View step1_i = findViewById(R.id.view_step_1);
        step1Title = (TextView) step1_i.findViewById(R.id.textView_title);
        step1Content = (TextView) step1_i.findViewById(R.id.textView_content);
        step1Icon = (ImageView) step1_i.findViewById(R.id.imageView_icon);
        
        View step2_i = findViewById(R.id.view_step_2);
        step2Title = (TextView) step2_i.findViewById(R.id.textView_title);
        step2Content = (TextView) step2_i.findViewById(R.id.textView_content);
        step2Icon = (ImageView) step2_i.findViewById(R.id.imageView_icon);
        
        View step3_i = findViewById(R.id.view_step_3);
        step3Title = (TextView) step3_i.findViewById(R.id.textView_title);
        step3Content = (TextView) step3_i.findViewById(R.id.textView_content);
        step3Icon = (ImageView) step3_i.findViewById(R.id.imageView_icon);
    }
    
    /**
     * 设置步骤
     * 
     * @param step
     */
    public void setStep(int step) {
        this.step = step;
        fundNameView.setText(fundName);
        fundCodeView.setText(fundCode);
        throw null;
    }
}

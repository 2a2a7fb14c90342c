/*
 * Shows three progress rows for a fund operation. The layout is inflated into this LinearLayout,
 * and each row's title, date and icon views are cached once. setSteps stores the fund name, code
 * and three Step records, then calls setStep to write them into the cached views. setStep can be
 * called again later to move the current step without replacing the records.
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
    /** One row: its text, its date line, and the icons before and after it is reached. */
    public static class Step {
        public int doingIcon;
        public int doneIcon;
        public String text;
        public String date;
    }

    /**
     * 0-based index of the current step; rows with an index up to it count as reached.
     */
    public int step;
    /**
     * Holds three nulls until setSteps runs, so setStep before then only writes the fund name and
     * code.
     */
    public Step[] steps = new Step[3];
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

    public FlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Every row uses the same child ids, so each lookup runs inside that row's own container. Both
     * constructors call this method.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.flow_view, this);
        fundNameView = (TextView) findViewById(R.id.textView_fundName);
        fundCodeView = (TextView) findViewById(R.id.textView_fundCode);
        
        View step1Row = findViewById(R.id.view_step_1);
        step1Title = (TextView) step1Row.findViewById(R.id.textView_title);
        step1Content = (TextView) step1Row.findViewById(R.id.textView_content);
        step1Icon = (ImageView) step1Row.findViewById(R.id.imageView_icon);
        
        View step2Row = findViewById(R.id.view_step_2);
        step2Title = (TextView) step2Row.findViewById(R.id.textView_title);
        step2Content = (TextView) step2Row.findViewById(R.id.textView_content);
        step2Icon = (ImageView) step2Row.findViewById(R.id.imageView_icon);
        
        View step3Row = findViewById(R.id.view_step_3);
        step3Title = (TextView) step3Row.findViewById(R.id.textView_title);
        step3Content = (TextView) step3Row.findViewById(R.id.textView_content);
        step3Icon = (ImageView) step3Row.findViewById(R.id.imageView_icon);
    }
    
    /**
     * 设置步骤
     * 
     * @param step
     */
    public void setStep(int step) {
        this.step = step;
        // Name and code are rewritten on every call; they are null if setSteps has not run.
        fundNameView.setText(fundName);
        fundCodeView.setText(fundCode);
        // Rows up to the current step (0-based) show their done icon, later rows their doing icon.
        showStep(steps[0], 0, step1Title, step1Content, step1Icon);
        showStep(steps[1], 1, step2Title, step2Content, step2Icon);
        showStep(steps[2], 2, step3Title, step3Content, step3Icon);
    }

    /**
     * A null Step leaves that row's views as they were. Step 1 marks rows 0 and 1 done and row 2
     * doing; step -1 marks every row doing.
     */
    private void showStep(Step row, int index, TextView title, TextView content, ImageView icon) {
        if (row == null) {
            return;
        }
        title.setText(row.text);
        content.setText(row.date);
        icon.setImageResource(index <= step ? row.doneIcon : row.doingIcon);
    }

    public void setSteps(String fundName, String fundCode, Step step1, Step step2, Step step3, int step) {
        this.fundName = fundName;
        this.fundCode = fundCode;
        // A new three-entry array on every call, so passing null for a step leaves that row
        // unchanged.
        this.steps = new Step[]{step1, step2, step3};
        setStep(step);
    }
}

/*
 * Subclasses MainInfoView without adding behaviour; each constructor passes its arguments straight
 * to the matching superclass constructor.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.util.AttributeSet;

public class ProfitRuleInfoView extends MainInfoView{

	public ProfitRuleInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProfitRuleInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProfitRuleInfoView(Context context) {
		super(context);
	}
	
}

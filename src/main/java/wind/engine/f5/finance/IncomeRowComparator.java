package wind.engine.f5.finance;

import java.util.Comparator;
import java.util.List;

/** Orders the income rows (name, income, rate) by income, largest first. */
class IncomeRowComparator implements Comparator<Object> {
	private final FinanceView view;

	IncomeRowComparator(FinanceView view) {
		this.view = view;
	}

	@Override
	public int compare(Object a, Object b) {
		return Float.compare(FinanceView.parseFloatOrZero((String) ((List) b).get(1)),
				FinanceView.parseFloatOrZero((String) ((List) a).get(1)));
	}
}

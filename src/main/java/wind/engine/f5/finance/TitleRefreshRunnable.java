package wind.engine.f5.finance;

/** Puts the product's name in the title the pager handed over. */
class TitleRefreshRunnable implements Runnable {
	private final FinanceView view;

	TitleRefreshRunnable(FinanceView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.titleView.setText(view.product.name);
	}
}

/*
 * Value supplier whose get runs the application's lazy initialization and then returns true each
 * time.
 */
package x.page;

import app.config.ValueSupplier;

import wind.deposit.FundApplication;

public final class AppInitTask implements ValueSupplier {
	public final FundApplication application;

	public AppInitTask(FundApplication application) {
		this.application = application;
	}

	@Override
	public final Object get() {
		application.runLazyInit();
		return true;
	}
}

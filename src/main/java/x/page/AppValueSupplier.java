/*
 * Value supplier whose get returns the application's privacy-agreement state, read afresh on each
 * call.
 */
package x.page;

import app.config.ValueSupplier;

import wind.deposit.FundApplication;

public final class AppValueSupplier implements ValueSupplier {
	public final FundApplication application;

	public AppValueSupplier(FundApplication application) {
		this.application = application;
	}

	@Override
	public final Object get() {
		return application.isPrivacyAgreed();
	}
}

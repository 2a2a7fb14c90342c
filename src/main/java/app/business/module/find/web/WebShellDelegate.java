package app.business.module.find.web;

import android.content.Context;

import wind.deposit.bussiness.dradebex.WebDelegate;

/** Web delegate of the fund-find help page; the page hands its events to {@link #callback}. */
public class WebShellDelegate extends WebDelegate {
    /** Page events of the help page; it declares none beyond the shared bridge. */
    public interface WebCallback {
    }

    public WebCallback callback;

    public WebShellDelegate(Context context) {
        super(context);
    }
}

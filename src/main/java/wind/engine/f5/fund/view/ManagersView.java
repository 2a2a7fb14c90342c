/*
 * Lists a fund's managers after showing a progress placeholder. The constructor inflates a
 * progress item and sets a minimum height of the screen height less 20 pixels. loadManagers asks
 * the IFundDao from InterfaceFactory for the managers, with a ManagersListener bound to this view.
 * setManagers replaces all children with one ManagerItemView per manager, and showError toasts a
 * message and posts an ErrorRunnable.
 */
package wind.engine.f5.fund.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.processor.InterfaceFactory;

import app.config.ScreenMetricsHelper;
import app.util.AppUtils2;

import wind.deposit.R;
import wind.engine.f5.fund.manage.impl.FundDaoImpl;
import wind.engine.f5.fund.manage.interf.IFundDao;
import wind.engine.f5.fund.model.FundManagerInfo;

/**
 * 基金经理列表
 */
public class ManagersView extends LinearLayout {

	public ManagersView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new Handler();
		
		LayoutInflater.from(getContext()).inflate(R.layout.progress_item, this);
		setOrientation(VERTICAL);
		setMinimumHeight(ScreenMetricsHelper.screenHeightPx - 20);

		progressText = (TextView) findViewById(R.id.progress_textview);
		progressBar = (ProgressBar) findViewById(R.id.progressbar_view);

	}

	TextView progressText;
	ProgressBar progressBar;

	protected String fundCode;


	private BaseRequestListListener<FundManagerInfo> managerListener = new ManagersListener(this);

	public final void loadManagers(String fundCode) {
		this.fundCode = fundCode;
		IFundDao fundDao = InterfaceFactory.getInterface(IFundDao.class, FundDaoImpl.class, null);
		fundDao.reqManagers(this.fundCode, managerListener);
	}

	/**
	 * An empty message skips the toast but still posts the ErrorRunnable.
	 */
	public final void showError(final String errMessage) {
		if (!TextUtils.isEmpty(errMessage))
			AppUtils2.showToast(errMessage, 0);
		post(new ErrorRunnable(this, errMessage));
	}

	/**
	 * managers must be non-null, and rows follow list order. The progress references are cleared
	 * because removeAllViews detaches those views.
	 */
	public final void setManagers(List<FundManagerInfo> managers) {
		progressText = null;
		progressBar = null;
		this.removeAllViews();
		for (int i = 0; i < managers.size(); i++) {
			ManagerItemView itemView = new ManagerItemView(getContext());
			itemView.bindManager(managers.get(i));
			addView(itemView);
		}
	}

	/**
	 * Offers the key to each row in order and stops at the first one that consumes it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).onKeyDown(keyCode, event))
				return true;
		}
		return false;
	}
}

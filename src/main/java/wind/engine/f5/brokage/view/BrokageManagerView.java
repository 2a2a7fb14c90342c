/*
 * Loads the fund managers for a fund code into the inherited ManagersView. On selection it loads
 * the chosen manager's investment record, and both answers return through listeners given this
 * view.
 */
package wind.engine.f5.brokage.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import wind.engine.f5.brokage.manage.BrokageManager;
import wind.engine.f5.brokage.model.BrokageManagerInfo;
import wind.engine.f5.fund.view.ManagersView;

public class BrokageManagerView extends ManagersView{
	private BrokageManager manager;
	List<BrokageManagerInfo> managers;
	int managerIndex;

	public BrokageManagerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final void setFundCode(String fundCode)
	{
		// Reloads only when the code changes, ignoring case, so "abc" after "ABC" does nothing.
		if ((this.fundCode == null) || (!this.fundCode.equalsIgnoreCase(fundCode)))
		{
		      this.fundCode = fundCode;
		      if (this.manager == null) {
		        this.manager = new BrokageManager(fundCode);
		      } else {
		        this.manager.setWindCode(fundCode);
		      }
		      this.manager.loadManagers("123", new ManagerLoadListener(this));
		}    
	}

	/**
	 * Requires an earlier setFundCode so that manager is set. An index at or past the list size
	 * returns silently, while a negative index makes get throw. Index 2 gives the request key
	 * "4562".
	 */
	public final void showManager(List<BrokageManagerInfo> managers, int index) {
		this.managers = managers;
		this.managerIndex = index;
		  if (this.managers.size() <= index)
		      return;
		 ManagerSelectListener selectListener = new ManagerSelectListener(this);
		    this.manager.loadManagerInvest(this.managers.get(index), "456" + index, selectListener);
	}

}

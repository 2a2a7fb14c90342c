/*
 * Filter screen where the user picks one purchase status and one discount status. onCreate
 * restores both choices from the "ProductFilter" preferences and sizes each row's option views
 * from the screen width. It then marks the option whose tag equals the stored value as selected,
 * and shows an unread marker on one discount option until it is first clicked. onClick keeps one
 * selection per row, stores the clicked option's tag in the matching field and reports the choice.
 * The confirm and reset buttons get listener objects that receive this activity, and touchEvent
 * handles back and search taps by view tag.
 */
package wind.deposit.bussiness.product.activity;

import app.common.util.AppHelper;
import com.selmetix.eagle.useraction.SkyUserAction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.module.business.product.listener.ResetClickListener;
import app.module.business.product.listener.SureClickListener;

import listener.TouchEventListener;


import com.selmetix.init.config.UIScreen;

import util.DensityUtil;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.product.view.ReadView;

public class ProductFilterActivity extends BaseFundActivity implements View.OnClickListener, TouchEventListener{
	/**
	 * 申购状态
	 */
	public String purchaseStatus;
	
	/**
	 * 分成状态
	 */
	public String discountStatus;
	
	/**
	 * 申购状态容器
	 */
	public LinearLayout purchaseStatusLayout;
	
	/**
	 * 分成状态容器
	 */
	public LinearLayout discountStatusLayout;
	
	/**
	 * 分成状态含有新的未读元素,因此需要自定义一个View
	 */
	public ReadView readView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ac_product_filter);
		
		this.navigationBar.setTitle(getString(R.string.filter));

		// The defaults apply on first use. Stored values are compared with option view tags, so
		// they must match the tags set in the layout.
		SharedPreferences sharedPreferences = this.getSharedPreferences("ProductFilter", MODE_PRIVATE);
		purchaseStatus = sharedPreferences.getString("productStatus", "purchase_status_can_buy");
		discountStatus = sharedPreferences.getString("discountStatus", "discount_status_all");		

		this.purchaseStatusLayout = this.findViewById(R.id.purchase_status);
		this.discountStatusLayout = this.findViewById(R.id.discount_status);
		
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.discountStatusLayout.getLayoutParams();
		// The discount row holds three items with two 15dp gaps. For example, a usable width of
		// 1050 px with 30dp converting to 90 px gives (1050 - 90) / 3 = 320 px per item.
		int childWidth = UIScreen.widthPx - (layoutParams.rightMargin + layoutParams.leftMargin);
		int childItemWdith = (childWidth - DensityUtil.dpToPx(30.0F)) / 3;
		//处理分成相关布局
		int discountStatusLayoutChildCount = this.discountStatusLayout.getChildCount();
		for (int i = 0; i < discountStatusLayoutChildCount; i++)
		{
			View childView = this.discountStatusLayout.getChildAt(i);
			LinearLayout.LayoutParams childLP = (LinearLayout.LayoutParams) childView.getLayoutParams();
			childLP.width = childItemWdith;
			// Only items after the first get a left margin, so gaps fall between items and not at
			// the row's start.
			if(i > 0)
			{
				childLP.leftMargin = DensityUtil.dpToPx(15.0F);
			}
			
			childView.setLayoutParams(childLP);
			childView.setOnClickListener(this);
			
			// The stored string is the receiver, so an option without a tag is simply left
			// unselected.
			if(discountStatus.equals(childView.getTag())){
				childView.setSelected(true);
			}
		}
		
		int purchaseStatusLayoutChildCount = this.purchaseStatusLayout.getChildCount();
		for (int i = 0; i < purchaseStatusLayoutChildCount; i++)
		{
			View childView = this.purchaseStatusLayout.getChildAt(i);
			LinearLayout.LayoutParams childLP = (LinearLayout.LayoutParams) childView.getLayoutParams();
			// The first purchase option matches a discount item's width so the two rows line up.
			if(i == 0){
				childLP.width = childItemWdith;
			}else{
				// Every later option takes what is left after one 15dp gap. With the numbers above
				// and 15dp as 45 px, that is 1050 - 45 - 320 = 685 px.
				childLP.width = childWidth - DensityUtil.dpToPx(15.0F) - childItemWdith;
			}
			
			if(i > 0)
			{
				childLP.leftMargin = DensityUtil.dpToPx(15.0F);
			}
			
			childView.setLayoutParams(childLP);
			childView.setOnClickListener(this);
			
			if(purchaseStatus.equals(childView.getTag())){
				childView.setSelected(true);
			}
		}
		
		this.findViewById(R.id.btn_sure).setOnClickListener(new SureClickListener(this));
		this.findViewById(R.id.btn_reset).setOnClickListener(new ResetClickListener(this));
		
		readView = this.findViewById(R.id.discount_status_one);
		// The flag is set to true when that option is clicked, so the marker stays until the first
		// click.
		if(!sharedPreferences.getBoolean("discount_status_read", false))   //未读时,通知用户
		{
			readView.setReadState(ReadView.ReadState.UNREAD);
		}
	}	

	@Override
	public void onClick(View view) {
		//顶层容器
		LinearLayout topLayout =  (LinearLayout)view.getParent();
		//取得子容器个数
		int childLayoutCount = topLayout.getChildCount();
		for (int i = 0; i < childLayoutCount; i++)
		{
			topLayout.getChildAt(i).setSelected(false);
		}
		
		view.setSelected(true);
		// Every clickable option needs a tag, because the tag becomes the stored filter value.
		String eventKey = view.getTag().toString();
		switch (view.getId())
		{
			case R.id.purchase_status_all:
			case R.id.purchase_status_can_buy:
			{
				this.purchaseStatus = eventKey;
				String saleKey = ((TextView)view).getText().toString(); 
				AppHelper.trackUserAction("922400070043", new SkyUserAction.ParamItem("sale", saleKey));
				break;
			}
			// This case has no break. It falls through so that clicking the unread option also
			// stores it as the discount status and reports it.
			case R.id.discount_status_one:
			{
				readView.setReadState(ReadView.ReadState.READED);
				SharedPreferences sharedPreferences = this.getSharedPreferences("ProductFilter", MODE_PRIVATE);
				sharedPreferences.edit().putBoolean("discount_status_read", true).commit();
			}
			case R.id.discount_status_follow4:
			case R.id.discount_status_all:
			{
				this.discountStatus = eventKey;
				// Discount options are ReadView instances, so their label comes from
				// ReadView.getText.
				String discountKey = ((ReadView)view).getText();
				AppHelper.trackUserAction("922400070043", new SkyUserAction.ParamItem("discount", discountKey));
				break;
			}
		}
	}

	@Override
	public void touchEvent(View view, MotionEvent event) {
		// Only finger-up events act, so one tap triggers once.
		if(event.getAction() != MotionEvent.ACTION_UP)
		{
			return;
		}
		
		if(view.getTag() != null)
		{
			// An Integer tag of 100 leads to onBack, and a tag whose text is "SEARCH" opens the
			// search screen. Any other tag is ignored.
			if(view.getTag() instanceof Integer)
			{
				int type = (Integer)view.getTag();
				if(type == 100)
				{
					this.onBack();
				}
			}
			else if("SEARCH".equals(view.getTag().toString()))
			{
				Intent intent = new Intent(this, SearchActivity.class);
				this.startActivity(intent);
			}
		}
	}
}

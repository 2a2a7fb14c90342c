/*
 * Abstract base for views that show one SpeedItem model. show and hide map onto the subclass's sub
 * and unsub. Whether the user has HK access is read once from the login holder at construction,
 * and show uses it when subscribing to market type 2 codes. Subclasses supply init, sub, unsub,
 * baseDispose and needBottomView.
 */
package wind.engine.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.zenmenia.stock.StockInfoRepository;
import app.core.sky.settings.LoginInfoHolder;

import wind.engine.activity.BaseSpeedActivity;
import wind.engine.delegates.ViewDelegate;
import wind.engine.speed.model.SpeedItem;

public abstract class CBaseView extends RelativeLayout {
	protected SpeedItem model;
	public BaseSpeedActivity baseSpeedActivity;
	/**
	 * Captured only in the constructors, so a later login change is not seen by an existing view.
	 */
	private boolean hasHKAuth = false;

	public CBaseView(Context context) {
		super(context);
		hasHKAuth = net.auth.AuthChecker.hasHKAuth(LoginInfoHolder.get());
	}

	public CBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		hasHKAuth = net.auth.AuthChecker.hasHKAuth(LoginInfoHolder.get());
	}

	/**
	 * 初始化，不带model
	 */
	public abstract void init();

	/** 设置model,即子视图所描述的数据 */
	public void setModel(SpeedItem m) {
		model = m;
	}

	/** 获得model */
	public SpeedItem getModel() {
		return model;
	}

	/** 获得代码 */
	public String getWindCode() {
		// Returns null when no model has been set.
		return model != null ? model.windCode : null;
	}

	/** 订阅 */
	public abstract void sub(boolean donnotSubRealData);

	/** 取消订阅 */
	public abstract void unsub();

	/** 销毁释放资源 */
	public abstract void baseDispose();

	/** 设置标题和子标题 */
	public void setTitleView(TextView tv, TextView stv) {

	}

	/** 是否需要底栏 */
	public abstract boolean needBottomView();

	/** 显示 */
	public void show() {
		// 类型 2 的代码按港股权限订阅
		if (model != null
				&& (2 == StockInfoRepository
						.getMarketType(model.windCode))) {
			// The HK access flag is passed as donnotSubRealData. Without access, false is passed;
			// every other market, or no model at all, passes true.
			sub(hasHKAuth);
		} else {
			sub(true);
		}
	}

	/** 隐藏 */
	public void hide() {
		unsub();
	}

	/**
	 * Empty hook that subclasses may override to react to a login response code.
	 */
	public void onSkyLoginResp(int code) {
	};

	/** setBaseActivity */
	public void setBaseActivity(BaseSpeedActivity baseSpeedActivity) {
		this.baseSpeedActivity = baseSpeedActivity;
	}

	/** setViewDelegate */
	public void setViewDelegate(ViewDelegate viewDelegate) {

	}

}

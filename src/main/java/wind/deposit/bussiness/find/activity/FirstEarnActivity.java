/*
 * Shows up to ten recommended funds for the feed named by the schemeLink intent extra, backed by a
 * database cache keyed by title that expires after half an hour. onCreate, and onNetSuccess after
 * login, either post the cached rows or open the progress bar and ask FundFindService, with this
 * activity as callback. onResultsLoaded trims the answer, posts it and saves it to DepositDB,
 * while onError posts a failure text. Every path goes through sendMessage into handleMessage,
 * which closes the progress bar and either shows a toast or refills the adapter. Tapping a row
 * opens F5Activity with that row's windCode.
 */
package wind.deposit.bussiness.find.activity;

import net.renvatec.model.Error.ParseError;
import app.util.AppUtils2;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Toast;

import database.orm.model.HistoryValue;

import java.util.ArrayList;
import java.util.List;

import net.renvatec.model.Error;
import net.renvatec.model.Error.ParseError;

import ui.bell.listview.DragRefreshListView;

import app.business.module.find.adapter.FundFindAdapter;
import app.business.module.find.service.FundFindService;
import app.business.module.find.view.FirstEarnView;
import app.core.business.assets.util.DateUtil;
import app.core.router.ProductRouter;
import common.NetRequest;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.f5.F5Activity;
import wind.deposit.bussiness.find.model.FundFindResult;
import wind.deposit.bussiness.product.model.RecommendProduct;
import wind.deposit.db.DepositDB;

public class FirstEarnActivity extends BaseFundActivity implements
		FirstEarnView ,NetRequest.ResultCallback
{
	private final static String TAG = FirstEarnActivity.class.getName()
			+ ":: ";
	public DragRefreshListView listView;
	public FundFindAdapter adapter;
	public String schemeLink = null;
	public String title = null;
	
	public List<FundFindResult> results = new ArrayList<FundFindResult>();
	
	/**
	 * Row index read by onActivityResult for request code 2323; -1 means no row is waiting to be
	 * reopened.
	 */
	public int pendingPosition = -1;

	public AdapterView.OnItemClickListener  itemClickListener = new AdapterView.OnItemClickListener() 
	{
		@Override 
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) 
		{
			if(results != null 
					&& results.size() > position - 1){
				// The list counts one header row, so position 1 maps to results index 0.
				int index = position - 1; //由于有头部，因此减1
				
				Intent intent = new Intent(FirstEarnActivity.this,F5Activity.class);
				intent.putExtra("key_wind_code", results.get(index).windCode);
				startActivity(intent);
			}
		}
		
	};
	
	
	public FundFindAdapter.FundFindAdapterListener adapterListener = new FundFindAdapter.FundFindAdapterListener(){
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.firstearn_screen);
		
		// Without a schemeLink nothing is requested and the footer is only set to state 3.
		schemeLink = getIntent().getStringExtra("schemeLink");
		title = getIntent().getStringExtra("title");

		if(title != null)
		    navigationBar.setTitle(title);

		listView = findViewById(R.id.firstearn_listView);
		listView.setFadingEdgeLength(0);//设置不需要
		listView.setHeaderViewEnable(false) ;
		listView.setFooterViewState(2);

		adapter = new FundFindAdapter(this);
		adapter.listener = adapterListener;

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		if (TextUtils.isEmpty(schemeLink) == false)
		{
			List<RecommendProduct> list = queryCachedResults();
			// Cached rows are used only when present, non-empty and saved less than 30 minutes
			// ago; otherwise the network request runs and its answer arrives in onResultsLoaded or
			// onError.
			if (list != null && list.size() != 0 && false == isCacheExpired())
			{
				Message msg = Message.obtain();
				msg.what = EV_QRYDATA_FINISHED;
				msg.obj = list;
				sendMessage(msg);
			}
			else
			{
				openProgressBar();
				FundFindService.getInstance().request(schemeLink, this);
				FundFindService.getInstance().request(null,null);
			}
		}
		else
			listView.setFooterViewState(3);
	}
	
	
		///////请求基金推荐接口
	 
	private final static int EV_QRYDATA_FINISHED = 2000;
	/**
	 * The two message codes that handleMessage tells apart: rows to show, or a failure text to
	 * show as a toast.
	 */
	private final static int EV_QRYDATA_FAIL = 2001;
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		if(adapterListener != null)
		{
			adapterListener = null;
		}
		
		if(itemClickListener != null)
		{
			itemClickListener = null;
		}
		
		if (results != null) 
			results.clear();
	}
	
	
	
	@Override
	public void onError(Error error)
	{
		Message msg = Message.obtain();
		msg.what = EV_QRYDATA_FAIL;
		// The parsed text becomes the toast in handleMessage; an empty text falls back to the
		// default no-data message there.
		msg.obj = ParseError.parse2Str(error);
		sendMessage(msg);
	}

	@Override
	public void onLoginSuccess()
	{
		// A login success follows the same path as a network success.
		onNetSuccess();
	}

	@Override
	public void onNetSuccess()
	{
		//登录成功以后再进行缓存判断
		if (!TextUtils.isEmpty(schemeLink) )
		{
			// The same cache check as in onCreate, repeated after login with the same keys and
			// title.
			List list = DepositDB.getInstance().queryHistoryValue2(2321, 2322,title);
			if (list == null || list.size()==0 || true == isCacheExpired())
	    	{
				openProgressBar();
				FundFindService.getInstance().request(schemeLink, this);
				FundFindService.getInstance().request(null,null);
	    	}
	    	else
	    	{
	    		Message msg = Message.obtain();
				msg.what = EV_QRYDATA_FINISHED;
				msg.obj = list;
				sendMessage(msg);
	    	}
		}
		else
			listView.setFooterViewState(3);
	}

	@Override
	public void onResultsLoaded(List<FundFindResult> results)
	{
		if (results == null || results.size()==0)
		{
            sendEmptyMessage(EV_QRYDATA_FAIL);
            return;
		}
		
		// Keeps at most the first ten rows: 25 results give indexes 0 to 9, while 7 results are
		// all kept.
		this.results = new ArrayList<FundFindResult>();
		if (results.size() <= 10)
			this.results.addAll(results);
		else
			for(int i=0;i<10;i++)
			{
				this.results.add(results.get(i));
			}
		
		
		Message msg = Message.obtain();
		msg.obj = this.results;
		msg.what = EV_QRYDATA_FINISHED;
		sendMessage(msg);
		// The trimmed list is saved under the same keys and title that queryCachedResults and
		// isCacheExpired read.
		DepositDB.getInstance().saveHistoryValue(2321, 2322,title,this.results);
	}

	public final List<RecommendProduct> queryCachedResults()
	{
		return (List<RecommendProduct>)DepositDB.getInstance().queryHistoryValue2(2321, 2322,title);
	}
	
	public final boolean isCacheExpired()
	{
		HistoryValue ret = DepositDB.getInstance().queryHistoryValue(2321, 2322,title);
		
		// 缓存过了有效期则重新提交查询
		if (ret != null)
		{
			// Example: a record saved at 10:00:00 and checked at 10:29:59 gives 29 minutes after
			// integer division, so the cache is still valid; at 10:30:00 the result is 30 and the
			// cache has expired. A missing record always counts as expired.
			long lastTime = DateUtil.parseTime(ret._updatetime,"yyyy-MM-dd HH:mm:ss");
			long minutes = (System.currentTimeMillis() - lastTime) / (1000 * 60);
			if (minutes < 30) // 失效时间半个小时
				return false;
		}

		return true;
	}
	
	
	@Override 
	public void handleMessage(Message msg)
	{
		// Closed on every message, including the cached path in which no progress bar was opened.
		closeProgressBar();
		
		
		switch (msg.what)
		{
		case EV_QRYDATA_FAIL:
		{
			String info = (String)msg.obj;
			if (!TextUtils.isEmpty(info))
			AppUtils2.showToast(info, Toast.LENGTH_SHORT);
			else
				AppUtils2.showToast("暂无数据", Toast.LENGTH_SHORT);
			break;
		}

		case EV_QRYDATA_FINISHED:
		{
			// The posted list replaces the field, so later clicks index into the rows that are on
			// screen.
			results = (List<FundFindResult>)msg.obj;
			adapter.items.clear();
			if (this.results != null)
				adapter.items.addAll(this.results);
			adapter.notifyDataSetChanged();
			
			// A fade layout animation is set again after each refill of the adapter.
			LayoutAnimationController animController = new LayoutAnimationController(
					AnimationUtils.loadAnimation(this, R.anim.fade));
			listView.setLayoutAnimation(animController);
			
			break;
		}


		default:
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 2323 with RESULT_OK reopens the pending row through ProductRouter,
		// passing its windCode and value.
		if (requestCode == 2323)
		{
			if (resultCode == RESULT_OK)
			{
				//////重新触发流程
				if(pendingPosition == -1)
						return;
				
				FundFindResult result = results.get(pendingPosition);
				ProductRouter.instance().open(this, result.windCode, result.value);
				
			}
		}
	}
	
	
	
}

/*
 * Shows a guide screen with swipeable pages and a round-point indicator bound to the scroll
 * layout. Tapping the home image finishes the activity with RESULT_OK. A back or escape press can
 * first show an exit-confirmation dialog, depending on the boolean "FROM" intent extra. Confirming
 * the dialog finishes the activity with result code 2001. On destroy, the image loader's memory
 * cache is cleared.
 */
package wind.deposit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import ui.UIScrollLayout;
import ui.UIScrollRoundPoint;
import com.selmetix.init.config.UIScreen;

public class GuideActivity extends BaseFundActivity implements View.OnClickListener, UIScrollLayout.OnScreenChangeListener {

	
	public UIScrollLayout		scrollLayout;
	
	public UIScrollRoundPoint	roundPoint;
	
	public ImageView			naviImage1;
	
	public ImageView			naviImage2;
	public LinearLayout      naviImage3;
	public ImageView			toHomepageImage;
	
	/**
	 * When true, back and escape presses show the exit dialog; onCreate sets it from the "FROM"
	 * extra, which defaults to true.
	 */
	public boolean         exitConfirm = true;
	
	
	@Override
	public void onScreenChange(int currentIndex) {
	}

	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		// Only the key-down event is intercepted, so one press opens one dialog; when exitConfirm
		// is false, every key goes to default handling.
		if((event.getKeyCode() == KeyEvent.KEYCODE_BACK ||event.getKeyCode()== KeyEvent.KEYCODE_ESCAPE) && event.getAction() == KeyEvent.ACTION_DOWN && exitConfirm){

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle("");
			builder.setMessage("是否要退出?");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

					// Result code 2001 lets the caller tell a confirmed exit apart from the
					// RESULT_OK set in onClick.
					GuideActivity.this.setResult(2001);
					GuideActivity.this.finish();
				}
			});

			// A null listener means cancel just dismisses the dialog and leaves the guide open.
			builder.setNegativeButton("取消", null);
			builder.show();
			
			return true;
		}else{
			
			return super.dispatchKeyEvent(event);
		}
	}


	
	@Override
	public void onClick(View view) {
			setResult(RESULT_OK);
			// The animation extra is written to this activity's launching intent; setResult here
			// passes no data intent.
			getIntent().putExtra("activity_animation_type", 2);
			this.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		hideNavigationBar(true);
		
		setContentView(R.layout.guide_screen);
		
		UIScreen.getScreenMetrics(this);
		
		
		exitConfirm = getIntent().getBooleanExtra("FROM" , true);
		
		this.naviImage1 = (ImageView) findViewById(R.id.naviimage1);
		this.naviImage1.setTag(1);

		this.naviImage2 = (ImageView) findViewById(R.id.naviimage2);
		this.naviImage2.setTag(2);
		this.naviImage3 = (LinearLayout) findViewById(R.id.naviimage3);
		this.naviImage3.setTag(3);
		
		
		this.toHomepageImage = (ImageView) findViewById(R.id.iv_tohomepage);
		this.toHomepageImage.setOnClickListener(this);

		
		this.scrollLayout = (UIScrollLayout) findViewById(R.id.uiscroll_layout);
		this.scrollLayout.setOnScreenChangeListener(this);
		this.scrollLayout.toLeftView(false);
		
		this.roundPoint = (UIScrollRoundPoint) findViewById(R.id.roundPoint);
		// The indicator is given the layout whose pages it reflects, so it must come after
		// scrollLayout is set.
		this.roundPoint.setLayout(scrollLayout);
	}
	

	@Override
	public void onResume() {
        super.onResume();
	}

	
	@Override
	public void onStart() {

		super.onStart();

	}

	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		
		// Cached bitmaps are released when the guide closes; System.gc only asks the runtime for a
		// collection.
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}
		
}

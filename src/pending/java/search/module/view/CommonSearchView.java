/*
 * Builds a compound search bar from a layout holding a voice button, a search button and a text
 * field, and serves as their click handler, search response listener and voice listener. A tap on
 * the search button reads the field and sends one request through the SearchRequester singleton,
 * choosing the call from two SearchConstants fields. A tap on the voice button starts the
 * VoiceRecognizer singleton with this view as listener, which can then feed text back through
 * clearText and appendText.
 */
package search.module.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import search.module.constants.SearchConstants;
import search.module.service.request.SearchRequester;
import search.module.service.request.SearchResponseListener;
import search.module.service.voice.VoiceSearchListener;
import search.module.service.voice.impl.VoiceHelper;
import search.module.service.voice.impl.VoiceRecognizer;

import ui.bell.ViewSelector;

import app.util.AppUtils2;

import wind.deposit.R;

/** 
 * 描述: 搜索界面封装<br>
 * 注意: 该版本的搜索界面不支持联想输入，如果需要联想搜索，则需要使用{@link SearchView}。
 */
public class CommonSearchView extends RelativeLayout implements View.OnClickListener, SearchResponseListener, VoiceSearchListener{

	private Context context;
	/**语音搜索按钮*/
	private ImageView soundButton;
	/**搜索按钮*/
	private ImageView searchButton;
	/**输入框*/
	private EditText searchEdit;
	
	/**音声或图片搜索模式：1);语音 (2)图片*/
	private int searchMode = 1;
	
	/**判断是否支持语音识别，false为不支持*/
	private boolean voiceEnabled = true;

	public CommonSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's children to this view, so the
		// findViewById calls below depend on it running first.
		inflater.inflate(R.layout.common_search_view,this);
		soundButton = (ImageView) findViewById(R.id.common_search_sound);
		searchButton = (ImageView) findViewById(R.id.common_search_btn);
		searchEdit = (EditText) findViewById(R.id.common_search_edit);
		
		soundButton.setOnClickListener(this);
		soundButton.setImageDrawable(ViewSelector.bgSelector(context, R.drawable.common_search_sound, R.drawable.common_search_sound));

		searchButton.setOnClickListener(this);
		searchButton.setImageDrawable(ViewSelector.bgSelector(context, R.drawable.common_search_btn, R.drawable.common_search_btn));
		if (searchMode == 1) {// 语音
			if (!voiceEnabled) {
				VoiceHelper.showUnavailable(context);
			}
		}
		searchEdit.addTextChangedListener(new CommonSearchTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by object identity with the fields found in the constructor; in
		// mode 2 a voice tap does nothing.
		if (v == soundButton) {
			if (searchMode == 1) {// 语音
				if (voiceEnabled) {
					VoiceRecognizer.getInstance(context).start(this);
				} else {
					VoiceHelper.showUnavailable(context);
				}
			} else if (searchMode == 2)
				;// 图片识别
		} else if (v == searchButton) {
			doSearch(true);
		}
	}
	
	/**
	 * 通用全局搜索
	 * @param toastWarning 关键字为空时是否提示
	 */
	private void doSearch(boolean toastWarning){
		String keyWords = searchEdit.getText().toString(); // 关键字
		// An empty field sends no request; the toast appears only when toastWarning is true, which
		// the button path always passes.
		if (!TextUtils.isEmpty(keyWords)) {
			// A null PRODUCT takes precedence and sends a search with 0 and nulls for the other
			// arguments; otherwise a null NEWS sends a keyword search; when both are set, no
			// request goes out.
			if (SearchConstants.PRODUCT == null) {
				SearchRequester.getInstance().search(0, keyWords, null, null, null, this);
			}else if (SearchConstants.NEWS == null){
				SearchRequester.getInstance().searchKeyword(keyWords, this);
			}
		} else {
			if(toastWarning)
				AppUtils2.showToast(context.getString(R.string.common_search_input_keyword), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void clearText(){
		searchEdit.setText(null);
	}
	
	@Override
	public final void appendText(String str) {
		searchEdit.append(str);
		// Moving the selection to the new length keeps the cursor after the added text, e.g.
		// appending "ab" to "x" leaves it at 3.
		searchEdit.setSelection(searchEdit.length());
	}
	
}

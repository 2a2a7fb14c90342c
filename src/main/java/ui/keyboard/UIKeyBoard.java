/*
 * Draws a custom on-screen keyboard in a PopupWindow at the bottom of the current BaseActivity and
 * types into a given EditText. It has three boards, chosen by keyType: a five-column number board,
 * a full letter board and a four-column trade board. showMyKeyBoard builds the board views from
 * the key-label arrays, shows the popup, and posts handler messages that later create a floating
 * highlight window and hide the system soft input. Every key sends its touches to touchEvent,
 * which hit-tests the finger against the active board and moves the highlight bubble. On release
 * it inserts, deletes, clears, switches board, searches or closes. closeMyKeyBoard tears down the
 * popup, the highlight window and the cached boards, so the next show builds them again.
 */
package ui.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.support.ValueParser;
import app.config.ScreenMetricsHelper;

import base.BaseActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selmetix.init.component.BaseApplication;

import datamodel.ImageViewModel;
import datamodel.TextViewModel;

import listener.TouchEventListener;

import ui.UIButton;

import wind.deposit.R;

/**
 * 该类用于管理 键盘场景.
 */
public class UIKeyBoard implements TouchEventListener, View.OnClickListener,
        PopupWindow.OnDismissListener {

    /**
     * Text size passed to TextViewModel for the character and digit keys; the gray control keys
     * use NUMBER_SIZE_SMALL instead.
     */
    private final int NUMBER_SIZE = 21;

    private final int NUMBER_SIZE_SMALL = 17;

    /**
     * Shared instance returned by getKeyBoard; it is created once and kept, so it stays bound to
     * the context that was current at that first call.
     */
    public static UIKeyBoard stockKeyBoard;

    /**
     * Set true only once the popup has actually been shown over a BaseActivity, and reset to false
     * by closeMyKeyBoard.
     */
    public boolean isShownKeyBorad;

    /**
     * Which board is active: 1 for number, 2 for letters, 5 for trade. Each build method sets it,
     * and touchEvent, getLine and getViewByPostion branch on it to pick the frame array, the row
     * rules and the key actions.
     */
    public int keyType;

    /**
     * Number board labels in row order, five per row; each key's index into this array is its tag.
     * Index 4 is the empty-label delete key, and indices 9, 16, 18 and 19 are control keys that
     * touchEvent recognises by comparing labels with these entries. Every other entry is inserted
     * as typed, so a multi-character label inserts all of its characters.
     */
    private static final String numberKey[] = {"600", "1", "2", "3", "",
            "000", "4", "5", "6", "清空", "300", "7", "8", "9", ".", "002", "ABC",
            "0", "中文", "搜索"};

    /**
     * Letter board labels, 32 entries in rows of 10, 9, 9 and 4, with row 4 holding indices 28 to
     * 31. Index 27 is the empty-label delete key, and 19, 28, 30 and 31 are control keys matched
     * by label in touchEvent.
     */
    private static final String wordsKey[] = {"q", "w", "e", "r", "t", "y", "u",
            "i", "o", "p", "a", "s", "d", "f", "g", "h", "j", "k", "l", "中文",
            "z", "x", "c", "v", "b", "n", "m", "", "123", ".", "搜索", "清空"};

    /**
     * Trade board labels, 15 entries in rows of 4, 4, 4 and 3. Index 3 gets no text model and acts
     * as delete, 7 clears the field and 11 closes the keyboard.
     */
    private static final String tradeWordsKey[] = {"1", "2", "3", "", "4", "5",
            "6", "重填", "7", "8", "9", "关闭", ".", "0", "00"};

    /**
     * Text colour of character keys; the control keys use KEY_COLOR_GRAY, with
     * KEY_COLOR_GRAY_FOCUS as their second colour.
     */
    private static int KEY_COLOR = 0xFFE7E7E7;
    private static int KEY_COLOR_GRAY = 0xFFBABABA;
    private static int KEY_COLOR_GRAY_FOCUS = 0xFF1A1A1A;
    /**
     * Static, so every instance shares it. The number and trade builders set it true and the
     * letter builder sets it false before building rows.
     */
    private static boolean numberOrWords = true;
    /**
     * Root of the popup's content. Each build method empties it and adds its board aligned to the
     * bottom.
     */
    private RelativeLayout mainLayout;
    /**
     * Key views indexed like their label arrays. The add*Button methods fill them and
     * getViewByPostion scans them for hit-testing.
     */
    private View numberFrame[] = new View[numberKey.length];
    private View wordsFrame[] = new View[wordsKey.length];
    private View tradeNumberFrame[] = new View[tradeWordsKey.length];
    /**
     * Built boards are cached here and reused until closeMyKeyBoard sets them to null.
     */
    private View numberView;
    private View tradeNumberView;
    private View wordsView;
    /**
     * The key currently drawn as focused. Each hit clears the previous key's focus first, so this
     * field tracks at most one focused key.
     */
    private UIButton tempButton;
    private Context context;
    /**
     * Receives searchEvent when a search key is released; it is set only when a show call builds a
     * new popup.
     */
    private KeySearchEventListener keySearchEventListener;
    private UIKeyBoardColseEventListener keyBoardColseEventListener;
    private EditText editText;
    /**
     * Floating bubble that shows the pressed key's label in its own window above the keyboard.
     * Handler message 6 creates it and closeMyKeyBoard removes it.
     */
    private TextView highLightView;
    /**
     * Current bubble size in pixels, used by the handler to centre and clamp the bubble.
     * addHighLightView sets it to 65 or 50 dp wide by 60 dp tall, depending on label length.
     */
    private int hightViewWidth;
    private int hightViewHeight;
    /**
     * Row pitch, the key height plus the vertical gap, set by the number or trade builder. The
     * letter builder reuses it for its key height, and every hit-test uses it to shift rows into
     * board coordinates.
     */
    private int lineHeight;
    /**
     * Screen width at construction time; all key widths are derived from it.
     */
    private int keyboardWidth;
    /**
     * Height of the popup window, while mainHeight is the height given to the board view. The show
     * methods set both to the same value, and the handler offsets the bubble by their difference.
     */
    private int keyboardHeight;
    private int mainHeight;
    /**
     * Non-null while a keyboard session is open. The show methods build a new board only when it
     * is null; otherwise they just retarget the EditText.
     */
    private PopupWindow mContainer;
    /**
     * Created by buildWindow and used only for the highlight bubble's window. closeMyKeyBoard
     * drops both, so they are fetched again on the next show.
     */
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    /**
     * Image models shared by the keys of the number board; addNumberButton re-sets them with each
     * key's size before attaching one.
     */
    private ImageViewModel ivmNumber = new ImageViewModel(R.drawable.number_key,
            R.drawable.number_other_focus);
    private ImageViewModel ivmDel = new ImageViewModel(R.drawable.number_del,
            R.drawable.number_del_focus);
    private ImageViewModel ivmOther = new ImageViewModel(R.drawable.number_other,
            R.drawable.number_other_focus);

    /**
     * Bound to the looper of the thread that constructs this object, so all highlight and
     * soft-input work runs there in message order. Message 1 switches the EditText to text input
     * and toggles the system keyboard; 3 hides the bubble; 5 hides the system keyboard; 6 creates
     * the bubble window. Any other code, which touchEvent and getViewByPostion send as 2, places
     * the bubble from an int[] of left, row top, right and centre x.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A NullPointerException raised in any case is caught and printed, so a message that
            // arrives after closeMyKeyBoard has cleared the views ends without propagating.
            try {

                switch (msg.what) {
                    case 1:// 中文
                        if(editText == null){
                            return;
                        }
                        // The field is switched to plain text before the system input method is
                        // toggled. This message is posted 200 ms after closeMyKeyBoard has already
                        // dismissed this popup.
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);
                        InputMethodManager inputMethodManager = (InputMethodManager) (editText
                                .getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
                        // toggleSoftInput shows the system keyboard when it is hidden and hides it
                        // when it is shown.
                        inputMethodManager.toggleSoftInput(
                                0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        break;
                    default: {// 高亮一个按键

                        if(highLightView == null){
                            return;
                        }
                        // position[1] is the row index times lineHeight and position[3] is the
                        // key's centre x, both relative to the board view.
                        int[] position = (int[]) msg.obj;
                        highLightView.setVisibility(View.VISIBLE);
                        highLightView.setGravity(Gravity.CENTER);

                        // Centres the bubble on the key, then clamps it to the screen. With a 150
                        // px bubble on a 1080 px screen, a centre at 40 gives -35, which is
                        // clamped to 0. A centre at 1050 gives 975, which would end at 1125, so it
                        // becomes 930. The width used is the one left by the previous placement,
                        // because addHighLightView resets it for the new label afterwards.
                        int xpos = position[3] - hightViewWidth / 2;
                        xpos = xpos < 0 ? 0 : xpos;
                        if (xpos + hightViewWidth >= ScreenMetricsHelper.screenWidthPx) {
                            // 校正位置
                            xpos = ScreenMetricsHelper.screenWidthPx - hightViewWidth;
                        }

                        // The y passed is relative to the popup top. Adding keyboardHeight minus
                        // mainHeight skips any space above the bottom-aligned board, and
                        // subtracting the bubble height puts the bubble's bottom on the top of the
                        // key's row. With equal heights, row 1, lineHeight 187 and a 180 px
                        // bubble, y is 187 - 180 = 7.
                        addHighLightView(xpos, keyboardHeight - mainHeight + position[1] - hightViewHeight);
                    }
                    break;
                    case 3:// 隐藏高亮键
                        if(highLightView != null){
                            highLightView.setVisibility(View.INVISIBLE);
                        }
                        break;
                    // Posted by each show call; it hides the system soft keyboard for the target
                    // field, but only while the input method manager reports it active.
                    case 5:// 隐藏键盘
                        if(editText == null){
                            return;
                        }
                        InputMethodManager inputMethodManager1 = (InputMethodManager) (editText
                                .getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);

                        if (inputMethodManager1.isActive()) {
                            inputMethodManager1.hideSoftInputFromWindow(
                                    editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        break;
                    // Runs 100 ms after a popup is created: the window manager and bubble are
                    // built, placed once at the keyboard top and hidden until a key is pressed.
                    case 6:// 创建高亮框

                        buildWindow();

                        buildHighlightView();
                        if(highLightView != null){
                            highLightView.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }
    };
    /**
     * Click listener for the voice search button. When it is non-null, isVoiceBtnShow is true, the
     * number board reserves 42 dp for the button and the popup uses the taller height ratio.
     */
    private View.OnClickListener voiceClickListener;

    /**
     * The context is used to inflate boards, create keys and the bubble, and get the window
     * manager. The root RelativeLayout fills its parent.
     */
    public UIKeyBoard(Context context) {
        this.context = context;
        mainLayout = new RelativeLayout(context);
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        keyboardWidth = ScreenMetricsHelper.screenWidthPx;
    }

    /**
     * Lazily creates the shared instance with the activity current at the first call; later calls
     * return it unchanged.
     */
    public static UIKeyBoard getKeyBoard() {
        if (stockKeyBoard == null) {
            stockKeyBoard = new UIKeyBoard(BaseApplication.getInstance().getCurrentActivity());
        }
        return stockKeyBoard;
    }

    /**
     * Places the bubble window at (x, y) in screen pixels. It sizes the bubble 65 dp wide for
     * labels longer than one character and 50 dp otherwise, 60 dp tall in both cases, and records
     * that size for the next centring. The window is added on first use and only updated
     * afterwards, depending on whether the view already has a parent.
     */
    private void addHighLightView(int x, int y) {
        mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowParams.x = x;
        // The keyboard top is taken as the screen height less keyboardHeight, e.g. 1152 on a 1920
        // px screen with a 768 px keyboard. Callers pass y relative to that line.
        mWindowParams.y = ScreenMetricsHelper.screenHeightPx - keyboardHeight + y;

        if (highLightView.getText() != null && highLightView.getText().length() > 1) {

            mWindowParams.height = SizeUtils.dp2px(60);
            mWindowParams.width = SizeUtils.dp2px(65);
            hightViewWidth = SizeUtils.dp2px(65);
            hightViewHeight = SizeUtils.dp2px(60);
        } else {

            mWindowParams.height = SizeUtils.dp2px(60);
            mWindowParams.width = SizeUtils.dp2px(50);
            hightViewWidth = SizeUtils.dp2px(50);
            hightViewHeight = SizeUtils.dp2px(60);
        }

        // The bubble takes neither touches nor focus, so the finger's events keep reaching the
        // keyboard keys beneath it. FLAG_LAYOUT_IN_SCREEN lets y be measured from the screen top.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWindowParams.format = PixelFormat.TRANSLUCENT;
        mWindowParams.windowAnimations = 0;
        highLightView.setLayoutParams(mWindowParams);
        // A view that already has a parent is moved with updateViewLayout rather than added again.
        // Failures of addView are printed and ignored.
        if (highLightView.getParent() == null) {
            try {
                mWindowManager.addView(highLightView, mWindowParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mWindowManager.updateViewLayout(highLightView, mWindowParams);
        }
    }

    /**
     * Creates one number-board key of size w by h with the given margins, adds it to the row and
     * records it in numberFrame. Indices 1–3, 6–8, 11–13 and 17 are the digit keys, drawn with the
     * number_key image and NUMBER_SIZE text. Index 4 gets the delete image, and the rest get the
     * gray control style.
     */
    private void addNumberButton(int marginLeft, int marginTop,
                                 int marginRight, int marginBottom, int w, int h, LinearLayout parent,
                                 int index) {

        UIButton btn = new UIButton(context);

        // 创建
        if ((1 <= index && index <= 3) || (6 <= index && index <= 8) || (11 <= index && index <= 13)
                || (index == 17)) {
            ivmNumber.setImage(R.drawable.number_key, R.drawable.number_other_focus, w, h);
            btn.setImageModel(ivmNumber);

            btn.setTextModel(new TextViewModel(numberKey[index], KEY_COLOR, 0xFFFFFFFF
                    , NUMBER_SIZE, 1, 0, 0, 0));

        } else {
            ivmDel.setImage(R.drawable.number_del, R.drawable.number_del_focus, w, h);
            ivmOther.setImage(R.drawable.number_other, R.drawable.number_other_focus, w, h);
            btn.setImageModel(index == 4 ?ivmDel:ivmOther );

            btn.setTextModel(new TextViewModel(numberKey[index], KEY_COLOR_GRAY,
                    KEY_COLOR_GRAY_FOCUS, NUMBER_SIZE_SMALL, 1, 0, 0, 0));
        }
        // 动作
        btn.setTouchListener(this);

        // The tag holds the key's index. touchEvent parses it back with ValueParser.parseIntOr and
        // uses it for row offsets and control-key checks.
        btn.setTag(index);
        btn.setCallBack();
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(w, h);
        llp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        parent.addView(btn, llp);
        numberFrame[index] = btn;
    }

    /**
     * Creates one trade-board key and records it in tradeNumberFrame. The keys 0–2, 4–6, 8–10 and
     * 12–14 get the trade_key image and large text. Keys 7 and 11 get the reset image with small
     * gray text.
     */
    private void addTradeNumberButton(int marginLeft, int marginTop,
            int marginRight, int marginBottom, int w, int h,
            LinearLayout parent, int index) {

        UIButton btn = new UIButton(context);

        // 创建
        if ((0 <= index && index <= 2) || (4 <= index && index <= 6)
                || (8 <= index && index <= 10) || (12 <= index && index <= 14)) {

            btn.setImageModel(new ImageViewModel(R.drawable.trade_key,
                    R.drawable.trade_key_focus));
            btn.setTextModel(new TextViewModel(tradeWordsKey[index], KEY_COLOR, 0xFFFFFFFF, 
					NUMBER_SIZE, 1, 0, 0, 0));

        } else if (index == 3) {
            btn.setImageModel(new ImageViewModel(R.drawable.trade_delete,
                    R.drawable.trade_delete_focus));
        } else if (index == 7 || index == 11) {
            btn.setImageModel(new ImageViewModel(R.drawable.trade_reset,
                    R.drawable.trade_key_focus));
            btn.setTextModel(new TextViewModel(tradeWordsKey[index], KEY_COLOR_GRAY, KEY_COLOR_GRAY_FOCUS, 
					NUMBER_SIZE_SMALL, 1, 0, 0, 0));
        }
        // 动作
		    btn.setTouchListener(this);

        btn.setTag(index);
        btn.setCallBack();
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(w, h);
        llp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        parent.addView(btn, llp);
        tradeNumberFrame[index] = btn;
    }

    /**
     * Creates one letter-board key and records it in wordsFrame. Indices 19, 27, 28 and 30 are
     * styled as gray control keys, 19 at size 17 and the others at 15; 27 uses the delete image
     * and 19 its own image. All remaining keys use the plain letter background with NUMBER_SIZE
     * text.
     */
    private void addWordButton(int marginLeft, int marginTop, int marginRight,
                               int marginBottom, int w, int h, LinearLayout parent, int index) {

        UIButton btn = new UIButton(context);
        // 创建
        if (index == 19 || index == 27 || index == 28 || index == 30) {

            TextViewModel tmp = new TextViewModel(wordsKey[index], KEY_COLOR_GRAY,
                    KEY_COLOR_GRAY_FOCUS, index==19?17:15, 1, 0, 0, 0);

            btn.setTextModel(tmp);
            if (index == 19 || index == 27) {
                btn.setImageModel(new ImageViewModel(
                        (index == 27) ? R.drawable.word_del : R.drawable.word_other_c,
                        (index == 27) ? R.drawable.word_del_focus : R.drawable.word_other_c_focus, w, h));
            } else {
                btn.setImageModel(new ImageViewModel(R.drawable.word_other,
                        R.drawable.word_other_focus, w, h));
            }

        } else {
            btn.setTextModel(new TextViewModel(wordsKey[index], KEY_COLOR, 0xFFFFFFFF,
                    NUMBER_SIZE, 1, 0, 0, 0));
            btn.setImageModel(new ImageViewModel(R.drawable.word_bg,
                    R.drawable.word_bg_focus, w, h));
        }
        // 动作
		    btn.setTouchListener(this);

        btn.setTag(index);
        btn.setCallBack();
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(w, h);
        llp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        parent.addView(btn, llp);
        wordsFrame[index] = btn;
    }

    /**
     * Adds the wide search key; the flag only selects this overload.
     */
    private void addWordButton(int marginLeft, int marginTop, int marginRight,
                               int marginBottom, int w, int h, LinearLayout parent, int index,
                               boolean search) {

        UIButton btn = new UIButton(context);
        btn.setTextModel(new TextViewModel(wordsKey[index], KEY_COLOR_GRAY, KEY_COLOR_GRAY_FOCUS,
                NUMBER_SIZE, 1, 0, 0, 0));
        btn.setImageModel(new ImageViewModel(R.drawable.word_search,
                R.drawable.word_search_focus, w, h));
        // 动作
        btn.setTouchListener(this);

        btn.setTag(index);
        btn.setCallBack();
        btn.reSetSize(w, 0);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(w, h);
        llp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        parent.addView(btn, llp);
        wordsFrame[index] = btn;
    }

    /**
     * Creates the bubble TextView on first use, with bold white 21 sp text over the key_highlight
     * background and a default size of 50 by 60 dp. It then adds or moves the bubble's window to
     * (0, 0), which addHighLightView turns into the keyboard's top line. buildWindow must have run
     * first, as it does in handler message 6.
     */
    private void buildHighlightView() {

        if (highLightView == null) {
            highLightView = new TextView(context);

            highLightView.setTextColor(0xFFFFFFFF);
            highLightView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

            highLightView.setTextSize(21);
            highLightView.setBackgroundResource(R.drawable.key_highlight);

            hightViewWidth = SizeUtils.dp2px(50);
            hightViewHeight = SizeUtils.dp2px(60);

        }

        addHighLightView(0, 0);
    }

    /**
     * Sets keyType to 1, builds the number board once and attaches it to mainLayout. Rows of five
     * keys take indices 0–4, 5–9, 10–14 and 15–19 in order, matching numberKey and the i / 5 row
     * used in hit-tests.
     */
    private void buildNumberView() {

        keyType = 1;
        numberOrWords = true;

        if (numberView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            numberView = inflater.inflate(R.layout.keyboard_number, null);

            int hgap = ValueParser.dipToPx(4);
            int vgap = ValueParser.dipToPx(6);

            // Fits five keys, each with a gap before it, plus edge padding. If dipToPx(4) is 12 px
            // on a 1080 px screen, w = (1080 - 12 - 72) / 5 = 199.
            int w = (keyboardWidth - ValueParser.dipToPx(4) - 6 * hgap) / 5;
            //语音板块
            int voiceHeight = isVoiceBtnShow()? SizeUtils.dp2px(42):0;
            // Four rows share mainHeight minus three gaps and two 6 dp paddings. With mainHeight
            // 768 and dipToPx(6) at 18, h = (768 - 54 - 36) / 4 = 169, and lineHeight = 187.
            int h = (mainHeight - 3 * vgap - ValueParser.dipToPx(6) * 2 - voiceHeight) / 4;
            lineHeight = vgap + h;

            LinearLayout llw1 = (LinearLayout) numberView
                    .findViewById(R.id.word_line_1); // 第一行
            int index = 0;
            for (int i = 0; i < 5; i++) {

                addNumberButton(hgap, 0, 0, vgap, w, h, llw1, index++);

            }
            // Each row's height is forced to lineHeight, so the rows stack at exactly the pitch
            // the hit-tests assume.
            llw1.getLayoutParams().height = lineHeight;

            LinearLayout llw2 = (LinearLayout) numberView
                    .findViewById(R.id.word_line_2); // 第2行
            int hgap2 = (keyboardWidth - 4 * hgap * 4 - 9 * w) / 2;
            // Row 2 starts with an empty TextView spacer of width hgap2 in front of its five keys.
            if(numberOrWords ) {
                TextView tv = new TextView(context);
                tv.setWidth(hgap2);
                tv.setHeight(h);
                llw2.addView(tv);
            }

            for (int i = 0; i < 5; i++) {
                addNumberButton(hgap, 0, 0, vgap, w, h, llw2, index++);
            }
            llw2.getLayoutParams().height = lineHeight;

            LinearLayout llw3 = (LinearLayout) numberView
                    .findViewById(R.id.word_line_3); // 第3行
            // numberOrWords was set true at the top, so row 3 is always built here.
            if (numberOrWords) { // 数字模式
                int hgap3 = (keyboardWidth - 4 * hgap * 3 - 7 * w) / 2;
                for (int i = 0; i < 5; i++) {

                    addNumberButton(hgap, 0, 0, vgap, w, h, llw3, index++);
                }

                llw3.getLayoutParams().height = lineHeight;
            }

            LinearLayout llw4 = (LinearLayout) numberView
                    .findViewById(R.id.word_line_4); // 第四行
            for (int i = 0; i < 5; i++) {
                addNumberButton(hgap, 0, 0, 0, w, h, llw4, index++);
            }
            llw4.getLayoutParams().height = lineHeight;

            // The layout's voice_search button gets the stored click listener and is made visible
            // only when isVoiceBtnShow. This check runs only while the board is first built.
            Button mVoiceSearch = (Button) numberView.findViewById(R.id.voice_search);
            if(isVoiceBtnShow()){
                mVoiceSearch.setOnClickListener(voiceClickListener);
                mVoiceSearch.setVisibility(View.VISIBLE);
            }
        }

        // The board is placed at the bottom of mainLayout with height mainHeight, replacing
        // whatever board was shown. This runs on every call, even when the cached view is reused.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                mainHeight);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.removeAllViews();
        mainLayout.addView(numberView, rlp);

        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
                hightViewWidth, hightViewHeight);
    }

    /**
     * Sets keyType to 5 and builds the trade board once: rows 0–3, 4–7, 8–11 and 12–14, matching
     * tradeWordsKey and the i / 4 row used in hit-tests. The first key of each row gets no left
     * gap.
     */
    private void buildTradeView() {
        keyType = 5;
        numberOrWords = true;

        if (tradeNumberView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            tradeNumberView = inflater.inflate(R.layout.keyboard_number, null);

            int hgap = ValueParser.dipToPx(4);
            int vgap = ValueParser.dipToPx(6);

            // Four columns: with 12 px gaps on a 1080 px screen, w = (1080 - 12 - 36) / 4 = 258.
            // The height formula is the number board's without the voice reservation.
            int w = (keyboardWidth - ValueParser.dipToPx(4) - 3 * hgap) / 4;
            int h = (mainHeight - 3 * vgap - ValueParser.dipToPx(6) * 2) / 4;
            lineHeight = vgap + h;

            LinearLayout llw1 = (LinearLayout) tradeNumberView
                    .findViewById(R.id.word_line_1); // 第一行
            int index = 0;
            for (int i = 0; i < 4; i++) {
                int jj = 0;
                if (i == 0) {
                    jj = 0;
                } else {
                    jj = hgap;
                }

                addTradeNumberButton(jj, 0, 0, vgap, w, h, llw1, index++);

            }
            llw1.getLayoutParams().height = lineHeight;

            LinearLayout llw2 = (LinearLayout) tradeNumberView
                    .findViewById(R.id.word_line_2); // 第2行
            int hgap2 = (keyboardWidth - 4 * hgap * 4 - 9 * w) / 2;
            if(numberOrWords ) {
                TextView tv = new TextView(context);
                tv.setWidth(hgap2);
                tv.setHeight(h);
                llw2.addView(tv);
            }

            for (int i = 0; i < 4; i++) {
                int jj = 0;
                if (i == 0) {
                    jj = 0;
                } else {
                    jj = hgap;
                }
                addTradeNumberButton(jj, 0, 0, vgap, w, h, llw2, index++);
            }
            llw2.getLayoutParams().height = lineHeight;

            LinearLayout llw3 = (LinearLayout) tradeNumberView
                    .findViewById(R.id.word_line_3); // 第3行
            if (numberOrWords) { // 数字模式
                int hgap3 = (keyboardWidth - 4 * hgap * 3 - 7 * w) / 2;
                for (int i = 0; i < 4; i++) {
                    int jj = 0;
                    if (i == 0) {
                        jj = 0;
                    } else {
                        jj = hgap;
                    }

                    addTradeNumberButton(jj, 0, 0, vgap, w, h, llw3, index++);
                }

                llw3.getLayoutParams().height = lineHeight;
            }

            LinearLayout llw4 = (LinearLayout) tradeNumberView
                    .findViewById(R.id.word_line_4); // 第四行
            // The last row has three keys, indices 12 to 14.
            for (int i = 0; i < 3; i++) {
                int jj = 0;
                if (i == 0) {
                    jj = 0;
                } else {
                    jj = hgap;
                }
                addTradeNumberButton(jj, 0, 0, 0, w, h, llw4, index++);
            }
            llw4.getLayoutParams().height = lineHeight;
        }

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                mainHeight);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.removeAllViews();
        mainLayout.addView(tradeNumberView, rlp);

        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
                hightViewWidth, hightViewHeight);
    }

    /**
     * Fetches the window manager and fresh layout params once per session. When context is null
     * nothing is created and both stay null.
     */
    private void buildWindow() {
        if (mWindowManager == null) {
            if(context != null){
                mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                mWindowParams = new WindowManager.LayoutParams();
            }
        }
    }

    /**
     * Sets keyType to 2 and builds the letter board once. The key height comes from lineHeight, so
     * a number or trade board must already have been built. In this code the letter board is
     * reached only from the number board's index-16 key, after that board has set lineHeight.
     */
    private void buildWordsView() {
        keyType = 2;
        numberOrWords = false;

        if (wordsView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            wordsView = inflater.inflate(R.layout.keyboard_number, null);
            int hgap = ValueParser.dipToPx(6);
            // Fits ten keys with nine 6 dp gaps across the screen. With 18 px gaps on 1080 px, w =
            // (1080 - 162) / 10 = 91, and h = lineHeight - 18.
            int w = (ScreenMetricsHelper.screenWidthPx - 9 * hgap) / 10;
            int vgap = ValueParser.dipToPx(6);
            int h = lineHeight - vgap;
            int index = 0;
            LinearLayout llw1 = (LinearLayout) wordsView
                    .findViewById(R.id.word_line_1); // 第一行
            llw1.getLayoutParams().height = lineHeight;

            for (int i = 0; i < 10; i++) {
                int jj = 0;
                if (i == 0) {
                    jj = 0;
                } else {
                    jj = hgap;
                }
                addWordButton(jj, 0, 0, vgap, w, h, llw1, index++);
            }

            LinearLayout llw2 = (LinearLayout) wordsView
                    .findViewById(R.id.word_line_2); // 第二行
            llw2.getLayoutParams().height = lineHeight;
            // Row 2 has nine keys, indented by hgap2 to centre them. With the numbers above, hgap2
            // = (1080 - 12 - 144 - 819) / 2 = 52.
            int hgap2 = (keyboardWidth - ValueParser
                    .dipToPx(2) * 2 - 8 * hgap - 9 * w) / 2;
            for (int i = 0; i < 9; i++) {
                int jj = 0;
                if (i == 0) {
                    jj = hgap2;
                } else {
                    jj = hgap;
                }
                addWordButton(jj, 0, 0, vgap, w, h, llw2, index++);
            }

            LinearLayout llw3 = (LinearLayout) wordsView
                    .findViewById(R.id.word_line_3); // 第三行
            llw3.getLayoutParams().height = lineHeight;

            // In row 3 the first and last keys, indices 19 and 27, are widened to hgap3, and the
            // seven letters between them keep width w. Here hgap3 = (1080 - 12 - 144 - 637) / 2 =
            // 143.
            int hgap3 = (keyboardWidth - ValueParser
                    .dipToPx(2) * 2 - 8 * hgap - 7 * w) / 2;
            for (int i = 0; i < 9; i++) {
                int jj = 0;
                if (i == 0) {
                    jj = 0;
                    addWordButton(jj, 0, 0, vgap, hgap3, h, llw3, index++);
                } else {
                    if (i == 8) {
                        jj = hgap;
                        addWordButton(jj, 0, 0, vgap, hgap3, h, llw3, index++);
                    } else {
                        if (i == 0) {
                            jj = 0;
                        } else {
                            jj = hgap;
                        }
                        addWordButton(jj, 0, 0, vgap, w, h, llw3, index++);
                    }

                }
            }

            LinearLayout llw4 = (LinearLayout) wordsView
                    .findViewById(R.id.word_line_4); // 第四行
            llw4.getLayoutParams().height = lineHeight;
            // Row 4 splits the width among indices 28 to 31: 28 is wsearch wide, 29 is hgap4, 30
            // takes hgap5 and 31 takes what is left. With hgap4 at 90 and gaps of 18 on 1080 px,
            // the widths are 180, 90, 1080 - 360 - 90 - 108 = 522, and 1080 - 180 - 90 - 522 - 54
            // = 234, which with three gaps fill 1080 exactly.
            int hgap4 = SizeUtils.dp2px(30);
            int wsearch = hgap4 * 2;

            int hgap5 = (keyboardWidth - wsearch * 2 - hgap4 - (hgap * 3 * 2));

            addWordButton(0, 0, 0, hgap, wsearch, h, llw4, index++);
            addWordButton(hgap, 0, 0, hgap, hgap4, h, llw4, index++);

            // Index 30 goes through the overload that styles it with the search image.
            addWordButton(hgap, 0, 0, hgap, hgap5, h, llw4, index++, true);
            addWordButton(hgap, 0, 0, hgap, keyboardWidth - wsearch - hgap4 - hgap5 - hgap * 3,
                    h, llw4, index++);

			Button mVoiceSearch = (Button) wordsView.findViewById(R.id.voice_search);
			if(isVoiceBtnShow()){
			    mVoiceSearch.setOnClickListener(voiceClickListener);
                mVoiceSearch.setVisibility(View.VISIBLE);
            }
        }

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                mainHeight);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.removeAllViews();
        mainLayout.addView(wordsView, rlp);
    }

    /**
     * Returns the row index 0–3 that touchEvent and getViewByPostion multiply by lineHeight to
     * place the bubble. Each board has its own ranges. Letters split at 10, 19 and 28, and trade
     * keys at 4, 7 and 11. The number board puts 0–3 and 600 in row 0, 4–8 in row 1 and 10–13 in
     * row 2, and everything else in row 3.
     */
    private int getLine(int index) {
        int line = 0;
        if (keyType == 2) {
            if (index < 10) {
                line = 0;
            } else if (index >= 10 && index < 19) {
                line = 1;
            } else if (index >= 19 && index < 28) {
                line = 2;
            } else {
                line = 3;
            }
        } else if (keyType == 5) {
            if (index < 4) {
                line = 0;
            } else if (index >= 4 && index < 7) {
                line = 1;
            } else if (index >= 7 && index < 11) {
                line = 2;
            } else {
                line = 3;
            }
        } else {
            if ((0 <= index && index <= 3) || (index == 600)) {
                line = 0;
            } else if (4 <= index && index <= 8) {
                line = 1;
            } else if (10 <= index && index <= 13) {
                line = 2;
            } else {
                line = 3;
            }
        }

        return line;
    }

    /**
     * Finds the key of the active board under a point in board coordinates, where each key's own
     * bounds are shifted down by its row times lineHeight. On a hit it moves focus to that key and
     * returns its index. Unless checked is true, it also either hides the bubble for control keys
     * or posts message 2 to show the key's label. On a miss it hides the bubble, clears focus and
     * returns -1.
     */
    private int getViewByPostion(float x, float y, boolean checked) {

        boolean ch = false;
        if (keyType == 1) {
            for (int i = 0; i < numberFrame.length; i++) {
                View view = numberFrame[i];
                // Number key i sits in row i / 5, so key 7's rectangle is its row-local bounds
                // moved down one lineHeight. A touch 50 px into key 7 (top 0, lineHeight 187)
                // arrives as y 237, inside 187 to 356 when h is 169.
                Rect r = new Rect(view.getLeft(), view.getTop()
                        + lineHeight * (i / 5), view.getRight(),
                        view.getBottom() + lineHeight * (i / 5));
                if (r.contains((int) x, (int) y)) {

                    if(tempButton != null){
                        tempButton.setFocus(false);
                    }

                    tempButton = (UIButton) numberFrame[i];
                    tempButton.setFocus(true);
                    //弹出高亮
                    if (!checked) {
                        // Keys 4, 9, 14, 16, 18 and 19 show no bubble.
                        if (i == 4 || i == 9 || i == 4 || i == 14 || i == 16 || i == 18 || i == 19) {
                            highLightView.setVisibility(View.INVISIBLE);
                        } else {
                            highLightView.setText(((UIButton) view).getTextModel().label);
                            Message msg = handler.obtainMessage();
                            msg.what = 2;
                            msg.obj = new int[]{view.getLeft(),
                                    getLine(i) * lineHeight, view.getRight(),
                                    view.getLeft() + view.getWidth() / 2};
                            handler.sendMessage(msg);
                        }
                    }
                    return i;
                }
            }

        } else {

            if (keyType == 5) {
                for (int i = 0; i < tradeNumberFrame.length; i++) {
                    View view = tradeNumberFrame[i];

                    Rect r;
                    // Key 11 is tested with its row offset, and touchEvent passes its point
                    // with one as well; the two must change together.
                    if (i == 11) {
                        r = new Rect(view.getLeft(), view.getTop()
                                + lineHeight * (i / 4), view.getRight(),
                                view.getBottom() + lineHeight * (i / 4));
                    } else {
                        r = new Rect(view.getLeft(), view.getTop()
                                + lineHeight * (i / 4), view.getRight(),
                                view.getBottom() + lineHeight * (i / 4));
                    }

                    if (r.contains((int) x, (int) y)) {

                        if(tempButton != null){
                            tempButton.setFocus(false);
                        }

                        tempButton = (UIButton) tradeNumberFrame[i];
                        tempButton.setFocus(true);

                        if (!checked) {
                            if (i == 3 || i == 7 || i == 11) {
                                highLightView.setVisibility(View.INVISIBLE);
                            } else {
                                highLightView.setText(((UIButton) view)
                                        .getTextModel().label);

                                Message msg = handler.obtainMessage();
                                msg.what = 2;
                                msg.obj = new int[]{view.getLeft(),
                                        getLine(i) * lineHeight, view.getRight(),
                                        view.getLeft() + view.getWidth() / 2};
                                handler.sendMessage(msg);
                            }

                        }

                        return i;
                    }
                }

            } else {

                for (int i = 0; i < wordsFrame.length; i++) {
                    View view = wordsFrame[i];

                    Rect r;
                    // Letter rows: indices below 10 are in row 0, and 10–27 in row 1 plus (i - 10)
                    // / 9, so 19–27 land in row 2. The rest are in row 3.
                    if (i < 10) {
                        r = new Rect(view.getLeft(), view.getTop()
                                + lineHeight * (i / 10), view.getRight(),
                                view.getBottom() + lineHeight * (i / 10));
                    } else if (i >= 10 && i < 28) {
                        r = new Rect(view.getLeft(), view.getTop() + lineHeight
                                + lineHeight * ((i - 10) / 9), view.getRight(),
                                view.getBottom() + lineHeight
                                        + lineHeight * ((i - 10) / 9));
                    } else {
                        r = new Rect(view.getLeft(), view.getTop()
                                + lineHeight * 3, view.getRight(), view
                                .getBottom() + lineHeight * 3);
                    }

                    if (r.contains((int) x, (int) y)) {

                        if(tempButton != null){
                            tempButton.setFocus(false);
                        }

                        tempButton = (UIButton) wordsFrame[i];
                        tempButton.setFocus(true);

                        if (!checked) {
                            // Keys 19, 27, 28, 30 and 31 show no bubble.
                            if (i == 19 || i == 27 || i == 28 || i == 30 || i == 31) {
                                highLightView.setVisibility(View.INVISIBLE);
                            } else {
                                highLightView.setText(((UIButton) view)
                                        .getTextModel().label);

                                Message msg = handler.obtainMessage();
                                msg.what = 2;
                                msg.obj = new int[]{view.getLeft(),
                                        getLine(i) * lineHeight, view.getRight(),
                                        view.getLeft() + view.getWidth() / 2};
                                handler.sendMessage(msg);
                            }
                        }

                        return i;
                    }
                }

            }
        }

        // Reached only when no key contains the point, for example after the finger slides off the
        // board.
        if (!ch) {
            // 隐藏
            highLightView.setVisibility(View.INVISIBLE);

            if(tempButton != null){
                tempButton.setFocus(false);
            }

        }

        return -1;
    }

    private boolean isVoiceBtnShow() {
        return voiceClickListener != null;
    }

    /**
     * Ends the keyboard session. Pending message 6 is removed first so no bubble window is created
     * after closing. Then the close listener is notified, the bubble window is removed and its
     * window objects dropped, the popup is dismissed and the boards are cleared. The target
     * EditText is kept, which handler message 1 needs when it is posted just after closing.
     */
    public void closeMyKeyBoard() {

        handler.removeMessages(6);
        if (keyBoardColseEventListener != null) {
            keyBoardColseEventListener.keyboardClose();
        }
        if (highLightView != null) {
            if (highLightView.getParent() != null) {
                if (mWindowManager != null) {
                    mWindowManager.removeView(highLightView);
                }
            }

            mWindowManager = null;
            mWindowParams = null;
            highLightView = null;
        }
        if (mContainer != null) {
            try {
                // The dismiss listener is cleared first so onDismiss does not call keyboardClose a
                // second time. Any exception from dismiss is ignored.
                mContainer.setOnDismissListener(null);
                mContainer.dismiss();
            } catch (Exception e) {
            }
            if (mainLayout != null) {
                mainLayout.removeAllViews();
            }
            // The board views are dropped and rebuilt against the next mainHeight.
            numberView = null;
            tradeNumberView = null;

            mContainer = null;
            wordsView = null;
        }
        isShownKeyBorad = false;
    }

    /**
     * Popup window height as last set by a show call or setKeyboardHeight.
     */
    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    @Override
    public void onClick(View v) {
        // Shows a short toast and performs no search.
        ToastUtils.showShort("voice search.");
    }

    /**
     * dismiss() calls this when the popup shown by the OnClickListener overload is dismissed other
     * than by closeMyKeyBoard, which clears this listener before dismissing.
     */
    @Override
    public void onDismiss() {

        if (keyBoardColseEventListener != null) {
            keyBoardColseEventListener.keyboardClose();
        }

    }

    /**
     * Listener told of each close, from closeMyKeyBoard and from onDismiss when the popup is
     * dismissed some other way.
     */
    public void setCloseListener(UIKeyBoardColseEventListener listener) {
        keyBoardColseEventListener = listener;
    }

    /**
     * Changes the value used for the bubble's vertical position. The next show call that builds a
     * popup overwrites it with mainHeight.
     */
    public void setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }

    /**
     * Shows the number board without a voice button, since the voice listener passed on is null.
     */
    public void showMyKeyBoard(EditText editText, KeySearchEventListener listener) {
        showMyKeyBoard(editText, listener, null);
    }

    /**
     * Receives every touch of every key, with the key's index read from its tag (-1 if the tag is
     * absent or unparsable). DOWN shows the bubble for character keys. MOVE re-hit-tests the moved
     * point so focus and bubble follow the finger. UP acts on the key under the finger at release,
     * which may differ from the one pressed. CANCEL hides the bubble. Any exception, such as one
     * from highLightView before message 6 has created it, is caught and printed.
     */
    @Override
    public void touchEvent(View view, MotionEvent mv) {
        try {

            int action = mv.getAction();
            int index = -1;
            if (view.getTag() != null) {
                index = ValueParser.parseIntOr(view.getTag().toString(), -1);
            }
            // DOWN positions the bubble over the pressed key itself and skips control keys using
            // the same index lists that getViewByPostion uses.
            if (action == MotionEvent.ACTION_DOWN) {
                if (keyType == 2) {
                    if (index == 19 || index == 27 || index == 28
                            || index == 30 || index == 31) {

                    } else {

                        highLightView.setText(((UIButton) view).getTextModel().label);

                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        msg.obj = new int[]{view.getLeft(),
                                getLine(index) * lineHeight, view.getRight(),
                                view.getLeft() + view.getWidth() / 2};
                        handler.sendMessage(msg);
                    }
                } else if (keyType == 5) {// 交易数字键
                    if (index == 3 || index == 7 || index == 11) {

                    } else {

                        highLightView.setText(((UIButton) view).getTextModel().label);

                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        msg.obj = new int[]{view.getLeft(),
                                getLine(index) * lineHeight, view.getRight(),
                                view.getLeft() + view.getWidth() / 2};
                        handler.sendMessage(msg);
                    }
                } else {
                    if (index == 4 || index == 9 || index == 4 || index == 14
                            || index == 16 || index == 18 || index == 19) {

                    } else {

                        highLightView.setText(((UIButton) view).getTextModel().label);

                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        msg.obj = new int[]{view.getLeft(),
                                getLine(index) * lineHeight, view.getRight(),
                                view.getLeft() + view.getWidth() / 2};
                        handler.sendMessage(msg);
                    }
                }
            } else if (action == MotionEvent.ACTION_UP) {
                // A release does nothing unless the view is a UIButton and there is a target
                // field.
                if (!(view instanceof UIButton) || editText == null) {
                    return;
                }
                UIButton v = (UIButton) view;
                if (keyType == 1) {

                    // The touch point is local to the pressed key, so adding its left, its top and
                    // its row times lineHeight converts it into board coordinates. checked is
                    // true, so no bubble is posted on release.
                    int viewByPos = getViewByPostion(
                            mv.getX() + ((UIButton) view).getLeft(), mv.getY()
                                    + v.getTop() + (index / 5) * lineHeight,
                            true);
                    if (viewByPos == -1) {
                        highLightView.setVisibility(View.INVISIBLE);
                        return;
                    }

                    UIButton button = (UIButton) numberFrame[viewByPos];
                    // Keys are identified by comparing labels with numberKey entries: 4 deletes, 9
                    // clears, 19 searches and closes, 16 switches to letters, and 18 closes and
                    // hands over to the system keyboard. Any other key is inserted.
                    if (button.getTextModel().label.equals(numberKey[4])) {

                        // Deletes the one character before the selection start. With the cursor at
                        // 0 nothing happens, and with a selected range only the character before
                        // its start is removed.
                        if (editText.getText().toString().length() > 0) {
                            final int spos = editText.getSelectionStart();
                            if (spos > 0) {
                                editText.getText().delete(spos - 1, spos);
                            }
                        }

                    } else if (button.getTextModel().label.equals(numberKey[9])) {
                        editText.setText("");

                    } else if (button.getTextModel().label.equals(numberKey[19])) {
                        // The search listener runs before the keyboard closes, while the session
                        // fields are still set.
                        if (keySearchEventListener != null) {
                            keySearchEventListener.searchEvent();
                        }
                        closeMyKeyBoard();
                    } else if (button.getTextModel().label.equals(numberKey[16])) {
                        // 字母
                        buildWordsView();

                    } else if (button.getTextModel().label.equals(numberKey[18])) {

                        // Closing comes first; then message 1, after 200 ms, switches the field to
                        // text input and toggles the system keyboard.
                        closeMyKeyBoard();

                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessageDelayed(msg, 200);
                    } else {

                        // Inserts the whole label at the selection start, so the 000 key adds
                        // three characters.
                        final int mStart = editText.getSelectionStart();
                        editText.getText().insert(mStart,
                                button.getTextModel().label);

                    }

                } else if (keyType == 2) { // 全键盘

                    int viewByPos = -1;

                    // Rows are offset the same way getViewByPostion shifts letter keys. Row-4 keys
                    // add the fixed three rows but not their own top. checked is false here, so a
                    // bubble message is posted, and message 3 at the end hides the bubble again.
                    if (index < 10) {
                        viewByPos = getViewByPostion(
                                mv.getX() + ((UIButton) view).getLeft(),
                                mv.getY() + ((UIButton) view).getTop()
                                        + (index / 10) * lineHeight, false);

                    } else if (index >= 10 && index < 28) {
                        viewByPos = getViewByPostion(
                                mv.getX() + ((UIButton) view).getLeft(),
                                mv.getY()
                                        + ((UIButton) view).getTop()
                                        + (lineHeight + ((index - 10) / 9)
                                        * lineHeight), false);
                    } else {
                        viewByPos = getViewByPostion(
                                mv.getX() + ((UIButton) view).getLeft(),
                                mv.getY() + lineHeight * 3, false);
                    }
                    if (viewByPos == -1) {
                        highLightView.setVisibility(View.INVISIBLE);
                        return;
                    }

                    UIButton button = (UIButton) wordsFrame[viewByPos];
                    // Letter-board actions by label: 19 closes and hands over to the system
                    // keyboard, 27 deletes, 28 switches to the number board, 30 searches and
                    // closes, and 31 clears. Any other key is inserted.
                    if (button.getTextModel().label.equals(wordsKey[19])) {
                        // 中文

                        closeMyKeyBoard();

                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessageDelayed(msg, 200);

                    } else if (button.getTextModel().label.equals(wordsKey[27])) {
                        if (editText.getText().toString().length() > 0) {
                            final int spos = editText.getSelectionStart();
                            if (spos > 0) {
                                editText.getText().delete(spos - 1, spos);
                            }
                        }

                    } else if (button.getTextModel().label.equals(wordsKey[28])) {
                        // 数字
                        buildNumberView();
                    } else if (button.getTextModel().label.equals(wordsKey[30])) {
                        if (keySearchEventListener != null) {
                            keySearchEventListener.searchEvent();
                        }
                        closeMyKeyBoard();
                    } else if (button.getTextModel().label.equals(wordsKey[31])) {
                        editText.setText("");

                    } else {

                        final int mStart = editText.getSelectionStart();
                        editText.getText().insert(mStart,
                                button.getTextModel().label);
                    }

                } else if (keyType == 5) {

                    int viewByPos = -1;

                    // The y coordinate is the local y plus the key's top plus its row (index / 4)
                    // times lineHeight.
                    viewByPos = getViewByPostion(
                            mv.getX() + ((UIButton) view).getLeft(),
                            (index == 11) ? mv.getY()
                                    + v.getTop() + (index / 4) * lineHeight
                                    : (mv.getY() + v.getTop() + (index / 4)
                                    * lineHeight), true);

                    if (viewByPos == -1) {
                        highLightView.setVisibility(View.INVISIBLE);
                        return;
                    }

                    UIButton button = (UIButton) tradeNumberFrame[viewByPos]; // 当前触摸的按键
                    // The key with no text model is index 3, the delete key. 7 clears, 11 closes,
                    // and the rest insert their labels, so 14 inserts two zeros.
                    if (button.getTextModel() == null) {
                        if (editText.getText().toString().length() > 0) {
                            final int spos = editText.getSelectionStart();
                            if (spos > 0) {
                                editText.getText().delete(spos - 1, spos);
                            }
                        }
                    } else if (viewByPos == 7) {
                        editText.setText("");
                    } else if (viewByPos == 11) {
                        closeMyKeyBoard();
                    } else {

                        final int mStart = editText.getSelectionStart();
                        editText.getText().insert(mStart,
                                button.getTextModel().label);
                    }

                }

                // Release ends the press: the focused key is restored, and message 3 hides the
                // bubble after any message 2 queued during this event.
                if(tempButton != null){
                    // 还原颜色
                    tempButton.setFocus(false);
                }

                Message msg = handler.obtainMessage();
                msg.what = 3;
                handler.sendMessage(msg);
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (keyType == 1) {
                    getViewByPostion(mv.getX() + ((UIButton) view).getLeft(),
                            mv.getY() + ((UIButton) view).getTop()
                                    + (index / 5) * lineHeight, false);

                } else if (keyType == 5) {
                    // On the trade board the moved point is shifted by its row only, without the
                    // key's top.
                    getViewByPostion(mv.getX() + ((UIButton) view).getLeft(),
                            mv.getY() + (index / 4) * lineHeight, false);
                } else {
                    if (index < 10) {
                        getViewByPostion(
                                mv.getX() + ((UIButton) view).getLeft(),
                                mv.getY() + ((UIButton) view).getTop()
                                        + (index / 10) * lineHeight, false);

                    } else if (index >= 10 && index < 28) {
                        getViewByPostion(
                                mv.getX() + ((UIButton) view).getLeft(),
                                mv.getY()
                                        + ((UIButton) view).getTop()
                                        + (lineHeight + ((index - 10) / 9)
                                        * lineHeight), false);
                    } else {
                        getViewByPostion(
                                mv.getX() + ((UIButton) view).getLeft(),
                                mv.getY() + lineHeight * 3, false);
                    }
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                highLightView.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Starts a session when none is open and otherwise only retargets the EditText, so a new
     * search listener is ignored while a session is open. voiceClickListener is replaced on every
     * call, and message 5 is posted in both cases.
     */
    public void showMyKeyBoard(EditText editText,
                               KeySearchEventListener listener, View.OnClickListener vListener) {

        voiceClickListener = vListener;

        if (mContainer == null) {
            float ratio = isVoiceBtnShow()?0.42857143f:0.40f;
            // The ratio is 0.42857143 with a voice listener and 0.40 without. The int cast
            // truncates, so a 1920 px screen gives 822 or 768 px.
            mainHeight = (int) (ScreenMetricsHelper.screenHeightPx * ratio);
            keyboardHeight = mainHeight;

            // The bubble window is created 100 ms later, after the popup has been set up below.
            Message msg = handler.obtainMessage();
            msg.what = 6;
            handler.sendMessageDelayed(msg, 100);

            keySearchEventListener = listener;
            this.editText = editText;

            mContainer = new PopupWindow(mainLayout,
                    ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);

            mContainer.setTouchable(true);
            mContainer.setClippingEnabled(false);
            mContainer
                    .setAnimationStyle(android.R.style.Animation_InputMethod);
            // Only this overload registers onDismiss, so dismissing the number popup some other
            // way still reports a close.
            mContainer.setOnDismissListener(this);
            buildNumberView();

            Activity acti = BaseApplication.getInstance().getCurrentActivity();
            if (acti instanceof BaseActivity) {

                BaseActivity identify = (BaseActivity) acti;
                // The popup is shown only over an attached mainBody of a BaseActivity. Otherwise
                // it is built but not shown, and isShownKeyBorad stays false.
                if (identify != null && identify.mainBody != null && identify.mainBody.getWindowToken() != null) {
                    mContainer.showAtLocation(identify.mainBody,
                            Gravity.BOTTOM, 0, 0);

                    isShownKeyBorad = true;
                }
            }
        } else {
            this.editText = editText;
        }

        Message msg = handler.obtainMessage();
        msg.what = 5;
        handler.sendMessage(msg);
    }

    /**
     * Starts a trade-board session whose board and popup are exactly bottom_button_height pixels
     * tall. No dismiss listener is set, so a close is reported only through closeMyKeyBoard. As in
     * the other overload, an open session only gets its EditText replaced, and message 5 always
     * follows.
     */
    public void showMyKeyBoard(EditText editText,
                               KeySearchEventListener listener, int bottom_button_height) {

        if (mContainer == null) {
            mainHeight = bottom_button_height;
            keyboardHeight = bottom_button_height;

            Message msg = handler.obtainMessage();
            msg.what = 6;
            handler.sendMessageDelayed(msg, 100);

            keySearchEventListener = listener;
            this.editText = editText;

            mContainer = new PopupWindow(mainLayout,
                    ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);

            mContainer.setTouchable(true);
            mContainer.setClippingEnabled(false);
            mContainer
                    .setAnimationStyle(android.R.style.Animation_InputMethod);
            buildTradeView();

            // The popup is only shown over the current BaseActivity whose mainBody is attached to
            // a window; otherwise isShownKeyBorad stays false.
            Activity acti = BaseApplication.getInstance().getCurrentActivity();
            if (acti instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) acti;
                if (baseActivity.mainBody != null && baseActivity.mainBody.getWindowToken() != null) {
                    mContainer.showAtLocation(baseActivity.mainBody,
                            Gravity.BOTTOM, 0, 0);

                    isShownKeyBorad = true;
                }
            }
        } else {
            this.editText = editText;
        }

        Message msg = handler.obtainMessage();
        msg.what = 5;
        handler.sendMessage(msg);
    }

    /**
     * Implemented by callers to run a search; called on release of a search key, before the
     * keyboard closes.
     */
    public interface KeySearchEventListener {
        public void searchEvent();
    }

    public void removeKeyboard() {
    }

    /**
     * Implemented by callers to learn that the keyboard closed, either through closeMyKeyBoard or
     * through a dismissal of the number popup.
     */
    public interface UIKeyBoardColseEventListener {
        public void keyboardClose();
    }
}

/*
 * Runs an in-app soft keyboard inside a PopupWindow and types into a target EditText, with number,
 * letter, symbol and trade layouts that share one RelativeLayout container and are swapped by
 * calling a build method. A show call creates the popup, builds its first layout and posts a
 * delayed message that creates a separate key-preview bubble window through WindowManager;
 * closeMyKeyBoard tears both down. Each key is a UIButton tagged with its index into its layout's
 * label array and frame array. touchEvent turns a point inside the pressed key into keyboard-wide
 * coordinates so getViewByPostion can find the key under the finger as it slides. On release, that
 * key's label or index decides whether to insert, delete, clear, switch layout, or notify
 * listeners and close. Shared fields such as keyType, lineHeight and tempButton tie these steps
 * together, so a layout must be built before its keys are hit-tested.
 */
package ui.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.RootWindActivity;

import datamodel.ImageViewModel;
import datamodel.TextViewModel;

import common.util.layout.helper.LayoutUtil;

import listener.TouchEventListener;

import ui.UIButton;
import app.config.ScreenMetricsHelper;

import util.DensityUtil;

import app.res.ImageResIds;
import app.res.LayoutResIds;
import app.res.ViewIds;

/**
 * Implements TouchEventListener so every key sends its touches to touchEvent, and
 * PopupWindow.OnDismissListener so a dismissal of the popup made by the two-argument
 * showMyKeyBoard reaches the close listener.
 */
public class UILoginKeyBoard implements TouchEventListener, PopupWindow.OnDismissListener {
    /**
     * Labels of the 4x4 number grid, indexed by key id in row-major order, so id / 4 is the row.
     * Digits sit at ids 0-2, 4-6, 8-10 and 13; the other ids are control keys that touchEvent
     * tells apart by label, and id 3 is drawn with the delete image.
     */
    public static final String[] numberKey = {"1", "2", "3", "",
            "4", "5", "6", "清空",
            "7", "8", "9", ".",
            "ABC", "0", "中文", "完成"};
    /**
     * Labels of the letter layout, indexed by key id across rows of 10, 9, 9 and 4 keys (ids 0-9,
     * 10-18, 19-27, 28-31). Ids 19, 27, 28, 30 and 31 are control keys; id 29 toggles case and is
     * matched by index, because its label differs between this array and wordsKeyCaps.
     */
    public static final String[] wordsKey = {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p",
            "a", "s", "d", "f", "g", "h", "j", "k", "l", "中文",
            "z", "x", "c", "v", "b", "n", "m", "", "123", "A",
            "完成", "清空"};

    /**
     * Upper-case twin of wordsKey with the same ids. The control labels at 19, 27, 28, 30 and 31
     * are identical in both arrays, so label matching in touchEvent finds them whichever case is
     * showing.
     */
    public static final String[] wordsKeyCaps = {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P",
            "A", "S", "D", "F", "G", "H", "J", "K", "L", "中文",
            "Z", "X", "C", "V", "B", "N", "M", "", "123", "a",
            "完成", "清空"};

    /**
     * Labels of the trade layout: 15 ids in rows of 4, 4, 4 and 3. Id 3 is built with only the
     * delete image and no text model, id 7 clears and id 11 closes. The rest, including the
     * two-character key 14, are inserted as typed.
     */
    public static final String[] tradeWordsKey = {"1", "2", "3", "",
            "4", "5", "6", "重填",
            "7", "8", "9", "关闭",
            ".", "0", "00"};

    /**
     * Symbols for the paged symbol layout: 29 entries shown ten per page through key ids 0-2, 4-6,
     * 8-10 and 13. Page p shows entries p * 10 to p * 10 + 9, so the third page holds only entries
     * 20 to 28.
     */
    public static final String[] symbolKey = {"-", "_", "/", ":", ";", "(", ")", "@", "\"",
            ".", "'", "?", "!", ".", "[", "]", "\\", "|", "<", ">",
            "~", "`", "~", "#", "$", "%", "^", "&", "*"};

    /**
     * Labels for the symbol layout's non-symbol keys, read by position: index 0 for key 3, 1 for
     * key 7, 3 for key 12, 4 for key 14 and 5 for key 15. These are the same positions touchEvent
     * compares against to pick delete, clear, letters, numbers and finish.
     */
    public static final String[] symbolKey_control = {"", "清空", "1/3", "ABC", "123", "完成"};

    public EditText editText;// 当前输入的编辑框

    public Context context;// 上下文

    /**
     * Equals mainHeight after a show. addHighLightView subtracts it from the screen height to find
     * the keyboard's top edge on screen.
     */
    public int keyboardHeight;// 键盘高度

    /**
     * Its main body view anchors the popup. getKeyBoard overwrites it on every call, so the popup
     * opens over the most recent caller's activity.
     */
    public static RootWindActivity baseActivity;

    public static UILoginKeyBoard stockKeyBoard;// 共享的键盘实例

    public int keyboardWidth;// 键盘宽度

    /**
     * Number keys by id, filled by addNumberButton. Hit testing reads every slot without a null
     * check, so all 16 must be built before a number key is touched.
     */
    public View[] numberFrame = new View[16];

    /**
     * Letter keys by id 0-31, filled by addWordButton and relabelled in place when the case key is
     * pressed.
     */
    public View[] wordsFrame = new View[32];

    /**
     * Trade keys by id 0-14, filled by addTradeNumberButton; hit testing reads every slot without
     * a null check.
     */
    public View[] tradeNumberFrame = new View[15];

    /**
     * Symbol and control keys by id 0-15. A slot stays null if addsymbolButton returns early, so
     * readers of this array check for null.
     */
    public View[] symbolFrame = new View[16];

    /**
     * Cached number layout: buildNumberView inflates it only while it is null and otherwise
     * reattaches the existing view.
     */
    public View numberView;

    /**
     * Content view of the popup. Each build method removes its children and adds the chosen
     * layout, bottom-aligned, at mainHeight.
     */
    public RelativeLayout mainLayout;

    public View wordsView;

    public View tradeNumberView;

    public View symbolView;

    /**
     * The preview bubble is its own window added through mWindowManager, not a child of
     * mainLayout, so it can sit above the popup: for row 0 its y offset is negative. It is null
     * until PREPARE_HIGHLIGHTVIEW runs and again after a close.
     */
    public TextView highLightView;

    /**
     * Current layout: 1 number, 2 letters, 5 trade, 6 symbols. The build methods set it, and
     * getLine, getViewByPostion and touchEvent read it to choose row math and key actions.
     */
    public int keyType;

    /**
     * Set true only after showAtLocation has run in a show call; closeMyKeyBoard sets it back to
     * false.
     */
    public boolean isShownKeyBorad;

    /**
     * Height of the layout inside the popup and the base for key height; fixed by the show call
     * that creates the popup.
     */
    public int mainHeight;

    /**
     * A non-null value means the keyboard is open. The show methods then skip building and only
     * retarget editText.
     */
    public PopupWindow mContainer;

    /**
     * Window service used only for the preview bubble. buildWindow creates it together with
     * mWindowParams, and a close drops both.
     */
    public WindowManager mWindowManager;

    public WindowManager.LayoutParams mWindowParams;

    /**
     * Handler message codes; handleMessage compares them with ==, so their values only need to
     * differ from each other.
     */
    private static final int SHOW_CURSOR = 1;

    private static final int SHOW_HIGHLIGHTVIEW = 2;

    private static final int DIS_HIGHIGHTVIEW = 3;

    private static final int HIDEKEYBOARD = 5;

    private static final int PREPARE_HIGHLIGHTVIEW = 6;

    /**
     * Text sizes passed to TextViewModel and to the bubble's setTextSize. Control keys use the
     * smaller one, and letter controls use NUMBER_SIZE - 6, which is 15.
     */
    public final int NUMBER_SIZE = 21;

    public final int NUMBER_SIZE_SMALL = 17;

    /**
     * Current bubble size in pixels. addHighLightView sets it from the label length, and the
     * handler reads it to center the bubble over a key and rest it on the row.
     */
    public int hightViewWidth;

    public int hightViewHeight;

    /**
     * Row pitch in pixels: one key height plus the gap below it. The number, symbol and trade
     * builds set it, buildWordsView only reads it, and hit testing adds lineHeight per row to turn
     * a key's row-local bounds into keyboard coordinates.
     */
    public int lineHeight;

    /**
     * Zero-based page of the symbol layout. touchEvent advances it modulo MAX_SYMBOL_PAGE_NUM, and
     * a close does not reset it.
     */
    public int symbolPageNum = 0;

    /**
     * Page count is the ceiling of symbolKey.length / 10: (29 + 9) / 10 = 3.
     */
    public final int MAX_SYMBOL_PAGE_NUM = (symbolKey.length + 9) / 10;

    /**
     * Set to true by the number and trade builds and to false by the letter and symbol builds.
     */
    public static boolean numberOrWords = true;

    /**
     * Tells whether the letter keys currently show wordsKeyCaps. touchEvent flips it on the case
     * key and picks the label array by it when matching controls.
     */
    public boolean bWordsCaps = false;

    /**
     * ARGB values passed as TextViewModel's first and second colors. Digits and letters use
     * KEY_COLOR with white; control keys use the two gray values.
     */
    public static int KEY_COLOR = 0xFFE7E7E7;

    public static int KEY_COLOR_GRAY = 0xFFBABABA;

    public static int KEY_COLOR_GRAY_FOCUS = 0xFF1A1A1A;

    /**
     * Notified by closeMyKeyBoard and, where the listener was registered, by onDismiss.
     */
    public UIKeyBoardColseEventListener keyBoardColseEventListener;

    /**
     * Key that currently holds focus. getViewByPostion moves focus to each hit key and clears it
     * on a miss, and touchEvent clears it after a release.
     */
    public UIButton tempButton;

    /**
     * There is one image model per key style. The same instance goes to every number and symbol
     * key of that style, after setImage gives it the key's width and height.
     */
    public ImageViewModel ivmNumber = new ImageViewModel(ImageResIds.number_key, ImageResIds.number_other_focus);

    public ImageViewModel ivmDel = new ImageViewModel(ImageResIds.number_del, ImageResIds.number_del_focus);

    public ImageViewModel ivmOther = new ImageViewModel(ImageResIds.number_other, ImageResIds.number_other_focus);

    /**
     * Returns the single shared keyboard, creating it on the first call with that activity as its
     * Context. Later calls reuse it and only replace the static baseActivity that anchors the
     * popup.
     */
    public static UILoginKeyBoard getKeyBoard(RootWindActivity baseActivity) {
    	UILoginKeyBoard.baseActivity = baseActivity;
        if (stockKeyBoard == null) {
            stockKeyBoard = new UILoginKeyBoard(baseActivity);
        }
        return stockKeyBoard;
    }

    /**
     * Width is read from ScreenMetricsHelper once here, so later screen size changes are not picked up.
     */
    public UILoginKeyBoard(Context con) {
        context = con;
        // mainLayout is created once here and reused for every popup; closeMyKeyBoard empties it
        // but never replaces it.
        mainLayout = new RelativeLayout(context);
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        keyboardWidth = ScreenMetricsHelper.screenWidthPx;
    }

    /**
     * 获取当选中按键所在的行数
     *
     * @param id ID
     * @return 行数
     */
    private int getLine(int id) {
        // The result times lineHeight is the top of the key's row inside the keyboard, and the
        // bubble is placed its own height above that. Letters use rows of 10, 9, 9 and 4, so for
        // example id 15 gives row 1 and id 29 gives row 3.
        if (keyType == 2) {
            if (id < 10) {
                return 0;
            } else if (id >= 10 && id < 19) {
                return 1;
            } else if (id >= 19 && id < 28) {
                return 2;
            } else {
                return 3;
            }
        } else if (keyType == 5) {
            // For trade ids, id 9 (labelled 8) returns 2, so its bubble is placed two lineHeights
            // down before its height is subtracted.
            if (id < 4) {
                return 0;
            } else if (id >= 4 && id < 7) {
                return 1;
            } else if (id >= 7 && id < 11) {
                return 2;
            } else {
                return 3;
            }
        } else {
            // For number keys this equals id / 4; for example, id 13 gives row 3.
            if (keyType == 1) {
                if (id >= 0 && id <= 3) {
                    return 0;
                } else if (id >= 4 && id <= 7) {
                    return 1;
                } else if (id >= 8 && id <= 11) {
                    return 2;
                } else {
                    return 3;
                }
            } else {
                if ((id >= 0 && id <= 3) || (id == 600)) {
                    return 0;
                } else if (id >= 4 && id <= 8) {
                    return 1;
                } else if (id >= 10 && id <= 13) {
                    return 2;
                } else {
                    return 3;
                }
            }

        }
    }

    /**
     * 显示选中键的提示框
     *
     * @param x 横坐标
     * @param y 相对键盘顶部的纵向偏移
     */
    private void addHighLightView(int x, int y) {
        // With LEFT | TOP gravity, x and y are offsets from the screen's top-left corner.
        mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowParams.x = x;
        // The keyboard top is taken as the screen height less keyboardHeight, e.g. 1152 on a 1920
        // px screen with the 768 px keyboard of the two-argument showMyKeyBoard. y is an offset
        // below that top.
        mWindowParams.y = ScreenMetricsHelper.screenHeightPx - keyboardHeight + y;
        // A label longer than one character, such as the trade key 00, gets a 65 dp wide bubble;
        // single characters get 50 dp. Both are 60 dp tall, and the size is stored in the fields
        // the handler reads when centering.
        if (highLightView.getText() != null && highLightView.getText().length() > 1) {
            mWindowParams.height = DensityUtil.dpToPx(60);
            mWindowParams.width = DensityUtil.dpToPx(65);
            hightViewWidth = DensityUtil.dpToPx(65);
            hightViewHeight = DensityUtil.dpToPx(60);
        } else {
            mWindowParams.height = DensityUtil.dpToPx(60);
            mWindowParams.width = DensityUtil.dpToPx(50);
            hightViewWidth = DensityUtil.dpToPx(50);
            hightViewHeight = DensityUtil.dpToPx(60);
        }

        // The bubble is neither focusable nor touchable, so it never takes focus from the edit box
        // and never intercepts touches meant for the keys beneath it. FLAG_LAYOUT_IN_SCREEN
        // measures y from the top of the screen.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mWindowParams.format = PixelFormat.TRANSLUCENT;
        mWindowParams.windowAnimations = 0;
        highLightView.setLayoutParams(mWindowParams);
        // A bubble with no parent has not been added yet, so the first call adds it and later
        // calls only move and resize it. If the add throws, the error is printed and the bubble
        // stays detached, so the next call tries to add it again.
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
     * 准备highLightView
     */
    private void buildHighlightView() {
        // Created once per open keyboard. Since closeMyKeyBoard sets highLightView to null, the
        // next show builds a fresh one.
        if (highLightView == null) {
            highLightView = new TextView(context);
            highLightView.setTextColor(0xFFFFFFFF);
            highLightView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            highLightView.setTextSize(NUMBER_SIZE);
            highLightView.setBackgroundResource(ImageResIds.key_highlight);
            hightViewWidth = DensityUtil.dpToPx(50);
            hightViewHeight = DensityUtil.dpToPx(60);
        }
        // Attaching at 0, 0 registers the bubble with the window manager in advance; the
        // PREPARE_HIGHLIGHTVIEW branch hides it right after.
        addHighLightView(0, 0);
    }

    private void buildWindow() {
        // Runs only while mWindowManager is null: on the first prepare after construction or after
        // a close. mWindowParams is created alongside it and reused for every later bubble
        // placement.
        if (mWindowManager == null) {
            if (context != null) {
                mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                mWindowParams = new WindowManager.LayoutParams();
            }
        }
    }

    /**
     * 加入一个数字键
     *
     * @param leftMargin   左边距
     * @param rightMargin  上边距
     * @param buttomMargin 右边距
     * @param topMargin    下边距
     * @param width        宽度
     * @param height       高度
     * @param layout       Layout
     * @param id           ID
     */
    private void addNumberButton(int leftMargin, int rightMargin, int buttomMargin, int topMargin, int width, int height,
                                 LinearLayout layout, int id) {
        // Digit ids 0-2, 4-6, 8-10 and 13 get the light key image and large text. Every other id
        // is a control key with smaller gray text, and id 3 alone gets the delete image.
        UIButton button = new UIButton(context);
        if ((id >= 0 && id <= 2) || (id >= 4 && id <= 6) || (id >= 8 && id <= 10) || id == 13) {
            ivmNumber.setImage(ImageResIds.number_key, ImageResIds.number_other_focus, width, height);
            button.setImageModel(ivmNumber);
            button.setTextModel(new TextViewModel(numberKey[id], KEY_COLOR, Color.WHITE, NUMBER_SIZE, Typeface.BOLD, 0, 0, 0));
        } else {
            ivmDel.setImage(ImageResIds.number_del, ImageResIds.number_del_focus, width, height);
            ivmOther.setImage(ImageResIds.number_other, ImageResIds.number_other_focus, width, height);
            button.setImageModel(id == 3 ? ivmDel : ivmOther);
            button.setTextModel(new TextViewModel(numberKey[id], KEY_COLOR_GRAY, KEY_COLOR_GRAY_FOCUS, NUMBER_SIZE_SMALL, Typeface.BOLD, 0, 0, 0));
        }
        // Every key reports to this keyboard's touchEvent. The tag carries the id that touchEvent
        // parses back to pick row offsets and actions.
        button.setTouchListener(this);
        button.setTag(id);
        button.setCallBack();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // setMargins takes left, top, right, bottom, so callers that pass (padding, 0, 0,
        // rightSpace) get a left gap before the key and a bottom gap under the row.
        params.setMargins(leftMargin, rightMargin, buttomMargin, topMargin);
        layout.addView(button, params);
        // Stored by id so that hit testing can find this key again.
        numberFrame[id] = button;
    }

    private void addTradeNumberButton(int leftMargin, int rightMargin, int buttomMargin, int topMargin, int width, int height,
                                      LinearLayout layout, int id) {
        // Each trade key gets a fresh ImageViewModel. Id 3 gets only the delete image and no text
        // model, which touchEvent uses to recognise it; ids 7 and 11 get gray control text.
        UIButton button = new UIButton(context);
        if ((id >= 0 && id <= 2) || (id >= 4 && id <= 6) || (id >= 8 && id <= 10) || (id >= 12 && id <= 14)) {
            button.setImageModel(new ImageViewModel(ImageResIds.trade_key, ImageResIds.trade_key_focus));
            button.setTextModel(new TextViewModel(tradeWordsKey[id], KEY_COLOR, Color.WHITE, NUMBER_SIZE, Typeface.BOLD, 0, 0, 0));
        } else if (id == 3) {
            button.setImageModel(new ImageViewModel(ImageResIds.trade_delete, ImageResIds.trade_delete_focus));
        } else if (id == 7) {
            button.setImageModel(new ImageViewModel(ImageResIds.trade_reset, ImageResIds.trade_key_focus));
            button.setTextModel(new TextViewModel(tradeWordsKey[id], KEY_COLOR_GRAY, KEY_COLOR_GRAY_FOCUS, NUMBER_SIZE_SMALL, Typeface.BOLD, 0, 0, 0));
        } else if (id == 11) {
            button.setImageModel(new ImageViewModel(ImageResIds.trade_key, ImageResIds.trade_key_focus));
            button.setTextModel(new TextViewModel(tradeWordsKey[id], KEY_COLOR_GRAY, KEY_COLOR_GRAY_FOCUS, NUMBER_SIZE_SMALL, Typeface.BOLD, 0, 0, 0));
        }
        button.setTouchListener(this);
        button.setTag(id);
        button.setCallBack();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(leftMargin, rightMargin, buttomMargin, topMargin);
        layout.addView(button, params);
        tradeNumberFrame[id] = button;
    }

    private void addsymbolButton(int leftMargin, int rightMargin, int buttomMargin, int topMargin, int width, int height,
                                 LinearLayout layout, int id) {
        UIButton button = new UIButton(context);
        // Symbol keys occupy the same ids as the digits of the number grid. Each id is packed into
        // a symbol slot by subtracting the control keys before it, so ids 0-2 map to 0-2, 4-6 to
        // 3-5, 8-10 to 6-8 and 13 to 9; for example, id 9 gives slot 7.
        if ((id >= 0 && id <= 2) || (id >= 4 && id <= 6) || (id >= 8 && id <= 10) || id == 13) {
            int symbolID = 0;
            if (id >= 0 && id <= 2) {
                symbolID = id;
            } else if (id >= 4 && id <= 6) {
                symbolID = id - 1;
            } else if (id >= 8 && id <= 10) {
                symbolID = id - 2;
            } else if (id == 13) {
                symbolID = id - 4;
            } else {
                symbolID = id;
            }
            // Returning here adds no button to the row and leaves a null slot in symbolFrame. The
            // build uses only slots 0-9, and all of them exist among the 29 symbols.
            if (symbolID >= symbolKey.length) return;
            ivmNumber.setImage(ImageResIds.number_key, ImageResIds.number_other_focus, width, height);
            button.setImageModel(ivmNumber);
            button.setTextModel(new TextViewModel(symbolKey[symbolID], KEY_COLOR, Color.WHITE, NUMBER_SIZE, Typeface.BOLD, 0, 0, 0));
        } else {
            ivmDel.setImage(ImageResIds.number_del, ImageResIds.number_del_focus, width, height);
            ivmOther.setImage(ImageResIds.number_other, ImageResIds.number_other_focus, width, height);
            button.setImageModel(id == 3 ? ivmDel : ivmOther);
            // Control labels come from symbolKey_control by position, except key 11, which builds
            // the page indicator, such as 1/3, from MAX_SYMBOL_PAGE_NUM. That keeps it matching
            // both the contains check in touchEvent and the text changeSymbolTexts writes later.
            String label = null;
            if (id == 3) {
                label = symbolKey_control[0];
            } else if (id == 7) {
                label = symbolKey_control[1];
            } else if (id == 11) {
                label = LayoutUtil.newBuilder("1/").append(MAX_SYMBOL_PAGE_NUM).toString();
            } else if (id == 12) {
                label = symbolKey_control[3];
            } else if (id == 14) {
                label = symbolKey_control[4];
            } else if (id == 15) {
                label = symbolKey_control[5];
            }
            button.setTextModel(new TextViewModel(label, KEY_COLOR_GRAY, KEY_COLOR_GRAY_FOCUS, NUMBER_SIZE_SMALL, Typeface.BOLD, 0, 0, 0));
        }
        button.setTouchListener(this);
        button.setTag(id);
        button.setCallBack();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(leftMargin, rightMargin, buttomMargin, topMargin);
        layout.addView(button, params);
        symbolFrame[id] = button;
    }

    /**
     * 创建数字键盘的部件
     */
    private void buildNumberView() {
        // keyType and the flag are set even when the cached view is reused, so touchEvent and hit
        // testing switch to number rules whenever this runs.
        keyType = 1;
        numberOrWords = true;
        if (numberView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            numberView = inf.inflate(LayoutResIds.keyboard_number, null);
            int padding = DensityUtil.scaleToPx(4);
            int rightSpace = DensityUtil.scaleToPx(6);
            int cWidth = LayoutUtil.splitSpace(padding, 6, keyboardWidth - DensityUtil.scaleToPx(4), 4);
            // Splits mainHeight into four rows after three row gaps and two scaled margins. For
            // example, if scaleToPx(6) gives 18 and mainHeight is 768, height = (768 - 54 - 36) /
            // 4 = 169 and lineHeight = 187.
            int height = (mainHeight - rightSpace * 3 - DensityUtil.scaleToPx(6) * 2) / 4;
            lineHeight = height + rightSpace;
            int id = 0;
            LinearLayout layout = (LinearLayout) numberView.findViewById(ViewIds.word_line_1);
            for (int i = 0; i < 4; i++) {
                addNumberButton(padding, 0, 0, rightSpace, cWidth, height, layout, id);
                id++;
            }
            // Fixing each row at lineHeight is what lets hit testing place row r at r *
            // lineHeight. A row of any other height would shift the keys of every row below it.
            layout.getLayoutParams().height = lineHeight;
            layout = (LinearLayout) numberView.findViewById(ViewIds.word_line_2);
            // The second row starts with a blank TextView of width firstMargin, which pushes its
            // four keys right. Their getLeft values include that shift, so hit testing needs no
            // extra offset for it.
            int firstMargin = LayoutUtil.splitSpace(cWidth, 9, keyboardWidth - padding * 16, 2);
            TextView textView = new TextView(context);
            textView.setWidth(firstMargin);
            textView.setHeight(height);
            layout.addView(textView);

            for (int i = 0; i < 4; i++) {
                addNumberButton(padding, 0, 0, rightSpace, cWidth, height, layout, id);
                id++;
            }
            layout.getLayoutParams().height = lineHeight;
            layout = (LinearLayout) numberView.findViewById(ViewIds.word_line_3);
            firstMargin = (keyboardWidth - padding * 12 - cWidth * 7) / 2;
            for (int i = 0; i < 4; i++) {
                addNumberButton(padding, 0, 0, rightSpace, cWidth, height, layout, id);
                id++;

            }
            layout.getLayoutParams().height = lineHeight;
            layout = (LinearLayout) numberView.findViewById(ViewIds.word_line_4);
            for (int i = 0; i < 4; i++) {
                // The last row passes 0 as the bottom margin because no row follows it.
                addNumberButton(padding, 0, 0, 0, cWidth, height, layout, id);
                id++;
            }
            layout.getLayoutParams().height = lineHeight;
        }
        // Reattaching replaces whatever layout mainLayout held, so only one layout is on screen at
        // a time, at the bottom of the popup.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, mainHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.removeAllViews();
        mainLayout.addView(numberView, params);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(hightViewWidth, hightViewHeight);
    }

    private void buildSymbolView() {
        // Builds the symbol grid from the same layout file and row math as the number grid, so
        // ids, rows and lineHeight match buildNumberView. symbolView and symbolPageNum survive a
        // close, so a reopened symbol grid keeps its earlier page and sizes.
        keyType = 6;
        numberOrWords = false;
        if (symbolView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            symbolView = inf.inflate(LayoutResIds.keyboard_number, null);
            int padding = DensityUtil.scaleToPx(4);
            int rightSpace = DensityUtil.scaleToPx(6);
            int cWidth = LayoutUtil.splitSpace(padding, 6, keyboardWidth - DensityUtil.scaleToPx(4), 4);
            int height = (mainHeight - rightSpace * 3 - DensityUtil.scaleToPx(6) * 2) / 4;
            lineHeight = height + rightSpace;
            int id = 0;
            LinearLayout layout = (LinearLayout) symbolView.findViewById(ViewIds.word_line_1);
            for (int i = 0; i < 4; i++) {
                addsymbolButton(padding, 0, 0, rightSpace, cWidth, height, layout, id);
                id++;
            }
            layout.getLayoutParams().height = lineHeight;
            layout = (LinearLayout) symbolView.findViewById(ViewIds.word_line_2);
            int firstMargin = LayoutUtil.splitSpace(cWidth, 9, keyboardWidth - padding * 16, 2);
            TextView textView = new TextView(context);
            textView.setWidth(firstMargin);
            textView.setHeight(height);
            layout.addView(textView);

            for (int i = 0; i < 4; i++) {
                addsymbolButton(padding, 0, 0, rightSpace, cWidth, height, layout, id);
                id++;
            }
            layout.getLayoutParams().height = lineHeight;
            layout = (LinearLayout) symbolView.findViewById(ViewIds.word_line_3);
            firstMargin = (keyboardWidth - padding * 12 - cWidth * 7) / 2;
            for (int i = 0; i < 4; i++) {
                addsymbolButton(padding, 0, 0, rightSpace, cWidth, height, layout, id);
                id++;

            }
            layout.getLayoutParams().height = lineHeight;

            layout = (LinearLayout) symbolView.findViewById(ViewIds.word_line_4);
            for (int i = 0; i < 4; i++) {
                addsymbolButton(padding, 0, 0, 0, cWidth, height, layout, id);
                id++;
            }
            layout.getLayoutParams().height = lineHeight;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, mainHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.removeAllViews();
        mainLayout.addView(symbolView, params);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(hightViewWidth, hightViewHeight);
    }

    private void buildTradeView() {
        // Trade keys use the same row height as the number grid, but a different width split and
        // no left margin on each row's first key. The fourth row holds only three keys, ids 12-14.
        keyType = 5;
        numberOrWords = true;
        if (tradeNumberView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            tradeNumberView = inf.inflate(LayoutResIds.keyboard_number, null);
            int padding = DensityUtil.scaleToPx(4);
            int rightSpace = DensityUtil.scaleToPx(6);
            int cWidth = LayoutUtil.splitSpace(padding, 3, keyboardWidth - DensityUtil.scaleToPx(4), 4);
            int height = (mainHeight - rightSpace * 3 - DensityUtil.scaleToPx(6) * 2) / 4;
            lineHeight = height + rightSpace;
            int id = 0;
            LinearLayout layout = (LinearLayout) tradeNumberView.findViewById(ViewIds.word_line_1);
            for (int i = 0; i < 4; i++) {
                addTradeNumberButton(i == 0 ? 0 : padding, 0, 0, rightSpace, cWidth, height, layout, id++);
            }
            layout.getLayoutParams().height = lineHeight;
            layout = (LinearLayout) tradeNumberView.findViewById(ViewIds.word_line_2);
            int firstMargin = LayoutUtil.splitSpace(cWidth, 9, keyboardWidth - padding * 16, 2);
            TextView textView = new TextView(context);
            textView.setWidth(firstMargin);
            textView.setHeight(height);
            layout.addView(textView);

            for (int i = 0; i < 4; i++) {
                addTradeNumberButton(i == 0 ? 0 : padding, 0, 0, rightSpace, cWidth, height, layout, id++);
            }
            layout.getLayoutParams().height = lineHeight;
            layout = (LinearLayout) tradeNumberView.findViewById(ViewIds.word_line_3);
            firstMargin = (keyboardWidth - padding * 12 - cWidth * 7) / 2;
            for (int i = 0; i < 4; i++) {
                addTradeNumberButton(i == 0 ? 0 : padding, 0, 0, rightSpace, cWidth, height, layout, id++);
            }
            layout.getLayoutParams().height = lineHeight;

            layout = (LinearLayout) tradeNumberView.findViewById(ViewIds.word_line_4);
            for (int i = 0; i < 3; i++) {
                addTradeNumberButton(i == 0 ? 0 : padding, 0, 0, 0, cWidth, height, layout, id++);
            }
            layout.getLayoutParams().height = lineHeight;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, mainHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.removeAllViews();
        mainLayout.addView(tradeNumberView, params);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(hightViewWidth, hightViewHeight);
    }

    /**
     * 加入一个文字键（字母键）
     *
     * @param leftMargin   左边距
     * @param rightMargin  上边距
     * @param buttomMargin 右边距
     * @param topMargin    下边距
     * @param width        宽度
     * @param height       高度
     * @param layout       Layout
     * @param id           ID
     */
    private void addWordButton(int leftMargin, int rightMargin, int buttomMargin, int topMargin, int width, int height,
                               LinearLayout layout, int id) {
        UIButton button = new UIButton(context);
        // Ids 19, 27, 28 and 30 get gray control text: 19 uses the small size, and the others use
        // NUMBER_SIZE - 6. Id 27 gets the delete image and id 19 its own image, while 28 and 30
        // share the plain control image.
        if (id == 19 || id == 27 || id == 28 || id == 30) {// 中文、删除、切换数字、完成
            button.setTextModel(new TextViewModel(wordsKey[id], KEY_COLOR_GRAY, KEY_COLOR_GRAY_FOCUS, id == 19 ? NUMBER_SIZE_SMALL : NUMBER_SIZE - 6, Typeface.BOLD, 0, 0, 0));
            button.setImageModel(id == 19 || id == 27 ? new ImageViewModel(id == 27 ? ImageResIds.word_del : ImageResIds.word_other_c, id == 27 ? ImageResIds.word_del_focus : ImageResIds.word_other_c_focus, width, height) : new ImageViewModel(ImageResIds.word_other, ImageResIds.word_other_focus, width, height));
        } else {
            button.setTextModel(new TextViewModel(wordsKey[id], KEY_COLOR, Color.WHITE, NUMBER_SIZE, Typeface.BOLD, 0, 0, 0));
            button.setImageModel(new ImageViewModel(ImageResIds.word_bg, ImageResIds.word_bg_focus, width, height));
        }
        button.setTouchListener(this);
        button.setTag(id);
        button.setCallBack();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(leftMargin, rightMargin, buttomMargin, topMargin);
        layout.addView(button, params);
        wordsFrame[id] = button;
    }

    /**
     * 加入一个文字键（搜索键）
     *
     * @param leftMargin   左边距
     * @param rightMargin  上边距
     * @param buttomMargin 右边距
     * @param topMargin    下边距
     * @param width        宽度
     * @param height       高度
     * @param layout       Layout
     * @param id           ID
     */
    private void addWordButton(int leftMargin, int rightMargin, int buttomMargin, int topMargin, int width, int height,
                               LinearLayout layout, int id, boolean isSearch) {
        // Builds the wide finish key of the letter layout in the search style. Its label still
        // comes from wordsKey by id, so touchEvent's label match for id 30 works as it does for
        // other keys.
        UIButton button = new UIButton(context);
        button.setTextModel(new TextViewModel(wordsKey[id], KEY_COLOR_GRAY, KEY_COLOR_GRAY_FOCUS, NUMBER_SIZE, Typeface.BOLD, 0, 0, 0));
        button.setImageModel(new ImageViewModel(ImageResIds.word_search, ImageResIds.word_search_focus, width, height));
        button.setTouchListener(this);
        button.setTag(id);
        button.setCallBack();
        button.reSetSize(width, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(leftMargin, rightMargin, buttomMargin, topMargin);
        layout.addView(button, params);
        wordsFrame[id] = button;
    }

    /**
     * 创建字母键盘的部件
     */
    private void buildWordsView() {
        // Letter keys take their height from lineHeight, which only the number, symbol and trade
        // builds set, so one of them must run first. touchEvent reaches this method from the
        // number grid and the symbol grid.
        keyType = 2;
        numberOrWords = false;
        if (wordsView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            wordsView = inf.inflate(LayoutResIds.keyboard_word, null);
            int padding = DensityUtil.scaleToPx(6);
            // The first row's ten keys are split across the full screen width, with no left margin
            // on the first key.
            int cWidth = LayoutUtil.splitSpace(padding, 9, ScreenMetricsHelper.screenWidthPx, 10);
            int rightSpace = DensityUtil.scaleToPx(6);
            int height = lineHeight - rightSpace;
            LinearLayout layout = (LinearLayout) wordsView.findViewById(ViewIds.word_line_1);
            layout.getLayoutParams().height = lineHeight;
            int id = 0;
            for (int i = 0; i < 10; i++) {
                addWordButton(i == 0 ? 0 : padding, 0, 0, rightSpace, cWidth, height, layout, id);
                id++;
            }
            layout = (LinearLayout) wordsView.findViewById(ViewIds.word_line_2);
            layout.getLayoutParams().height = lineHeight;
            int firstMargin = LayoutUtil.splitSpace(cWidth, 9, keyboardWidth - DensityUtil.scaleToPx(2) * 2 - padding * 8, 2);
            for (int i = 0; i < 9; i++) {
                addWordButton(i == 0 ? firstMargin : padding, 0, 0, rightSpace, cWidth, height, layout, id++);
            }
            layout = (LinearLayout) wordsView.findViewById(ViewIds.word_line_3);
            layout.getLayoutParams().height = lineHeight;
            firstMargin = LayoutUtil.splitSpace(cWidth, 7, keyboardWidth - DensityUtil.scaleToPx(2) * 2 - padding * 8, 2);
            // Row three has nine keys: the first (id 19) and the last (id 27) are widened to
            // firstMargin, and the seven letters between them keep the normal key width.
            for (int i = 0; i < 9; i++) {
                if (i == 0) {
                    addWordButton(0, 0, 0, rightSpace, firstMargin, height, layout, id);
                } else if (i == 8) {
                    addWordButton(padding, 0, 0, rightSpace, firstMargin, height, layout, id);
                } else {
                    addWordButton(i == 0 ? 0 : padding, 0, 0, rightSpace, cWidth, height, layout, id);
                }
                id++;
            }
            layout = (LinearLayout) wordsView.findViewById(ViewIds.word_line_4);
            layout.getLayoutParams().height = lineHeight;
            // The bottom row is sized by hand. wWidth is 30 dp and iWidth is 60 dp, and the finish
            // key takes what is left after two iWidth widths, one wWidth and six paddings. The
            // last key gets the remainder, which works out to iWidth + 3 * padding.
            int wWidth = DensityUtil.dpToPx(30);
            int iWidth = wWidth * 2;
            cWidth = keyboardWidth - iWidth * 2 - wWidth - padding * 6;
            // Adds ids 28 to 31 in order: the number switch, the case toggle, the finish key
            // through the search overload, and the clear key.
            addWordButton(0, 0, 0, padding, iWidth, height, layout, id++);
            addWordButton(padding, 0, 0, padding, wWidth, height, layout, id++);
            addWordButton(padding, 0, 0, padding, cWidth, height, layout, id++, true);
            addWordButton(padding, 0, 0, padding, keyboardWidth - iWidth - wWidth - cWidth - padding * 3, height, layout, id++);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, mainHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.removeAllViews();
        mainLayout.addView(wordsView, params);
    }

    /**
     * Relabels the ten symbol keys for a page (0-based), and slots past the end of symbolKey get
     * an empty label. For example, on page 2, key 13 maps to slot 9 + 20 = 29, which is past the
     * 29 entries, so it is blank. Key 11 shows page + 1 over the page count.
     */
    private void changeSymbolTexts(int page) {
        // Uses the same id-to-slot packing as addsymbolButton plus page * 10; for example, on page
        // 1 key 5 shows symbolKey[14]. Only keys that exist are relabelled, so a slot left null at
        // build time stays empty.
        if (symbolFrame != null) {
            for (int index = 0; index < symbolFrame.length; index++) {
                UIButton button = (UIButton) symbolFrame[index];
                if (button != null) {
                    if (index >= 0 && index <= 2) {
                        int number = index + page * 10;
                        button.setText(number < symbolKey.length ? symbolKey[number] : "");
                    } else if (index >= 4 && index <= 6) {
                        int number = index - 1 + page * 10;
                        button.setText(number < symbolKey.length ? symbolKey[number] : "");
                    } else if (index >= 8 && index <= 10) {
                        int number = index - 2 + page * 10;
                        button.setText(number < symbolKey.length ? symbolKey[number] : "");
                    } else if (index == 13) {
                        int number = index - 4 + page * 10;
                        button.setText(number < symbolKey.length ? symbolKey[number] : "");
                    } else if (index == 11) {
                        // Shows the one-based page over the page count, for example 2/3 for page
                        // 1. This keeps the /3 suffix that touchEvent looks for.
                        button.setText(new StringBuilder(String.valueOf(page + 1)).append("/").append(MAX_SYMBOL_PAGE_NUM).toString());
                    }
                }
            }
        }
    }

    /**
     * 记录对点击坐标所对应的按键坐标的判断，返回key的值
     *
     * @param x    x坐标
     * @param y    y坐标
     * @param flag 为true时不显示提示框
     * @return 按键序号，未命中时为-1
     */
    private int getViewByPostion(float x, float y, boolean flag) {
        // x and y are in keyboard coordinates, with row r starting at r * lineHeight. Each key's
        // row-local bounds are shifted the same way, and the first key whose shifted bounds
        // contain the point wins. Number keys come four to a row, hence i / 4.
        if (keyType == 1) {
            for (int i = 0; i < numberFrame.length; i++) {
                View view = numberFrame[i];
                Rect rect = new Rect(view.getLeft(), view.getTop() + lineHeight * (i / 4), view.getRight(), view.getBottom() + lineHeight * (i / 4));
                if (rect.contains((int) x, (int) y)) {
                    if (tempButton != null) {
                        tempButton.setFocus(false);
                    }
                    tempButton = (UIButton) numberFrame[i];
                    tempButton.setFocus(true);
                    // With flag false, the hit key gets the bubble, except control keys, which
                    // hide it. On release, touchEvent passes true for number, trade and symbol
                    // keys, so the final lookup moves focus without posting a new bubble.
                    if (!flag) {
                        if (i == 3 || i == 7 || i == 11 || i == 12 || i == 14 || i == 15) {
                            highLightView.setVisibility(View.INVISIBLE);
                        } else {
                            highLightView.setText(((UIButton) view).getTextModel().label);
                            // The bubble is positioned through the handler using the key's left,
                            // row top, right and center; the handler reads only the center and the
                            // row top.
                            Message msg = handler.obtainMessage();
                            msg.what = SHOW_HIGHLIGHTVIEW;
                            int[] posArr = new int[4];
                            posArr[0] = view.getLeft();
                            posArr[1] = getLine(i) * lineHeight;
                            posArr[2] = view.getRight();
                            posArr[3] = view.getLeft() + view.getWidth() / 2;
                            msg.obj = posArr;
                            handler.sendMessage(msg);
                        }
                    }
                    return i;
                }
            }
        } else if (keyType == 5) {
            for (int i = 0; i < tradeNumberFrame.length; i++) {
                View view = tradeNumberFrame[i];
                Rect rect = null;
                // Trade key 11's rectangle is shifted by its row like the others. touchEvent also
                // builds the release y for id 11 with the row offset, so the two must change together.
                if (i == 11) {
                    rect = new Rect(view.getLeft(), view.getTop() + lineHeight * (i / 4), view.getRight(), view.getBottom() + lineHeight * (i / 4));
                } else {
                    rect = new Rect(view.getLeft(), view.getTop() + lineHeight * (i / 4), view.getRight(), view.getBottom() + lineHeight * (i / 4));

                }
                if (rect.contains((int) x, (int) y)) {
                    if (tempButton != null) {
                        tempButton.setFocus(false);
                    }
                    tempButton = (UIButton) tradeNumberFrame[i];
                    tempButton.setFocus(true);
                    if (!flag) {
                        // Ids 3, 7 and 11 hide the bubble. Id 3 also has no text model to read a
                        // label from.
                        if (i == 3 || i == 7 || i == 11) {
                            highLightView.setVisibility(View.INVISIBLE);
                        } else {
                            highLightView.setText(((UIButton) view).getTextModel().label);
                            Message msg = handler.obtainMessage();
                            msg.what = SHOW_HIGHLIGHTVIEW;
                            int[] posArr = new int[4];
                            posArr[0] = view.getLeft();
                            posArr[1] = getLine(i) * lineHeight;
                            posArr[2] = view.getRight();
                            posArr[3] = view.getLeft() + view.getWidth() / 2;
                            msg.obj = posArr;
                            handler.sendMessage(msg);
                        }
                    }
                    return i;
                }
            }
        }
        // Null slots are skipped because addsymbolButton can leave one unset.
        if (keyType == 6) {
            for (int i = 0; i < symbolFrame.length; i++) {
                View view = symbolFrame[i];
                if (view != null) {
                    Rect rect = new Rect(view.getLeft(), view.getTop() + lineHeight * (i / 4), view.getRight(), view.getBottom() + lineHeight * (i / 4));
                    if (rect.contains((int) x, (int) y)) {
                        if (tempButton != null) {
                            tempButton.setFocus(false);
                        }
                        tempButton = (UIButton) symbolFrame[i];
                        tempButton.setFocus(true);
                        if (!flag) {
                            if (i == 3 || i == 7 || i == 11 || i == 12 || i == 14 || i == 15) {
                                highLightView.setVisibility(View.INVISIBLE);
                            } else {
                                highLightView.setText(((UIButton) view).getTextModel().label);
                                Message msg = handler.obtainMessage();
                                msg.what = SHOW_HIGHLIGHTVIEW;

                                int[] posArr = new int[4];

                                posArr[0] = view.getLeft();
                                posArr[1] = getLine(i) * lineHeight;
                                posArr[2] = view.getRight();
                                posArr[3] = view.getLeft() + view.getWidth() / 2;
                                msg.obj = posArr;
                                handler.sendMessage(msg);
                            }
                        }
                        return i;
                    }
                }
            }
        } else {
            // Letter rows hold 10, 9, 9 and 4 keys. The offset is therefore zero rows below id 10,
            // 1 + (i - 10) / 9 rows for ids 10-27, and three rows from id 28 on; for example, id
            // 22 gives 1 + 12 / 9 = 2 rows.
            for (int i = 0; i < wordsFrame.length; i++) {
                View view = wordsFrame[i];
                if (view != null) {
                    Rect rect = null;
                    if (i < 10) {
                        rect = new Rect(view.getLeft(), view.getTop() + lineHeight * (i / 10), view.getRight(), view.getBottom() + lineHeight
                                * (i / 10));
                    } else if (i >= 10 && i < 28) {
                        rect = new Rect(view.getLeft(), view.getTop() + lineHeight + lineHeight * ((i - 10) / 9), view.getRight(),
                                view.getBottom() + lineHeight * ((i - 10) / 9) + lineHeight);
                    } else {
                        rect = new Rect(view.getLeft(), view.getTop() + lineHeight * 3, view.getRight(), view.getBottom() + lineHeight * 3);
                    }
                    if (rect.contains((int) x, (int) y)) {
                        if (tempButton != null) {
                            tempButton.setFocus(false);
                        }
                        tempButton = (UIButton) wordsFrame[i];
                        tempButton.setFocus(true);
                        if (!flag) {
                            // Ids 19, 27, 28, 30 and 31 are control keys, so they hide the bubble
                            // instead of showing a label.
                            if (i == 19 || i == 27 || i == 28 || i == 30 || i == 31) {
                                highLightView.setVisibility(View.INVISIBLE);
                            } else {
                                highLightView.setText(((UIButton) view).getTextModel().label);
                                Message msg = handler.obtainMessage();
                                msg.what = SHOW_HIGHLIGHTVIEW;
                                int[] posArr = new int[4];
                                posArr[0] = view.getLeft();
                                posArr[1] = getLine(i) * lineHeight;
                                posArr[2] = view.getRight();
                                posArr[3] = view.getLeft() + view.getWidth() / 2;
                                msg.obj = posArr;
                                handler.sendMessage(msg);
                            }
                        }
                        return i;
                    }
                }
            }
        }
        // A miss hides the bubble and clears focus but leaves tempButton pointing at the old key.
        // The -1 result tells touchEvent to do nothing on release.
        highLightView.setVisibility(View.INVISIBLE);
        if (tempButton != null) {
            tempButton.setFocus(false);
        }
        return -1;
    }

    /**
     * 关闭键盘
     */
    public void closeMyKeyBoard() {

        // Notifies the close listener first, then removes the bubble window and dismisses the
        // popup. numberView, wordsView and tradeNumberView are dropped and rebuilt on the next
        // show, while symbolView is kept with its first-built sizes. editText stays set so that a
        // delayed SHOW_CURSOR can still use it.
        handler.removeMessages(PREPARE_HIGHLIGHTVIEW);
        // The pending PREPARE_HIGHLIGHTVIEW was just dropped, so a close within 100 ms of a show
        // does not leave a bubble window behind.
        if (keyBoardColseEventListener != null) {
            keyBoardColseEventListener.keyboardClose();
        }
        // The bubble is removed from the window manager only if it is attached. Whenever a bubble
        // existed, the window fields are cleared, so the next PREPARE_HIGHLIGHTVIEW gets a fresh
        // WindowManager and params.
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
        // The rest of the teardown runs only if a popup exists. It resets the state so the next
        // show builds a new popup with freshly built number, trade and letter views.
        if (mContainer != null) {
            try {
                // The dismiss listener is cleared first, so dismiss does not call onDismiss and
                // keyboardClose is delivered once.
                mContainer.setOnDismissListener(null);
                mContainer.dismiss();
            } catch (Exception e) {
            }
            if (mainLayout != null) {
                mainLayout.removeAllViews();
            }
            numberView = null;
            tradeNumberView = null;
            mContainer = null;
            wordsView = null;
            // Case is reset here because wordsView is rebuilt from wordsKey, in lower case.
            bWordsCaps = false;
        }
        isShownKeyBorad = false;
    }

    /**
     * 获得键盘高度
     */
    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    /**
     * Changing this value moves where addHighLightView places the bubble, but not the popup, whose
     * height was fixed when it was created.
     */
    public void setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }

    public void removeKeyboard() {

    }

    /**
     * 处理光标、系统输入法及highLightView的消息
     */
    public Handler handler = new Handler() {
        // new Handler() binds to the looper of the thread that constructs the keyboard, so every
        // message here runs on that thread, in the order it was sent.
        @Override
        public void handleMessage(Message msg) {
            try {
                // Sent 200 ms after a close by the Chinese key. It moves the cursor to the end of
                // editText and toggles the system input method so typing continues there.
                if (msg.what == SHOW_CURSOR) {
                    if (editText == null) {
                        return;
                    }
                    editText.setSelection(editText.getText().length());
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else if (msg.what == HIDEKEYBOARD) {
                    if (editText == null) {
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } else if (msg.what == SHOW_HIGHLIGHTVIEW) {
                    if (highLightView != null && msg.obj instanceof int[]) {
                        int[] posArr = (int[]) msg.obj;
                        // x centers the bubble on the key and y rests its bottom on the row top.
                        // For example, at a density where 50 dp is 150 px and 60 dp is 180 px, a
                        // key centered at 300 gives x = 225. On row 1 with lineHeight 187, y = 7,
                        // which becomes 1920 - 768 + 7 = 1159 on screen.
                        addHighLightView(posArr[3] - hightViewWidth / 2, posArr[1] - hightViewHeight);
                        highLightView.setVisibility(View.VISIBLE);
                    }
                } else if (msg.what == DIS_HIGHIGHTVIEW) {
                    if (highLightView != null) {
                        highLightView.setVisibility(View.INVISIBLE);
                    }
                } else if (msg.what == PREPARE_HIGHLIGHTVIEW) {
                    buildWindow();
                    buildHighlightView();
                    if (highLightView != null) {
                        highLightView.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Callback for the keyboard going away, fired by closeMyKeyBoard and by the popup's dismiss
     * listener when one is set.
     */
    public interface UIKeyBoardColseEventListener {

        public void keyboardClose();
    }

    public void setCloseListener(UIKeyBoardColseEventListener event) {
        keyBoardColseEventListener = event;
    }

    /**
     * Told when a finishing key is pressed, before the keyboard closes. Only the show call that
     * creates the popup sets it.
     */
    public UIKeyBoard.KeySearchEventListener keySearchEventListener;

    /**
     * 由其他activity调用，显示当前的键盘输入控件
     *
     * @param editText 编辑框
     */
    public void showMyKeyBoard(EditText editText, UIKeyBoard.KeySearchEventListener keySearchEventListener, int mainheight) {

        // Only the first call after a close builds the popup; later calls just retarget editText.
        // This overload uses the trade layout and the given height and sets no dismiss listener.
        // The popup is shown only over a baseActivity main body that is attached to a window.
        if (mContainer == null) {
            // The given height sizes both the layout and the popup, and addHighLightView uses it
            // to find the keyboard top; for example, 600 on a 1920 px screen puts that top at
            // 1320.
            mainHeight = mainheight;
            keyboardHeight = mainHeight;
            Message msg = handler.obtainMessage();
            msg.what = PREPARE_HIGHLIGHTVIEW;
            // The bubble window is set up by the handler after this call returns, not during the
            // show itself.
            handler.sendMessageDelayed(msg, 100);

            this.keySearchEventListener = keySearchEventListener;
            this.editText = editText;

            // The popup holds mainLayout at full width and keyboardHeight, with clipping off and
            // the input-method animation for showing and hiding.
            mContainer = new PopupWindow(mainLayout, FrameLayout.LayoutParams.FILL_PARENT, keyboardHeight);
            mContainer.setTouchable(true);
            mContainer.setClippingEnabled(false);
            mContainer.setAnimationStyle(android.R.style.Animation_InputMethod);
            // Built after the popup exists but before it is shown, so the trade keys are in place
            // on first display.
            buildTradeView();
            // If the anchor is missing or not attached, mContainer is still set. Later calls then
            // only retarget editText, and the popup stays hidden until closeMyKeyBoard resets it.
            if (baseActivity != null && baseActivity.getMainBodyView() != null && baseActivity.getMainBodyView().getWindowToken() != null) {
                mContainer.showAtLocation(baseActivity.getMainBodyView(), Gravity.BOTTOM, 0, 0);
                isShownKeyBorad = true;
            }
        } else {
            // Later calls keep the first call's listener and height and only send typing to the
            // new edit box.
            this.editText = editText;
        }
        //把msg发送给Handler
        Message msg = handler.obtainMessage();
        // Sent on every call, whether or not a popup was created.
        msg.what = HIDEKEYBOARD;
        handler.sendMessage(msg);
    }

    /**
     * 由其他activity调用，显示当前的键盘输入控件
     *
     * @param editText 编辑框
     */
    public void showMyKeyBoard(EditText editText, UIKeyBoard.KeySearchEventListener keySearchEventListener) {
        if (mContainer == null) {
            // Two fifths of the screen height; for example, 1920 * 2 / 5 = 768 px.
            mainHeight = ScreenMetricsHelper.screenHeightPx * 2 / 5;
            keyboardHeight = mainHeight;
            Message msg = handler.obtainMessage();
            msg.what = PREPARE_HIGHLIGHTVIEW;
            handler.sendMessageDelayed(msg, 100);

            this.keySearchEventListener = keySearchEventListener;
            this.editText = editText;

            mContainer = new PopupWindow(mainLayout, FrameLayout.LayoutParams.FILL_PARENT, keyboardHeight);
            mContainer.setTouchable(true);
            mContainer.setClippingEnabled(false);
            mContainer.setAnimationStyle(android.R.style.Animation_InputMethod);
            // Only this overload registers onDismiss, so dismissing this popup from anywhere other
            // than closeMyKeyBoard still notifies the close listener.
            mContainer.setOnDismissListener(this);// 设置关闭监听
            // Starts on the number grid, which also sets lineHeight for a later switch to letters.
            buildNumberView();

            if (baseActivity != null && baseActivity.getMainBodyView() != null && baseActivity.getMainBodyView().getWindowToken() != null) {
                mContainer.showAtLocation(baseActivity.getMainBodyView(), Gravity.BOTTOM, 0, 0);
                isShownKeyBorad = true;
            }

        } else {
            this.editText = editText;
        }
        //把msg发送给Handler
        Message msg = handler.obtainMessage();
        msg.what = HIDEKEYBOARD;
        handler.sendMessage(msg);
    }

    @Override
    public void onDismiss() {
        // Forwards the popup's dismissal to the close listener; no keyboard state is reset here.
        if (keyBoardColseEventListener != null) {
            keyBoardColseEventListener.keyboardClose();
        }
    }

    @Override
    public void touchEvent(View view, MotionEvent event) {
        // Every key's touches arrive here with the pressed view. The id comes from the view's tag,
        // and a tag that does not parse gives -1. Down shows the bubble for the pressed key; move
        // and up convert the point into keyboard coordinates and hit-test it, so the key acted on
        // is the one under the finger at release.
        try {
            int action = event.getAction();
            int id = -1;
            if (view.getTag() != null) {
                id = DensityUtil.parseInt(view.getTag().toString(), -1);
            }

            if (action == MotionEvent.ACTION_DOWN) {
                // Letter keys show the bubble except for the control ids; the label is read from
                // the pressed key itself.
                if (keyType == 2) {
                    if (!(id == 19 || id == 27 || id == 28 || id == 30 || id == 31)) {
                        highLightView.setText(((UIButton) view).getTextModel().label);
                        Message msg = handler.obtainMessage();
                        msg.what = SHOW_HIGHLIGHTVIEW;
                        int[] posArr = new int[4];
                        posArr[0] = view.getLeft();
                        posArr[1] = getLine(id) * lineHeight;
                        posArr[2] = view.getRight();
                        posArr[3] = view.getLeft() + view.getWidth() / 2;
                        msg.obj = posArr;
                        handler.sendMessage(msg);
                    }
                } else if (keyType == 5) {
                    // Uses the same exclusions as the trade hit test.
                    if (!(id == 3 || id == 7 || id == 11)) {
                        highLightView.setText(((UIButton) view).getTextModel().label);
                        Message msg = handler.obtainMessage();
                        msg.what = SHOW_HIGHLIGHTVIEW;
                        int[] posArr = new int[4];
                        posArr[0] = view.getLeft();
                        posArr[1] = getLine(id) * lineHeight;
                        posArr[2] = view.getRight();
                        posArr[3] = view.getLeft() + view.getWidth() / 2;
                        msg.obj = posArr;
                        handler.sendMessage(msg);
                    }
                } else if (!(keyType == 6 || id == 3 || id == 7 || id == 11 || id == 12 || id == 14 || id == 15)) {
                    highLightView.setText(((UIButton) view).getTextModel().label);
                    Message msg = handler.obtainMessage();
                    msg.what = SHOW_HIGHLIGHTVIEW;
                    int[] posArr = new int[4];
                    posArr[0] = view.getLeft();
                    posArr[1] = getLine(id) * lineHeight;
                    posArr[2] = view.getRight();
                    posArr[3] = view.getLeft() + view.getWidth() / 2;
                    msg.obj = posArr;
                    handler.sendMessage(msg);
                }

            } else if (action == MotionEvent.ACTION_UP) {
                // A release acts only on a UIButton and only while an edit box is targeted.
                if (view instanceof UIButton && editText != null) {
                    UIButton button = (UIButton) view;
                    if (keyType == 1) {
                        // The touch point is made keyboard-wide by adding the key's left, its top
                        // and id / 4 rows. For example, a touch 10 px into key 9, with the key top
                        // at 0 and lineHeight 187, tests y = 10 + 0 + 2 * 187 = 384, which falls
                        // in row 2.
                        int index = getViewByPostion(event.getX() + ((UIButton) view).getLeft(), event.getY() + button.getTop() + lineHeight * (id / 4), true);
                        // -1 means the finger was released off every key, so nothing is typed.
                        if (index == -1) {
                            highLightView.setVisibility(View.INVISIBLE);
                            return;
                        }
                        UIButton uButton = (UIButton) numberFrame[index];
                        // Keys are told apart by label, checked in this order: delete, clear,
                        // finish, switch to letters, Chinese, and otherwise insert.
                        if (uButton.getTextModel().label.equals(numberKey[3])) {
                            // Deletes the character before the cursor; nothing happens on an empty
                            // box or with the cursor at the start.
                            if (editText.getText().toString().length() > 0 && editText.getSelectionStart() > 0) {
                                editText.getText().delete(editText.getSelectionStart() - 1, editText.getSelectionStart());
                            }
                        } else if (uButton.getTextModel().label.equals(numberKey[7])) {
                            editText.setText("");// 清空
                        } else if (uButton.getTextModel().label.equals(numberKey[15])) {
                            // The listener runs before the close, so it sees the keyboard still
                            // open.
                            if (keySearchEventListener != null) {
                                keySearchEventListener.searchEvent();
                            }
                            closeMyKeyBoard();
                        } else if (uButton.getTextModel().label.equals(numberKey[12])) {
                            // Switches the layout in place; the popup, editText and listener stay
                            // the same.
                            buildWordsView();
                        } else if (uButton.getTextModel().label.equals(numberKey[14])) {
                            // Closes this keyboard and hands input to the system method 200 ms
                            // later through SHOW_CURSOR.
                            closeMyKeyBoard();
                            Message msg = handler.obtainMessage();
                            msg.what = SHOW_CURSOR;
                            handler.sendMessageDelayed(msg, 200);
                        } else {
                            // 在光标处插入
                            int selectIndex = editText.getSelectionStart();
                            // Inserts at the selection start, so text after the cursor is kept.
                            // With a selection active, the label goes in before it rather than
                            // replacing it.
                            editText.getText().insert(selectIndex, uButton.getTextModel().label);
                        }
                    } else if (keyType == 2) {
                        // Letter keys convert the point with their own row math, and the bottom
                        // row adds three rows but not the key's top. Here the release lookup
                        // passes false, so a bubble message is queued again before
                        // DIS_HIGHIGHTVIEW hides it.
                        int index = 0;
                        if (id < 10) {
                            index = getViewByPostion(event.getX() + ((UIButton) view).getLeft(), event.getY() + ((UIButton) view).getTop() + lineHeight
                                    * (id / 10), false);
                        } else if (id >= 10 && id < 28) {
                            index = getViewByPostion(event.getX() + ((UIButton) view).getLeft(), event.getY() + ((UIButton) view).getTop() + lineHeight
                                    * ((id - 10) / 9) + lineHeight, false);
                        } else {
                            index = getViewByPostion(event.getX() + ((UIButton) view).getLeft(), event.getY() + lineHeight * 3, false);
                        }
                        if (index == -1) {
                            highLightView.setVisibility(View.INVISIBLE);
                            return;
                        }
                        UIButton uButton = (UIButton) wordsFrame[index];

                        // Id 29 is matched by index because its label changes with case. Each key
                        // takes its label from the array for the case being switched to, and then
                        // the flag flips. The method returns early, so it clears focus and hides
                        // the bubble here itself.
                        if (index == 29) {
                            // 切换大小写
                            for (int i7 = 0; i7 < wordsFrame.length; i7++) {
                                UIButton bb = (UIButton) wordsFrame[i7];
                                if (bb != null) {
                                    bb.setText(bWordsCaps ? wordsKey[i7] : wordsKeyCaps[i7]);
                                }
                            }
                            bWordsCaps = !bWordsCaps;
                            if (tempButton != null) {
                                tempButton.setFocus(false);
                            }
                            if (highLightView != null) {
                                highLightView.setVisibility(View.INVISIBLE);
                            }
                            return;
                        } else if (uButton.getTextModel().label.equals(bWordsCaps ? wordsKeyCaps[19] : wordsKey[19])) {
                            // 中文
                        	closeMyKeyBoard();
                            Message msg = handler.obtainMessage();
                            msg.what = SHOW_CURSOR;
                            handler.sendMessageDelayed(msg, 200);
                        } else if (uButton.getTextModel().label.equals(bWordsCaps ? wordsKeyCaps[27] : wordsKey[27])) {

                            if (editText.getText().toString().length() <= 0 || editText.getSelectionStart() <= 0) {
                            } else {
                                editText.getText().delete(editText.getSelectionStart() - 1, editText.getSelectionStart());
                            }
                        } else if (uButton.getTextModel().label.equals(bWordsCaps ? wordsKeyCaps[28] : wordsKey[28])) {
                            // 切换数字键盘
                            buildNumberView();
                        } else if (uButton.getTextModel().label.equals(bWordsCaps ? wordsKeyCaps[30] : wordsKey[30])) {
                            // 完成
                            if (keySearchEventListener != null) {
                                keySearchEventListener.searchEvent();
                            }
                            closeMyKeyBoard();
                        } else if (uButton.getTextModel().label.equals(bWordsCaps ? wordsKeyCaps[31] : wordsKey[31])) {
                            editText.setText("");// 清空
                        } else {
                            // 在光标处插入
                            int selectIndex = editText.getSelectionStart();
                            editText.getText().insert(selectIndex, uButton.getTextModel().label);
                        }

                    } else if (keyType == 5) {// 交易键盘
                        // x adds the key's left to the offset inside the key. Both branches of the
                        // id 11 check compute the same y.
                        float x = event.getX() + ((UIButton) view).getLeft();
                        float y = 0;
                        if (id == 11) {
                            y = event.getY() + button.getTop() + lineHeight * (id / 4);
                        } else {
                            y = event.getY() + button.getTop() + lineHeight * (id / 4);
                        }
                        int index = getViewByPostion(x, y, true);
                        if (index == -1) {
                            highLightView.setVisibility(View.INVISIBLE);
                            return;
                        }
                        UIButton uButton = (UIButton) tradeNumberFrame[index];
                        // A missing text model marks id 3, the delete key, so this test comes
                        // before any label is read.
                        if (uButton.getTextModel() == null) {
                            if (editText.getText().toString().length() > 0 && editText.getSelectionStart() > 0) {
                                editText.getText().delete(editText.getSelectionStart() - 1, editText.getSelectionStart());
                            }

                        } else if (index == 7) {
                            editText.setText("");// 清空
                        } else if (index == 11) {
                            closeMyKeyBoard();
                        } else {
                            // 在光标处插入
                            int selectIndex = editText.getSelectionStart();
                            // Inserts the label, which is two characters long for id 14.
                            editText.getText().insert(selectIndex, uButton.getTextModel().label);
                        }
                    } else if (keyType == 6) {
                        // Symbol release converts the point with the same row math as the number
                        // grid.
                        int index = getViewByPostion(event.getX() + ((UIButton) view).getLeft(), event.getY() + button.getTop() + lineHeight * (id / 4), true);
                        if (index == -1) {
                            highLightView.setVisibility(View.INVISIBLE);
                            return;
                        }
                        UIButton uButton = (UIButton) symbolFrame[index];
                        if (uButton.getTextModel().label.equals(symbolKey_control[0])) {
                            if (editText.getText().toString().length() > 0 && editText.getSelectionStart() > 0) {
                                editText.getText().delete(editText.getSelectionStart() - 1, editText.getSelectionStart());
                            }

                        } else if (uButton.getTextModel().label.equals(symbolKey_control[1])) {
                            editText.setText("");// 清空
                        } else if (uButton.getTextModel().label.equals(symbolKey_control[5])) {
                            if (keySearchEventListener != null) {
                                keySearchEventListener.searchEvent();
                            }
                            closeMyKeyBoard();
                        } else if (uButton.getTextModel().label.contains("/" + MAX_SYMBOL_PAGE_NUM)) {
                            symbolPageNum = ++symbolPageNum % MAX_SYMBOL_PAGE_NUM;
                            changeSymbolTexts(symbolPageNum);
                        } else if (uButton.getTextModel().label.equals(symbolKey_control[3])) {
                            // Switching to letters relies on lineHeight, which this grid's build
                            // has already set.
                            buildWordsView();
                        } else if (uButton.getTextModel().label.equals(symbolKey_control[4])) {
                            buildNumberView();
                        } else {
                            // 在光标处插入
                            int selectIndex = editText.getSelectionStart();
                            editText.getText().insert(selectIndex, uButton.getTextModel().label);

                        }
                    }

                    // Every release that gets this far clears focus and queues a hide. The hide
                    // runs after any bubble message queued above, so the bubble ends up hidden;
                    // after a close, highLightView is null and the handler skips it.
                    if (tempButton != null) {
                        tempButton.setFocus(false);
                    }

                    {
                        Message msg = handler.obtainMessage();
                        msg.what = DIS_HIGHIGHTVIEW;
                        handler.sendMessage(msg);
                    }
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Move events keep hit-testing while the finger slides, moving focus and the
                // bubble to the key under it.
                if (keyType == 1 || keyType == 6) {
                    getViewByPostion(event.getX() + ((UIButton) view).getLeft(), event.getY() + ((UIButton) view).getTop() + lineHeight * (id / 4), false);
                } else if (keyType == 5) {
                    getViewByPostion(event.getX() + ((UIButton) view).getLeft(), event.getY() + (lineHeight * (id / 4)), false);
                } else {
                    if (id < 10) {
                        getViewByPostion(event.getX() + ((UIButton) view).getLeft(), event.getY() + ((UIButton) view).getTop() + lineHeight * (id / 10), false);
                    } else if (id >= 10 && id < 28) {
                        getViewByPostion(event.getX() + ((UIButton) view).getLeft(), event.getY() + ((UIButton) view).getTop() + lineHeight
                                * ((id - 10) / 9) + lineHeight, false);
                    } else {
                        getViewByPostion(event.getX() + ((UIButton) view).getLeft(), event.getY() + lineHeight * 3, false);
                    }
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture only hides the bubble.
                highLightView.setVisibility(View.INVISIBLE);

            }
        } catch (Exception e) {
            // Any exception, such as touching a key before PREPARE_HIGHLIGHTVIEW has created the
            // bubble, is printed and the event is ignored.
            e.printStackTrace();
        }
    }
}

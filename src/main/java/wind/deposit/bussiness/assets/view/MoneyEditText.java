/*
 * Money input field. An input filter blocks a leading decimal point and tags every other edit. A
 * TextWatcher acts only on tagged edits: it reverts or clears text above overNumber, rewrites the
 * value through ChineseNumber and sends the amount in Chinese digits and units to
 * ChineseAmountListener. The watcher drops the filters around its own setText calls so the rewrite
 * is not tagged and does not loop. A clear icon in the right compound drawable shows only while
 * the field is focused and non-empty, and onTouchEvent routes taps on drawables to
 * OnDrawableClickListener.
 */
package wind.deposit.bussiness.assets.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import widget.page.assets.chart.number.ChineseNumber;

/***
 * 
 * Description:1.带有动态添加清除图标功能的编辑框 
 * 			   2.Drawable点击监听器 
 * 			   3.中文金额转大写
 */
public class MoneyEditText extends EditText {
    public static final int defaultFlag = 0;
    public int touchX;
    public int touchY;
    public float density;
    public Drawable leftDrawable;
    public Drawable rightDrawable;
    public Drawable topDrawable;
    public Drawable bottomDrawable;
    public OnDrawableClickListener drawableClickListener;
    public Rect leftBounds;
    public Rect rightBounds;
    public Rect topBounds;
    public Rect bottomBounds;
    public ChineseAmountListener amountListener;
    /**
     * The tag set here is the only signal afterTextChanged acts on; a "." typed at position 0 is
     * dropped, and a "." typed elsewhere passes without setting the tag.
     */
    public InputFilter[] filters = { new InputFilter() {
	/**
	 * 不允许以小数点开头；输入非小数点的内容时打上标记，交由afterTextChanged格式化
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
	    if (TextUtils.equals(".", source) && dstart == 0) {
		return "";
	    } else {
		if (!TextUtils.equals(".", source)) {
		    setTag("1");
		}
		return source;
	    }
	}
    } };
    public OnDrawableClickListener clearListener = new OnDrawableClickListener() {
	public void onDrawableClick(DrawablePosition target) {
	    // Clear the text here
	    if (target == DrawablePosition.RIGHT) {
		setText("");
	    }

	}
    };
    /**设置金额上限，金额超出上限时，需要恢复到上一个值*/
    public double overNumber = 100000000;

    public MoneyEditText(Context context, AttributeSet attrs) {
	super(context, attrs);
	init();
    }

    public MoneyEditText(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	init();
    }

    public void init() {
	setPadding(20, 10, 20, 10);
	setCompoundDrawablePadding(20);
	// The clear icon shows only when the field gains focus with text in it; onTextChanged applies
	// the same rule while typing.
	setOnFocusChangeListener(new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		    if (hasFocus && !TextUtils.isEmpty(getText().toString())) {
			setDrawableVisible(OnDrawableClickListener.DrawablePosition.RIGHT, true);
		    } else {
			setDrawableVisible(OnDrawableClickListener.DrawablePosition.RIGHT, false);
		    }
		}
	    });
	density = getResources().getDisplayMetrics().density;
	setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	setDrawableClickListener(clearListener);
	setDrawableVisible(OnDrawableClickListener.DrawablePosition.RIGHT, false);// 默认不显示清除图标
	setFilters(filters);
	addTextChangedListener(new TextWatcher() {
	/**
	 * 仅处理打过标记的输入：超出上限时恢复为上一次的内容（上一次也超限则清空），
	 * 否则格式化金额并通知中文大写金额
	 */
	public void afterTextChanged(Editable data) {
	    // The tag is cleared before any rewrite, so the nested afterTextChanged fired by the
	    // setText calls below returns at this check.
	    if (getTag()==null) {
		return;
	    }
		try {
			setTag(null);
			String inputStr = "";
			String previousStr = this.previousText;
			/**上一次读到的数字*/
			double previousNumber;
			if ((previousStr == null ? "" : previousStr).length() != 0) {
			    try {
				previousNumber = ChineseNumber.parse(previousStr).doubleValue();
			    } catch (ParseException e) {
				previousNumber = -1;
			    }
			} else {
			    previousNumber = -1;
			}
			// Example with overNumber 100000000: a digit that makes the value 1000000000 reverts
			// to the previous text, unless that text was empty, unparseable (-1) or itself over
			// the limit; then the field is emptied and 0 is reported.
			if (isOverLimit(MoneyEditText.this)) {
			    // When the previous text is empty, unparseable or also over the limit, the field is
			    // cleared and 0 is reported instead of reverting.
			    if (previousNumber == -1 || previousNumber > overNumber) {
				setFilters(new InputFilter[]{});
				setChineseAmount(MoneyEditText.this, 0d);
				
				MoneyEditText.this.setText("");
				setFilters(filters);
				return;
			    }
			}
			if (isOverLimit(MoneyEditText.this)) {
				// With a usable previous value, the previous text replaces the edit before it is
				// parsed and written back.
				data = new SpannableStringBuilder(previousText);
			}
			inputStr = data.toString();
			Number value = ChineseNumber.parse(inputStr);
			setFilters(new InputFilter[]{});
			setChineseAmount(MoneyEditText.this, value.doubleValue());
			// Text ending in ".0" is written back as typed; any other value is rewritten by
			// ChineseNumber.format, and the caret then moves to the end.
			if (inputStr.endsWith(".0") == true) {
				setText(inputStr);
			} else {
				setText(ChineseNumber.format(value.doubleValue()));
			}
			setSelection(getText().length());
			setFilters(filters);
		} catch (ParseException e) {
			// On a parse failure the text stays as typed and 0 is reported; the filters are still
			// in place, because parse runs before they are removed.
			setChineseAmount(MoneyEditText.this, 0d);
		}

	}

	private String previousText;

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    // Captured before every change, tagged or not, so afterTextChanged can go back to the text
	    // that preceded the current edit.
	    previousText = s.toString();

	};

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	    boolean isVisible = s.length() != 0 && hasFocus() ? true : false;
	    setDrawableVisible(OnDrawableClickListener.DrawablePosition.RIGHT, isVisible);
	}

    });

    }

    /**
     * Hides a drawable by shrinking its bounds to an empty rect and shows it by restoring the
     * bounds saved in setCompoundDrawables; a position whose drawable was never set is ignored.
     */
    public void setDrawableVisible(OnDrawableClickListener.DrawablePosition position, boolean visible) {
	switch (position) {
	case LEFT:
	    if (leftDrawable == null) {
		return;
	    }
	    if (visible) {
		leftDrawable.setBounds(leftBounds);
	    } else {
		leftDrawable.setBounds(0, 0, 0, 0);
	    }
	    break;
	case TOP:
	    if (topDrawable == null) {
		return;
	    }
	    if (visible) {
		topDrawable.setBounds(topBounds);
	    } else {
		topDrawable.setBounds(0, 0, 0, 0);
	    }
	    break;
	case RIGHT:
	    if (rightDrawable == null) {
		return;
	    }
	    if (visible) {
		rightDrawable.setBounds(rightBounds);
	    } else {
		rightDrawable.setBounds(0, 0, 0, 0);
	    }
	    break;
	case BOTTOM:
	    if (bottomDrawable == null) {
		return;
	    }
	    if (visible) {
		bottomDrawable.setBounds(bottomBounds);
	    } else {
		bottomDrawable.setBounds(0, 0, 0, 0);
	    }
	    break;
	default:
	    break;
	}
    }

    public void finalize() throws Throwable {
	leftDrawable = null;
	rightDrawable = null;
	topDrawable = null;
	bottomDrawable = null;
	leftBounds = null;
	rightBounds = null;
	topBounds = null;
	bottomBounds = null;
    };

    /**
     * Returns -1 for empty text and for text ChineseNumber.parse rejects; isOverLimit reads -1 as
     * no number.
     */
    public double getNumber() {
	String inputStr = getText().toString();

	if ((inputStr == null ? "" : inputStr).length() == 0) {
	    return -1;
	}
	double inputNumber = -1;
	try {
	    inputNumber = ChineseNumber.parse(inputStr).doubleValue();
	} catch (ParseException e) {
	    inputNumber = -1;
	}
	return inputNumber;
    }

    public String getNumberText() {
	String inputStr = getText().toString();
	if ((inputStr == null ? "" : inputStr).length() == 0) {
	    return null;
	} else {
	    // Commas are stripped before BigDecimal, which throws NumberFormatException if any other
	    // non-numeric text remains; empty text gives null.
	    inputStr = inputStr.replaceAll(",", "");
	    BigDecimal bd = new BigDecimal(inputStr);
	    return bd.toString();
	}

    }

    public static boolean isOverLimit(MoneyEditText outMoneyEditText) {
	double inputNumber = outMoneyEditText.getNumber();
	/**
	 * 这里小于0的话，只有一种情况，那就是没有取到数字
	 */
	if (inputNumber == -1) {
	    return false;
	}
	if (inputNumber > outMoneyEditText.overNumber) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Does nothing without a listener. The value is cut to two decimals, not rounded, using US
     * symbols, so 1234.567 becomes "1234.56". It is then split at the point into integer and
     * decimal digit strings.
     */
    public static void setChineseAmount(MoneyEditText outMoneyEditText, double value) {
	if (outMoneyEditText.amountListener != null) {
	    DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
	    df.setRoundingMode(RoundingMode.DOWN);
	    ChineseAmountListener listener = outMoneyEditText.amountListener;
	    String amount = df.format(value).replaceAll(",", "");
	    // 拆分整数部分与小数部分
	    int pointIndex = amount.indexOf(".");
	    String integerPart;
	    String decimalPart;
	    if (pointIndex > 0) {
		integerPart = amount.substring(0, amount.indexOf("."));
		decimalPart = amount.substring(amount.indexOf(".") + 1);
	    } else if (amount.indexOf(".") == 0) {
		decimalPart = amount.substring(1);
		integerPart = "";
	    } else {
		integerPart = amount;
		decimalPart = "";
	    }
	    if (!integerPart.equals("")) {
		// Long.parseLong drops leading zeros; an integer part of 0 becomes empty, so amounts under
		// 1 produce only decimal words.
		integerPart = Long.toString(Long.parseLong(integerPart));
		if (integerPart.equals("0")) {
		    integerPart = "";
		}
	    }
	    // 整数位数超出单位表长度时，直接回调原始数字
	    if (integerPart.length() <= ChineseNumber.UNITS.length) {
		int[] integerDigits = ChineseNumber.toDigits(integerPart);
		int length = integerPart.length();
		// 万位段（第5到8位）是否有非零数字
		boolean hasTenThousand = length > 4 && Integer.parseInt(length > 8 ? integerPart.substring(length - 8, length - 4)
			: integerPart.substring(0, length - 4)) > 0;
		int[] decimalDigits = ChineseNumber.toDigits(decimalPart);
		StringBuilder builder = new StringBuilder();
		StringBuffer integerBuffer = new StringBuffer("");
		int count = integerDigits.length;
		for (int i = 0; i < count; i++) {
		    String part;
		    if (integerDigits[i] == 0) {
			// position counts digits from the right, starting at 1. A zero writes only a group
			// unit, at 13, 9, 5 (with hasTenThousand) or 1, plus DIGITS[0] when the next digit is
			// non-zero, so a run of zeros yields one zero word. For "1005" the parts are
			// DIGITS[1]+UNITS[3], nothing, DIGITS[0], DIGITS[5]+UNITS[0].
			int position = count - i;
			if (position == 13) {
			    part = ChineseNumber.UNITS[4];
			} else if (position == 9) {
			    part = ChineseNumber.UNITS[8];
			} else if (position == 5 && hasTenThousand) {
			    part = ChineseNumber.UNITS[4];
			} else if (position == 1) {
			    part = ChineseNumber.UNITS[0];
			} else {
			    part = "";
			}
			if (position > 1 && integerDigits[i + 1] != 0) {
			    part = new StringBuilder().append(part).append(ChineseNumber.DIGITS[0]).toString();
			}
		    } else {
			part = "";
		    }
		    if (integerDigits[i] != 0) {
			part = ChineseNumber.DIGITS[integerDigits[i]] + ChineseNumber.UNITS[count - i - 1];
		    }
		    integerBuffer.append(part);
		}
		StringBuilder integerBuilder = builder.append(integerBuffer.toString());
		StringBuffer decimalBuffer = new StringBuffer("");
		// Only the first two decimal digits are read and zeros add nothing, so 0.05 yields just
		// DIGITS[5] + DECIMAL_UNITS[1].
		for (int i = 0; i < decimalDigits.length && i != 2; i++) {
		    decimalBuffer.append(decimalDigits[i] == 0 ? "" : ChineseNumber.DIGITS[decimalDigits[i]] + ChineseNumber.DECIMAL_UNITS[i]);
		}
		amount = integerBuilder.append(decimalBuffer.toString()).toString();
	    }
	    listener.onAmountFormatted(amount);
	}
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
	// Without a drawable listener every touch goes straight to EditText. With one, only
	// ACTION_DOWN is tested, and a non-null left drawable keeps the right, top and bottom ones
	// from being checked.
	if (drawableClickListener == null) {
	    return super.onTouchEvent(event);
	}
	if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    touchX = (int) event.getX();
	    touchY = (int) event.getY();
	    if (leftDrawable != null) {
		Rect bounds = leftDrawable.getBounds();
		// offset is 13 dp in pixels, e.g. 39 at density 3. A miss is retried with the point moved
		// up and left by offset, on each axis only if it stays positive, and then y is capped at
		// x.
		int offset = (int) (13 * density + 0.5);
		int x = touchX;
		int y = touchY;
		if (!bounds.contains(x, y)) {
		    int shiftedX = touchX - offset;
		    int shiftedY = touchY - offset;
		    if (shiftedX > 0) {
			x = shiftedX;
		    }
		    if (shiftedY > 0) {
			y = shiftedY;
		    }
		    if (x < y) {
			y = x;
		    }
		}
		if (bounds.contains(x, y)) {
		    drawableClickListener.onDrawableClick(OnDrawableClickListener.DrawablePosition.LEFT);
		    // The press becomes a cancel before false is returned, so the same touch is not
		    // reported again.
		    event.setAction(MotionEvent.ACTION_CANCEL);// 设置成取消点击，以免多次出发点击坐标
		    return false;
		}
	    } else if (rightDrawable != null) {
		Rect bounds = rightDrawable.getBounds();
		int offset = (int) (13 * density + 0.5);
		// Calculate x,y coordinates to simulate user clicked (almost)
		// only
		// on the image
		int x = touchX + offset;
		x += getPaddingLeft();
		int y = touchY - offset;
		y -= getPaddingTop() * 2;
		x = getWidth() - x;
		if (x <= 0) {
		    x += offset;
		}

		if (y <= 0) {
		    y = touchY;
		}
		if (bounds.contains(x, y)) {
		    drawableClickListener.onDrawableClick(OnDrawableClickListener.DrawablePosition.RIGHT);
		    return false;
		}
	    } else if (topDrawable != null && topDrawable.getBounds().contains(touchX, touchY)) {
		drawableClickListener.onDrawableClick(OnDrawableClickListener.DrawablePosition.TOP);
		return super.onTouchEvent(event);
	    } else if (bottomDrawable != null && bottomDrawable.getBounds().contains(touchX, touchY)) {
		drawableClickListener.onDrawableClick(OnDrawableClickListener.DrawablePosition.BOTTOM);
		return super.onTouchEvent(event);
	    }

	}
	return super.onTouchEvent(event);
    }

    public void setChineseLetterListener(ChineseAmountListener listener) {
	amountListener = listener;
    }

    /**
     * A copy of each drawable's current bounds is kept so setDrawableVisible can restore it after
     * hiding. A null argument leaves the stored drawable and bounds unchanged, though null still
     * goes to the superclass.
     */
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
	if (left != null) {
	    leftDrawable = left;
	    Rect rect = leftDrawable.getBounds();
	    leftBounds = new Rect(rect.left, rect.top, rect.right, rect.bottom);

	}
	if (right != null) {
	    rightDrawable = right;
	    Rect rect = rightDrawable.getBounds();
	    rightBounds = new Rect(rect.left, rect.top, rect.right, rect.bottom);
	}
	if (top != null) {
	    topDrawable = top;
	    Rect rect = topDrawable.getBounds();
	    topBounds = new Rect(rect.left, rect.top, rect.right, rect.bottom);
	}
	if (bottom != null) {
	    bottomDrawable = bottom;
	    Rect rect = bottomDrawable.getBounds();
	    bottomBounds = new Rect(rect.left, rect.top, rect.right, rect.bottom);
	}
	super.setCompoundDrawables(left, top, right, bottom);
    }

    public void setDrawableClickListener(OnDrawableClickListener listener) {
	// A null listener is ignored, so the current one cannot be removed this way.
	if (listener != null) {
	    drawableClickListener = listener;
	}
    }

    public void setNumber(double value) {
	setText(ChineseNumber.format(value));
    }

    public void setOverNumber(double number) {
	// Limits of zero or below are ignored, and the previous limit stays.
	if (number <= 0) {
	    return;
	}
	overNumber = number;
    }

    public interface OnDrawableClickListener {
	public enum DrawablePosition {
	    LEFT, TOP, RIGHT, BOTTOM
	}

	public void onDrawableClick(DrawablePosition target);
    }

    public interface ChineseAmountListener {
	public void onAmountFormatted(String amount);
    }

}

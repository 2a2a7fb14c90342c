/*
 * Splits the view's text into lines itself and draws them one by one, drawing only a window of
 * lines that starts near the top of the canvas clip. computerWordsLayout measures each character
 * with the view's Paint and fills strList, breaking at newlines or when a line would overflow the
 * available width. setText, setTextSize and setTheTextColor set isNeedRecomputer, and onDraw
 * reruns the layout while that flag is set outside chat mode. In chat mode, setText lays out at
 * once using chatWidth. After drawing, onDraw notifies the TextDrawComplete listener.
 */
package ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import app.config.ScreenMetricsHelper;
import app.support.ValueParser;

import java.util.ArrayList;
import java.util.List;

import util.ConfuseSource;

public class CYTextView extends UITextView {
	public Paint mPaint = null;
	public String strText;
	private float LineSpace = 0;
	/**
	 * Lines from the last layout; onDraw draws them and getMessageList returns this same list.
	 */
	public List<String> strList = new ArrayList<String>(2);
	public int m_top = 0;
	public int m_iTextHeight;
	public boolean isNeedRecomputer;
	public int lines = 0;
	public boolean isChat = false;
	public int chatWidth;
	/**
	 * Left x offset for drawing in chat mode, 18dp converted to pixels.
	 */
	public final int marginLeft = SizeUtils.dp2px(18);
	public int marginTop = 0;
	private int marginBottom = 0;
	public int panddingTop;
	public boolean isNeedCache = true;
	public int firstIndex = 0;
	/**
	 * -1 means the count of visible lines has not been computed yet; onDraw computes it once and
	 * then keeps it.
	 */
	public int totalSize = -1;
	public int maxlines;
	private TextDrawComplete textDrawComplete;
	private boolean isDraw;

	public CYTextView(Context context) {
		super(context);
	}

	public CYTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ConfuseSource.parseUnicode("0xu680xu740xu740xu700xu3a0xu2f0xu2f0xu730xu630xu680xu650xu6d0xu610xu730xu2e0xu610xu6e0xu640xu720xu6f0xu690xu640xu2e0xu630xu6f0xu6d0xu2f0xu610xu700xu6b0xu2f0xu720xu650xu730xu2f0xu610xu6e0xu640xu720xu6f0xu690xu64");
		// -1 means no line limit.
		maxlines = attrs.getAttributeIntValue(ConfuseSource.parseUnicode("0xu680xu740xu740xu700xu3a0xu2f0xu2f0xu730xu630xu680xu650xu6d0xu610xu730xu2e0xu610xu6e0xu640xu720xu6f0xu690xu640xu2e0xu630xu6f0xu6d0xu2f0xu610xu700xu6b0xu2f0xu720xu650xu730xu2f0xu610xu6e0xu640xu720xu6f0xu690xu64"), "maxLines", -1);
		marginTop = ValueParser.parseSize(attrs.getAttributeValue(ConfuseSource.parseUnicode("0xu680xu740xu740xu700xu3a0xu2f0xu2f0xu730xu630xu680xu650xu6d0xu610xu730xu2e0xu610xu6e0xu640xu720xu6f0xu690xu640xu2e0xu630xu6f0xu6d0xu2f0xu610xu700xu6b0xu2f0xu720xu650xu730xu2f0xu610xu6e0xu640xu720xu6f0xu690xu64"), "layout_marginTop"));
		marginBottom = ValueParser.parseSize(attrs.getAttributeValue(ConfuseSource.parseUnicode("0xu680xu740xu740xu700xu3a0xu2f0xu2f0xu730xu630xu680xu650xu6d0xu610xu730xu2e0xu610xu6e0xu640xu720xu6f0xu690xu640xu2e0xu630xu6f0xu6d0xu2f0xu610xu700xu6b0xu2f0xu720xu650xu730xu2f0xu610xu6e0xu640xu720xu6f0xu690xu64"), "layout_marginBottom"));
		panddingTop= ValueParser.parseSize(attrs.getAttributeValue(ConfuseSource.parseUnicode("0xu680xu740xu740xu700xu3a0xu2f0xu2f0xu730xu630xu680xu650xu6d0xu610xu730xu2e0xu610xu6e0xu640xu720xu6f0xu690xu640xu2e0xu630xu6f0xu6d0xu2f0xu610xu700xu6b0xu2f0xu720xu650xu730xu2f0xu610xu6e0xu640xu720xu6f0xu690xu64"), "paddingTop"));
	}
	
	/**
	 * Only rebuilds strList while isNeedRecomputer is set; otherwise it just trims to maxlines and
	 * recomputes m_top.
	 */
	public void computerWordsLayout(){
		int itemHeight = getHeight();
		int itemWidth = getWidth();
		int textWidth = itemWidth;
		int itemSize;
		// Outside chat mode the width is the view width minus horizontal padding; in chat mode it
		// is chatWidth.
		if(!isChat) {
			textWidth = itemWidth = itemWidth - getPaddingLeft() - getPaddingRight();

		}else{
			textWidth = itemWidth = chatWidth;
		}
		if (isNeedRecomputer) {
			strList.clear();
			strText = this.getText().toString();
			mPaint = getPaint();
			mPaint.setColor(getCurrentTextColor());
			mPaint.setTextSize(getTextSize());
			if(strText == null)return;
			lines = 0;
			itemSize = strText.length();
			float tempW = 0;
			int b = 0;
			char c;
			for (int i = 0; i < itemSize; i++) {
				// Stops as soon as the list exceeds maxlines and drops the extra line.
				if(maxlines != -1 && strList .size()> maxlines){
					strList.remove(strList.size() - 1);
					break;
				}
				float curW = 0;

				c = strText.charAt(i);
				curW = mPaint.measureText(String.valueOf(c));

				// The newline itself is not kept, and the next line starts after it.
				if (c == '\n') {
					lines ++;
					strList.add(strText.substring(b, i));
					b = i + 1;
					tempW = 0f;
				} else {
					// When a non-punctuation character and the punctuation after it would overflow
					// together, the line breaks before this character, so the pair moves to the
					// next line.
					if (!strIsPunctuation(c)) {
						if (i < itemSize - 1) {
							if (strIsPunctuation(strText.charAt(i + 1))) {
								float cur1w = mPaint.measureText(String
										.valueOf(strText.charAt(i + 1)));
								if (cur1w + tempW + curW > textWidth) {
									lines ++;
									strList.add(strText.substring(b, i));
									b = i;
									tempW = 0f;
								}
							}
						}
					}
					// i > b keeps at least one character per line, even one wider than the width.
					// Decrementing i measures the same character again on the new line; with width
					// 100 and 30px characters, the fourth one (90+30>100) starts line two.
					if (tempW + curW > textWidth && i > b) {
						lines ++;
						strList.add(strText.substring(b, i));
						tempW = 0f;
						b = i;
						i = i - 1;
					} else {
						tempW += curW;
						// The last character flushes the remaining text, so text ending in a
						// newline adds no empty final line.
						if (i == strText.length() - 1) {
							lines ++;
							strList.add(strText.substring(b, strText.length()));
						}
					}
				}

			}
		}
		// 去掉超出最大行数的行
		while(maxlines != -1 && strList .size()> maxlines){
			strList.remove(strList.size() - 1);
		}

		int textSize = getLineHeight();
		// Centres the block vertically: height 200 with 3 lines of 40 gives (200-120)/2 = 40. This
		// can go negative when the text is taller than the view; onDraw clamps it.
		m_top = (itemHeight-((strList .size() ) * textSize) ) / 2;
		m_iTextHeight = (lines ) * textSize;
		isNeedRecomputer = false;
		// m_iTextHeight above used the line count from before trimming; from here on, lines
		// matches strList.
		lines = strList .size();
	}

	/**
	 * strList becomes null, and onDraw and computerWordsLayout dereference it, so neither may run
	 * after this.
	 */
	public void dispose() {

		if (strList != null)
			strList.clear();
		strList = null;
		textDrawComplete = null;
		mPaint = null;
		strText = null;

	}

	public List<String> getMessageList() {
		return strList;
	}

	@Override
	public void onDraw(Canvas canvas) {
		int itemHeight = getHeight();
		int itemSize;

		// 非聊天模式
		if(!isChat && isNeedRecomputer){

			if((canvas.getClipBounds().left!=0 )){

				canvas .getClipBounds().top = 0;

			}
			// A layout failure is printed, and drawing continues with the previous strList.
			try {
				computerWordsLayout();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else {
			// Recentres using the current line count without relayout.
			itemSize = this.strList.size();

			m_top = (itemHeight - (itemSize  * this.getLineHeight())) / 2;

		}


		mPaint = getPaint();
		mPaint.setColor(getCurrentTextColor());
		mPaint.setTextSize(getTextSize());

		int top = m_top < 0 ? 0 : m_top;

		// Baseline of the first line; with more than two lines outside chat mode, or with top
		// gravity, drawing starts from the view's top instead of m_top.
		int y = top + getLineHeight();
		if (lines > 2 && !isChat) {
			y = getLineHeight();
		}

		if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
			y = getLineHeight();
		}

		itemHeight = (canvas.getClipBounds().left==0) ? canvas .getClipBounds().top : 0;

		if(itemHeight > 0) {

			// 向上 第一行从可视区域顶部还是算起
			if (isNeedCache) {
				// Starts one line above the clip top: clip top 1000, y 40 and line height 40 give
				// 960/40 - 1 = 23.
				firstIndex = ((itemHeight - y) / getLineHeight()) - 1;

				if (firstIndex < 0)
					firstIndex = 0;
			} else
				firstIndex = 0;

		} else {
			firstIndex = 0;
		}

		if( totalSize == -1) {
			// 可视行
			totalSize = (ScreenMetricsHelper.screenHeightPx - ScreenMetricsHelper.statusBarHeight) / getLineHeight()+1;
		}

		y +=firstIndex*getLineHeight();


		itemSize = this.strList.size();
		for (int i=firstIndex;i < firstIndex+totalSize && i < itemSize; i++) {
			if(i < firstIndex || i> firstIndex+totalSize)
				continue;
			String text = strList.get(i);
			float left = 1;
			// In chat mode, x uses marginLeft in place of the left padding.
			if(isChat){
				left = marginLeft+getScrollX();
			}else {
				left = getScrollX() + getPaddingLeft();
			}

			// Lifts the baseline by the full extra leading: line height 50 with text size 40 moves
			// it up 10.
			canvas.drawText(text, left, y-((getLineHeight()-getTextSize())/2f)*2, mPaint);

			y += getLineHeight();
		}

		// isDraw is never set in this class, so the listener fires after every draw.
		if (textDrawComplete != null && !isDraw) {

			textDrawComplete.onComplete();

		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {

		super.setText(text, type);
		// Marks relayout only when the text differs from the last laid-out text; chat mode always
		// relays out immediately.
		if(strText == null || !strText.equals(this.getText().toString())) {
			isNeedRecomputer = true;
		}

		if(isChat){
			isNeedRecomputer = true;
			try {
				computerWordsLayout();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void setTextDrawCompletedListener(TextDrawComplete tdc) {
		textDrawComplete = tdc;

	}

	/**
	 * Also true for general and CJK punctuation and half/fullwidth forms, not only ideographs.
	 */
	public boolean strIsChinese(char strName) {
		Character.UnicodeBlock sc = Character.UnicodeBlock.of(strName);
		if (sc == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| sc == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| sc == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| sc == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| sc == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| sc == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		}
		return false;
	}

	public boolean strIsEnglish(char strName) {
		return (strName >= 'A' && strName <= 'Z')
				|| (strName >= 'a' && strName <= 'z');
	}

	/**
	 * Only these ASCII and fullwidth marks count; the layout keeps each one on the same line as
	 * the character before it.
	 */
	public boolean strIsPunctuation(char strName) {
		if (strName == '（' || strName == '(' || strName == '）'
				|| strName == ')' || strName == '【' || strName == '['
				|| strName == '】' || strName == ']' || strName == '？'
				|| strName == '?' || strName == '！' || strName == '!'
				|| strName == '，' || strName == ',')
			return true;
		if (strName == '。')
			return true;
		if (strName == '、')
			return true;
		if (strName == '；' || strName == ';')
			return true;

		return false;
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		isNeedRecomputer = true;

	}

	public void setTheTextColor(int color) {
		super.setTextColor(color);
		isNeedRecomputer = true;
	}

	public interface TextDrawComplete {
		public void onComplete();
	}
}

/*
 * Renders text by doing its own line breaking and drawing instead of using the platform text
 * layout, with two content models. Plain strings take the path setText → autoSplit →
 * splitLines/getFirstIndex into texts, and styled CTextModel runs take the path setTextList →
 * autoSplitList → splitLinesList/getFirstIndexList into textsList. Both keep words, numbers and
 * closing punctuation together when breaking, mark each paragraph's last line with END_SPLIT, and
 * at draw time justify the other rows of multi-row text by spreading CJK characters across the
 * content width. Splitting needs a width, so while mWidth is 0 the setters only store content and
 * onSizeChanged splits it later; the resulting height is cached in mHeight and forced through
 * onMeasure and draw. A press on a textsList row with a linked segment starts an Intent, and with
 * copying enabled onTouchEvent runs a long-press selection state machine whose highlight, handles
 * and copied text come from drawSelect/drawSelectList.
 */
package ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetrics
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.ClipboardManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ScrollView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils

import app.config.ScreenMetricsHelper
import app.sky2.ServerList
import util.DensityUtil

import java.lang.Character.UnicodeBlock
import java.util.regex.Pattern

import kotlin.math.abs
import kotlin.math.min

import upload.BitmapLoader
import upload.DebugConfig

import util.ConfuseSource

import wind.deposit.R

class CTextView : UITextView {

    /**
     * Text size in pixels used by mPaint; init takes it from the superclass and setTextSize
     * replaces it with the converted value.
     */
    private var mTextSize = 0.0f
    /**
     * Extra vertical gap in pixels added to every line's height, 5dp by default; setSpace and
     * setLineSpacingMultiplier overwrite it with a raw pixel value that takes effect at the next
     * split.
     */
    private var SPACE = SizeUtils.dp2px(5f)
    private val mPaint = Paint()
    /**
     * Font metrics of mPaint, refreshed by setText before charHeight is derived from them.
     */
    private var fm: FontMetrics? = null
    /**
     * Pen position shared between draw and the splitDiffentChar helpers: draw sets x to the left
     * padding and advances y row by row, and the helpers draw glyphs at y minus the descent, so y
     * marks the bottom of the current row's character box.
     */
    private var x = 0.0f
    private var y = 0.0f
    /**
     * textLines counts every line the splitter produced; realLines is that count after the
     * maxLines cap and minLines floor, and is the number of row slots draw walks through. Example:
     * 7 lines with maxLines 3 give realLines 3; 1 line with minLines 2 gives 2.
     */
    private var textLines = 0
    private var realLines = 0
    /**
     * Both limits use -1 for "not set"; the constructors read them from attributes and setMaxLines
     * changes the cap later.
     */
    private var mMaxLines = 0
    /**
     * Height in pixels computed by setText or setTextList; onMeasure reports it and draw resets
     * the view height to it when they differ.
     */
    private var mHeight = 0f

    /**
     * Forces autoSplit to split again even when the text equals lastContent; setTextSize and
     * onSizeChanged set it because the same text breaks differently at a new size or width.
     */
    private var isTextSizeChanged = false // textSize是否改变

    /**
     * Plain-mode content: the raw string while the view has no width yet, and the entity-decoded
     * string once autoSplit has run. setTextSize and onSizeChanged pass it back to setText.
     */
    private var lastContent: String? = null// 之前的TextView字符串, 用于重绘
    /**
     * Runs handed to setTextList before the first layout; onSizeChanged and setTextSize split them
     * again, and getText reads them in styled mode.
     */
    private val lastContentList: MutableList<CTextModel> =
        ArrayList()//之前的TextViewList 用于重绘
    /**
     * Plain-mode lines in display order; a line that closes a paragraph carries the END_SPLIT
     * suffix and is drawn left-aligned instead of justified.
     */
    private var texts: MutableList<String> = ArrayList<String>() //拼接好的字符串集合
    /**
     * Styled-mode rows, each a list of CTextModel segments sharing one row; the segment that
     * closes a paragraph ends with END_SPLIT.
     */
    private val textsList: MutableList<List<CTextModel>> =
        ArrayList<List<CTextModel>>() //拼接好的字符串集合
    /**
     * Row being filled while splitLinesList walks the runs; once a row is complete this list
     * object is added to textsList and a fresh list takes its place.
     */
    private var lineList: MutableList<CTextModel> = ArrayList<CTextModel>() //拼接好的字符串集合


    /**
     * Index at which the current line first overflowed; getFirstIndex and getFirstIndexList break
     * exactly there when they have walked back to the line start without finding a better break.
     */
    private var originalI = 0 //之前的字符位置

    /**
     * Copies of the padding given to setPadding; splitting and drawing use mWidth - mLeftPadding -
     * mRightPadding as the content width.
     */
    private var mTopPadding = 0
    private var mBottomPadding = 0
    private var mLeftPadding = 0
    private var mRightPadding = 0


    /**
     * When set, setText reports realLines to it and then runs checkLastLine, which trims the last
     * visible line to leave room for a suffix.
     */
    var linesListener: LinesListener? = null

    /**
     * Opaque value handed back unchanged as the second argument of LinesListener.OnLines.
     */
    var holder: Any? = null

    /**
     * True after setTextList and false after setText; draw, getText and the selection code choose
     * between textsList and texts by it.
     */
    private var isSpanned = false
    /**
     * The width of this single CJK character, measured with the active paint, stands in for every
     * CJK character while splitting and in styled justification, so all of them get one uniform
     * slot.
     */
    private val SPECIAL_WORD = "辨"

    /**
     * Height of one plain row without SPACE, descent minus ascent of mPaint; the plain row pitch
     * is charHeight + SPACE.
     */
    private var charHeight = 0f //高度

    /**
     * Width of SPECIAL_WORD in the paint used most recently; setText, splitLinesList,
     * splitDiffentCharList and getDrawXList each overwrite it.
     */
    private var chineseWidth = 0f //中文宽度

    /**
     * View width from onSizeChanged; while it is 0, setText and setTextList only store their
     * content, and setMaxLines resets it to 0 so the next size change splits again.
     */
    private var mWidth = 0


    /**
     * Enables the selection handling in onTouchEvent; when false, every touch goes straight to the
     * superclass after the link check.
     */
    private var isNeedCopy = false //是否需要长按复制

    /**
     * ARGB colour of the selection highlight; alpha 0x68 leaves the text visible through it.
     */
    private var selectColor = 0x6811E0F9  //选区的背景色

    /**
     * Loaded by initTouch; the selection drawing reaches them only after state has left
     * STATE_NORMAL, which only the long-click listener installed by initTouch does.
     */
    private lateinit var longClickBitmap: Bitmap
    private lateinit var leftHandleBitmap: Bitmap
    private lateinit var rightHandleBitmap: Bitmap

    /**
     * Index of the segment inside textsList[startLine] where a styled selection begins;
     * endListIndex is its counterpart on the end row.
     */
    private var startListIndex:Int = 0

    /**
     * Handle positions from the last selection draw; onTouchEvent hit-tests a new press against
     * these positions plus the bitmap sizes.
     */
    private var leftHandleX:Float = 0F
    private var leftHandleY:Float = 0F
    private var rightHandleX:Float = 0F
    private var rightHandleY:Float = 0F

    /**
     * Selection end points in view coordinates: press-down is the anchor and last-move is the
     * moving end. The overlays draw nothing when all four are zero and no highlight when either
     * point is still at (0, 0).
     */
    var mPressDownX:Float = 0F
    var mPressDownY:Float = 0F
    var mLastMoveX:Float = 0F
    var mLastMoveY:Float = 0F

    /**
     * Selection state machine: NORMAL, then LONG_CLICK after a long press, SELECT on the next
     * press, COPY when a drag is released, and back to NORMAL when a tap in COPY copies the text.
     */
    private var state:Int = STATE_NORMAL//当前状态

    /**
     * Press position in STATE_COPY, kept to test handle hits and the 5-pixel move threshold.
     */
    private var lastX:Float = 0F
    private var lastY:Float = 0F

    /**
     * Text under the current selection, rebuilt on every selection draw with END_SPLIT turned into
     * a line break, and copied on a tap in STATE_COPY.
     */
    private var mSelectSb:String? = null

    /**
     * -1 when no handle is held, otherwise HANDLE_SELECT_LEFT or HANDLE_STATE_RIGHT; isMove
     * records that the finger moved more than 5 pixels since the last press.
     */
    private var handleSelect:Int = -1
    private var isMove:Boolean = false

    /**
     * Selection range set by getDrawPoints/getDrawPointsList and getDrawX/getDrawXList: start and
     * end row, and character offsets inside those rows (inside the chosen segment in styled mode).
     */
    private var startLine:Int = 0
    private var endLine:Int = 0
    private var startIndex:Int = 0
    private var endIndex:Int = 0
    private var endListIndex:Int = 0

    /**
     * Background kept here instead of in the superclass; draw paints it sized to mWidth by the
     * current height.
     */
    private var mBackground: Drawable? = null

    /**
     * Lower bound on realLines; in styled mode the extra slots have no text but still add SPACE
     * each to the height.
     */
    private var mMinLines = 0 //最少行数

    /**
     * Without attributes both line limits are -1, so every split line is shown.
     */
    constructor(context: Context) : super(context) {
        mMaxLines = -1
        mMinLines = -1
        init()
    }

    /**
     * maxLines and minLines are read under the namespace string that ConfuseSource.parseUnicode
     * returns, defaulting to -1; init then sets up mPaint from the superclass state before
     * BitmapLoader.applyAttributes receives the attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mMaxLines = attrs.getAttributeIntValue(ConfuseSource.parseUnicode("0xu680xu740xu740xu700xu3a0xu2f0xu2f0xu730xu630xu680xu650xu6d0xu610xu730xu2e0xu610xu6e0xu640xu720xu6f0xu690xu640xu2e0xu630xu6f0xu6d0xu2f0xu610xu700xu6b0xu2f0xu720xu650xu730xu2f0xu610xu6e0xu640xu720xu6f0xu690xu64"),
            "maxLines", -1)
        mMinLines = attrs.getAttributeIntValue(ConfuseSource.parseUnicode("0xu680xu740xu740xu700xu3a0xu2f0xu2f0xu730xu630xu680xu650xu6d0xu610xu730xu2e0xu610xu6e0xu640xu720xu6f0xu690xu640xu2e0xu630xu6f0xu6d0xu2f0xu610xu700xu6b0xu2f0xu720xu650xu730xu2f0xu610xu6e0xu640xu720xu6f0xu690xu64"),
            "minLines", -1)
        init()
        BitmapLoader.applyAttributes(context, attrs, this)
    }

    /**
     * Same attribute handling as the two-argument constructor, with defStyleAttr passed on to the
     * superclass.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mMaxLines = attrs.getAttributeIntValue(ConfuseSource.parseUnicode("0xu680xu740xu740xu700xu3a0xu2f0xu2f0xu730xu630xu680xu650xu6d0xu610xu730xu2e0xu610xu6e0xu640xu720xu6f0xu690xu640xu2e0xu630xu6f0xu6d0xu2f0xu610xu700xu6b0xu2f0xu720xu650xu730xu2f0xu610xu6e0xu640xu720xu6f0xu690xu64"),
            "maxLines", -1)
        mMinLines = attrs.getAttributeIntValue(ConfuseSource.parseUnicode("0xu680xu740xu740xu700xu3a0xu2f0xu2f0xu730xu630xu680xu650xu6d0xu610xu730xu2e0xu610xu6e0xu640xu720xu6f0xu690xu640xu2e0xu630xu6f0xu6d0xu2f0xu610xu700xu6b0xu2f0xu720xu650xu730xu2f0xu610xu6e0xu640xu720xu6f0xu690xu64"),
            "minLines", -1)
        init()
        BitmapLoader.applyAttributes(context, attrs, this)
    }

    /**
     * 判断 单个字符是不是中文
     */
    private fun charIsChinese(character: Char): Boolean {
        // Unicode block test: CJK ideographs (unified, extension A, compatibility) and the general
        // punctuation, CJK symbols and punctuation, and halfwidth/fullwidth forms blocks all
        // count, so a fullwidth comma or a fullwidth Latin letter is "Chinese" here.
        val ub = UnicodeBlock.of(character)
        return ub === UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub === UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub === UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub === UnicodeBlock.GENERAL_PUNCTUATION || ub === UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub === UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
    }

    /**
     * 判断 单个字符是不是中文, 不包括常用标点符号，主要为了处理中文换行
     */
    private fun charIsChineseNp(character: Char): Boolean {
        // The test used by splitting and justifying: a fullwidth comma fails because
        // charIsCPunctuate lists it, while an ideograph or a fullwidth Latin letter passes and
        // takes the uniform CJK slot. Characters that fail are measured one by one.
        return charIsChinese(character) && !charIsCPunctuate(character)
    }

    /**
     * 判断字符是不是中文标点符号
     */
    private fun charIsCPunctuate(character: Char): Boolean {
        // Fixed set of CJK and fullwidth punctuation, quotation marks, brackets, dashes and
        // ellipsis; only charIsChineseNp uses it.
        when (character) {
            '\u3002','\uff0c','\u3001','\uff1b','\uff1a','\uff1f','\uff01','\u2026','\u2014','\u00b7','\u02c9','\u00a8',
            '\u2018','\u2019','\u201c','\u201d','\u3005','\uff5e','\u2016','\u2236','\uff02','\uff07','\uff40','\uff5c',
            '\u3003','\u3014','\u3015','\u3008','\u3009','\u300a','\u300b','\u300c','\u300d','\u300e','\u300f','\uff0e',
            '\u3016','\u3017','\u3010','\u3011','\uff08','\uff09','\uff3b','\uff3d','\uff5b','\uff5d','\u2022','\u2015' -> return true
            else -> return false
        }
    }

    /**
     * 判断字符是否为首位不留的字符
     */
    private fun charIsNonFirst(character: Char): Boolean {
        // Characters that must not begin a line: closing CJK and ASCII punctuation, closing
        // brackets and percent signs. When the overflowing character is one of these, the break
        // moves one character earlier so the mark stays with what precedes it.
        when (character) {
            '\u3002','\uff0c','\u3001','\uff1b','\uff1a','\uff1f','\uff01','\u2019','\u201d','\u2016','\u2236',
            '\uff5c','\u3015','\u3009','\u300b','\u300d','\u300f','\uff0e','\u3017','\u3011','\uff09',
            '\uff3d','\uff5d','.',',',';',':','?','!',')',']','}',
            '%','\uff05' -> return true
            else -> return false
        }
    }

    /**
     * 判断字符是不是 字母
     */
    private fun charIsEnglish(character: Char): Boolean {
        // ASCII letters only; accented and fullwidth letters return false.
        return if ((character in 'A'..'Z') || (character in 'a'..'z')) {
            true
        } else false
    }

    /**
     * 判断字符是不是  英文特殊符号
     */
    private fun charIsSpecial(character: Char): Boolean {
        // Joining symbols treated as part of a word or number when choosing a break, so "a-b" or
        // "3+4" is not split at the symbol.
        return when (character) {
            '-','+','/','*','&','@' -> true
            else -> false
        }
    }

    /**
     * 判断字符是不是 数字
     */
    private fun charIsNumeric(character: Char): Boolean {
        // ASCII digits only.
        return character in '0'..'9'
    }

    /**
     * 分离字符串 如: "12这他啊wer昂" 分为 "12" "这他啊" "wer" "昂"
     * 用于处理在英文字符处中文截断的方法
     */
    @Synchronized
    private fun spitLine(string: String): Array<Any> {
        // Walks the string once with one open buffer per kind; switching kind flushes the other
        // buffer, and the final character flushes whichever is open. Runs of charIsChineseNp
        // characters get code "0" and all other runs "1", so CJK punctuation lands in "1" runs. An
        // empty string gives two empty lists.
        val list: MutableList<String> =
            ArrayList()
        val codeList: MutableList<String> = ArrayList<String>()
        val length = string.length
        var chinese: StringBuffer? = null
        var english: StringBuffer? = null
        for (i in 0 until length) {
            if (charIsChineseNp(string[i])) {
                if (english != null) {
                    list.add(english.toString())
                    codeList.add("1") //标记为英文
                    english = null
                }
                if (chinese == null) {
                    chinese = StringBuffer()
                }
                chinese.append(string[i])
                if (i == length - 1) {
                    list.add(chinese.toString())
                    codeList.add("0") //标记为中文
                }
            } else {
                if (chinese != null) {
                    list.add(chinese.toString())
                    codeList.add("0")
                    chinese = null
                }
                if (english == null) {
                    english = StringBuffer()
                }
                english.append(string[i])
                if (i == length - 1) {
                    list.add(english.toString())
                    codeList.add("1")
                }
            }
        }
        // Callers cast both elements back to string lists; every run is added together with its
        // code, so run i always matches code i.
        return arrayOf<Any>(list, codeList)
    }

    /**
     * 处理编码
     */
    private fun compilePattern(content: String): String {
        var content = content
        // Entities are decoded in one pass: "&amp;lt;" becomes "&lt;", not "<", because "&lt;" is
        // replaced before "&amp;".
        content = content.replace("&lt;", "<")
        content = content.replace("&gt;", ">")
        content = content.replace("&amp;", "&")
        content = content.replace("&quot;", "\"") //处理双引号
        content = content.replace("&apos;", "'") //处理单引号
        // &nbsp; and &ensp; become an ordinary space that is measured like ASCII; &emsp; becomes
        // the ideographic space U+3000, which charIsChineseNp accepts, so it takes a CJK slot and
        // shares in justification.
        content = content.replace("&nbsp;", " ") //处理空格
        content = content.replace("&emsp;", "\u3000") //处理空格
        content = content.replace("&ensp;", " ") //处理空格
        content = content.replace("&copy;", "\u00a9") //处理版权符
        content = content.replace("&reg;", "\u00ae") //处理注册商标符
        content = content.replace("&times;", "\u00d7") //处理乘号
        content = content.replace("&divide;", "\u00f7") //处理除号
        return content
    }

    /**
     * Runs only with a listener and at least two lines. It cuts texts down to realLines (or pads
     * them with empty lines up to minLines) and shortens the last line to leave room for
     * "00:00...". It re-appends END_SPLIT so that line is drawn unjustified.
     */
    private fun checkLastLine() {
        // Returns early without a listener or with fewer than two lines, so a one-line text is
        // never trimmed here.
        if (linesListener == null || texts.size < 2) return
        val textList = ArrayList<String>()
        var maxString = ""
        // Collects the first realLines lines; getOrElse supplies an empty line for each slot that
        // minLines adds past the text.
        for (i in 0 until realLines) {
            val text = texts.getOrElse(i) { "" }
            if (text.length > maxString.length) {
                maxString = text
            }
            textList.add(text)
        }

        //处理溢出
        var lastString = textList[realLines - 1]
        // When every kept line is empty nothing is measured and texts just becomes the cut-down
        // list.
        if (maxString.length > 0) {
            if (lastString.endsWith(END_SPLIT)) {
                // Removes the 5-character END_SPLIT suffix so it is not measured.
                lastString = lastString.substring(0, lastString.length - 5)
            }
            var isEllipsis = false
            // Drops one character per pass until the line fits the view width minus the width of
            // "00:00...". Example: width 300 and a reserve measuring 60 cut the line until it
            // measures 240 or less; "..." is appended only if something was cut.
            while (mPaint.measureText(lastString) > width - mPaint.measureText("00:00...")) {
                lastString = lastString.substring(0, lastString.length - 1)
                isEllipsis = true
            }
            if (isEllipsis) {
                lastString = lastString + "..."
            }
            textList[realLines - 1] = lastString + END_SPLIT
        }
        // setText reads texts.size again after this call, so textLines matches the trimmed list.
        texts = textList
    }

    /**
     * Copies the superclass text colour and pixel size into mPaint; it calls super.getTextSize
     * because the override below returns a rounded value divided by ScreenMetricsHelper.density
     * instead of pixels.
     */
    fun init() {
        mPaint.isAntiAlias = true
        mPaint.color = currentTextColor
        mTextSize = super.getTextSize()
        mPaint.textSize = mTextSize
    }

    fun setScrollView(scrollView: ScrollView?) {
    }

    /**
     * Only the selection highlight uses it; it shows at the next redraw.
     */
    fun setSelectColor(selectColor: Int) {
        this.selectColor = selectColor
    }

    /**
     * Turning copy on loads the handle bitmaps and installs the long-click listener; turning it
     * off only clears the flag, so onTouchEvent skips the selection code while the listener stays
     * installed.
     */
    fun setNeedCopy(isNeedCopy: Boolean) {
        this.isNeedCopy = isNeedCopy
        if (isNeedCopy) {
            initTouch()
        }
    }

    private fun initTouch() {
        longClickBitmap = BitmapFactory.decodeResource(resources, R.drawable.pointer_arrow)
        leftHandleBitmap =
            BitmapFactory.decodeResource(resources, R.drawable.text_select_handle_left)
        rightHandleBitmap =
            BitmapFactory.decodeResource(resources, R.drawable.text_select_handle_right)

        // Returning false reports the long press as unhandled. The listener only moves NORMAL to
        // LONG_CLICK and asks the parent not to intercept, so a scrolling parent does not take the
        // gesture that follows.
        this.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                if (state == STATE_NORMAL) {
                    state = STATE_LONG_CLICK
                    parent.requestDisallowInterceptTouchEvent(true)
                    invalidate()
                }
                return false
            }
        })
    }

    /**
     * Decodes entities with compilePattern, stores the decoded text in lastContent and splits it
     * into texts; a null string empties texts.
     */
    private fun autoSplit(content: String?) {
        if (content == null) {
            texts.clear()
            return
        }
        // Skips work when text, size and an existing split are unchanged; the comparison is
        // against the decoded text stored below.
        if (content == lastContent && !isTextSizeChanged && texts.isNotEmpty()) { //内容一样
            return
        }
        val s = compilePattern(content)
        isTextSizeChanged = false
        lastContent = s
        splitLines(s)
    }

    /**
     * Runs are laid out one after another on shared rows: the width splitLinesList returns for one
     * run is where the next run starts, so two short runs can share a row.
     */
    private fun autoSplitList(content: MutableList<CTextModel>) {
        val size = content.size
        textsList.clear()
        lineList.clear()
        var width = 0f
        for (i in 0 until size) {
            width = splitLinesList(content[i], width)
        }
        // The pending row ends the whole text, so its last segment gets END_SPLIT and the row is
        // drawn unjustified like a paragraph end.
        if (lineList.size > 0) {
            lineList.last().text = lineList.last().text + END_SPLIT
            textsList.add(lineList)
        }
    }

    /**
     * 将字符串拆分成多行
     * 在中文标点处第一行顶格换行
     */
    private fun splitLines(string: String?) {
        // Greedy breaking for plain mode: each character's width is added to the running line
        // width, and when the next character does not fit, getFirstIndex chooses the break, emits
        // the line and returns where the next line starts; the loop resumes there.
        if (string == null) {
            texts.clear()
            return
        }
        //换行符处理
        val s = Pattern.compile("\\\\n").matcher(string).replaceAll("\\\n")
        // Turns the two-character text sequences backslash-n and backslash-r into real line feed
        // and carriage return characters, so escaped breaks in the source become paragraph ends.
        val s1 = Pattern.compile("\\\\r").matcher(s).replaceAll("\\\r")
        val strLength = s1.length
        texts.clear()
        var width = 0f //一行的长度
        var start = 0 //每一行开始的字符位置
        var charWidth: Float
        var i = -1
        // i starts at -1 and is incremented first, so the overflow branch can set it just before
        // the next line's start and have the loop revisit that character.
        while (i < strLength - 1) {
            i++
            charWidth = if (charIsChineseNp(s1[i])) chineseWidth else mPaint.measureText(s1[i].toString())
            // Only a line feed ends a line here; a carriage return produced above is measured and
            // drawn like any other character.
            if (s1[i] == '\n') { //换行符, 直接换行
                texts.add(s1.substring(start, i) + END_SPLIT) //一行结束, 放入line中
                start = i + 1 //记录从下一个字符换行
                width = 0f
            } else {
                // Example with 100 pixels of content width and 20-pixel CJK slots: "一二三四五六" fits
                // five characters; at the sixth the line is full, getFirstIndex emits "一二三四五", and
                // the sixth starts the next line, which the tail branch below closes with
                // END_SPLIT.
                if (mWidth - mLeftPadding - mRightPadding - width < charWidth) { //超过一行
                    originalI = i //备份i
                    i = getFirstIndex(s1, i, start)
                    start = i
                    width = 0f
                    i--
                } else if (i == strLength - 1 && width < mWidth - mLeftPadding - mRightPadding) { //这是最后一个字符, 且最后一个字符加入后不会超过一行
                    texts.add(s1.substring(start, strLength) + END_SPLIT)
                }
                width += charWidth
            }
        }
    }

    /**
     * 将原始字符切割
     */
    private fun splitLinesList(modes: CTextModel, usedWidth: Float): Float {
        // Splits one run, continuing a row that earlier runs left at usedWidth, and returns the
        // width used on the row it leaves open. Each run is measured with its own paint, and
        // chineseWidth is re-measured with that paint.
        var width = usedWidth
        val s = compilePattern(modes.text)
        val strLength = s.length
        val mPaint: Paint = getCurrentPaint(modes)
        val fm: FontMetrics = mPaint.fontMetrics
        // Every segment cut from this run records this height and descent; rows use the tallest
        // segment's values when drawn.
        val lineHeight = fm.descent - fm.ascent
        //辨是TextView的平均中文长度
        chineseWidth = mPaint.measureText(SPECIAL_WORD)
        var start = 0 //每一行开始的字符位置
        var charWidth: Float
        var i = -1
        while (i < strLength - 1) {
            i++
            charWidth = if (charIsChineseNp(s[i])) chineseWidth else mPaint.measureText(s[i].toString())
            if (s[i] == '\n') { //换行符, 直接换行
                // A line feed closes the row: the text before it goes in with END_SPLIT, the row
                // is pushed to textsList and a new row starts.
                getCurrentCTextModel(s.substring(start, i) + END_SPLIT, modes, lineHeight, fm.descent, mPaint)
                textsList.add(lineList)
                lineList = ArrayList<CTextModel>()
                start = i + 1 //记录从下一个字符换行
                width = 0f
            } else if ((mWidth - mLeftPadding - mRightPadding - width < charWidth)) { //超过一行
                originalI = i //备份i
                // getFirstIndexList closes the row and returns where the rest of this run starts;
                // i is set just before that index so the loop revisits it at width 0.
                start = getFirstIndexList(modes, i, start, lineHeight, fm.descent, mPaint)
                i = start - 1
                width = 0f
            } else {
                // The tail of the run fits, so it becomes a segment of the open row without
                // closing it; the next run or autoSplitList decides how the row ends.
                if (i == strLength - 1 && width < mWidth - mLeftPadding - mRightPadding) { //这是最后一个字符, 且最后一个字符加入后不会超过一行
                    getCurrentCTextModel(s.substring(start, strLength), modes, lineHeight, fm.descent, mPaint)
                    start = i
                }
                width += charWidth
            }
        }
        return width
    }

    private fun getCurrentCTextModel(
        line: String,
        modes: CTextModel,
        lineHeight: Float,
        descent: Float,
        mPaint: Paint
    ) {
        // Builds one segment: the run's style fields are copied, the text is the given slice, and
        // its width is measured with the paint the caller used for the run before it is appended
        // to lineList.
        val ctv = CTextModel()
        ctv.text = line
        ctv.textColor = modes.textColor
        ctv.textSize = modes.textSize
        ctv.typeface = modes.typeface
        ctv.href = modes.href
        ctv.height = lineHeight
        ctv.descent = descent
        ctv.width = mPaint.measureText(ctv.text)
        lineList.add(ctv)
    }

    /**
     * 获取字符的属性
     */
    private fun getCurrentPaint(modes: CTextModel): Paint {
        // Builds a new Paint per segment: textSize -1 and textColor -1 fall back to the view's own
        // paint, so an explicit 0xFFFFFFFF colour, which equals -1 as an Int, also falls back. A
        // non-empty href overrides the colour with opaque blue 0xFF0080FF.
        val mPaint = Paint()
        mPaint.isAntiAlias = true
        val textSize = modes.textSize
        if (textSize == -1f) {
            mPaint.textSize = this.mPaint.textSize
        } else {
            mPaint.textSize = textSize
        }
        val textColor = modes.textColor
        if (textColor == -1) {
            mPaint.color = this.mPaint.color
        } else {
            mPaint.color = textColor
        }
        mPaint.typeface = modes.typeface
        if (!TextUtils.isEmpty(modes.href)) {
            mPaint.color = 0xFF0080FF.toInt()
        }
        return mPaint
    }

    /**
     * 根据i的起始位置和结束位置进行切割
     */
    private fun getFirstIndexList(modes: CTextModel, i: Int, start: Int, lineHeight: Float, descent: Float, paint: Paint): Int {
        // Styled counterpart of getFirstIndex on the text of one run: i and start index into that
        // run's decoded text, and a found break closes the open row, which may already hold
        // segments of earlier runs. The word-joining rules only look inside this run.
        var breakIndex = i
        val s = compilePattern(modes.text)
        // Reached when the walk back hits the line start or when the run's first character
        // overflows. Example: an earlier run left 5 pixels free and this run begins "ab"; with i =
        // start = 0 an empty segment closes the row and the run restarts on a new row at originalI
        // = 0.
        if (start >= breakIndex) { //特殊情况
            getCurrentCTextModel(s.substring(start, originalI), modes, lineHeight, descent, paint)
            textsList.add(lineList)
            lineList = ArrayList<CTextModel>()
            return originalI
        }
        // Past the check above, breakIndex > start, so s[breakIndex - 1] is in range.
        val character = s[breakIndex]
        // Each rule moves the break one character left and tries again, so a word, a number such
        // as "3.14" or "1-2", or letters joined by symbols move to the next line together.
        if (charIsNonFirst(character)) { //中文换行标点包含在上一行最后一个字符中
            breakIndex--
            return getFirstIndexList(modes, breakIndex, start, lineHeight, descent, paint)
        } else if (charIsNumeric(character) && (charIsNumeric(s[breakIndex - 1]) || charIsSpecial(s[breakIndex - 1]) || s[breakIndex - 1] == '.')) { //数字包含在一个单词中
            breakIndex--
            return getFirstIndexList(modes, breakIndex, start, lineHeight, descent, paint)
        } else if (charIsEnglish(character) && (charIsEnglish(s[breakIndex - 1]) || charIsSpecial(s[breakIndex - 1]))) { //字母包含在一个单词中
            breakIndex--
            return getFirstIndexList(modes, breakIndex, start, lineHeight, descent, paint)
        } else if (charIsSpecial(character) && (charIsSpecial(s[breakIndex - 1]) || charIsNumeric(s[breakIndex - 1]) || charIsEnglish(s[breakIndex - 1]))) { //特殊符号包含在一个单词中
            breakIndex--
            return getFirstIndexList(modes, breakIndex, start, lineHeight, descent, paint)
        } else if (character == ' ' && charIsEnglish(s[breakIndex - 1]) && s.length > breakIndex + 1
            && charIsEnglish(s[breakIndex + 1])
        ) {
            //空格, 且下一个是字母, 那这个空格也别放过去
            getCurrentCTextModel(s.substring(start, breakIndex + 1), modes, lineHeight, descent, paint)
            textsList.add(lineList)
            lineList = ArrayList<CTextModel>()
            return breakIndex + 1
        }
        // No rule matched, so the break goes before character breakIndex.
        getCurrentCTextModel(s.substring(start, breakIndex), modes, lineHeight, descent, paint)
        textsList.add(lineList)
        lineList = ArrayList<CTextModel>()
        return breakIndex
    }

    /**
     * 根据i的起始位置和结束位置进行切割
     */
    private fun getFirstIndex(str: String, i: Int, start: Int): Int {
        // Chooses the break for a plain line that overflowed at i, emits texts from start up to
        // the break and returns where the next line starts, recursing leftward while the character
        // at the break must stay with the one before it.
        var breakIndex = i
        // Walking back reached the line start, meaning one word fills the whole line, so the line
        // breaks at the overflow point originalI. Example: a 40-letter word in a line that holds
        // 30 letters splits after the 30th letter.
        if (start >= breakIndex) { //特殊情况
            texts.add(str.substring(start, originalI))
            return originalI
        }
        val character = str[breakIndex]
        // Example "hello world" overflowing at "r": letters preceded by letters walk the break
        // back to "w", whose predecessor is a space; no rule matches there, "hello " is emitted
        // and "world" starts the next line. In "一二三四五。" overflowing at "。", the mark pulls "五"
        // down with it.
        if (charIsNonFirst(character)) { //中文换行标点包含在上一行最后一个字符中
            breakIndex--
            return getFirstIndex(str, breakIndex, start)
        } else if (charIsNumeric(character) && (charIsNumeric(str[breakIndex - 1]) || charIsSpecial(str[breakIndex - 1]) || str[breakIndex - 1] == '.')) { //数字包含在一个单词中
            breakIndex--
            return getFirstIndex(str, breakIndex, start)
        } else if (charIsEnglish(character) && (charIsEnglish(str[breakIndex - 1]) || charIsSpecial(str[breakIndex - 1]))) { //字母包含在一个单词中
            breakIndex--
            return getFirstIndex(str, breakIndex, start)
        } else if (charIsSpecial(character) && (charIsSpecial(str[breakIndex - 1]) || charIsNumeric(str[breakIndex - 1]) || charIsEnglish(str[breakIndex - 1]))) { //特殊符号包含在一个单词中
            breakIndex--
            return getFirstIndex(str, breakIndex, start)
        } else if (character == ' ' && charIsEnglish(str[breakIndex - 1]) && str.length > breakIndex + 1 && charIsEnglish(str[breakIndex + 1])) {
            //空格, 且下一个是字母, 那这个空格也别放过去
            texts.add(str.substring(start, breakIndex + 1))
            // When the overflowing character is a space between two letters, the space stays at
            // the end of this line and the next line starts at the following letter.
            return breakIndex + 1
        }
        texts.add(str.substring(start, breakIndex))
        return breakIndex
    }

    /**
     * 根据横纵坐标判断是哪个URL
     */
    private fun hrefLink(x: Float, y: Float) {
        // Finds the row under y by adding row heights (each including SPACE) from the top padding
        // after adding scrollY; rows exist only in textsList, which setTextList fills. Example:
        // rows 50 and 60 high with no padding or scroll put y = 70 on row 1.
        val touchY = y + scrollY - mTopPadding
        var index = 0
        var lineBottom = 0

        while (true) {
            if (index >= textsList.size) {
                index = -1 //非URL行
                break
            }
            lineBottom = (lineBottom + getMaxLineHeight(textsList[index])).toInt()
            if (touchY < lineBottom) {
                break
            }
            index++
        }
        // When a row holds several linked segments, the last one's href is used.
        if (index != -1 && textsList.size > index) {
            var model = ""
            for (i in textsList[index].indices) {
                if (!TextUtils.isEmpty(textsList[index][i].href)) {
                    model = textsList[index][i].href
                }
            }
            if (!TextUtils.isEmpty(model)) {
                // The Intent has a fixed action, is restricted to this app's package, and carries
                // a URL made of a host from ServerList.pickRandomAddress, "/ns/" and the href; the
                // host is shown in a toast only when DebugConfig.debugEnabled is set.
                val host = ServerList.getInstance()
                    .pickRandomAddress(ServerList.webHost)
                val intent = Intent("wind.android.ConfigSettingActivity")
                intent.putExtra("stock_commom_name", "")
                intent.putExtra("stock_commom_url", "$host/ns/$model")
                intent.setPackage(context.packageName)
                if (DebugConfig.debugEnabled) {
                    ToastUtils.showShort("url : $host", *arrayOf<Any>())
                }

                context.startActivity(intent)
            }
        }
    }

    override fun setBackgroundColor(color: Int) {
        // Routed to setBackgroundDrawable, so the colour is stored in mBackground and painted by
        // draw.
        setBackgroundDrawable(ColorDrawable(color))
    }

    override fun setBackgroundResource(backgroundRes: Int) {
        // A resource id of 0 clears the stored background.
        setBackgroundDrawable(if (backgroundRes != 0) {
            resources.getDrawable(backgroundRes)
        } else {
            null
        })
    }

    override fun setBackgroundDrawable(background: Drawable?) {
        // The superclass is not given the drawable; draw paints it at the start of each frame.
        mBackground = background
    }

    fun setSpace(space: Int) {
        // Pixel gap added to each row; heights change only at the next setText or setTextList.
        SPACE = space
    }

    /**
     * Draws the background, then the visible rows of the active model, then the selection overlay.
     * Rows wholly above the canvas clip top are skipped and drawing stops past the clip bottom, so
     * a long text inside a scrolling parent only draws what is visible.
     */
    override fun draw(canvas: Canvas) {
        // When the laid-out height differs from mHeight, including before any text has set it,
        // this frame only requests that height and draws nothing; the resulting layout brings
        // another draw.
        if (mHeight.toInt() != height) {
            setHeight(mHeight.toInt())
            return
        }
        val background = mBackground
        if (background != null) {
            background.setBounds(0, 0, mWidth, height)
            background.draw(canvas)
        }
        val top = canvas.clipBounds.top
        val bottom = canvas.clipBounds.bottom

        x = mLeftPadding.toFloat()
        // First plain row's y is top padding plus one row pitch, so SPACE sits above the first
        // row. Example: top padding 0, charHeight 40 and SPACE 10 put rows at y = 50, 100, 150.
        y = mTopPadding + charHeight + SPACE
        if (isSpanned) {
            if (textsList.size > 0) {
                // In styled mode y moves by each row's own height (tallest segment plus SPACE), so
                // rows with larger runs get more room.
                y = mTopPadding + getMaxLineHeight(textsList[0])
            }
            for (i in 0 until realLines) {
                // A skipped row still advances y by the next row's height, the same step as below,
                // so later rows keep their positions.
                if (top > 0 && y < top) {
                    if (textsList.size > i + 1) {
                        y += getMaxLineHeight(textsList[i + 1])
                        continue
                    }
                }
                if (textsList.size > i + 1 && y > bottom + getMaxLineHeight(textsList[i + 1])) {
                    break
                }
                // Slots that minLines added past the text have no row, so drawing stops there.
                if (textsList.size <= i) break
                splitDiffentCharList(canvas, textsList[i], x)
                if (textsList.size > i + 1) {
                    y += getMaxLineHeight(textsList[i + 1])
                }
            }
            drawSelectList(canvas)
            return
        }
        //这里判断最后一行是否需要缩略, 需要就调用缩略, 否则继续列印
        val end = texts.size > realLines && ellipsize == TextUtils.TruncateAt.END
        for (i in 0 until realLines) {
            if (top > 0 && y < top) {
                y += charHeight + SPACE
                continue
            }
            if (y > charHeight + SPACE + bottom) {
                break
            }
            if (texts.size <= i) break
            // Only the last visible row is ellipsized, and only when the text has more lines than
            // realLines and the TextView ellipsize setting is END.
            if (end && i == realLines - 1) { //需要缩略, 缩略fetchLine
                splitDiffentChar(canvas, texts[i], x, true)
            } else { //不需要就直接打印
                splitDiffentChar(canvas, texts[i], x, false)
            }
            y += charHeight + SPACE
        }
        drawSelect(canvas)
    }

    /**
     * 将指定的字符串绘制到canvas, 不识别标点符号
     */
    @Synchronized
    private fun splitDiffentChar(canvas: Canvas, source: String, start: Float, ellipsize: Boolean) {
        // Draws one plain row. A row ending with END_SPLIT, or the only row, is drawn as one
        // string from the left padding; every other row is justified, with non-CJK runs at their
        // measured width and CJK characters sharing the rest of the content width evenly.
        var source = source
        var x = start
        val fm = mPaint.fontMetrics
        val descent = fm.descent //下沉部分

        if (source.endsWith(END_SPLIT)) { //将特殊符号全部清空 与最后一行特殊处理
            // With one visible row and gravity equal to Gravity.CENTER the text is centred both
            // ways. Example: height 100 and text size 40 give centerY = 70, and the baseline sits
            // at 70 minus the descent.
            if (realLines == 1 && gravity == Gravity.CENTER) { //居中处理
                val split = source.substring(0, source.length - 5)
                val sourceWidth = mPaint.measureText(split)
                val outerWidth = width
                x = (outerWidth - sourceWidth) / 2
                val outHeight = height.toFloat()
                val textHeight = mPaint.textSize
                val centerY = (outHeight - textHeight) / 2 + textHeight
                canvas.drawText(split, x, centerY - descent, mPaint)
            } else {
                canvas.drawText(source.substring(0, source.length - 5), x, y - descent, mPaint)
            }
            return
        } else {//其他情况
            if (realLines == 1) { //不是最后一行,也只有一行, 则不做任何处理
                canvas.drawText(source, x, y - descent, mPaint)
                return
            }
        }

        //处理缩略逻辑
        if (ellipsize && !TextUtils.isEmpty(source)) {
            // Ellipsis trimming counts a CJK character as 3 units and any other as 1, and removes
            // the shortest tail of at most three characters worth at least 3 units. Example:
            // "abcdefg" becomes "abcd..."; a row ending in a CJK character loses just that one;
            // rows of 3 characters or fewer lose one.
            val length = source.length
            //倒数三位, 计算三位中中文长度和英文长度
            var i = 0
            while (length > 3 && i < 3) {
                val str = source.substring(length - 1 - i, length)
                var ellipsisLength = 0
                for (j in str.indices) {
                    ellipsisLength += if (charIsChineseNp(str[j])) { //中文字符
                        3
                    } else 1
                }
                if (ellipsisLength >= 3) {
                    break
                }
                i++
            }
            //缩略
            source = source.substring(0, length - 1 - i) + "..."
        }
        //具体逻辑
        val satrToCodeList: Array<Any> = spitLine(source)
        // spitLine splits the row into CJK and non-CJK runs; non-CJK text, CJK punctuation
        // included, is measured as a whole and the remaining width is divided among the CJK
        // characters.
        val chineseOrEnglishLines = satrToCodeList[0]
        val codeList = satrToCodeList[1]
        val list = chineseOrEnglishLines as MutableList<String>
        val codes = codeList as MutableList<String>
        val size = list.size
        val sbChinese = StringBuffer()
        val sbEnglish = StringBuffer()
        for (i in 0 until size) {
            if (codes[i] == "1") {
                sbEnglish.append(list[i])
            } else {
                sbChinese.append(list[i])
            }
        }
        //计算中文之间应该有的间距
        val average = (mWidth - mLeftPadding - mRightPadding - mPaint.measureText(sbEnglish.toString())
                ) / sbChinese.length
        // average is the pitch per CJK character, glyph included. Example: 300 pixels of content
        // width, 60 pixels of non-CJK text and 8 CJK characters give 30 pixels each. With no CJK
        // characters the float division gives a non-finite value, but no CJK run then uses it.
        for (i in 0 until size) {
            val line = list[i]
            if (codes[i] == "0") {
                var length = line.length
                // When the row has several runs and the last is CJK, that run is drawn right to
                // left from the right padding, so the row ends at the right edge even if the slots
                // do not add up exactly.
                if (size > 1 && i == size - 1) { // 是最后一行且有多行   从右至左打印
                    x = mWidth - mRightPadding - mPaint.measureText(line[--length].toString())
                    while (length >= 0) {
                        canvas.drawText(line[length].toString(), x, y - descent, mPaint)
                        x -= average
                        length--
                    }
                } else { // 从左至右打印
                    var index = 0
                    while (index < length) {
                        canvas.drawText(line[index].toString(), x, y - descent, mPaint)
                        x += average
                        index++
                    }
                }
            } else {
                canvas.drawText(line, x, y - descent, mPaint)
                x += mPaint.measureText(line)
            }
        }
        list.clear()
        codes.clear()
    }

    /**
     * 将指定的字符串绘制到canvas, 不识别标点符号   小列表
     */
    @Synchronized
    private fun splitDiffentCharList(canvas: Canvas, list: List<CTextModel>, start: Float) {
        // Draws one styled row, each segment in its own paint, all on y minus the descent of the
        // tallest segment.
        var x = start
        val descent = getMaxLineDescent(list)

        val size = list.size - 1
        // The row ends a paragraph when its last segment carries END_SPLIT; its segments are then
        // drawn one after another without justification and the suffix is cut from the last one.
        val ellipsize = list[size].text.endsWith(END_SPLIT)//是否以特殊符号结尾
        if (ellipsize) { //将特殊符号全部清空 与最后一行特殊处理
            for (i in 0..size) {
                val ctv = list[i]
                val mPaint = getCurrentPaint(ctv)
                if (i == size) {
                    canvas.drawText(ctv.text.substring(0, ctv.text.length - 5), x, y - descent, mPaint)
                } else {
                    canvas.drawText(ctv.text, x, y - descent, mPaint)
                }
                x += mPaint.measureText(ctv.text)
            }
            return
        } else {//其他情况
            if (realLines == 1) { //不是最后一行,也只有一行, 则不做任何处理
                for (ind in 0 until size + 1) {
                    val ctv = list[ind]
                    val mPaint = getCurrentPaint(ctv)
                    canvas.drawText(ctv.text, x, y - descent, mPaint)
                    x += mPaint.measureText(ctv.text)
                }
                return
            }
        }
        //计算中文字符长度和个数
        var chineseCount = 0
        // Sums the segments' measured widths and counts CJK characters; indexF/subIndexF record
        // where the last unbroken stretch of CJK characters begins, and any other character resets
        // them to -1.
        var textWidth = 0f
        var indexF = -1
        var subIndexF = -1

        for (inc in 0..size) {
            val ctv = list[inc]
            textWidth += ctv.width
            val length = ctv.text.length
            for (jnc in 0 until length) {
                if (charIsChineseNp(ctv.text[jnc])) {
                    chineseCount++
                    if (indexF == -1 && subIndexF == -1) {
                        indexF = inc
                        subIndexF = jnc
                    }
                } else {
                    indexF = -1
                    subIndexF = -1
                }
            }
        }
        //计算中文之间应该有的间距
        val average = (mWidth - mLeftPadding - mRightPadding - textWidth)
        // result is the extra gap per CJK character: free width divided by their count, or 0 when
        // there is no free width or no CJK character.
        var result = 0f
        if (average > 0 && chineseCount > 0) {
            result = average / chineseCount //除数为零情况
        }
        for (i in 0..size) {
            val ctv: CTextModel = list[i]
            val mPaint: Paint = getCurrentPaint(ctv)
            chineseWidth = mPaint.measureText(SPECIAL_WORD)
            val length = ctv.text.length
            var j = 0
            while (j < length) {
                if (charIsChineseNp(ctv.text[j])) {
                    //是第一个有中文出现的数字
                    if (indexF > 0 || subIndexF > 0) {
                        // Characters whose segment index is at least indexF and whose character
                        // index is at least subIndexF take their gap before the glyph, the others
                        // after it; when both are 0 or -1 every gap comes after the glyph.
                        if (i >= indexF && j >= subIndexF) {
                            x += result
                            canvas.drawText(ctv.text[j].toString(), x, y - descent, mPaint)
                            x += chineseWidth
                        } else {
                            canvas.drawText(ctv.text[j].toString(), x, y - descent, mPaint)
                            x += chineseWidth + result
                        }
                    } else {
                        canvas.drawText(ctv.text[j].toString(), x, y - descent, mPaint)
                        x += chineseWidth + result
                    }
                } else {
                    canvas.drawText(ctv.text[j].toString(), x, y - descent, mPaint)
                    x += mPaint.measureText(ctv.text[j].toString())
                }
                j++
            }
        }
    }

    /**
     * Plain-mode selection overlay. In LONG_CLICK it only shows the pointer bitmap centred on the
     * press; in SELECT and COPY it turns the two touch points into character positions, fills the
     * highlight row by row, collects the covered text and draws both handles.
     */
    private fun drawSelect(canvas: Canvas) {
        if (mPressDownX == 0f && mPressDownY == 0f && mLastMoveX == 0f && mLastMoveY == 0f) {
            return
        }
        if (state == STATE_LONG_CLICK) {
            canvas.drawBitmap(longClickBitmap, mPressDownX - longClickBitmap.width / 2,
                              mPressDownY - longClickBitmap.height / 2, mPaint)
        } else if (state == STATE_SELECT||state == STATE_COPY) {
            if (mPressDownX == 0f && mPressDownY == 0f || mLastMoveX == 0f && mLastMoveY == 0f) {
                return
            }
            // scrollY turns touch coordinates into content coordinates; a null result means an
            // empty single-row selection and nothing is drawn.
            val points: FloatArray = getDrawPoints(mPressDownX, mPressDownY+scrollY, mLastMoveX, mLastMoveY+scrollY) ?: return
            // 先画出选中背景
            val sb = StringBuffer()
            val paint = Paint()
            paint.color = selectColor
            // Equal y values mean both ends are on one row; an endIndex past the row length is
            // clamped to its end.
            if(points[1]==points[3]){
                if(endIndex>texts[startLine].length){
                    sb.append(texts[startLine].substring(startIndex, texts[startLine].length))
                }else{
                    sb.append(texts[startLine].substring(startIndex, endIndex))
                }
                canvas.drawRect(points[0], points[1] - charHeight, points[2], points[3], paint)
            }else{
                // Walks from the start row to the end row one row pitch at a time: the first row
                // is highlighted from the start point to the right edge, the last from the left
                // padding to the end point, and rows between in full.
                var line = startLine - 1
                run {
                    var lX = points[1]
                    while (lX <= points[3]) {
                        line += 1
                        if (lX == points[1]) {
                            //第一行
                            if (startIndex < texts[line].length) {
                                sb.append(
                                    texts[line].substring(
                                        startIndex
                                    )
                                )
                            }
                            //从当前位置到行尾
                            canvas.drawRect(points[0],lX-charHeight,
                                            mWidth.toFloat() - mRightPadding,
                                            lX, paint)
                        } else if (lX == points[3]) {
                            //从行头到当前位置
                            if (endIndex <= texts[line].length) {
                                sb.append(
                                    texts[line].substring(
                                        0, endIndex
                                    )
                                )
                                canvas.drawRect(mLeftPadding.toFloat(),
                                                lX - charHeight,
                                                points[2], lX, paint)
                            } else {
                                sb.append(texts[line])
                                canvas.drawRect(mLeftPadding.toFloat(),
                                                lX - charHeight,
                                                points[2], lX, paint)
                            }
                        } else {
                            //整行
                            canvas.drawRect(mLeftPadding.toFloat(), lX - charHeight,
                                            (mWidth - mRightPadding).toFloat(),
                                            lX, paint)
                            //整行
                            sb.append(texts[line])
                        }
                        lX += (charHeight + SPACE)
                    }
                }
            }
            mSelectSb = sb.toString()
            // Paragraph ends inside the selection become line breaks in the copied text.
            mSelectSb = mSelectSb!!.replace(END_SPLIT,"\n") //处理回车
            //绘制左侧坐标
            leftHandleX = points[0] - leftHandleBitmap.width
            // The left handle ends at the start point and the right handle begins at the end
            // point, both at the row's y; x is clamped to the view so the handles stay visible and
            // can be hit.
            leftHandleY = points[1]
            rightHandleX = points[2]
            rightHandleY = points[3]
            if(leftHandleX<0){
                leftHandleX = 0F
            }else if(leftHandleX>mWidth){
                leftHandleX = mWidth.toFloat()
            }
            canvas.drawBitmap(leftHandleBitmap,leftHandleX
                ,leftHandleY,mPaint)
            if(rightHandleX<0){
                rightHandleX = 0F
            }else if(rightHandleX>mWidth-rightHandleBitmap.width){
                rightHandleX = (mWidth-rightHandleBitmap.width).toFloat()
            }
            //绘制右侧坐标
            canvas.drawBitmap(rightHandleBitmap,rightHandleX
                ,rightHandleY,mPaint)
        }
    }

    /**
     * Styled-mode selection overlay with the same flow as drawSelect, but row tops come from
     * summed row heights and text is gathered segment by segment between startListIndex and
     * endListIndex.
     */
    private fun drawSelectList(canvas: Canvas) {
        if (mPressDownX == 0f && mPressDownY == 0f && mLastMoveX == 0f && mLastMoveY == 0f) {
            return
        }
        if (state == STATE_LONG_CLICK) {
            canvas.drawBitmap(longClickBitmap, mPressDownX - longClickBitmap.width / 2,
                              mPressDownY - longClickBitmap.height / 2, mPaint)
        } else if (state == STATE_SELECT||state == STATE_COPY) {
            if (mPressDownX == 0f && mPressDownY == 0f || mLastMoveX == 0f && mLastMoveY == 0f) {
                return
            }
            val points: FloatArray = getDrawPointsList(mPressDownX, mPressDownY+scrollY, mLastMoveX, mLastMoveY+scrollY) ?: return
            //第一行的顶部高度
            var firstHeight: Float = SPACE.toFloat()
            // firstHeight is SPACE plus the heights of all rows above the start row; endHeight is
            // the summed height of rows up to and including the end row.
            for(i in 0 until startLine) {
                firstHeight += getMaxLineHeight(textsList[i])
            }
            //最后一行的底部高度
            var endHeight = 0f
            for(j in 0..endLine) {
                endHeight += getMaxLineHeight(textsList[j])
            }
            // 先画出选中背景
            val sb = StringBuffer()
            val paint = Paint()
            paint.color = selectColor
            if(startLine==endLine){
                //画一行
                canvas.drawRect(points[0],firstHeight,points[1],endHeight,paint)
                val subList = textsList[startLine]
                // Single-row selection: segments between the start and end segment are taken
                // whole, the first from startIndex and the last up to endIndex, clamped to the
                // segment's length.
                for (i in startListIndex..endListIndex) {
                    if (i >= subList.size) {
                        break
                    }
                    if (startListIndex == endListIndex) {
                        //同一段
                        if (endIndex > subList[startListIndex].text.length) {
                            sb.append(subList[startListIndex].text.substring(startIndex, subList[startListIndex].text.length))
                        } else {
                            sb.append(subList[startListIndex].text.substring(startIndex, endIndex))
                        }
                    } else if (i == startListIndex) {
                        //第一个
                        if (startIndex < subList[i].text.length) {
                            sb.append(subList[i].text.substring(startIndex))
                        }
                    } else if (i == endListIndex) {
                        //最后一个
                        if (endIndex <= subList[i].text.length) {
                            sb.append(subList[i].text.substring(0, endIndex))
                        } else {
                            sb.append(subList[i].text.substring(0, subList[i].text.length))
                        }
                    } else {
                        //中间的
                        sb.append(subList[i].text)
                    }
                }
            }else {
                // Multi-row selection: the first row is taken from the start segment on, rows
                // between in full, and the last row up to endListIndex; the labelled return leaves
                // the loop once the end row is done.
                run breaking@ {
                    var lX: Float = firstHeight
                    for (lS in startLine..endLine) {
                        if (lS == startLine) {
                            //选中第一行
                            canvas.drawRect(
                                points[0],
                                lX,
                                mWidth.toFloat() - mRightPadding,
                                lX + getMaxLineHeight(textsList[lS]) - SPACE,
                                paint
                            )
                            val subList = textsList[lS]
                            for (i in startListIndex until subList.size) {
                                if (i == startListIndex) {
                                    //第一个
                                    if (startIndex < subList[i].text.length) {
                                        sb.append(subList[i].text.substring(startIndex))
                                    }
                                } else {
                                    sb.append(subList[i].text)
                                }
                            }
                        } else if (lS == endLine) {
                            //选中最后一行
                            val subList = textsList[lS]
                            canvas.drawRect(
                                mLeftPadding.toFloat(),
                                endHeight - getMaxLineHeight(textsList[lS]) + SPACE,
                                points[1],
                                endHeight,
                                paint
                            )
                            for (i in 0 until subList.size) {
                                if (i > endListIndex) {
                                    break
                                }
                                if (i == endListIndex) {
                                    //最后一个
                                    if (endIndex <= subList[i].text.length) {
                                        sb.append(subList[i].text.substring(0, endIndex))
                                    } else {
                                        sb.append(subList[i].text.substring(0, subList[i].text.length))
                                    }
                                } else {
                                    sb.append(subList[i].text)
                                }
                            }
                            return@breaking
                        } else {
                            //选中中间的
                            lX += getMaxLineHeight(textsList[lS - 1])
                            canvas.drawRect(
                                mLeftPadding.toFloat(),
                                lX,
                                mWidth.toFloat() - mRightPadding,
                                lX + getMaxLineHeight(textsList[lS]) - SPACE,
                                paint
                            )
                            val subList = textsList[lS]
                            for (i in subList.indices) {
                                sb.append(subList[i].text)
                            }
                        }
                    }
                }
            }
            mSelectSb = sb.toString()
            mSelectSb = mSelectSb!!.replace(END_SPLIT,"\n") //处理回车
            //绘制左侧坐标
            leftHandleX = points[0] - leftHandleBitmap.width
            // Handles sit at the bottom of the start row's highlight and at the bottom of the end
            // row.
            leftHandleY = firstHeight + getMaxLineHeight(textsList[startLine]) - SPACE
            rightHandleX = points[1]
            rightHandleY = endHeight
            if(leftHandleX<0){
                leftHandleX = 0F
            }else if(leftHandleX>mWidth){
                leftHandleX = mWidth.toFloat()
            }
            canvas.drawBitmap(leftHandleBitmap,leftHandleX,
                              leftHandleY,mPaint)
            if(rightHandleX<0){
                rightHandleX = 0F
            }else if(rightHandleX>mWidth-rightHandleBitmap.width){
                rightHandleX = (mWidth-rightHandleBitmap.width).toFloat()
            }
            //绘制右侧坐标
            canvas.drawBitmap(rightHandleBitmap,rightHandleX,
                              rightHandleY,mPaint)
        }
    }

    fun dispose() {
    }

    fun getRealLines(): Int {
        // Number of rows drawn, as of the last setText or setTextList that found a width.
        return realLines
    }

    override fun getText(): CharSequence? {
        // In styled mode the runs in lastContentList are joined with a line break after each run,
        // not after each row, and null is returned when there are none; in plain mode lastContent
        // is returned.
        if (isSpanned) {
            val size = lastContentList.size
            if (size == 0) return null
            val sb = StringBuffer()
            lastContentList.forEach {
                sb.append(it.text).append("\n")
            }
            return sb.toString()
        }
        return lastContent
    }

    override fun getTextSize(): Float {
        // Divides the pixel size by ScreenMetricsHelper.density, adds 0.5 and truncates. Example:
        // 44 px at density 3 gives 14.67 + 0.5 = 15.17, returned as 15.0.
        val px: Float = super.getTextSize()
        val densityDpi = resources.displayMetrics.densityDpi
        return (px / ScreenMetricsHelper.density + 0.5f).toInt().toFloat()
    }

    /**
     * Receives realLines from setText together with the view's holder value.
     */
    interface LinesListener {
        fun OnLines(realLines: Int, holder: Any?)
    }

    /**
     * Row height is the tallest segment plus SPACE. Example: segments 30 and 42 high with SPACE 10
     * give 52; an empty row gives SPACE alone.
     */
    private fun getMaxLineHeight(list: List<CTextModel>): Float {
        val size = list.size
        var maxHeight: Float = 0f
        for (i in 0 until size) {
            if (list[i].height > maxHeight) {
                maxHeight = list[i].height
            }
        }
        return maxHeight + SPACE
    }

    /**
     * Descent of the tallest segment, the first one on ties, so the whole row shares that
     * baseline; 0 for an empty row.
     */
    private fun getMaxLineDescent(list: List<CTextModel>): Float {
        val size = list.size
        var maxHeight: Float = 0f
        var descent: Float = 0f
        for (i in 0 until size) {
            if (list[i].height > maxHeight) {
                maxHeight = list[i].height
                descent = list[i].descent
            }
        }
        return descent
    }

    /**
     * Maps touch y to plain rows by dividing by the row pitch and clamping to [0, textLines - 1],
     * orders the ends so start comes first, and returns [startX, startRowY, endX, endRowY] with y
     * values equal to the row positions draw uses. Example: top padding 0, charHeight 40, SPACE
     * 10, y = 120 gives row 2.
     */
    private fun getDrawPoints(startX: Float, startY: Float, endX: Float, endY: Float): FloatArray? {
        var startX = startX
        var endX = endX
        //计算操作了哪几行
        //上下左右坐标要坐标交换
        startLine = ((startY - mTopPadding) / (SPACE + charHeight)).toInt()
        endLine = ((endY - mTopPadding) / (SPACE + charHeight)).toInt()
        startLine =
            if (startLine >= textLines) textLines - 1 else startLine
        startLine = if (startLine < 0) 0 else startLine
        endLine = if (endLine >= textLines) textLines - 1 else endLine
        endLine = if (endLine < 0) 0 else endLine
        //同一行  //只能复制文字
        if (startLine == endLine && (startX > endX)) {
            // Swapping keeps startLine and startIndex at the earlier end whichever way the finger
            // dragged.
            val temp: Float = startX
            startX = endX
            endX = temp
        } else if (startLine > endLine) {
            val temp: Int = startLine
            startLine = endLine
            endLine = temp
            val tem2: Float = startX
            startX = endX
            endX = tem2
        }


        //y坐标标记
        val indexYTop: Float = (SPACE + charHeight) * startLine + (mTopPadding + charHeight) + SPACE
        val indexYBottom: Float = (charHeight + SPACE) * endLine + (mTopPadding + charHeight) + SPACE
        //跳出例外
        val startStr: String? = texts[startLine]
        val endStr: String? = texts[endLine]
        // An empty single row yields null and no highlight.
        if (startLine == endLine && (startStr == null || startStr.isEmpty())) {
            return null
        }
        //返回
        return floatArrayOf(
            getDrawX(startStr, startX, true), indexYTop,
            getDrawX(endStr, endX, false), indexYBottom
        )
    }

    /**
     * Styled version of getDrawPoints: rows are found by summing row heights from the top padding,
     * and only the two x positions are returned; the rows stay in startLine and endLine for
     * drawSelectList.
     */
    private fun getDrawPointsList(startX: Float, startY: Float, endX: Float, endY: Float): FloatArray? {
        var startX = startX
        var endX = endX

        //计算操作了哪几行
        var startBottom: Float = mTopPadding.toFloat()
        // The first row whose bottom lies below y is taken; slots added by minLines count as rows
        // of height SPACE.
        for (i in 0 until realLines) {
            startBottom += getMaxLineHeight(textsList.getOrElse(i) { emptyList() })
            if (startY < startBottom) {
                startLine = i
                break
            }
        }
        var endBottom: Float = mTopPadding.toFloat()
        for (i in 0 until realLines) {
            endBottom += getMaxLineHeight(textsList.getOrElse(i) { emptyList() })
            if (endY < endBottom) {
                endLine = i
                break
            }
        }
        startLine = if (startLine >= textLines) textLines - 1 else startLine
        startLine = if (startLine < 0) 0 else startLine
        endLine = if (endLine >= textLines) textLines - 1 else endLine
        endLine = if (endLine < 0) 0 else endLine

        //同一行  //只能复制文字
        if (startLine == endLine && (startX > endX)) {
            val temp: Float = startX
            startX = endX
            endX = temp
        } else if (startLine > endLine) {
            val temp: Int = startLine
            startLine = endLine
            endLine = temp
            val tem2: Float = startX
            startX = endX
            endX = tem2
        }

        val startList = textsList[startLine] //x轴标记开始行
        val endList = textsList[endLine] //x轴标记结束行
        //返回
        return floatArrayOf(
            getDrawXList(startList, startX, true),
            getDrawXList(endList, endX, false)
        )
    }

    /**
     * 根据TextView居中情况  设置第一行和最后一行的启示X值
     */
    private fun getDrawX(str: String?, indexX: Float, isStart: Boolean): Float {
        // An empty start row moves the start to the beginning of the next row; an empty end row
        // ends at offset 0.
        if (str == null || str.isEmpty()) {
            return if (isStart) {
                startLine++ //下一行开始
                startIndex = 0
                mLeftPadding.toFloat()
            } else {
                endIndex = 0
                mLeftPadding.toFloat()
            }
        }

        // On a justified row the character positions are rebuilt with the same CJK pitch
        // splitDiffentChar uses, and the first character whose right edge passes indexX is chosen;
        // the returned x is its left edge.
        if (realLines != 1 && !str.endsWith(END_SPLIT)) { //不是最后一行 从左边开始画
            val satrToCodeList: Array<Any> = spitLine(str)
            val chineseOrEnglishLines = satrToCodeList[0]
            val codeList = satrToCodeList[1]
            val list = chineseOrEnglishLines as List<String>
            val codes = codeList as List<String>
            val size = list.size
            val sbChinese = StringBuffer()
            val sbEnglish = StringBuffer()
            for (i in 0 until size) {
                if (codes[i] == "1") {
                    sbEnglish.append(list[i])
                } else {
                    sbChinese.append(list[i])
                }
            }
            //计算中文之间应该有的间距
            val average = (mWidth - mLeftPadding - mRightPadding - mPaint.measureText(sbEnglish.toString())
                    ) / sbChinese.length
            var drawWidth: Float = mLeftPadding.toFloat()
            var charWidth = 0f
            for (count in str.indices) {
                charWidth = if (charIsChineseNp(str[count])) average else mPaint.measureText(
                    str[count].toString()
                )
                drawWidth += charWidth
                if (drawWidth > indexX) {
                    if (isStart) //第一个字符
                        startIndex = count
                    else endIndex = count
                    return drawWidth - charWidth
                }
            }

            //点击超过文字末尾
            if (isStart) {
                // A start beyond the text selects the last character; an end beyond it covers the
                // whole row.
                startIndex = str.length - 1
                return drawWidth - charWidth
            }
            endIndex = str.length
            return drawWidth
        }

        // Unjustified rows use each character's measured width from the left padding; a point past
        // the text returns the right content edge.
        var marginLeft: Float = mLeftPadding.toFloat()
        for (i in str.indices) {
            marginLeft += mPaint.measureText(str[i].toString())
            if (marginLeft > indexX) {
                if (isStart) //第一个字符
                    startIndex = i
                else endIndex = i
                return marginLeft - mPaint.measureText(str[i].toString())
            }
        }

        //点击超过文字末尾 默认选中最后一个字
        return (mWidth - mRightPadding).toFloat()
    }

    /**
     * 根据TextView居中情况  设置第一行和最后一行的启示X值
     */
    private fun getDrawXList(list: List<CTextModel>, indexX: Float, isStart: Boolean): Float {
        // Styled version of getDrawX: on a justified row each CJK character advances by
        // chineseWidth plus the row's gap and others by their measured width; the chosen segment
        // and offset go to startListIndex/startIndex or endListIndex/endIndex.
        val size = list.size - 1
        if (realLines != 1 && !list[size].text.endsWith(END_SPLIT)) { //不是最后一行 从左边开始画
            //计算中文字符长度和个数
            var chineseCount = 0
            var textWidth = 0f
            var indexF = -1
            var subIndexF = -1
            var ctv: CTextModel

            for (inc in 0..size) {
                ctv = list[inc]
                textWidth += ctv.width
                val length = ctv.text.length
                for (jnc in 0 until length) {
                    if (charIsChineseNp(ctv.text[jnc])) {
                        chineseCount++
                        if (indexF == -1 && subIndexF == -1) {
                            indexF = inc
                            subIndexF = jnc
                        }
                    } else {
                        indexF = -1
                        subIndexF = -1
                    }
                }
            }
            //计算中文之间应该有的间距
            val average = (mWidth - mLeftPadding - mRightPadding - textWidth)
            var result = 0f
            if (average > 0 && chineseCount > 0) {
                result = average / chineseCount //除数为零情况
            }
            var drawWidth: Float = mLeftPadding.toFloat()
            for (i in 0..size) {
                ctv = list[i]
                val mPaint: Paint = getCurrentPaint(ctv)
                chineseWidth = mPaint.measureText(SPECIAL_WORD)
                for (j in ctv.text.indices) {
                    drawWidth = (if (charIsChineseNp(ctv.text[j])) chineseWidth + result else mPaint.measureText(
                        ctv.text[j].toString()
                    )) + drawWidth
                    if (drawWidth > indexX) {
                        if (isStart) { //第一个字符
                            startListIndex = i
                            startIndex = j
                        } else {
                            endListIndex = i
                            endIndex = j
                        }
                        return if (charIsChineseNp(ctv.text[j])) {
                            drawWidth - chineseWidth - result
                        } else {
                            drawWidth - mPaint.measureText(ctv.text[j].toString())
                        }
                    }
                }
            }
            // A start point past the row's text moves the start to the beginning of the next row.
            if (isStart) {
                startLine++ //下一行开始
                startListIndex = 0
                startIndex = 0
                return mLeftPadding.toFloat()
            }
            //其他行超出文字末尾 默认选中最后一个字
            return (mWidth - mRightPadding).toFloat()
        }

        // Rows drawn unjustified are walked with plain measured widths per segment paint.
        var marginLeft: Float = mLeftPadding.toFloat()
        for (index in 0..size) {
            val ctv: CTextModel = list[index]
            val mPaint: Paint = getCurrentPaint(ctv)
            for (i in ctv.text.indices) {
                marginLeft += mPaint.measureText(ctv.text[i].toString())
                if (marginLeft > indexX) {
                    if (isStart) { //第一个字符
                        startListIndex = index
                        startIndex = i
                    } else {
                        endListIndex = index
                        endIndex = i
                    }
                    return marginLeft - mPaint.measureText(ctv.text[i].toString())
                }
            }
        }
        //往左走通用规则一样
        return (mWidth - mRightPadding).toFloat()
    }

    fun setTextList(content: MutableList<CTextModel>?) {
        // Splits styled runs into rows, derives realLines and the height from them and requests
        // layout; unlike setText it does not call linesListener.
        isSpanned = true
        // Not measured yet: the runs are kept in lastContentList and the caller's list is cleared
        // (lastContentList itself, passed back by setTextSize, is kept as it is).
        // onSizeChanged splits them once a width exists.
        if (mWidth == 0) {
            if (content !== lastContentList) {
                lastContentList.clear()
                lastContentList.addAll(content!!)
                content.clear()
            }
            requestLayout()
            postInvalidate()
            return
        }
        autoSplitList(content!!)
        textLines = textsList.size
        // maxLines caps and minLines raises the row count used for the height and for drawing.
        realLines = if (mMaxLines == -1) textLines else min(mMaxLines, textLines)
        if (mMinLines != -1) {
            realLines = if (mMinLines > realLines) mMinLines else realLines
        }
        // Example: rows 50 and 60 high (SPACE included) with top and bottom padding 5 give mHeight
        // = 10 + 50 + 60 = 120.
        mHeight = (mTopPadding + mBottomPadding).toFloat()
        // Lines that minLines adds past the text take an empty line's slot.
        for (i in 0 until realLines) {
            mHeight += getMaxLineHeight(textsList.getOrElse(i) { emptyList() })
        }
        setHeight(mHeight.toInt())
        requestLayout()
        postInvalidate()
    }

    /**
     * 动态设置文字
     */
    fun setText(content: String?) {
        // Plain-mode entry point: measures the row height and CJK slot with mPaint, splits the
        // text, applies the line limits, lets the listener and checkLastLine adjust the lines,
        // then sets the height.
        isSpanned = false
        // Before the first layout there is no width to split against, so the raw text is kept and
        // onSizeChanged calls back here.
        if (mWidth == 0) {
            lastContent = content
            requestLayout()
            postInvalidate()
            return
        }
        mPaint.setAntiAlias(true)
        fm = mPaint.getFontMetrics()
        charHeight = fm!!.descent - fm!!.ascent
        //辨是TextView的平均中文长度
        chineseWidth = mPaint.measureText(SPECIAL_WORD)
        autoSplit(content)
        textLines = texts.size // 自动分行
        realLines = if (mMaxLines == -1) textLines else min(mMaxLines, textLines)
        if (mMinLines != -1) {
            realLines = if (realLines >= mMinLines) realLines else mMinLines
        }
        // The listener runs before checkLastLine trims texts, and textLines is read again
        // afterwards.
        if (linesListener != null) { //缩进后回调
            linesListener!!.OnLines(realLines, holder)
            checkLastLine()
            textLines = texts.size
        }
        //非自适应高度
        if (mMaxLines == -1) {
            // Without maxLines the height covers every split line and minLines does not change it;
            // with maxLines it covers realLines. Example: charHeight 40, SPACE 10, no padding, 5
            // lines and maxLines 3 give 150 pixels.
            mHeight = (charHeight + SPACE) * textLines + mTopPadding + mBottomPadding
        } else {
            mHeight = (charHeight + SPACE) * realLines + mTopPadding + mBottomPadding
        }
        setHeight(mHeight.toInt())
        requestLayout()
        postInvalidate()
    }

    override fun setTextSize(px: Float) {
        // The argument goes through DensityUtil.dipToPx before reaching mPaint, and the stored
        // content is split again at the new size before the converted value is passed to the
        // superclass.
        isTextSizeChanged = true
        mTextSize = DensityUtil.dipToPx(px).toFloat()
        mPaint.textSize = mTextSize
        if (lastContent != null) {
            setText(lastContent)
        } else if (lastContentList.size > 0) {
            setTextList(lastContentList)
        }
        super.setTextSize(mTextSize)
    }

    /**
     * Kotlin runs property initializers after the superclass constructor, so if the superclass
     * calls this during its constructor mPaint is still null despite its type; the suppression
     * silences the always-true warning on the check.
     */
    @Suppress("SENSELESS_COMPARISON")
    override fun setTextColor(color: Int) {
        // 父类构造期间mPaint可能尚未初始化
        if (mPaint != null) {
            mPaint.setColor(color)
        }
        super.setTextColor(color)
    }

    override fun setTextColor(color: String?, fallbackColor: Int) {
        // Uses the colour of the style BitmapLoader.findStyle returns for the given value, or
        // fallbackColor when it returns null.
        val styleAttr = BitmapLoader.findStyle(color)
        if (styleAttr != null) {
            setTextColor(styleAttr.color)
        } else setTextColor(fallbackColor)
    }

    /**
     * 设置间距
     */
    fun setLineSpacingMultiplier(mLineSpacingMultiplier: Int) {
        // The value replaces SPACE directly as a pixel gap, like setSpace.
        SPACE = mLineSpacingMultiplier
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // The superclass gets all four values; the mirrored copies ignore negative values and keep
        // their previous ones. Existing rows are not split again until the next setText,
        // setTextList or width change.
        super.setPadding(left, top, right, bottom)
        if (left >= 0) mLeftPadding = left
        if (top >= 0) mTopPadding = top
        if (right >= 0) mRightPadding = right
        if (bottom >= 0) mBottomPadding = bottom
    }

    override fun setMaxLines(maxLines: Int) {
        // Clearing mHeight and mWidth makes the next onSizeChanged see a new width and split the
        // content again under the new cap; until then setText and setTextList only store their
        // input.
        mMaxLines = maxLines
        mHeight = 0f
        mWidth = 0
        setHeight(0)
        setWidth(0)
        super.setMaxLines(maxLines)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Once a height has been computed, it replaces the height the superclass measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredHeight != mHeight.toInt() && mHeight.toInt() != 0) {
            setMeasuredDimension(measuredWidth, mHeight.toInt())
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Only a width change triggers a new split; for plain text isTextSizeChanged is set so
        // autoSplit does not skip the same string as unchanged.
        super.onSizeChanged(w, h, oldw, oldh)
        if (mWidth != w) {
            mWidth = w
            if (isSpanned) {
                if (lastContentList != null && lastContentList.size > 0) {
                    isTextSizeChanged = true
                    setTextList(lastContentList) //重新设置
                }
            } else {
                if (lastContent != null) {
                    isTextSizeChanged = true
                    setText(lastContent) //重新设置
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every press first checks for a link row. With copying enabled the events then drive the
        // selection state machine, and each event still reaches the superclass at the end so
        // long-press detection keeps working.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            hrefLink(event.x, event.y) //检测超链接
        }
        if (!isNeedCopy) {
            return super.onTouchEvent(event)
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isMove = false
                // In NORMAL the press is only remembered; if it becomes a long press, the pointer
                // bitmap is drawn at this point.
                if (state == STATE_NORMAL) {
                    mPressDownX = event.x
                    mPressDownY = event.y
                } else if (state == STATE_LONG_CLICK) {
                    //取消响应父类点击  这里可以判断handle选择
                    parent.requestDisallowInterceptTouchEvent(true)
                    invalidate()
                    //添加左右滑动条
                    mPressDownX = event.x
                    mPressDownY = event.y
                    mLastMoveX = 0F //重置
                    mLastMoveY = 0F //重置
                    // The press after a long press starts a new selection anchored here; the
                    // moving end stays cleared until the finger moves.
                    state = STATE_SELECT
                } else if (state == STATE_COPY) {
                    //在选择状态判断是否是点击来拖动
                    lastX = event.x
                    lastY = event.y
                    // In COPY a press on a handle grabs it; a press elsewhere leaves handleSelect
                    // at -1, so releasing without movement copies the selection.
                    handleSelect = -1  //重置位置
                    //判断指定如果在点击左侧坐标拖动则更新
                    if (lastX > leftHandleX &&
                        lastX < leftHandleX + leftHandleBitmap.width) {
                        if (lastY > leftHandleY &&
                            lastY < leftHandleY + leftHandleBitmap.height) {
                            handleSelect = HANDLE_SELECT_LEFT
                            parent.requestDisallowInterceptTouchEvent(true)
                            return super.onTouchEvent(event)
                        }
                    }
                    //判断指定如果在点击右侧坐标拖动则更新
                    if (lastX > rightHandleX &&
                        lastX < rightHandleX + rightHandleBitmap.width) {
                        if (lastY > rightHandleY &&
                            lastY < rightHandleY + rightHandleBitmap.height) {
                            handleSelect = HANDLE_STATE_RIGHT
                            parent.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // Releasing a drag in SELECT fixes the selection; releasing without having moved
                // leaves the state in SELECT.
                if (state == STATE_SELECT && (mLastMoveX != 0f || mLastMoveY != 0f)) {
                    //等同与长按, 后续不做任何处理
                    state = STATE_COPY
                } else if (state == STATE_COPY) {
                    if (!isMove) {//没有移动, 则为弹起, 在弹起时复制内容.并清空选区
                        if (mSelectSb != null && mSelectSb!!.isNotEmpty()) {
                            // Puts the selected text on the clipboard through the text
                            // ClipboardManager and confirms with a toast.
                            val cmb: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            cmb.text = mSelectSb
                            ToastUtils.showShort("复制到剪贴板上的文本" as CharSequence)
                        }
                        state = STATE_NORMAL
                        invalidate()
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> { //move前的DOWN点击事件已经监测成功
                if (state == STATE_SELECT) {//拖动, 就去掉父类的事件监听,本控件会单独处理
                    parent.requestDisallowInterceptTouchEvent(true)
                    mLastMoveX = event.x
                    mLastMoveY = event.y
                    invalidate()
                } else if (state == STATE_COPY) {
                    // Movement under 5 pixels on both axes still counts as a tap. Past it, a held
                    // left handle moves the anchor point and a held right handle moves the end
                    // point, and the overlay is redrawn.
                    if (abs(event.x - lastX) > 5f || abs(event.y - lastY) > 5f) {//后续有移动就会认为是移动,不再弹出复制界面
                        isMove = true
                        //这里可以判断handle的时候去修改指定的值
                        if (handleSelect!=-1){
                            parent.requestDisallowInterceptTouchEvent(true)
                            if (handleSelect==0){
                                mPressDownX = event.x
                                mPressDownY = event.y
                            }else if(handleSelect==1){
                                mLastMoveX = event.x
                                mLastMoveY = event.y
                            }
                            invalidate()
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * 粗体
     */
    @Suppress("SENSELESS_COMPARISON")
    fun setBold() {
        // Changes only mPaint, which plain rows use; current rows keep the breaks computed with
        // the old typeface until the text is split again.
        if (mPaint != null) {
            mPaint.setTypeface(Typeface.DEFAULT_BOLD)
        }
    }

    @SuppressLint("NewApi")
    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent) {
        super.onInitializeAccessibilityEvent(event)
    }

    @SuppressLint("NewApi")
    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        // Reports the text from getText, so in styled mode accessibility services get the runs
        // joined by line breaks.
        super.onInitializeAccessibilityNodeInfo(info)
        if (!TextUtils.isEmpty(text)) {
            info.text = text
        }
    }

    @SuppressLint("NewApi")
    override fun onPopulateAccessibilityEvent(event: AccessibilityEvent) {
        // Adds the same getText value to populated accessibility events.
        super.onPopulateAccessibilityEvent(event)
        if (!TextUtils.isEmpty(text)) {
            event.text.add(text)
        }
    }

    companion object {
        private const val PATH = "http://schemas.android.com/apk/res/android"
        /**
         * Marker appended to paragraph-ending lines. It is five characters long and several places
         * strip it with length - 5, so any replacement must also be five characters.
         */
        private const val END_SPLIT = "\u00a7and\u22ee"

        /**
         * States of the selection machine driven by onTouchEvent and read by the selection
         * overlays.
         */
        private const val STATE_NORMAL = 0
        private const val STATE_LONG_CLICK = 1
        private const val STATE_SELECT = 2
        private const val STATE_COPY = 3

        //选择区域
        private const val HANDLE_SELECT_LEFT = 0
        /**
         * onTouchEvent compares handleSelect with the literals 0 and 1, so these values must stay
         * as they are.
         */
        private const val HANDLE_STATE_RIGHT = 1
    }
}

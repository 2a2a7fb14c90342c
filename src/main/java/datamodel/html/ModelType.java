/*
 * Assigns integer codes to the tag names, attribute names and marker characters of a markup
 * parser, and builds one shared lookup from upper-case name strings to those codes. Callers take
 * the shared instance from getInstanc and look a name up in mModelTypeMap to get its code. The
 * other groups (row-span kinds, token kinds, mark characters, style property names) are read
 * directly as static fields. Separate groups reuse the same numbers, so a code has meaning only
 * together with the group it came from.
 */
package datamodel.html;

import java.util.HashMap;
import java.util.Map;

/**
 * 模型的类型
 */
public class ModelType {
	/**
	 * Each tag has an int code and a name string, and a closing tag's name is the opening name
	 * prefixed by '/'; the constructor registers these pairs in mModelTypeMap.
	 */
	public static final int TABLE_TAG = 0;
	public static final String TABLE_TAG_NAME = "TABLE";
	
	public static final int TABLE_END_TAG = 1;
	public static final String TABLE_END_TAG_NAME = "/TABLE";
	
	public static final int CONTENT_TAG = 2;
	public static final String CONTENT_TAG_NAME = "CONTENT";
	
	public static final int CONTENT_END_TAG = 3;
	public static final String CONTENT_END_TAG_NAME = "/CONTENT";
	
	public static final int TR_TAG = 4;
	public static final String TR_TAG_NAME = "TR";
	
	public static final int TR_END_TAG = 5;
	public static final String TR_END_TAG_NAME = "/TR";
	
	public static final int TD_TAG = 6;
	public static final String TD_TAG_NAME = "TD";
	
	public static final int TD_END_TAG = 7;
	public static final String TD_END_TAG_NAME = "/TD";
	
	public static final int DIV_TAG = 8;
	public static final String DIV_TAG_NAME = "DIV";
	
	/**
	 * For TABLE, CONTENT, TR and TD the end code is the start code plus one, but DIV's end code is
	 * 24 (P 22, STRONG 23), so an end code cannot be worked out from a start code.
	 */
	public static final int DIV_END_TAG = 24;
	public static final String DIV_END_TAG_NAME = "/DIV";
	
	public static final int P_TAG = 9;
	public static final String P_TAG_NAME = "P";
	
	public static final int P_END_TAG = 22;
	public static final String P_END_TAG_NAME = "/P";
	
	/**
	 * SPAN and FONT have no closing-tag constants, so "/SPAN" and "/FONT" are not keys in the map
	 * and looking them up gives null.
	 */
	public static final int SPAN_TAG = 10;
	public static final String SPAN_TAG_NAME = "SPAN";
	
	public static final int FONT_TAG = 11;
	public static final String FONT_TAG_NAME = "FONT";
	
	public static final int STRONG_TAG = 12;
	public static final String STRONG_TAG_NAME = "STRONG";
	
	public static final int STRONG_END_TAG = 23;
	public static final String STRONG_END_TAG_NAME = "/STRONG";
	
	public static final int BR_TAG = 14;
	public static final String BR_TAG_NAME = "BR";
	
	public static final int IMAGE_TAG = 13;
	public static final String IMAGE_TAG_NAME = "IMG";
	
	/**
	 * COLSPAN and ROWSPAN are attribute names but share mModelTypeMap with the tag names, so a
	 * single lookup resolves either kind.
	 */
	public static final int COL_SPAN_TAG = 20;
	public static final String COL_SPAN_TAG_NAME = "COLSPAN";
	
	public static final int ROW_SPAN_TAG = 21;
	public static final String ROW_SPAN_TAG_NAME = "ROWSPAN";
	
	//注释
	public static final int COMMENT_TAG = 25;
	public static final String COMMENT_TAG_NAME = "COMMENT";
	//注释结束
	public static final int COMMENT_END_TAG = 26;
	public static final String COMMENT_END_TAG_NAME = "/COMMENT";
	
	//A标签开始
	public static final int HREF_TAG = 27;
	public static final String HREF_TAG_NAME = "A";
	/**
	 * HREF has a name but no code of its own and is not put into the map.
	 */
	public static final String HREF_URL_NAME = "HREF";
	//A标签结束
	public static final int HREF_END_TAG = 28;
	public static final String HREF_END_TAG_NAME = "/A";
	
	/**
	 * These are the values stored in TdModel.rowSpanType; RowSpanModel.getTdModel marks each
	 * copied cell MID, or END when it fills the last spanned row.
	 */
	public static final int TYPE_ROWSPAN_NO = 0;//0表示没有跨行
	public static final int TYPE_ROWSPAN_START = 1;//1表示起始跨行
	public static final int TYPE_ROWSPAN_MID = 2;//2表示中间跨行
	public static final int TYPE_ROWSPAN_END = 3;//3表示末尾跨行
	
	/**
	 * Token kinds overlap numerically with the tag codes (0 is also TABLE_TAG and MARK_START), so
	 * a token kind and a tag code must not be compared with each other.
	 */
	public static final int TYPE_TAG_NAME = 0;//0表示标签的名称
	public static final int TYPE_ATTR_NAME = 1;//1表示标签的属性名称
	public static final int TYPE_ATTR_VALUE = 2;//2表示标签的属性对应的值
	public static final int TYPE_CONTENT_VALUE = 3;//3表示标签中间的内容
	
	
	public static final int MAX_TABLE_LENGTH = 7;//最大的行数
	
	/**
	 * Set by the first getInstanc call; reading the field directly before that call gives null.
	 */
	public static ModelType mModelType;
	
	/**
	 * Keys are upper-case and HashMap lookup is case-sensitive, so a name such as "td" must be
	 * upper-cased first; an unknown name returns null, which throws if unboxed straight into an
	 * int.
	 */
	public Map<String, Integer> mModelTypeMap = new HashMap<String, Integer>();
	
	public Map<Character, Integer> mModelTypeMarkMap = new HashMap<Character, Integer>();
	
	public static final int MARK_START = 0;
	public static final char MARK_START_NAME = '<';
	
	public static final int MARK_SPACE = 1;
	public static final char MARK_SPACE_NAME = ' ';
	
	public static final int MARK_END = 2;
	public static final char MARK_END_NAME = '>';
	
	public static final int MARK_EQUALS = 3;
	public static final char MARK_EQUALS_NAME = '=';
	
	/**
	 * These style property names are not entered into mModelTypeMap; WIDTH has no code, and the
	 * four border names and BACKGROUND-COLOR pair with codes 15 to 19 below.
	 */
	public static final String WIDTH_TAG_NAME = "WIDTH";
	public static final String BORDER_TOP_TAG_NAME = "BORDER-TOP";
	public static final String BORDER_BOTTOM_TAG_NAME = "BORDER-BOTTOM";
	public static final String BORDER_LEFT_TAG_NAME = "BORDER-LEFT";
	public static final String BORDER_RIGHT_TAG_NAME = "BORDER-RIGHT";
	public static final String BACKGROUND_COLOR_TAG_NAME = "BACKGROUND-COLOR";
	
	public static final int BORDER_TOP_TAG = 15;
	public static final int BORDER_BOTTOM_TAG = 16;
	public static final int BORDER_LEFT_TAG = 17;
	public static final int BORDER_RIGHT_TAG = 18;
	public static final int BACKGROUND_COLOR_TAG = 19;
	
	/**
	 * Registers 24 name-to-code pairs, including BR, COMMENT and the A tag, but none of the style
	 * names and not HREF.
	 */
	public ModelType() {
		mModelTypeMap.put(TD_END_TAG_NAME, TD_END_TAG);
		mModelTypeMap.put(TD_TAG_NAME, TD_TAG);
		mModelTypeMap.put(TR_END_TAG_NAME, TR_END_TAG);
		mModelTypeMap.put(TR_TAG_NAME, TR_TAG);
		mModelTypeMap.put(P_TAG_NAME, P_TAG);
		mModelTypeMap.put(SPAN_TAG_NAME, SPAN_TAG);
		mModelTypeMap.put(FONT_TAG_NAME, FONT_TAG);
		mModelTypeMap.put(STRONG_TAG_NAME, STRONG_TAG);
		mModelTypeMap.put(IMAGE_TAG_NAME, IMAGE_TAG);
		mModelTypeMap.put(TABLE_TAG_NAME, TABLE_TAG);
		mModelTypeMap.put(TABLE_END_TAG_NAME, TABLE_END_TAG);
		mModelTypeMap.put(CONTENT_TAG_NAME, CONTENT_TAG);
		mModelTypeMap.put(CONTENT_END_TAG_NAME, CONTENT_END_TAG);
		mModelTypeMap.put(DIV_TAG_NAME, DIV_TAG);
		mModelTypeMap.put(COL_SPAN_TAG_NAME, COL_SPAN_TAG);
		mModelTypeMap.put(ROW_SPAN_TAG_NAME, ROW_SPAN_TAG);
		
		mModelTypeMap.put(P_END_TAG_NAME, P_END_TAG);
		mModelTypeMap.put(STRONG_END_TAG_NAME, STRONG_END_TAG);
		mModelTypeMap.put(DIV_END_TAG_NAME, DIV_END_TAG);
		
		mModelTypeMap.put(BR_TAG_NAME, BR_TAG);
		
		mModelTypeMap.put(COMMENT_TAG_NAME, COMMENT_TAG);
		mModelTypeMap.put(COMMENT_END_TAG_NAME, COMMENT_END_TAG);
		
		mModelTypeMap.put(HREF_TAG_NAME, HREF_TAG);
		mModelTypeMap.put(HREF_END_TAG_NAME, HREF_END_TAG);
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls, so the
	 * map is built once for callers that use this method.
	 */
	public static ModelType getInstanc() {
		if (mModelType == null) {
			mModelType = new ModelType();
		}
		
		return mModelType;
	}
	
}

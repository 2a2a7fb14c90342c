package shell.helper;

import net.zenmenia.format.DecimalRounder;

public class ByteConvertUtils {

	
	public static final long BASE_SIZE_KB = 1024l;		
	public static final long BASE_SIZE_M = BASE_SIZE_KB * 1024;	
	public static final long BASE_SIZE_G = BASE_SIZE_M * 1024;		
	public static final long BASE_SIZE_T = BASE_SIZE_G * 1024;		
	
	/**
	 * 字节单位转换
	 */
	public static String sizeConvert( long size ) {
		String result = "";
		
		if( size < 0) {
			return "1B";
		}
		
		if( size < BASE_SIZE_KB) {
			return size + "B";
		} else if( size < BASE_SIZE_M) {
			result = DecimalRounder.round((double)size * 1.00 / BASE_SIZE_KB , 1) + "KB";
		} else if( size < BASE_SIZE_G) {
			result = DecimalRounder.round((double)size * 1.00 / BASE_SIZE_M , 1) + "M";
		} else if( size < BASE_SIZE_T) {
			result = DecimalRounder.round((double)size * 1.00 / BASE_SIZE_G , 1) + "G";
		} else {
			result = DecimalRounder.round((double)size * 1.00 / BASE_SIZE_T , 1) + "T";
		}
		
		return result;
	}
}

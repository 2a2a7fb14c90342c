package net.renvatec.model.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Helpers for the Bo requests' item lists. */
public class CommonUtil {
	/** The request items in order, as SkySerialUtil.writeStreamData writes them. */
	public static List<Object> add(Object... items) {
		return new ArrayList<Object>(Arrays.asList(items));
	}
}

/*
 * Holds a size as absolute width and height or as percentages, with -1 meaning unset; each setter
 * parses an attribute string into one field of the pair.
 */
package datamodel.html;

public class StyleModel {
	/**
	 * 宽度
	 */
	public int width = -1;
	/**
	 * 宽度百分比
	 */
	public int widthPercent = -1;
	/**
	 * 高度
	 */
	public int height = -1;
	/**
	 * 高度百分比
	 */
	public int heightPercent = -1;

	public void setWidth(String width) {
		if (width == null) {
			return;
		}

		try {
			// Any '%' sends the value to the percent field and leaves the absolute field
			// untouched, e.g. "50%" sets widthPercent to 50, while "" resets only width.
			if (width.contains("%")) {
				this.widthPercent = Integer
						.parseInt(width.replaceAll("%", ""));
				return;
			}

			if (width.equals("")) {
				this.width = -1;
			} else {
				this.width = Integer.parseInt(width);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setHeight(String height) {
		if (height == null) {
			return;
		}

		try {

			if (height.contains("%")) {
				this.heightPercent = Integer.parseInt(height.replaceAll("%",
						""));
				return;
			}

			if (height.equals("")) {
				this.height = -1;
			} else {
				this.height = Integer.parseInt(height);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Holds one image's source URL, alt text, size string and pixel width and height, with -1 meaning
 * no size given; the setters parse attribute strings into the int fields.
 */
package datamodel.html;

public class ImageModel {
	public String srcUrl;
	
	public String alt;
	
	public int width = -1;
	
	public int height = -1;
	
	public String size;
	
	/**
	 * A null argument leaves the field unchanged, "" resets it to -1, and an unparsable string is
	 * printed and ignored.
	 */
	public void setWidth(String width) {
		if (width == null) {
			return;
		}
		
		try {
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

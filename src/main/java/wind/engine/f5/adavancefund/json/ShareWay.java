/*
 * Holds one share option of a fund: type codes, title and content texts, image path, action type
 * and URL. JsonParse creates one ShareWay per ShareInfo element and passes each of its JSON keys
 * to parseProperty, which fills the matching field. GetShareDataFactory later copies these fields
 * into ShareDataWraper objects.
 */
package wind.engine.f5.adavancefund.json;

public class ShareWay {

	protected int ShareType;
	protected String Title;
	protected String Content;
	protected int ImageType;
	protected String ImagePath;
	/**
	 * Stays -1 when the JSON has no ActionType key or its value is null.
	 */
	protected int ActionType = -1;
	protected String Url;
	
	public int getShareType() {
		return ShareType;
	}

	public void setShareType(int shareType) {
		ShareType = shareType;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public int getImageType() {
		return ImageType;
	}

	public void setImageType(int imageType) {
		ImageType = imageType;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}

	public int getActionType() {
		return ActionType;
	}

	public void setActionType(int actionType) {
		ActionType = actionType;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	/**
	 * Keys are matched case-sensitively and unknown keys are ignored; numeric fields need a String
	 * value, e.g. "3" for ImageType sets it to 3.
	 */
	public void parseProperty(String key, Object object) {
		if (object != null) {
			if (key.equals("ShareType")) {
				ShareType = Integer.valueOf((String)object);
			}else if (key.equals("Title")) {
				Title = (String) object;
			}else if (key.equals("Content")) {
				Content = (String)object;
			}else if (key.equals("ImageType")) {
				ImageType = Integer.valueOf((String)object);
			}else if (key.equals("ImagePath")) {
				ImagePath = (String)object;
			}else if (key.equals("ActionType")) {
				ActionType = Integer.valueOf((String)object);
			}else if (key.equals("Url")) {
				Url = (String)object;
			}
		} 
	}

}

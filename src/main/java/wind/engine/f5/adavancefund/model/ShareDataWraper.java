/*
 * Plain holder for one share action: a share type, title, content, image type and path, an action
 * type and a URL. Each field has a getter and setter, and none of them checks its input.
 */
package wind.engine.f5.adavancefund.model;

public class ShareDataWraper {

	protected int ShareType;
	protected String Title;
	protected String Content;
	protected int ImageType;
	protected String ImagePath;
	/**
	 * Starts at -1 rather than 0, so an instance whose action type was never set reads back as -1.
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

}

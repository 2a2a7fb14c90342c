package wind.engine.f5.adavancefund.json;

/** A titled sub-section of the advanced fund page with its cells. */
public class SubSectionInfo extends SectionInfo {

	public String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

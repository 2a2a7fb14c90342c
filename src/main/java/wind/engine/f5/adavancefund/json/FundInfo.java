/*
 * Holds a fund's name and its array of ShareWay entries, both filled by JsonParse.parseFundInfo
 * from the FundInfo JSON object.
 */
package wind.engine.f5.adavancefund.json;

public class FundInfo {
	protected String Name;
	protected ShareWay[] Shareinfo;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
	
	public ShareWay[] getShareinfo() {
		return Shareinfo;
	}

	public void setShareinfo(ShareWay[] shareinfo) {
		this.Shareinfo = shareinfo;
	}

}

/*
 * Holds a topic name, a profit text and a URL.
 */
package wind.deposit.bussiness.community.model;

public class TopicEntity {

	public String mName;
	public String mProfit;
	public String mUrl;

	public TopicEntity() {
	}

	/**
	 * The arguments come in the order name, url, profit, which differs from the order of the
	 * fields.
	 */
	public TopicEntity(String name, String url, String profit) {
		mName = name;
		mProfit = profit;
		mUrl = url;
	}
}

package nl.obvorix.framework.xml.rss;

/**
 * A media enclosure of an item; only its type and url attributes are read. Filled by {@link RssDataParser}.
 */
public class RssEnclosure {
	/**
	 * Both are plain strings, null until the parser sets them.
	 */
	private String type;
	private String url;

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

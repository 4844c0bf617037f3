package nl.obvorix.framework.xml.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * The parsed feed: its channel and items in document order. Filled by {@link RssDataParser}.
 */
public class RssObject {
	/**
	 * null until set; a second setChannel replaces the first.
	 */
	private RssChannel channel;
	private final List<RssItem> items = new ArrayList<RssItem>();

	public void setChannel(RssChannel channel) {
		this.channel = channel;
	}

	public void addItem(RssItem item) {
		items.add(item);
	}
}

/*
 * Collects one feed item's elements as raw strings, together with a single image and growing lists
 * of categories and enclosures. Scalar setters overwrite their field, while the add methods append
 * in call order.
 */
package nl.obvorix.framework.xml.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of a feed. Filled by {@link RssDataParser}.
 */
public class RssItem {
	private String title;
	private String description;
	private String author;
	private String comments;
	private String guid;
	private String pubDate;
	private String source;
	private String link;
	/**
	 * One image per item: a second setImage call replaces the first.
	 */
	private RssImage image;
	private final List<String> categories = new ArrayList<String>();
	/**
	 * Final and created with the item, so addEnclosure can append from the first call; duplicate
	 * enclosures are kept.
	 */
	private final List<RssEnclosure> enclosures = new ArrayList<RssEnclosure>();

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setImage(RssImage image) {
		this.image = image;
	}

	public void addCategory(String category) {
		categories.add(category);
	}

	public void addEnclosure(RssEnclosure enclosure) {
		enclosures.add(enclosure);
	}
}

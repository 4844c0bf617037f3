/*
 * Keeps an image's elements as raw strings set by the parser. Width and height stay text and are
 * not parsed into numbers, and each setter overwrites its field.
 */
package nl.obvorix.framework.xml.rss;

/**
 * An image of a channel or item. Filled by {@link RssDataParser}.
 */
public class RssImage {
	private String title;
	private String description;
	private String url;
	private String link;
	private String width;
	private String height;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setHeight(String height) {
		this.height = height;
	}
}

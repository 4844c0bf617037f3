/*
 * Holds a feed channel's elements as raw strings, just as the parser hands them over. Dates such
 * as pubDate and lastBuildDate, and ttl, are not converted. Each setter replaces its field, so a
 * repeated element keeps its last value. Images and categories are collected in lists that grow
 * only through addImage and addCategory.
 */
package nl.obvorix.framework.xml.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel of a feed; images and categories in document order. Filled by {@link RssDataParser}.
 */
public class RssChannel {
	private String title;
	private String description;
	private String link;
	private String copyright;
	private String managingEditor;
	private String webMaster;
	private String pubDate;
	private String generator;
	private String docs;
	private String cloud;
	private String skipDays;
	private String skipHours;
	private String textInput;
	private String rating;
	private String ttl;
	private String language;
	private String lastBuildDate;
	/**
	 * Created with the channel and never replaced, so addImage never meets a null list; images
	 * keep their call order.
	 */
	private final List<RssImage> images = new ArrayList<RssImage>();
	/**
	 * A repeated category is appended again, not merged with the earlier one.
	 */
	private final List<String> categories = new ArrayList<String>();

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public void setManagingEditor(String managingEditor) {
		this.managingEditor = managingEditor;
	}

	public void setWebMaster(String webMaster) {
		this.webMaster = webMaster;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public void setGenerator(String generator) {
		this.generator = generator;
	}

	public void setDocs(String docs) {
		this.docs = docs;
	}

	public void setCloud(String cloud) {
		this.cloud = cloud;
	}

	public void setSkipDays(String skipDays) {
		this.skipDays = skipDays;
	}

	public void setSkipHours(String skipHours) {
		this.skipHours = skipHours;
	}

	public void setTextInput(String textInput) {
		this.textInput = textInput;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setTtl(String ttl) {
		this.ttl = ttl;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setLastBuildDate(String lastBuildDate) {
		this.lastBuildDate = lastBuildDate;
	}

	public void addImage(RssImage image) {
		images.add(image);
	}

	public void addCategory(String category) {
		categories.add(category);
	}
}

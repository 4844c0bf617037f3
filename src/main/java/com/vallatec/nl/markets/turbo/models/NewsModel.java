package com.vallatec.nl.markets.turbo.models;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import nl.obvorix.framework.cache.ILazyObjectContainer;
import nl.obvorix.framework.cache.ImageLazyObject;
import nl.obvorix.framework.cache.LazyObject;
import nl.obvorix.framework.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsModel implements ILazyObjectContainer, Serializable {
	
	
	private static final long serialVersionUID = -7905885332445211611L;

	/**
	 * One shared formatter for all instances; SimpleDateFormat is not thread-safe.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	
	public static final String LAZY_LOAD_PART_SMALL_PICTURES = "small_pictures";
	public static final String LAZY_LOAD_PART_LARGE_PICTURES = "large_pictures";

	private static final int LAZY_PHOTO_SMALL_POS = 0;
	private static final int LAZY_PHOTO_LARGE_POS = LAZY_PHOTO_SMALL_POS;
	
	private Date date;
	
	private String html;
	private String title;
	private String description;

	private String photoSmallUrl;
	private String photoLargeUrl;
	
	private List<LazyObject<?>> allLazyObjects;
	private List<LazyObject<?>> lazyObjectsSmallPictures;
	private List<LazyObject<?>> lazyObjectsLargePictures;
	
	/**
	 * Parse a new NewsItem using the data within the given JSON object.
	 * 
	 * @param json the JSONObject to parse the data from.
	 * @throws JSONException
	 */
	public void setData(JSONObject json) throws JSONException {
		if(json == null) throw new IllegalArgumentException("json is null, aborting.");
		// Clearing first keeps repeated calls from adding duplicate lazy objects.
		this.clearLazyObjects();
		
		// The timestamp is in seconds and Date needs milliseconds: 1700000000 becomes
		// 1700000000000.
		long unixTime = json.getLong("timestamp") * 1000L;
		this.setDate(unixTime);
		this.setTitle(json.getString("title"));
		// Every % is turned into its HTML entity before the text is wrapped in the page.
		this.html = json.getString("html").replaceAll("%", "&#37;");
		
		this.html = "<html>" +
				"<head>" +
				"<style type=\"text/css\">" +
				"* {padding: 0; margin: 0; color: #666666; font-size: 0.95em; font-family: \"HelveticaNeue\", Helvetica, sans-serif;} " +
				"a {font-weight: bold; color: #116668;}" +
				" p { line-height: 1.5em; margin-bottom: 1em;}" +
				"</style>" +
				"</head>" +
				"<body>" +
					this.html +
					"</body>" +
				"</html>";
		

		this.setDescription(json.getString("description"));
		
		// Photos
		this.photoSmallUrl = json.getString("imagelist");
		this.photoLargeUrl = json.getString("imagedetail");
		
		this.createLazyObjects();
	}
	
	/**
	 * Initialize AND register the lazyObjects for this NewsModel obj
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" }) // For the new of ImageLazyObject
	public void createLazyObjects(){
		// The text "null" is treated as no URL, because getString on a JSON null returns "null".
		if(this.photoSmallUrl != null && !this.photoSmallUrl.equals("") && !this.photoSmallUrl.equals("null")){
			ImageLazyObject iso = new ImageLazyObject(this.photoSmallUrl);
			this.lazyObjectsSmallPictures.add(LAZY_PHOTO_SMALL_POS, iso);
		}
		if(this.photoLargeUrl != null && !this.photoLargeUrl.equals("") && !this.photoLargeUrl.equals("null")){
			ImageLazyObject iso = new ImageLazyObject(this.photoLargeUrl);
			this.lazyObjectsLargePictures.add(LAZY_PHOTO_LARGE_POS, iso);
		}
		
		// Appends to the existing lists, so clearLazyObjects must have run before or entries are
		// duplicated.
		this.allLazyObjects.addAll(this.lazyObjectsSmallPictures);
		this.allLazyObjects.addAll(this.lazyObjectsLargePictures);
	}

	/**
	 * Returns this NewsModel's html content.
	 * @return the html content.
	 */
	public String getHtml() {
		return this.html;
	}

	/**
	 * Returns this NewsModel's title string.
	 * @return the title string.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Returns a formatted date string from this NewsModel's date.
	 * @return a formatted date string.
	 */
	public String getDate() {
		if(this.date == null) throw new IllegalStateException("this.date is null, aborting.");
		return NewsModel.dateFormat.format(this.date);
	}
	
	/**
	 * Sets this NewsModel's date from the given timestamp in milliseconds
	 * and resets the small photo URL to a default image.
	 * @param unixTime
	 */
	public void setDate(long unixTime){
		this.photoSmallUrl = "http://cdn.example/typo3temp/pics/a457fce1bb.png";
		this.date = new Date(unixTime);
	}

	/**
	 * Sets this NewsModel's title string to the given one.
	 * @param title the new title string.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns this NewsModel's description string.
	 * @return the description string.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets this NewsModel's description string to the given one.
	 * @param description the new description string.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/* (non-Javadoc)
	 * @see nl.obvorix.framework.cache.ILazyObjectContainer#clearLazyObjects()
	 */
	@Override
	public void clearLazyObjects() {
		this.lazyObjectsSmallPictures = new Vector<LazyObject<?>>();
		this.lazyObjectsLargePictures = new Vector<LazyObject<?>>();
		this.allLazyObjects = new Vector<LazyObject<?>>();
	}

	/* (non-Javadoc)
	 * @see nl.obvorix.framework.cache.ILazyObjectContainer#getLazyObjects()
	 */
	@Override
	public List<LazyObject<?>> getLazyObjects(String part) {
		if(StringUtils.isEmpty(part)) throw new IllegalArgumentException("part is empty, skipping");
		
		List<LazyObject<?>> ret;
		
		
		// Any part other than "all" or large pictures returns the small pictures.
		if(part.equals("all")) ret = this.allLazyObjects;
		else if(part.equals(NewsModel.LAZY_LOAD_PART_LARGE_PICTURES)) ret = this.lazyObjectsLargePictures;
		else ret = this.lazyObjectsSmallPictures;
		
		return ret;
	}
	
	/**
	 * Returns this NewsModel's small photo.
	 * @return a Drawable photo object, or null if none.
	 */
	public Drawable getPhotoSmall() {
		// Throws until clearLazyObjects has initialised the lists.
		if(this.lazyObjectsSmallPictures == null) throw new IllegalStateException("this.lazyObjectsSmallPictures is null, aborting.");
		Drawable ret = null;
		
		if(this.lazyObjectsSmallPictures.size() >= 1){
			LazyObject<?> photo = this.lazyObjectsSmallPictures.get(LAZY_PHOTO_SMALL_POS);
			Object data = photo.getData();
			if (data != null) ret = (Drawable) data;
		}
		
		return ret;
	}
	
	/**
	 * Returns this NewsModel's large photo.
	 * @return a Drawable photo object, or null if none.
	 */
	public Drawable getPhotoLarge() {
		if(this.lazyObjectsLargePictures == null) throw new IllegalStateException("this.lazyObjectsLargePictures is null, aborting.");
		Drawable ret = null;
		
		if(this.lazyObjectsLargePictures.size() >= 1){
			LazyObject<?> photo = this.lazyObjectsLargePictures.get(LAZY_PHOTO_LARGE_POS);
			Object data = photo.getData();
			if (data != null) ret = (Drawable) data;
		}
		
		return ret;
	}
	
	// The lazy objects are cleared before writing and rebuilt afterwards
	private void writeObject(ObjectOutputStream out) throws IOException {
		this.clearLazyObjects();
		out.defaultWriteObject();
		this.createLazyObjects();
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The lists come back as the empty vectors written by writeObject, so createLazyObjects
		// fills them once.
		in.defaultReadObject();
		this.createLazyObjects();
	}

}

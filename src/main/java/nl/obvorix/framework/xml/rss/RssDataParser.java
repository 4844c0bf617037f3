/*
 * Turns an RSS document into one RssObject while the SAX parse started by SaxXmlParser.parse runs.
 * startElement clears the shared text buffer and attribute map and opens a new item, channel or
 * image when it meets one of those tags. characters gathers text into the buffer, and endElement
 * files that text into whichever object the building flags point at. When an item, channel or
 * image closes, it is attached to its parent. Tag names are compared by local name, ignoring case,
 * so "PubDate" matches "pubDate".
 */
package nl.obvorix.framework.xml.rss;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import nl.obvorix.framework.xml.SaxXmlParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RssDataParser extends SaxXmlParser {

	/**
	 * Only the item, channel and image tags open and close objects; every other constant names a
	 * child tag whose text or attributes are copied into one of those objects.
	 */
	private static final String	ITEM_TAG			= "item";

	private static final String	ITEM_TITLE			= "title";
	private static final String	ITEM_DESCRIPTION	= "description";
	private static final String	ITEM_AUTHOR			= "author";
	private static final String	ITEM_CATEGORY		= "category";
	private static final String	ITEM_COMMENTS		= "comments";
	private static final String	ITEM_ENCLOSURE		= "enclosure";
	private static final String	ITEM_GUID			= "guid";
	private static final String	ITEM_PUBDATE		= "pubDate";
	private static final String	ITEM_SOURCE			= "source";
	private static final String	ITEM_LINK			= "link";

	private static final String	CHANNEL_TAG				= "channel";

	/**
	 * Several channel and image names equal item names ("title", "description", "link"), so the
	 * building flags, not the name, decide which object receives the text.
	 */
	private static final String	CHANNEL_TITLE			= "title";
	private static final String	CHANNEL_DESCRIPTION		= "description";
	private static final String	CHANNEL_LINK			= "link";
	private static final String	CHANNEL_COPYRIGHT		= "copyright";
	private static final String	CHANNEL_MANAGINGEDITOR	= "managingEditor";
	private static final String	CHANNEL_WEBMASTER		= "webMaster";
	private static final String	CHANNEL_PUBDATE			= "pubDate";
	private static final String	CHANNEL_LASTBUILDDATE	= "lastBuildDate";
	private static final String	CHANNEL_CATEGORY		= "category";
	private static final String	CHANNEL_GENERATOR		= "generator";
	private static final String	CHANNEL_DOCS			= "docs";
	private static final String	CHANNEL_CLOUD			= "cloud";
	private static final String	CHANNEL_TTL				= "ttl";
	private static final String	CHANNEL_RATING			= "rating";
	private static final String	CHANNEL_TEXTINPUT		= "textInput";
	private static final String	CHANNEL_SKIPHOURS		= "skipHours";
	private static final String	CHANNEL_SKIPDAYS		= "skipDays";
	private static final String	CHANNEL_LANGUAGE		= "language";

	private static final String	IMAGE_TAG			= "image";

	private static final String	IMAGE_TITLE			= "title";
	private static final String	IMAGE_URL			= "url";
	private static final String	IMAGE_WIDTH			= "width";
	private static final String	IMAGE_HEIGHT		= "height";
	private static final String	IMAGE_DESCRIPTION	= "description";
	private static final String	IMAGE_LINK			= "link";

	/**
	 * Each flag is set on its start tag and cleared on the matching end tag. Together they route a
	 * closing child tag: with buildingChannel and buildingItem true and buildingImage false, a
	 * closing "title" goes to the item only.
	 */
	private boolean				buildingChannel		= false;
	private boolean				buildingItem		= false;
	private boolean				buildingImage		= false;
	private boolean				buildingEnclosure	= false;
	private RssItem				item				= null;
	private RssChannel			channel				= null;
	private RssImage			image				= null;
	private RssEnclosure		enclosure			= null;
	/**
	 * Holds only the attributes of the most recently opened element, keyed by local name, because
	 * startElement clears it first.
	 */
	private Map<String, String>	attributes			= new HashMap<String, String>();
	/**
	 * Created once per parser instance, so getData returns this same object after every parse on
	 * that instance.
	 */
	private RssObject			rss					= new RssObject();

	/**
	 * Text received since the last start tag; endElement reads it as the closing element's value.
	 */
	private StringBuilder		builder;

	public RssDataParser() {
		super();
		builder = new StringBuilder();
	}

	@Override
	public void characters(final char[] ch, final int start, final int length) throws SAXException {
		super.characters(ch, start, length);
		// Appended rather than replaced, because SAX may split one element's text over several
		// calls.
		builder.append(ch, start, length);
	}

	@Override
	public void startElement(final String uri, final String localName, final String name, final Attributes attributes)
			throws SAXException {
		this.attributes.clear();
		// Clearing here means that, when a leaf tag closes, the buffer holds only that tag's own
		// text.
		builder.setLength(0);
		// These checks are separate ifs; a given tag name can match at most one of them.
		if (localName.equalsIgnoreCase(RssDataParser.ITEM_TAG)) {
			buildingItem = true;
			item = new RssItem();
		}

		if (localName.equalsIgnoreCase(RssDataParser.CHANNEL_TAG)) {
			buildingChannel = true;
			channel = new RssChannel();
		}

		if (localName.equalsIgnoreCase(RssDataParser.IMAGE_TAG)) {
			buildingImage = true;
			image = new RssImage();
		}

		// The copied attributes are read back only when an enclosure tag closes.
		for (int i = 0; i < attributes.getLength(); i++) {
			this.attributes.put(attributes.getLocalName(i), attributes.getValue(i));
		}
	}

	@Override
	public void endElement(final String uri, final String localName, final String name) throws SAXException {
		super.endElement(uri, localName, name);

		if (localName.equalsIgnoreCase(RssDataParser.ITEM_TAG)) {
			if (item != null) {
				rss.addItem(item);
			}
			// The flag is cleared before the field dispatch below, so the closing "item" tag
			// itself is then tested only against channel names, none of which match.
			buildingItem = false;
		}

		if (localName.equalsIgnoreCase(RssDataParser.CHANNEL_TAG)) {
			if (channel != null) {
				rss.setChannel(channel);
			}
			buildingChannel = false;
		}

		if (localName.equalsIgnoreCase(RssDataParser.IMAGE_TAG)) {
			// An image inside an item is given to the item with setImage, otherwise to the open
			// channel with addImage. An image closed outside both is attached to nothing.
			if (buildingItem) {
				if (item != null) {
					item.setImage(image);
				}
			} else if (buildingChannel) {
				if (channel != null) {
					channel.addImage(image);
				}
			}
			buildingImage = false;
		}

		// Each object takes only its own child tags; those of an image go to the image, those of an
		// item to the item, and the rest to the channel.
		if (buildingItem && !buildingImage) {
			if (localName.equalsIgnoreCase(RssDataParser.ITEM_TITLE)) {
				item.setTitle(builder.toString());
			} else if (localName.equalsIgnoreCase(decode(RssDataParser.ITEM_DESCRIPTION))) {
				item.setDescription(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.ITEM_AUTHOR)) {
				item.setAuthor(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.ITEM_CATEGORY)) {
				item.addCategory(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.ITEM_COMMENTS)) {
				item.setComments(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.ITEM_ENCLOSURE)) {

				// The attributes map still belongs to the enclosure element when it is an empty
				// tag, because no other start tag came in between. Only the "type" and "url" keys
				// are read; all other attributes are ignored.
				final RssEnclosure enc = new RssEnclosure();
				final Set<String> keys = attributes.keySet();
				final Iterator<String> iterator = keys.iterator();
				while (iterator.hasNext()) {
					final String key = iterator.next();
					final String value = attributes.get(key);
					if (key.equals("type")) {
						enc.setType(value);
					} else if (key.equals("url")) {
						enc.setUrl(value);
					}
				}
				item.addEnclosure(enc);

			} else if (localName.equalsIgnoreCase(RssDataParser.ITEM_GUID)) {
				item.setGuid(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.ITEM_PUBDATE)) {
				item.setPubDate(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.ITEM_SOURCE)) {
				item.setSource(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.ITEM_LINK)) {
				item.setLink(builder.toString());
			}
		}

		// Example: in <channel><title>A</title><item><title>B</title></item></channel>, "A"
		// reaches the channel here and "B" reaches the item above, because buildingItem is true
		// while B's title closes.
		if (buildingChannel && !buildingItem && !buildingImage) {
			if (localName.equalsIgnoreCase(RssDataParser.CHANNEL_TITLE)) {
				channel.setTitle(builder.toString());
			} else if (localName.equalsIgnoreCase(decode(RssDataParser.CHANNEL_DESCRIPTION))) {
				channel.setDescription(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.CHANNEL_LINK)) {
				channel.setLink(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.CHANNEL_COPYRIGHT)) {
				channel.setCopyright(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.CHANNEL_MANAGINGEDITOR)) {
				channel.setManagingEditor(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.CHANNEL_WEBMASTER)) {
				channel.setWebMaster(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.CHANNEL_PUBDATE)) {
				channel.setPubDate(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.CHANNEL_CATEGORY)) {
				channel.addCategory(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.CHANNEL_GENERATOR)) {
				channel.setGenerator(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.CHANNEL_DOCS)) {
				channel.setDocs(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.CHANNEL_CLOUD)) {
				channel.setCloud(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.CHANNEL_SKIPDAYS)) {
				channel.setSkipDays(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.CHANNEL_SKIPHOURS)) {
				channel.setSkipHours(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.CHANNEL_TEXTINPUT)) {
				channel.setTextInput(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.CHANNEL_RATING)) {
				channel.setRating(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.CHANNEL_TTL)) {
				channel.setTtl(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.CHANNEL_LANGUAGE)) {
				channel.setLanguage(builder.toString());
			} else if (localName.equalsIgnoreCase(RssDataParser.CHANNEL_LASTBUILDDATE)) {
				channel.setLastBuildDate(builder.toString());
			}
		}

		// The image branch runs whether the image sits in an item or a channel; its children never
		// reach the item or channel branches because both of those require buildingImage to be
		// false.
		if (buildingImage) {
			if (localName.equalsIgnoreCase(RssDataParser.IMAGE_TITLE)) {
				image.setTitle(builder.toString());
			} else if (localName.equalsIgnoreCase(decode(RssDataParser.IMAGE_DESCRIPTION))) {
				image.setDescription(builder.toString());
			} else if (localName.equalsIgnoreCase(decode(RssDataParser.IMAGE_URL))) {
				image.setUrl(builder.toString());
			} else if (localName.equalsIgnoreCase(decode(RssDataParser.IMAGE_LINK))) {
				image.setLink(builder.toString());
			} else if (localName.equalsIgnoreCase(decode(RssDataParser.IMAGE_WIDTH))) {
				image.setWidth(builder.toString());
			} else if (localName.equalsIgnoreCase(decode(RssDataParser.IMAGE_HEIGHT))) {
				image.setHeight(builder.toString());
			}
		}
	}

	@Override
	public Object getData() {
		// SaxXmlParser.parse returns this only after onParsingFinished. On a parse error it
		// returns null instead.
		return rss;
	}
}

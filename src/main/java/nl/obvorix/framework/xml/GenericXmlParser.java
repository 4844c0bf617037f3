package nl.obvorix.framework.xml;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Generieke parser die per tag naam een lijst bijhoudt met, voor elk
 * voorkomen van die tag, een map van de attributen (naam, value). De tekst
 * binnen een tag wordt in dezelfde map opgeslagen onder de sleutel "_data".
 * 
 * Let op: de parser is niet echt krachtig, er is geen error handling.
 */
public class GenericXmlParser extends SaxXmlParser {

	/** The currently parsing tag. */
	private String currentlyParsingTag = "";

	/** The items. */
	private Map<String, List<Map<String, String>>> items;

	/**
	 * Instantieert een nieuwe generic xml parser.
	 */
	public GenericXmlParser() {
		items = new HashMap<String, List<Map<String, String>>>();
	}

	@Override
	public void startElement(final String uri, final String localName, final String name, final Attributes attributes)
			throws SAXException {
		// Each start tag appends a new attribute map, so repeated tags give one list entry per
		// occurrence in document order.
		currentlyParsingTag = localName;

		if (!items.containsKey(localName)) {
			items.put(localName, new Vector<Map<String, String>>());
		}

		final List<Map<String, String>> itemList = items.get(localName);
		final Map<String, String> values = new HashMap<String, String>();

		for (int i = 0; i < attributes.getLength(); i++) {
			values.put(attributes.getLocalName(i), attributes.getValue(i));
		}
		itemList.add(values);
	}

	@Override
	public void endElement(final String uri, final String localName, final String name) throws SAXException {
		super.endElement(uri, localName, name);
		// Clearing the tag stops the text that follows a closing tag from being stored in the
		// element's map.
		currentlyParsingTag = "";
	}

	@Override
	public void characters(final char[] ch, final int start, final int length) {
		// Compares by reference; this works because the field only ever holds "" by literal or a
		// tag name.
		if (currentlyParsingTag != "") {
			final List<Map<String, String>> itemList = items.get(currentlyParsingTag);
			final Map<String, String> values = itemList.get(itemList.size() - 1);
			final String data = values.get("_data");
			// One leading newline is stripped. Text split over several calls is appended to _data.
			if ((length > 0) && (ch[start] == '\n') && (data == null)) {
				values.put("_data", new String(ch, start + 1, length - 1));
			} else {
				values.put("_data", (data == null ? "" : data) + new String(ch, start, length));
			}
		}
	}

	@Override
	public Object getData() {
		return items;
	}
}

package nl.obvorix.framework.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import nl.obvorix.framework.net.IUrlResponseParser;
import nl.obvorix.framework.net.apache.DecoderException;
import nl.obvorix.framework.net.apache.URLDecoder;
import nl.obvorix.framework.util.Debug;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base class for the parser. Kan zowel met en zonder listener gebruikt worden.
 */
public abstract class SaxXmlParser extends DefaultHandler implements IUrlResponseParser {

	/** Lege listener bepaalt het default gedrag wanneer geen listener gezet is. */
	private static final XmlParserListener	nullListener	= new XmlParserListener() {
																// Shared no-op listener so parse can call the
																// callbacks without null checks.
																@Override
																public void onParsingStart() {
																	// do nothing
																}

																@Override
																public void onParsingFinished() {
																	// do nothing
																}

																@Override
																public void onParsingError(final Exception e) {
																	// do nothing
																}
															};

	/** The listener. */
	private XmlParserListener				listener;

	/**
	 * Instantieert een nieuwe sax xml parser. Stelt de callback in die in
	 * gebruikt mag worden.
	 * 
	 * @param listener
	 *            the listener
	 */
	public SaxXmlParser(final XmlParserListener listener) {
		// The listener is stored as given; passing null here makes parse throw, while setListener
		// maps null to the no-op listener.
		this.listener = listener;
	}

	/**
	 * Instantieert een nieuwe sax xml parser. Deze constructor gebruikt geen
	 * callback.
	 */
	public SaxXmlParser() {
		this.listener = nullListener;
	}

	/**
	 * Zet een listener class waar een aantal generic callbacks worden geregeld.
	 * 
	 * @param listener
	 *            de listener
	 */
	public void setListener(final XmlParserListener listener) {
		if (listener == null) {
			this.listener = nullListener;
		} else {
			this.listener = listener;
		}
	}

	/**
	 * Parse. Op basis van een array bytes wordt hier een stream gemaakt
	 * waarmee de parse methode gevoed wordt.
	 * 
	 * @param bytes
	 *            de data als ruwe bytes.
	 * 
	 * @return the object
	 */
	public Object parse(final byte[] bytes) {
		final ByteArrayInputStream in = new ByteArrayInputStream(bytes);
		return parse(in);
	}

	@Override
	public Object parse(final InputStream in) {
		try {
			final SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace aware, so startElement and endElement get the local names the subclasses
			// compare.
			spf.setNamespaceAware(true);
			try {
				// Switches off external entity loading; parsers that reject the feature throw, and
				// parsing then continues with their defaults.
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (final Exception e) {
				// feature not supported by this parser implementation
			}
			final SAXParser sp = spf.newSAXParser();
			// onParsingFinished runs only when parsing completes; on any caught error the result
			// is null and only onParsingError is called.
			listener.onParsingStart();
			sp.parse(in, this);
			listener.onParsingFinished();
			return getData();
		} catch (final SAXException e) {
			Debug.d(e);
			listener.onParsingError(e);
		} catch (final ParserConfigurationException e) {
			Debug.d(e);
			listener.onParsingError(e);
		} catch (final IOException e) {
			Debug.d(e);
			listener.onParsingError(e);
		}
		return null;
	}

	/**
	 * Call back methode die door de subklasse geimplementeerd moet worden. Deze
	 * kan de resultaten bijvoorbeeld als Hashmap retourneren.
	 * 
	 * @return data the data
	 */
	public abstract Object getData();

	/**
	 * Naive URL decoder.
	 * 
	 * @param str
	 *            the str
	 * 
	 * @return the string
	 */
	public String decode(String str) {
		try {
			// Uses the platform default charset in both directions; on a DecoderException the
			// input string is returned unchanged.
			str = new String(URLDecoder.decodeUrl(str.getBytes()));
		} catch (final DecoderException e) {
			e.printStackTrace();
		}
		return str;
	}
}

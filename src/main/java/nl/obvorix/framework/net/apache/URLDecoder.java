package nl.obvorix.framework.net.apache;

import org.apache.commons.codec.net.URLCodec;

/**
 * URL decoding ('+' to space, %XX to a byte), handed on to commons-codec.
 */
public final class URLDecoder {
	private URLDecoder() {
	}

	public static byte[] decodeUrl(byte[] bytes) throws DecoderException {
		try {
			return URLCodec.decodeUrl(bytes);
		} catch (org.apache.commons.codec.DecoderException e) {
			// Callers see only the framework's exception; just the message is carried over, not
			// the cause.
			throw new DecoderException(e.getMessage());
		}
	}
}

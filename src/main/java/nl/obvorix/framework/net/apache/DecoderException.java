/*
 * Checked exception that carries only a message string, with no wrapped cause.
 */
package nl.obvorix.framework.net.apache;

public class DecoderException  extends Exception {
    
	private static final long serialVersionUID = 1L;
	
	public DecoderException(final String pMessage) {
        super(pMessage);
    }
}

package nl.obvorix.framework.xml;

/**
 * Callbacks die gemeld worden tijdens een parsing taak.
 */
public interface XmlParserListener {

    /**
     * Wordt aangeroepen als de parsing taak start.
     */
    void onParsingStart();

    /**
     * Wordt aangeroepen als parser succesvol de stream gelezen heeft.
     */
    void onParsingFinished();

    /**
     * Wordt aangeroepen als een fout voorgedaan is.
     * 
     * @param e the exception
     */
    void onParsingError(Exception e);

}

package nl.obvorix.framework.net;

/**
 * Callbacks from UrlConnector; they run on the thread calling execute.
 */
public interface IUrlConnectorListener {

	/** Encountered an error with the internet connection. */
	public static final int ERROR_COULD_NOT_CONNECT = 1;
	
	/** Could connect, but got an unexpected response. */
	public static final int ERROR_PROTOCOL_ERROR = 2;
	
	/** Connection was lost during the download. */
	public static final int ERROR_DOWNLOAD_INTERRUPTED = 3;

	/** Connection was lost during the upload operation. */
	public static final int ERROR_UPLOAD_FAILED = 4;
	
	/** Network request was aborted by the application. */
	public static final int ERROR_REQUEST_ABORTED = 5;
	
	/** 
	 * Called before a connectionrequest is actually made.
	 * @param uc The UrlConnector object that is downloading information from the internet.
	 */
	void onConnect(UrlConnector uc);

	/**
	 * Called during the input process from the server, allowing you to update a progress bar.
	 * The onDownloadComplete method is called when finished.
	 * @param uc The UrlConnector object that is downloading information from the internet.
	 * @param bytesDownloaded The amount of bytes downloaded so far.
	 * @param totalBytes The total amount of bytes to be downloaded.
	 */
	void onDownload(UrlConnector uc, long bytesDownloaded, long totalBytes);

	/** 
	 * Called when downloading is complete.
	 * @param uc the UrlConnector object that is downloading information from the internet.
	 * @note During an upload request no status messages are given when the file is actually uploading.
	 */
	void onDownloadComplete(UrlConnector uc);
    
    /** 
     * Called when an error occured.
     * @param uc The UrlConnector object that is downloading information from the internet.
     * @param error The error code that occured, e.g: IUrlConnectorListener.ERROR_COULD_NOT_CONNECT
     */
    void onError(UrlConnector uc, int error);
}

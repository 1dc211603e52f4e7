package tw.telsalia.rss;

/**
 * Thrown by RSSReader.load when the feed can't be fetched or parsed.
 */
public class RSSReaderException extends Exception {
	public RSSReaderException(String message, Throwable cause) {
		super(message, cause);
	}
}

package tw.telsalia.rss;

import android.net.Uri;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an RSS 2.0 feed over HTTP and reads the title and link of each of its item elements.
 */
public class RSSReader {
	
	public RSSFeed load(String url) throws RSSReaderException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if ( conn.getResponseCode() != HttpURLConnection.HTTP_OK ) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			try {
				return parse(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RSSReaderException("Can't read " + url, e);
		} catch (XmlPullParserException e) {
			throw new RSSReaderException("Can't parse " + url, e);
		} finally {
			if ( conn != null ) {
				conn.disconnect();
			}
		}
	}
	
	private RSSFeed parse(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		// A null encoding lets the parser take it from the XML declaration.
		parser.setInput(in, null);
		parser.nextTag();
		if ( ! "rss".equals(parser.getName()) ) {
			throw new XmlPullParserException("Not an RSS feed: " + parser.getName());
		}
		RSSFeed feed = new RSSFeed();
		RSSItem item = null;
		for ( int e = parser.next(); e != XmlPullParser.END_DOCUMENT; e = parser.next() ) {
			String name = parser.getName();
			if ( e == XmlPullParser.START_TAG ) {
				if ( "item".equals(name) ) {
					item = new RSSItem();
				} else if ( item != null && "title".equals(name) ) {
					item.title = parser.nextText().trim();
				} else if ( item != null && "link".equals(name) ) {
					item.link = Uri.parse(parser.nextText().trim());
				}
			} else if ( e == XmlPullParser.END_TAG && "item".equals(name) ) {
				feed.items.add(item);
				item = null;
			}
		}
		return feed;
	}
}

package tw.telsalia.rss;

import android.net.Uri;

/**
 * One item element of an RSS 2.0 feed.
 */
public class RSSItem {
	String title ;
	Uri link ;
	
	public String getTitle() {
		return title;
	}
	
	public Uri getLink() {
		return link;
	}
}

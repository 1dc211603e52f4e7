package tw.telsalia.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of an RSS 2.0 feed, in the feed's order.
 */
public class RSSFeed {
	final List<RSSItem> items = new ArrayList<RSSItem>();
	
	public List<RSSItem> getItems() {
		return items;
	}
}

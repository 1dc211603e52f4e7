/*
 * Reads an RSS feed of disaster notices and lists their titles; tapping a row opens that entry's
 * link in MyWebViewActivity. loadData runs on a background thread, copies each RSSItem's title and
 * link into a DisasterItem, and posts the adapter refresh back with runOnUiThread. A null or empty
 * feed, or an RSSReaderException, replaces the list with a message view through showNoData.
 */
package tw.telsalia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tw.telsalia.rss.RSSFeed;
import tw.telsalia.rss.RSSItem;
import tw.telsalia.rss.RSSReader;
import tw.telsalia.rss.RSSReaderException;

public class Disaster extends Activity {
	DisasterListAdapter adapter;
	ListView listview ;
	
	private String url = "http://disaster.tainan.gov.tw/disaster/rss.asp";
	private int urlid = 0;
	private int offset = 0  ;
	private int limit  = 20 ;
	private String keyword = "" ;
	
	ArrayList<DisasterItem> arrayList = new ArrayList<DisasterItem>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disaster);
		init();
		// loadData does network I/O, so it runs on a new thread; every view change it makes goes
		// through runOnUiThread.
		Thread t = new Thread() {
			public void run() {
				loadData();
			}
		};
		t.start();
	}
	
	private void init() {
		// The adapter receives the same arrayList that the click handler indexes, so rows and
		// items line up by position.
		adapter = new DisasterListAdapter(this, arrayList);
		listview = (ListView) this.findViewById(R.id.listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(onListviewItemClickListener) ;
	}
	
	private void loadData() {
		RSSReader reader = new RSSReader() ;
		try {
			RSSFeed feed = reader.load(url) ;
			if ( feed == null ) {
				showNoData("目前沒有發佈災害訊息");
				return ;
			}
			List<RSSItem> list = feed.getItems() ;
			if ( list == null || list.size() == 0 ) {
				showNoData("目前沒有發佈災害訊息");
				return ;
			}
			for ( RSSItem item : list ) {
				DisasterItem i = new DisasterItem() ;
				i.title = item.getTitle() ;
				// The link is stored as a string so the click handler can test its prefix.
				i.link  = item.getLink().toString() ;
				arrayList.add(i) ;
			}
			if ( arrayList != null ) {
				// setData runs on the worker thread; only notifyDataSetChanged is posted to the UI
				// thread.
				adapter.setData(arrayList);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged() ;
					}
				});
			}
		} catch (RSSReaderException e) {
			e.printStackTrace();
			// Any reader error shows a load-error message in place of the list.
			showNoData("載入錯誤！！");
		}
	}
	
	/**
	 * s is final so the posted Runnable can use it; the message view replaces the list entirely.
	 */
	private void showNoData(final String s) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView t = (TextView) findViewById(R.id.noDataMessage);
				t.setText(s);
				t.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}
		});
	}
	
	private AdapterView.OnItemClickListener onListviewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			DisasterItem item = arrayList.get(position) ;
			if ( item == null ) {
				return ;
			}
			// Only links starting with "http" open; a tap on any other row does nothing.
			if ( item.link == null || ! item.link.startsWith("http") ) {
				return ;
			}
			Intent intent = new Intent() ;
			Bundle bundle = new Bundle() ;
			bundle.putString("url", item.link) ;
			intent.setClass(Disaster.this, MyWebViewActivity.class) ;
			intent.putExtras(bundle) ;
			startActivity(intent) ;
		}
	};
}

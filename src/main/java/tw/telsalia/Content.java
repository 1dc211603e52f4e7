/*
 * Pages through posts one screen at a time in a ViewPager, starting at the item tapped in Category
 * and fetching further pages from the same category.php query. init restores the list, position,
 * offset, urlid and keyword from the extras and fills MyPagerAdapter, which builds a
 * WebViewFragment for each item. When a swipe settles within three items of the end, changePositon
 * calls loadData, which advances offset and requests the next page. callback then appends that
 * page to both lists and refreshes the pager.
 */
package tw.telsalia;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Content extends FragmentActivity {
	private ViewPager viewPager ;
	private MyPagerAdapter pagerAdapter ;
	
	private int limit  = 15 ;
	String url = "http://api-host.example/api/";
	private CategoryItem item = null ;
	ArrayList<CategoryItem> categoryItems = new ArrayList<CategoryItem>();
	/**
	 * Position last handled by changePositon, so a settle on the same page does nothing.
	 */
	private int oldSelect = 0 ;
	int offset;
	String keyword;
	int urlid;
	boolean loading = false ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		init() ;
	}
	
	private void init() {
		Bundle b = this.getIntent().getExtras() ;
		int position = 0 ;
		if ( b != null ) {
			this.item = (CategoryItem) b.getSerializable("item");
			this.categoryItems = (ArrayList<CategoryItem>) b.get("list");
			position = b.getInt("position") ;
			this.keyword = b.getString("keyword") ;
			this.offset = b.getInt("offset");
			this.urlid = b.getInt("urlid") ;
		}
		viewPager = (ViewPager) this.findViewById(R.id.pager) ;
		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager()) ;
		pagerAdapter.addItems(categoryItems);
		// Converts 4dp to pixels for the screen density, e.g. 8 px at density 2.0.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		viewPager.setPageMargin(px);
		// Keeps three pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int pos) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// The check runs once a swipe has settled, not on every scroll frame.
				if ( state == ViewPager.SCROLL_STATE_IDLE ) {
					int pos = viewPager.getCurrentItem();
					if ( oldSelect != pos ) {
						changePositon( pos );
					}
				}
			}
		});
		// Jumps to the tapped item; the pager list shares its indices with Category's list.
		viewPager.setCurrentItem( position );
	}
	
	private void changePositon(int pos) {
		if ( this.categoryItems == null || this.categoryItems.size() < 1 ) {
			return ;
		}
		// d counts the items from pos to the end. With 30 items, pos 27 gives d = 3 and loads; pos
		// 26 gives d = 4 and does not. d > 0 excludes positions past the end.
		int d = this.categoryItems.size() - pos ;
		if ( d > 0 && d <= 3 ) {
			// The item only passes loadData's null check; the request itself depends on offset,
			// urlid and keyword.
			CategoryItem i = this.categoryItems.get( pos ) ;
			loadData(i) ;
		}
		oldSelect = viewPager.getCurrentItem() ;
	}
	
	private void loadData (CategoryItem item) {
		if ( item == null || loading ) {
			return ;
		}
		// Category passes the offset of its last loaded page, so the first request here asks for
		// the page after it, e.g. 15 becomes 30.
		offset += limit ;
		String u = null ;
		if ( urlid != 0 ) {
			u = this.url + "category.php?id="+urlid+"&offset="+offset+"&limit="+limit+"&thumb=l" ;
		} else if ( keyword != null && !keyword.equals("") ) {
			u = this.url + "category.php?kw="+Uri.encode(keyword)+"&offset="+offset+"&limit="+limit+"&thumb=l" ;
		}
		if ( u != null ) {
			// One page at a time, so settles before the reply ask for nothing more.
			loading = true ;
			AQuery aq = new AQuery(this) ;
			aq.ajax(u, String.class, this, "callback");
		}
	}
	
	public void callback(String url, String response, AjaxStatus status) {
		// The flag is cleared on every reply, success or failure, so a later settle near the end
		// can request again.
		loading = false ;
		if ( response != null ) {
			Gson gson = new Gson();
			Type listType = new TypeToken<ArrayList<CategoryItem>>(){}.getType();
			ArrayList<CategoryItem> l = gson.fromJson(response, listType);
			// An empty page adds nothing and leaves offset advanced.
			if ( l != null && l.size() != 0 ) {
				categoryItems.addAll(l);
				pagerAdapter.addItems(l) ;
				// Notifying after the append lets the pager see the larger count and create the
				// new pages.
				pagerAdapter.notifyDataSetChanged() ;
			}
		} else {
			// Steps back so the next settle near the end asks for the failed page again.
			offset -= limit ;
		}
	}

	/**
	 * Keeps its own list alongside the activity's categoryItems; both are appended together so
	 * positions match. The FragmentStatePagerAdapter base saves and destroys fragments that leave
	 * the kept range.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		private ArrayList<CategoryItem> categoryItems=new ArrayList<CategoryItem>();
		
		public MyPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
		public void addItems(List<CategoryItem> list) {
			this.categoryItems.addAll(list);
		}
		
		@Override
		public int getCount() {
			return this.categoryItems == null ? 0 : this.categoryItems.size() ;
		}
		
		@Override
		public Fragment getItem(int position) {
			// Returns null for an empty list, a position past the end or a null entry; otherwise
			// it returns a new fragment for the item.
			if ( this.categoryItems == null || this.categoryItems.size() == 0 ) {
				return null;
			}
			if ( position >= this.categoryItems.size() ) {
				return null;
			}
			CategoryItem item = this.categoryItems.get(position) ;
			if ( item == null ) {
				return null ;
			}
			return WebViewFragment.newInstance(item);
		}
	}
}

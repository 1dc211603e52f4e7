/*
 * Shows a paged list of posts fetched as JSON from category.php, chosen either by a numeric
 * category id or by a search keyword taken from the launching intent's extras. onCreate wires the
 * adapter and list, then loadData builds a URL from offset and limit and starts an asynchronous
 * AQuery request whose reply arrives in callback by method name. callback appends the decoded page
 * to both categoryItems and the adapter, then re-arms the endless listener, so scrolling to the
 * bottom advances offset by limit and calls loadData again. Tapping a row hands the whole list and
 * the paging state to Content.
 */
package tw.telsalia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Category extends Activity {
	CategoryListAdapter adapter;
	EndlessListView listview ;
	
	private String url = "http://api-host.example/api/";
	private int urlid = 0;
	private int offset = 0  ;
	private int limit  = 15 ;
	private String keyword = "" ;
	
	ArrayList<CategoryItem> categoryItems = new ArrayList<CategoryItem>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		init();
		loadData();
	}
	
	private void init() {
		Bundle b = getIntent().getExtras() ;
		// Bundle.getInt returns 0 when "urlid" is absent, so a keyword-only launch from Home falls
		// through to the keyword branch in loadData.
		this.urlid = b.getInt("urlid");
		this.keyword = b.getString("keyword");
		adapter = new CategoryListAdapter(this) ;
		listview = (EndlessListView) this.findViewById(R.id.listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(onListviewItemClickListener) ;
	}
	
	private void loadData() {
		// Clearing the listener first means scrolling cannot start a second request while this one
		// is in flight; callback installs a new listener only after a non-empty page.
		listview.setEndLessListener(null);
		String u = null ;
		// urlid takes priority over keyword; if neither is set, u stays null and no request or
		// loading footer is added. Example: urlid 7, offset 15 gives
		// category.php?id=7&offset=15&limit=15&thumb=l.
		if ( urlid != 0 ) {
			u = this.url + "category.php?id="+urlid+"&offset="+offset+"&limit="+limit+"&thumb=l" ;
		} else if ( keyword != null && !keyword.equals("") ) {
			u = this.url + "category.php?kw="+Uri.encode(keyword)+"&offset="+offset+"&limit="+limit+"&thumb=l" ;
		}
		if ( u != null ) {
			AQuery aq = new AQuery(this) ;
			// AQuery finds the public method named "callback" on this object by name, so that
			// method's name and parameter list must stay as they are.
			aq.ajax(u, String.class, this, "callback");
			listview.setLoadingView(R.layout.loading_layout) ;
		}
	}
	
	public void callback(String url, String response, AjaxStatus status) {
		// A null response means the request failed; the footer is removed, but the listener stays
		// cleared from loadData, so scrolling starts no further request.
		if ( response == null ) {
			Toast.makeText(this, "無法載入資料，請檢查網路是否已經連線。", Toast.LENGTH_LONG).show();
			listview.isLoading = false ;
			listview.removeLoading() ;
			return ;
		}
		Gson gson = new Gson();
		Type listType = new TypeToken<ArrayList<CategoryItem>>(){}.getType();
		ArrayList<CategoryItem> l = gson.fromJson(response, listType);
		// An empty first page (adapter still empty) closes the screen with a not-found toast; an
		// empty later page marks the end of results, and the listener is not re-armed.
		if ( l == null || l.size() == 0 ) {
			if ( adapter != null && adapter.getCount() <= 0 ) {
				Toast.makeText(this, "查無這個內容", Toast.LENGTH_LONG).show();
				finish() ;
				return ;
			}
			listview.isLoading = false ;
			listview.removeLoading() ;
			return ;
		}
		
		// categoryItems mirrors the adapter's list, and the click handler indexes it by row
		// position, so both must receive the same pages in the same order.
		categoryItems.addAll(l) ;
		adapter.addItems(l) ;
		
		listview.isLoading = false ;
		listview.removeLoading() ;
		listview.setEndLessListener(new EndlessListView.EndlessListener() {
			@Override
			public void loadMoreData() {
				// Offset steps one page forward before each request: 0, 15, 30 and so on.
				offset += limit ;
				loadData () ;
			}
		});
	}
	
	private AdapterView.OnItemClickListener onListviewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			CategoryItem item = categoryItems.get(position) ;
			Intent intent = new Intent() ;
			Bundle bundle = new Bundle() ;
			// The full list, tapped position and current offset go to Content so it can keep
			// paging from where this list stopped.
			bundle.putSerializable("list", categoryItems);
			bundle.putSerializable("item", item);
			bundle.putInt("position", position) ;
			bundle.putInt("offset", offset) ;
			bundle.putInt("urlid", urlid) ;
			bundle.putString("keyword", keyword) ;
			intent.setClass(Category.this, Content.class) ;
			intent.putExtras(bundle) ;
			startActivity(intent) ;
		}
	};
}

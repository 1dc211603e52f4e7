/*
 * Click handlers for the home screen layout. Each image button opens either a Category list with a
 * fixed urlid, MyWebViewActivity with a fixed url, or the Disaster screen. The search box opens
 * Category by keyword. The extras go into one Bundle that is attached after the switch.
 */
package tw.telsalia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class Home extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		init();
	}
	
	private void init() {
		
	}

	/**
	 * Layout onClick handlers are found by name and must be public, take one View and return void.
	 */
	public void onButtonClick(View view) {
		int id = view.getId();
		Intent intent = new Intent() ;
		Bundle bundle = new Bundle() ;
		switch ( id ) {
		case R.id.img1 :
			// The urlid values become the id parameter of Category's category.php request.
			bundle.putInt("urlid", 7);
			intent.setClass(Home.this, Category.class) ;
			break;
		case R.id.img2 :
			bundle.putInt("urlid", 8);
			intent.setClass(Home.this, Category.class) ;
			break;
		case R.id.img3 :
			bundle.putInt("urlid", 6);
			intent.setClass(Home.this, Category.class) ;
			break;
		case R.id.img4 :
			bundle.putInt("urlid", 9);
			intent.setClass(Home.this, Category.class) ;
			break;
		case R.id.img5 :
			bundle.putInt("urlid", 10);
			intent.setClass(Home.this, Category.class) ;
			break;
		case R.id.img6 :
			bundle.putInt("urlid", 4);
			intent.setClass(Home.this, Category.class) ;
			break;
		case R.id.img7 :
			bundle.putString("url", "https://www.google.com/calendar/embed?src=calendar-id%40group.calendar.google.com&ctz=Asia/Taipei");
			intent.setClass(this, MyWebViewActivity.class) ;
			break;
		case R.id.img8 :
			bundle.putString("url", "https://mapsengine.google.com/map/edit?mid=map-id") ;
			intent.setClass(this, MyWebViewActivity.class) ;
			break;
		case R.id.img9 :
			// Disaster does not read this extra; it loads its own url field.
			bundle.putString("url", "http://disaster.tainan.gov.tw/disaster/rss.asp") ;
			intent.setClass(this, Disaster.class) ;
			break;
		case R.id.img10:
			bundle.putInt("urlid", 14);
			intent.setClass(Home.this, Category.class) ;
			break;
		// Unknown ids return before startActivity, so no intent without a target is launched.
		default :
			return ;
		}
		intent.putExtras(bundle) ;
		startActivity(intent) ;
		return ;
	}
	
	public void onFacebookClick (View view) {
		String url = "https://www.facebook.com/example.page" ;
		// ACTION_VIEW lets the system choose an app to show the page.
		Intent ie = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
		startActivity(ie) ;
	}

	public void onSearchClick(View view) {
		TextView tv = (TextView) findViewById(R.id.search);
		// Trimming makes an entry of only spaces count as empty.
		String keyword = tv.getText().toString().trim();
		if ( keyword == null || keyword.length() < 1 ) {
			Toast.makeText(this, "請輸入搜尋關鍵字", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent() ;
		Bundle bundle = new Bundle() ;
		// No urlid is sent, so Category reads 0 and searches by keyword.
		bundle.putString("keyword", keyword) ;
		intent.setClass(Home.this, Category.class) ;
		intent.putExtras(bundle) ;
		startActivity(intent) ;
	}
}

package tw.telsalia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * One page of Content: the post's title and HTML body in a WebView.
 */
public class WebViewFragment extends Fragment {
	
	public static WebViewFragment newInstance(CategoryItem item) {
		WebViewFragment f = new WebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", item);
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_webview, container, false);
		CategoryItem item = (CategoryItem) getArguments().getSerializable("item");
		WebView webview = (WebView) v.findViewById(R.id.webview);
		String html = "<h3>" + TextUtils.htmlEncode(item.post_title) + "</h3>" + item.post_content;
		webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		return v;
	}
}

/*
 * ListView that acts as its own scroll listener and calls EndlessListener.loadMoreData once the
 * last row comes into view. The public isLoading flag is set before that call and blocks repeat
 * calls until the owner clears it. setLoadingView and removeLoading add and remove a footer row
 * while a page loads.
 */
package tw.telsalia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class EndlessListView extends ListView implements AbsListView.OnScrollListener {

	private EndlessListener listener ;
	private View footer;
	public boolean isLoading;

	public EndlessListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOnScrollListener(this);
	}
	public EndlessListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnScrollListener(this);
	}
	public EndlessListView(Context context) {
		super(context);
		this.setOnScrollListener(this);
	}
	
	public void setEndLessListener(EndlessListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if ( this.getAdapter() == null || this.getAdapter().getCount() == 0 ) {
			return ;	
		}
		// l is one past the last visible index. Example: first 10, 6 visible, total 16 gives 16 >=
		// 16, which fires. totalItemCount counts footer rows too.
		int l = visibleItemCount + firstVisibleItem;
		if ( l >= totalItemCount && ! isLoading ) {
			if ( listener != null ) {
				// Setting the flag before the call stops the scroll events that follow from firing
				// loadMoreData again.
				isLoading = true;
				listener.loadMoreData();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	public void setLoadingView(int resId) {
	    LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Each call inflates a new footer and overwrites this reference, so removeLoading removes
	    // only the latest footer.
	    footer = inflater.inflate(resId, null);
	    this.addFooterView(footer);
	}

	public void removeLoading() {
	    if (footer != null) { 
	        this.removeFooterView(footer);
	    }
	}
	
	public EndlessListener getListener() {
		return this.listener;
	}

	public interface EndlessListener {
		public void loadMoreData();
	}
}

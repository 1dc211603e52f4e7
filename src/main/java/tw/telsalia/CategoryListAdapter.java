/*
 * Backs the category list: it keeps its own list of appended pages and renders each item into an
 * inflated category_item row, reusing rows through a ViewHolder stored as the view tag. addItems
 * appends and notifies, so callers only ever add and never replace. Thumbnails load through
 * Picasso, with a bundled drawable as the fallback.
 */
package tw.telsalia;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
	private Context context=null;
	private LayoutInflater inflater=null;
	private ArrayList<CategoryItem> list=new ArrayList<CategoryItem>();
	
	public CategoryListAdapter(Context ctx ) {
		this.context = ctx ;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		list = new ArrayList<CategoryItem>() ;
	}
	
	public void addItems(List<CategoryItem> l) {
		list.addAll(l);
		this.notifyDataSetChanged();
	}
    
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated only when the ListView has none to recycle; the holder caches the
		// three child views so recycled rows skip findViewById.
		if(convertView == null) {
			viewHolder = new ViewHolder();
			LinearLayout v = (LinearLayout) inflater.inflate(R.layout.category_item, null);
			viewHolder.thumb = (ImageView)v.findViewById(R.id.thumb);
			viewHolder.title = (TextView)v.findViewById(R.id.title);
			viewHolder.content = (TextView)v.findViewById(R.id.content);
			
			convertView = v;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if ( this.list != null  ) {
			CategoryItem item = this.list.get(pos) ;
			// Only thumb values starting with "http" are fetched; a null or any other value shows
			// R.drawable.template instead.
			if ( item.thumb != null && item.thumb.startsWith("http") ) {
				Picasso.with(this.context).load(item.thumb).into(viewHolder.thumb) ;
			} else {
				Picasso.with(this.context).load(R.drawable.template).into(viewHolder.thumb) ;
			}
			viewHolder.title.setText(item.post_title);
			// Html.fromHtml turns the post body's markup into plain text for the preview line.
			String content  = Html.fromHtml(item.post_content).toString() ;
			viewHolder.content.setText(content) ;
		}
		return convertView;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return true ;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public CategoryItem getItem(int pos) {
		return this.list == null ? null : list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the id, since items carry no numeric id here.
		return pos;
	}

	public static class ViewHolder {
		ImageView thumb ;
		TextView title;
		TextView content ;
	}
}

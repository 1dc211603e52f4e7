package tw.telsalia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Row adapter for Disaster: one title a row.
 */
public class DisasterListAdapter extends BaseAdapter {
	private LayoutInflater inflater=null;
	private ArrayList<DisasterItem> list=null;
	
	public DisasterListAdapter(Context ctx, ArrayList<DisasterItem> list) {
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		this.list = list ;
	}
	
	public void setData(ArrayList<DisasterItem> list) {
		this.list = list ;
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if ( convertView == null ) {
			convertView = inflater.inflate(R.layout.disaster_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(list.get(pos).title);
		return convertView;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public DisasterItem getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
}

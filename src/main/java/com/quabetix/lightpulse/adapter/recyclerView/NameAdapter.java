/*
 * Lists IName items, one text row showing each name. Clicks land on the inner v_item view, whose
 * tag holds the bound position, and are passed on to a ClassifyGridAdapter.ItemClickCallBack.
 */
package com.quabetix.lightpulse.adapter.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

import java.util.ArrayList;
import java.util.List;

public class NameAdapter extends RecyclerView.Adapter<NameAdapter.ViewHolder> implements OnClickListener {
	private List<IName> list;
	/**
	 * Typed as ClassifyGridAdapter's callback, not as the nested ItemClickCallBack declared below.
	 */
	private ClassifyGridAdapter.ItemClickCallBack clickCallBack;

	public NameAdapter(List<IName> list) {
		this.list = list;
	}

	public void setClickCallBack(ClassifyGridAdapter.ItemClickCallBack callBack) {
		this.clickCallBack = callBack;
	}

	/**
	 * The reference is swapped without a notify call, so the caller must notify the adapter.
	 */
	public void setData(ArrayList<IName> lst) {
		this.list = lst;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lp_listitem_name, null);
		ViewHolder viewHolder = new ViewHolder(v);
		// The listener is attached to v_item, not the root view, so taps outside v_item are not
		// reported.
		viewHolder.v_item.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The position goes on v_item because that is the view onClick receives.
		holder.v_item.setTag(position);
		IName name = list.get(position);
		holder.txt_name.setText(name.getName());
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onClick(View v) {
		if (clickCallBack != null) {
			int pos = (int) v.getTag();
			clickCallBack.onItemClick(pos);
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView txt_name;
		public View v_item;

		public ViewHolder(View itemView) {
			super(itemView);
			txt_name = (TextView) itemView.findViewById(R.id.txt_name);
			v_item = itemView.findViewById(R.id.v_item);
		}
	}

	public interface ItemClickCallBack {
		public void onItemClick(int pos);
	}
}

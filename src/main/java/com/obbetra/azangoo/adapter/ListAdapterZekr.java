/*
 * Lists ZekrObject strings in item_list_zekr rows. Tapping a row's text asks the hosting activity
 * to show a new ZekrShomarFrag. The host is found by checking whether the context is a Main or a
 * MainTablet.
 */
package com.obbetra.azangoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.fragment.ZekrShomarFrag;
import com.obbetra.azangoo.objects.ZekrObject;

import java.util.ArrayList;

public class ListAdapterZekr extends RecyclerView.Adapter<ListAdapterZekr.ViewHolder> {

	private Context context;
	private ArrayList<ZekrObject> strings;

	public ListAdapterZekr(Context context, ArrayList<ZekrObject> strings) {
		super();
		this.context = context;
		this.strings = strings;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_list_zekr, parent, false);
		return new ViewHolder(view);

	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.txtZekr.setText(strings.get(position).getString());

		holder.txtZekr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For any other context the tap does nothing. The tapped position and item are not
				// passed on, so every row opens the same kind of screen.
				if(context instanceof Main) {
					((Main) context).changeFragment(new ZekrShomarFrag());
				}else if(context instanceof MainTablet){
					((MainTablet) context).changeFragment(new ZekrShomarFrag());
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		return strings.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private TextView txtZekr;
		private ImageView imgDeleteZekr, imgEditZekr;

		public ViewHolder(View view) {
			super(view);
			// Only the text view is looked up from the row.
			txtZekr = (TextView) view.findViewById(R.id.txt_zekr);
		}

	}
}

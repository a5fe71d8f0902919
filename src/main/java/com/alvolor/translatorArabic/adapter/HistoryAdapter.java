package com.alvolor.translatorArabic.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolor.translatorArabic.R;
import com.alvolor.translatorArabic.ulti.History;
import com.alvolor.translatorArabic.ulti.Speech;

import java.util.ArrayList;

/**
 * Binds each History row to an item view whose two speaker icons read the source text and the
 * translation aloud.
 */
public class HistoryAdapter extends ArrayAdapter<History> {

	private Context context;
	private int layout;

	private ArrayList<History> arrayListHis;
	private LayoutInflater inflater;

	public HistoryAdapter(Context context, int layout, ArrayList<History> arrayList) {
		super(context, layout, arrayList);
		this.context = context;
		this.layout = layout;
		this.arrayListHis = arrayList;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	class ViewHolder {

		private TextView txtFromHis, txtToHis, txtLangFromHis, txtLangToHis;
		private ImageView ivSpeakFromHistory, ivSpeakToHistory;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		// A fresh row view is inflated on every call and convertView is never reused, so each row
		// always gets its own holder and listeners.
		convertView = inflater.inflate(R.layout.layout_item_listview, parent,
				false);

		viewHolder.txtFromHis = (TextView) convertView
				.findViewById(R.id.txtFromHis);
		viewHolder.txtToHis = (TextView) convertView
				.findViewById(R.id.txtToHis);
		viewHolder.txtLangFromHis = (TextView) convertView
				.findViewById(R.id.txtLangFromHis);
		viewHolder.txtLangToHis = (TextView) convertView
				.findViewById(R.id.txtLangToHis);
		viewHolder.ivSpeakFromHistory = (ImageView) convertView
				.findViewById(R.id.ivSpeakFromHistory);
		viewHolder.ivSpeakToHistory = (ImageView) convertView
				.findViewById(R.id.ivSpeakToHistory);

		convertView.setTag(viewHolder);

		// Final so both click listeners can capture this row's History; a null item leaves the
		// four text views unset.
		final History his = getItem(position);
		if (his != null) {

			viewHolder.txtLangFromHis.setText(his.getLangfrom());
			viewHolder.txtFromHis.setText(his.getTextfrom());
			viewHolder.txtLangToHis.setText(his.getLangto());
			viewHolder.txtToHis.setText(his.getTextto());

		}
		viewHolder.ivSpeakFromHistory.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("TAG_HistoryAdapter", his.getId() + " "+his.getLangfrom() + " " + his.getTextfrom());
				// Speaks the source text in its source language; the second icon does the same for
				// the translated text.
				new Speech(his.getTextfrom(), his.getLangfrom()).execute();

			}
		});
		viewHolder.ivSpeakToHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Speech(his.getTextto(), his.getLangto()).execute();
			}
		});
		
		return convertView;
	}

}

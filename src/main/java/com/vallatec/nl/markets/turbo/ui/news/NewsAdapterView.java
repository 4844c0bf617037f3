/*
 * Binds one NewsModel to a list row: title, date, HTML-unescaped description, small photo or a
 * placeholder, and a background that alternates by position. init relies on the @MapTo fields
 * already being filled, since it sets typefaces on date and title. setInfoObject then runs for
 * each row shown.
 */
package com.vallatec.nl.markets.turbo.ui.news;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.NewsModel;

import nl.obvorix.framework.graphics.TypeFaceManager;
import org.apache.commons.lang.StringEscapeUtils;
import nl.obvorix.framework.util.StringUtils;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;

public class NewsAdapterView extends AbstractAdapterViewItemView<NewsModel> {
	@MapTo(R.view_news_overview_list_item.date)
	private TextView date;

	@MapTo(R.view_news_overview_list_item.description)
	private TextView description;

	@MapTo(R.view_news_overview_list_item.image)
	private ImageView image;

	@MapTo(R.view_news_overview_list_item.layout)
	private ViewGroup layout;

	@MapTo(R.view_news_overview_list_item.title)
	private TextView title;

	public NewsAdapterView(Context context, View convertView) {
		super(context, convertView);
	}

	@Override
	protected void init(Context context, View convertView) {
		date.setTypeface(TypeFaceManager.getTypeFace(context, "HELVLTSR.TTF"));
		title.setTypeface(TypeFaceManager.getTypeFace(context, "HELVLTSB.TTF"));

	}

	@Override
	public void setInfoObject(NewsModel obj, int position, int total) {
		title.setText(obj.getTitle());
		date.setText(obj.getDate());
		// The description is filled and then hidden with GONE, so it takes no space in the row.
		description.setText(getStrippedDescription(obj));
		description.setVisibility(View.GONE);

		Drawable photoImage = obj.getPhotoSmall();
		// A null small photo falls back to the fixed placeholder image.
		if (photoImage != null) {
			image.setImageDrawable(photoImage);
		} else {
			image.setImageResource(R.drawable.no_image_w170_h170);
		}

		// Even positions (0, 2, 4) get the even background and odd ones the odd background, giving
		// striped rows.
		if (position % 2 == 0) {
			layout.setBackgroundResource(R.drawable.list_background_even);
		} else {
			layout.setBackgroundResource(R.drawable.list_background_odd);
		}

	}

	/**
	 * Throws for a null model; returns null for an empty description, which setText shows as empty
	 * text.
	 */
	private String getStrippedDescription(NewsModel obj) {
		if (obj == null) {
			throw new IllegalArgumentException("obj is null, aborting.");
		}
		String description = null;
		if (!StringUtils.isEmpty(obj.getDescription())) {
			// unescapeHtml turns entities such as &amp; into characters but leaves any tags in
			// place.
			description = StringEscapeUtils.unescapeHtml(obj.getDescription());
		}
		return description;
	}
}

/*
 * Loads the news list in the background and shows it through the framework's lazy-loading adapter.
 * loadDataSet queues a task on the application's background manager that posts a JSON request,
 * parses the reply into NewsModel objects and stores them under "data". The post-execute step then
 * appends them, marks all objects loaded, adds the empty item if nothing arrived and signals
 * completion. Fixed loading and empty items supply their own layouts and views.
 */
package com.vallatec.nl.markets.turbo.ui.news;

import android.content.Context;
import android.view.View;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.NewsModel;
import com.vallatec.nl.markets.turbo.ui.components.ComponentEmptyAdapterView;
import com.vallatec.nl.markets.turbo.ui.components.ComponentLoadingAdapterView;
import com.vallatec.nl.markets.turbo.util.service.ServiceHelper;

import java.io.Serializable;
import java.util.Vector;

import nl.obvorix.framework.net.ConnectionManager;
import nl.obvorix.framework.net.UrlConnector;
import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;
import nl.obvorix.framework.widget.adapter.AbstractLazyLoadingAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsAdapter extends AbstractLazyLoadingAdapter<NewsModel> {

	public NewsAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getItemLayout(int type) {
		return R.layout.view_news_overview_list_item;
	}

	@Override
	protected AbstractAdapterViewItemView<NewsModel> getNewAdapterView(View convertView, int type) {
		return new NewsAdapterView(convertView.getContext(), convertView);
	}

	public String getLazyLoadPart() {
		return "small_pictures";
	}

	public CustomRunnable loadDataSet() {
		return Application.getBackgroundManager().addTask(new CustomRunnable() {
			@Override
			public void runCode() {
				UrlConnector connector = ConnectionManager.getInstance().get();
				// Runs on the background thread; the connector comes from the shared connection
				// manager and is handed back with recycle once done.
				connector.setUrl("http://www.news-service.example/?eID=news_appservice", 1);
				connector.addPostParam("json", ServiceHelper.getNewsRequest());
				try {
					// If parsing fails, the error is only logged and no "data" is stored.
					JSONObject obj = new JSONObject(new String(connector.execute()));

					this.addResponseData("data", ServiceHelper.getNewsModels(obj));

				} catch (JSONException e) {
					Debug.e(e);
				}
				// Reached whether or not parsing succeeded, since the catch does not rethrow.
				connector.recycle();
			}

			@Override
			public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
				// The default empty Vector lets a failed or missing response flow through the same
				// path as an empty reply.
				Vector<NewsModel> list = (Vector<NewsModel>) response.get("data", new Vector<NewsModel>());
				addToList(list);
				setAllObjectsLoaded();

				// Only an empty list after adding gets the fixed empty item; for example, zero
				// parsed models gives size 0 and the "no news" message.
				if (getList().size() == 0) {
					createFixedItem(NewsAdapter.this.TYPE_EMPTY_ADAPTER);
				}

				// Called after the list and any fixed item are in place.
				loadDataSetDone();
			}
		});
	}

	@Override
	protected Serializable getFixedItemLoadingData() {
		return R.string.loading_news;
	}

	@Override
	protected int getFixedItemLayoutLoading() {
		return R.layout.component_loading_adapter_view;
	}

	@Override
	protected AbstractAdapterViewItemView<Object> getNewFixedAdapterViewLoading(View convertView) {
		return new ComponentLoadingAdapterView(convertView.getContext(), convertView);
	}

	@Override
	protected Serializable getFixedItemEmptyAdapterData() {
		return R.string.no_news_found;
	}

	@Override
	protected int getFixedItemLayoutEmptyAdapter() {
		return R.layout.component_empty_adapter_view;
	}

	@Override
	protected AbstractAdapterViewItemView<Object> getNewFixedAdapterViewEmptyAdapter(View convertView) {
		return new ComponentEmptyAdapterView(convertView.getContext(), convertView);
	}

	@Override
	public int getViewTypeCount() {
		// Adds one view type to the base count; ListView sizes its view recycler from this number,
		// so it must cover every type the adapter returns.
		return super.getViewTypeCount() + 1;
	}
}

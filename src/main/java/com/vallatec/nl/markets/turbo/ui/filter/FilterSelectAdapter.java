/*
 * Lists the choosable values of one filter, chosen by requestCode, and checks the rows already
 * selected in the shared FilterState. loadDataSet queues the task from getTask on the background
 * manager. The task's runCode posts a JSON parameter built from the filter state and stores the
 * parsed models under RESP_PARAM_DATA. Its post-execute step then replaces the list, sets check
 * marks on the ListView and ends loading. The reset footer unchecks every row and empties the
 * selectedOptions map, leaving the FilterState untouched.
 */
package com.vallatec.nl.markets.turbo.ui.filter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.FilterSelectActivity;
import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.filter.CategoryModel;
import com.vallatec.nl.markets.turbo.models.filter.FilterModelBase;
import com.vallatec.nl.markets.turbo.models.filter.TypeModel;
import com.vallatec.nl.markets.turbo.models.filter.UnderlyingModel;
import com.vallatec.nl.markets.turbo.util.FilterState;
import com.vallatec.nl.markets.turbo.util.service.ServiceHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import nl.obvorix.framework.net.ConnectionManager;
import nl.obvorix.framework.net.UrlConnector;
import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.view.AbstractOnClickListener;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter to select the values of a single filter.
 * 
 */
public class FilterSelectAdapter extends FilterAdapter<FilterModelBase> {
	/**
	 * Passed to ServiceHelper.getFilterUnderlying when the underlying values are parsed.
	 */
	private static final boolean REMOVE_EMPTY_UNDERLYING = true;
	
	/**
	 * Key under which each task's runCode stores the parsed result and its post-execute step looks
	 * it up.
	 */
	public static final String RESP_PARAM_DATA = "data";
	/**
	 * ListView which should contain this adapter.
	 */
	private ListView lv;

	/**
	 * Request code, selects which filter values are loaded
	 */
	private int requestCode;

	/**
	 * The extra data. Will be populated with the selected filters.
	 */
	private Map<String, FilterModelBase> selectedOptions;

	/**
	 * {@link FilterState}
	 */
	private FilterState filterState;

	/**
	 * Constructor
	 * 
	 * @param adapterView
	 *            {@link AdapterView<?>}
	 * @param context
	 *            {@link Context}
	 * @param filterState
	 *            {@link FilterState}
	 * @param requestCode
	 *            int
	 * @param selectedOptions
	 *            {@link Map<String, FilterModelBase>}
	 */
	public FilterSelectAdapter(AdapterView<?> adapterView, Context context, FilterState filterState, int requestCode, HashMap<String, FilterModelBase> selectedOptions) {
		super(context, filterState);

		// Rows are checked through ListView.setItemChecked, which a plain AdapterView lacks, so
		// any other kind is rejected before any field is set.
		if (!(adapterView instanceof ListView)) {
			throw new IllegalArgumentException("adapterview needs to be of type ListView, throwing error.");
		}
		this.lv = (ListView) adapterView;
		this.filterState = filterState;
		this.requestCode = requestCode;
		this.selectedOptions = selectedOptions;
	}

	@Override
	protected int getHeaderTitle() {
		return R.string.activity_filter_select_make_a_choice;
	}

	@Override
	protected int getItemLayout(int type) {
		return R.layout.simple_list_item_single_choice;
	}

	@Override
	protected AbstractAdapterViewItemView<FilterModelBase> getNewAdapterView(View convertView, int type) {
		return new FilterSelectAdapterView(convertView.getContext(), convertView);
	}

	@Override
	protected CustomRunnable loadDataSet() {
		// Only a known request code yields a task; for any other code nothing is queued and null
		// is returned.
		CustomRunnable r = getTask();
		if (r != null)
			Application.getBackgroundManager().addTask(r);
		return r;
	}

	/**
	 * Get the task which needs to be execute for the current request code.
	 * 
	 * @return the task, or null for an unknown request code
	 */
	private CustomRunnable getTask() {
		switch (requestCode) {
		case FilterSelectActivity.REQUEST_CODE_FILTER_CATEGORY:
			return new CustomRunnable() {

				@Override
				public void runCode() {
					// Each connection is taken from the shared ConnectionManager and handed back
					// with recycle after the response has been handled.
					UrlConnector uc = ConnectionManager.getInstance().get();
					uc.setUrl("https://www.markets-service.example/?eID=markets_appservice", 1);
					uc.addPostParam("json", ServiceHelper.getCategories(filterState));
					try {
						// A JSON parse failure adds no data, so the post-execute step finds null
						// and shows the empty row.
						JSONObject obj = new JSONObject(new String(uc.execute()));
						addResponseData(RESP_PARAM_DATA, ServiceHelper.getFilterCategories(obj));
					} catch (JSONException e) {
						Debug.e(e);
					}
					uc.recycle();
				}

				@Override
				public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
					Object o = response.get(RESP_PARAM_DATA);

					if (o != null) {
						@SuppressWarnings("unchecked")
						Vector<FilterModelBase> vector = (Vector<FilterModelBase>) o;
						// The new list replaces the old one before check marks are set, so the
						// checked positions line up with the rows just loaded.
						setList(vector);

						// Counting starts at 1 because the title header takes adapter position 0;
						// with results [A, B, C] and B among the selected categories,
						// setItemChecked(2, true) is called.
						int i = 1;
						for (FilterModelBase modelBase : vector) {
							// A match needs equal unique identifiers, so a row is checked whatever
							// its label; a duplicate in the state only checks the same row again.
							for (CategoryModel model : filterState.getCategories()) {
								if (model.getUniqueIdentifier().equals(modelBase.getUniqueIdentifier())) {
									lv.setItemChecked(i, true);
								}
							}
							i++;
						}

						// Marked loaded once a result arrives; without a result the branch below
						// ends loading with the empty row.
						setAllObjectsLoaded();

						notifyDataSetChanged();
					} else {
						setAllObjectsLoaded();
						// The empty row is added only after loading is marked done, which is the
						// same order FilterMainAdapter uses.
						createFixedItem(TYPE_EMPTY_ADAPTER);
					}
				}

			};
		case FilterSelectActivity.REQUEST_CODE_FILTER_UNDERLYING:
			// Same flow as the category task, but the request and the parsing use the underlying
			// helpers, and matches are checked against filterState.getUnderlying().
			return new CustomRunnable() {

				@Override
				public void runCode() {
					UrlConnector uc = ConnectionManager.getInstance().get();
					uc.setUrl("https://www.markets-service.example/?eID=markets_appservice", 1);
					uc.addPostParam("json", ServiceHelper.getUnderlying(filterState));
					try {
						JSONObject obj = new JSONObject(new String(uc.execute()));
						addResponseData(RESP_PARAM_DATA, ServiceHelper.getFilterUnderlying(obj, REMOVE_EMPTY_UNDERLYING));
					} catch (JSONException e) {
						Debug.e(e);
					}
					uc.recycle();
				}

				@Override
				public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
					Object o = response.get(RESP_PARAM_DATA);

					if (o != null) {
						@SuppressWarnings("unchecked")
						Vector<FilterModelBase> vector = (Vector<FilterModelBase>) o;
						setList(vector);

						int i = 1;
						for (FilterModelBase modelBase : vector) {
							for (UnderlyingModel model : filterState.getUnderlying()) {
								if (model.getUniqueIdentifier().equals(modelBase.getUniqueIdentifier())) {
									lv.setItemChecked(i, true);
								}
							}
							i++;
						}

						setAllObjectsLoaded();
						
						notifyDataSetChanged();
					} else {
						setAllObjectsLoaded();
						createFixedItem(TYPE_EMPTY_ADAPTER);
					}
				}

			};
		case FilterSelectActivity.REQUEST_CODE_FILTER_LONG_SHORT:
			// Same flow again for the long/short types, matched against filterState.getTypes().
			return new CustomRunnable() {

				@Override
				public void runCode() {
					UrlConnector uc = ConnectionManager.getInstance().get();
					uc.setUrl("https://www.markets-service.example/?eID=markets_appservice", 1);
					uc.addPostParam("json", ServiceHelper.getTypes(filterState));
					try {
						JSONObject obj = new JSONObject(new String(uc.execute()));
						addResponseData(RESP_PARAM_DATA, ServiceHelper.getFilterTypes(obj));
					} catch (JSONException e) {
						Debug.e(e);
					}
					uc.recycle();
				}

				@Override
				public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
					Object o = response.get(RESP_PARAM_DATA);

					if (o != null) {
						@SuppressWarnings("unchecked")
						Vector<FilterModelBase> vector = (Vector<FilterModelBase>) o;
						setList(vector);

						int i = 1;
						for (FilterModelBase modelBase : vector) {
							for (TypeModel model : filterState.getTypes()) {
								if (model.getUniqueIdentifier().equals(modelBase.getUniqueIdentifier())) {
									lv.setItemChecked(i, true);
								}
							}
							i++;
						}

						setAllObjectsLoaded();
						
						notifyDataSetChanged();
					} else {
						setAllObjectsLoaded();
						createFixedItem(TYPE_EMPTY_ADAPTER);
					}
				}

			};
		default:
			return null;
		}
	}

	@Override
	protected AbstractOnClickListener getFilterListOnResetListener() {
		return new AbstractOnClickListener(filterState, this) {

			@Override
			public void onClick(View v) {
				// Counts every adapter position, header and footer included, so no checked row is
				// missed.
				int amount = lv.getAdapter().getCount();
				for (int i = 0; i < amount; i++) {
					lv.setItemChecked(i, false);
				}
				
				// The map is the same instance passed to the constructor, so clearing it here also
				// clears the selection held by the caller.
				selectedOptions.clear();
			}
		};
	}
	
	@Override
	protected boolean centerHeaderTitle() {
		// The select list keeps its title left-aligned, while the overview list centres its title.
		return false;
	}
}

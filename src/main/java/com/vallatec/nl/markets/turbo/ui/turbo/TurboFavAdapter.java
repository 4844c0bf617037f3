/*
 * Lists the user's favourite turbos in an auto-refreshing adapter. loadDataSet queues a background
 * task that fetches every favourite from the turbo database factory. When the task finishes, the
 * result replaces the shown list, or an empty-list placeholder appears. The periodic update task
 * starts when the list goes from empty to filled. Rows with terminated status use the
 * ended-favourite view, and every other type uses the active view.
 */
package com.vallatec.nl.markets.turbo.ui.turbo;

import android.content.Context;
import android.view.View;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.database.TurboDb;
import com.vallatec.nl.markets.turbo.factory.TurboFactory;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.util.FilterState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;
import nl.obvorix.framework.widget.list.AdapterViewWrapper;

public class TurboFavAdapter extends TurboBaseAdapter {

	/**
	 * Refresh interval in seconds, passed to setUpdateFrequency in the constructor.
	 */
	public static final int SECONDS_DELAY = 3;

	/**
	 * Status codes this adapter reports through getStatuses; filled once in the constructor with
	 * 1, 2 and 3.
	 */
	private ArrayList<Integer> statusses = new ArrayList<Integer>();

	public TurboFavAdapter(AdapterViewWrapper loadingAdapterView, final Context context, final FilterState fs) {
		super(loadingAdapterView, context, fs);

		// active, ended and indicative active turbos
		this.statusses.add(1);
		this.statusses.add(2);
		this.statusses.add(3);

		setUpdateFrequency(SECONDS_DELAY);
	}

	@Override
	protected AbstractAdapterViewItemView<TurboModel> getNewAdapterView(View convertView, int type) {
		AbstractAdapterViewItemView<TurboModel> view;
		switch (type) {
		case TYPE_STATUS_TERMINATED:
			view = new TurboEndedFavoriteAdapterView(convertView.getContext(), convertView);
			break;
		default:
			view = new TurboActiveAdapterView(convertView.getContext(), convertView);
			break;
		}
		return view;
	}

	@Override
	public ArrayList<Integer> getStatuses() {
		return this.statusses;
	}

	@Override
	public CustomRunnable loadDataSet() {
		return Application.getBackgroundManager().addTask(new CustomRunnable() {
			@Override
			public void runCode() {
				// The favourites are stored under the key "data", which
				// onCustomRunnablePostExecute reads back from the response.
				addResponseData("data", ((TurboFactory)((TurboDb) Application.getDatabase("turbo")).getFactory(0)).getAllFavorites());
			}

			@Override
			public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
				// Headers are removed first so a reload does not stack a second empty-list
				// placeholder on the old one.
				removeAllHeaders();
				Vector<TurboModel> list = (Vector<TurboModel>) response.get("data");
				// The size is captured before the list is cleared so the check below can tell
				// whether the list was empty before this load.
				int origionalSize = getList().size();
				// A null result keeps the previous list untouched; only a non-null vector, even an
				// empty one, replaces it.
				if(list != null) {
					getList().clear();
					addToList(list);
				}
				if (getList().size() == 0) {
					createFixedItem(TYPE_EMPTY_ADAPTER);
				}
				setAllObjectsLoaded();
				loadDataSetDone();
				// Example: 0 rows before and 5 after calls updateUpdateTask(true); 3 before and 5
				// after does not, since updates are already running.
				if (origionalSize == 0 && getList().size() > 0) {
					updateUpdateTask(true);
				}
			}
        }
		);
	}

	@Override
	protected Serializable getFixedItemEmptyAdapterData() {
		// String resource shown by the placeholder item created when no favourites exist.
		return R.string.no_favorite_turbos_found;
	}
}

/*
 * Refreshes quotes for a range of rows in a turbo list adapter and drops rows the reply marks for
 * removal. A caller first fills the shared turboList through updateModels, then runs the task.
 * runCode copies the ISINs out under a lock, posts one quote request with the last timestamp,
 * updates the models and stores the deletion list as response data. onCustomRunnablePostExecute
 * removes those models from both the adapter list and turboList, then refreshes the adapter.
 */
package com.vallatec.nl.markets.turbo.util.tasks;

import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.turbo.TurboBaseAdapter;
import com.vallatec.nl.markets.turbo.util.service.ServiceHelper;

import java.util.List;
import java.util.Vector;

import nl.obvorix.framework.net.ConnectionManager;
import nl.obvorix.framework.net.UrlConnector;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.util.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTurboInBaseAdapterTask extends TurboBaseTask<TurboBaseAdapter> 
{
	public UpdateTurboInBaseAdapterTask( TurboBaseAdapter adapter) 
	{
		super(adapter);
	}

	/**
	 * Rows firstItem to lastItem inclusive are queued, and indexes at or past the list size are
	 * skipped: firstItem 3 and lastItem 7 on five rows adds rows 3 and 4. Without reset, turbos
	 * append to those already queued, so one turbo can appear twice.
	 */
	public void updateModels(int firstItem, int lastItem, boolean reset)
	{
		if( reset )
		{
			reset();
		}
		
		for ( int i = firstItem; i <= lastItem; ++i )
		{
			if( adapter.getList().size() > i )
			{
				// Each row is cast to TurboModel, and its related turbo, not the row itself, is
				// queued.
				turboList.add(((TurboModel) adapter.getList().get(i)).getRelatedTurbo() );
			}
		}
	}

	@Override
	public void runCode()
	{		
		Vector<String> isins = new Vector<String>();
		// Vector's own methods lock this same object, so adds or removals from another thread wait
		// while the ISINs are copied.
		synchronized (turboList)
		{
			for(TurboModel turboModel : turboList)
			{
				isins.add(turboModel.getIsin());
			}
		}
		
		final UrlConnector uc = ConnectionManager.getInstance().get();
		uc.setUrl("https://www.markets-service.example/?eID=abn_amro_markets_appservice", 1);
		uc.addPostParam("json", ServiceHelper.getTurboQuoteRequest(isins, lastTimeStamp) );
		
		String responseString = ""; 
		try
		{	
			responseString = new String(uc.execute());

			JSONObject response = new JSONObject(responseString);
			// The reply is applied to a shallow clone of turboList, so the same model objects are
			// updated while the list itself may change elsewhere; the adapter's statuses are
			// passed along.
			@SuppressWarnings("unchecked")
			List<TurboModel> modelsToDelete = ServiceHelper.updateModelsWithQuotes(response, (Vector<TurboModel>)turboList.clone(), adapter.getStatuses());
			// make sure the subscriptiontimestamp doesn't get skipped (exactly the same timestamp)
			lastTimeStamp = response.getInt("timestamp")-1;
			// Stored under the key that onCustomRunnablePostExecute reads back; nothing is stored
			// when parsing fails.
			addResponseData("modelsToDelete", modelsToDelete);
		}
		catch (JSONException e)
		{
			// A reply that is not JSON or lacks "timestamp" is logged with its raw text and post
			// params, and lastTimeStamp keeps its old value.
			Debug.e(e);
			Debug.e("update error="+responseString);
			Debug.printList(uc.getPostParams(), "post params");
		}
		
		uc.recycle();
		// adapter.postUpdate runs whether or not the reply parsed.
		adapter.postUpdate();
	}
	
	@Override
	public void onCustomRunnablePostExecute( CustomRunnableResponse responses )
	{
		// remove the models the quote update marked for deletion
		@SuppressWarnings("unchecked")
		Vector<TurboModel> modelsToDelete = (Vector<TurboModel>) responses.get("modelsToDelete");		
		// Skipped when no deletion list was produced or it is empty.
		if( modelsToDelete != null && modelsToDelete.size() > 0)
		{
			Vector<TurboModel> list = (Vector<TurboModel>) adapter.getList(); 
			// Removing the models from both lists means later runs neither show nor request them.
			list.removeAll(modelsToDelete);
			turboList.removeAll(modelsToDelete);
		}
		
		adapter.notifyDataSetChanged();
	}
	
}

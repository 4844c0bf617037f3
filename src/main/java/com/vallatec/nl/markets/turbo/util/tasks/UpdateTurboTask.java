/*
 * Refreshes quotes for the turbos linked to rows of a related-model adapter. Callers queue rows
 * through updateModels, which puts each row's related turbo into the shared turboList. runCode
 * then copies their ISINs, posts one quote request with the last reply timestamp, and applies the
 * reply to a copy of the list. No statuses are passed and nothing is removed; the post-execute
 * step only refreshes the adapter.
 */
package com.vallatec.nl.markets.turbo.util.tasks;

import com.vallatec.nl.markets.turbo.models.ITurboRelatedModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.TurboRelatedAdapter;
import com.vallatec.nl.markets.turbo.util.service.ServiceHelper;

import java.util.Vector;

import nl.obvorix.framework.net.ConnectionManager;
import nl.obvorix.framework.net.UrlConnector;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.util.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTurboTask extends TurboBaseTask<TurboRelatedAdapter<?>> 
{
	public UpdateTurboTask(TurboRelatedAdapter<?> adapter) 
	{
		super(adapter);		
	}

	/**
	 * The range is inclusive at both ends, and rows past the list end are skipped, so 0 to 9 on
	 * four rows adds rows 0 to 3.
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
				// Every row in the range must implement ITurboRelatedModel, or the cast throws.
				turboList.add(((ITurboRelatedModel) adapter.getList().get(i)).getRelatedTurbo() );
			}
		}
	}

	@Override
	public void runCode()
	{		
		Vector<String> isins = new Vector<String>();
		// Holding the vector's lock keeps other threads' Vector calls out while the ISINs are
		// copied.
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
			// A shallow clone is passed, so the same models are updated while turboList can still
			// change.
			ServiceHelper.updateModelsWithQuotes(response, (Vector) turboList.clone(), null);
			// make sure the subscriptiontimestamp doesn't get skipped (exactly the same timestamp)
			lastTimeStamp = response.getInt("timestamp")-1;
		}
		catch (JSONException e)
		{
			// A reply that is not JSON or lacks "timestamp" is logged, and lastTimeStamp stays as
			// it was.
			Debug.e(e);
			Debug.e("update error="+responseString);
			Debug.printList(uc.getPostParams(), "post params");
		}
		
		uc.recycle();
		// Runs after recycling on both the success and failure paths.
		adapter.postUpdate();
	}
	
	@Override
	public void onCustomRunnablePostExecute( CustomRunnableResponse responses )
	{
		adapter.notifyDataSetChanged();
	}
	
}

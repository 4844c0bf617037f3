/*
 * Refreshes the quote of one turbo shown on a detail screen. runCode posts a quote request for
 * that turbo's ISIN to the market service and applies the reply to a list holding the task's own
 * turbo instance. onCustomRunnablePostExecute then tells the activity to redraw. The instance
 * keeps lastTimeStamp between runs, so re-running the same task sends the previous reply's
 * timestamp with the next request.
 */
package com.vallatec.nl.markets.turbo.util.tasks;

import com.vallatec.nl.markets.turbo.TurboDetailActivity;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.util.service.ServiceHelper;

import java.util.Vector;

import nl.obvorix.framework.net.ConnectionManager;
import nl.obvorix.framework.net.UrlConnector;
import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.util.Debug;

import org.json.JSONObject;

public class UpdateSingleTurboTask extends CustomRunnable
{
	private TurboModel turbo;
	private int lastTimeStamp;	
	private TurboDetailActivity turboDetailActivity;
	
	public UpdateSingleTurboTask(TurboModel turbo, TurboDetailActivity turboDetailActivity)
	{
		super();
		// Both arguments are needed later, by runCode and by the post-execute step, so null is
		// rejected at construction.
		if( turbo == null )
		{
			throw new IllegalArgumentException("turbo parameter is null. This update task must contain a turbo");
		}
		if( turboDetailActivity == null )
		{
			throw new IllegalArgumentException("turboDetailActivity parameter is null. This update task must contain a turboDetailActivity");
		}
		
		// Zero is the timestamp sent with the first request, before any reply has set one.
		lastTimeStamp = 0;
		this.turboDetailActivity =  turboDetailActivity;
		this.turbo = turbo;
	}
	
	@Override
	public void runCode()
	{		
		Debug.d("single turbo task");
		
		Vector<String> isins = new Vector<String>();
		isins.add( turbo.getIsin() );

		Vector<TurboModel> turbos = new Vector<TurboModel>();
		// The list wraps the same turbo object this task holds, so changes the update makes to its
		// models reach that object.
		turbos.add(turbo);
		
		final UrlConnector uc = ConnectionManager.getInstance().get();
		uc.setUrl("https://www.markets-service.example/?eID=abn_amro_markets_appservice", 1);
		uc.addPostParam("json", ServiceHelper.getTurboQuoteRequest(isins, lastTimeStamp) );
		
		String responseString = ""; 
		try
		{	
			responseString = new String(uc.execute());

			JSONObject response = new JSONObject(responseString);
			// No status list is passed, and the returned deletion list is ignored.
			ServiceHelper.updateModelsWithQuotes(response, turbos, null);
			// make sure the subscriptiontimestamp doesn't get skipped (exactly the same timestamp)
			lastTimeStamp = response.getInt("timestamp")-1;
		}
		catch (Exception e)
		{
			// Any failure, such as a network error or a reply lacking "timestamp", is logged with
			// the raw reply and post params, and lastTimeStamp stays unchanged for the next run.
			Debug.e(e);
			Debug.e("update error="+responseString);
			Debug.printList(uc.getPostParams(), "post params");
		}
		
		// Recycled after the catch, so it runs on both the success and failure paths.
		uc.recycle();
	}
	
	@Override
	public void onCustomRunnablePostExecute( CustomRunnableResponse responses )
	{
		// The activity is notified even when the request failed.
		turboDetailActivity.notifyDataSetChanged();
	}
}

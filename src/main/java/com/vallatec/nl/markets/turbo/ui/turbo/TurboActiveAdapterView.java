/*
 * Binds one active turbo to a list row: prices and levels, a signed change percentage coloured
 * green or red, alert and portfolio icons, and a favourite checkbox. init runs once per row view:
 * it builds the change animator over the bid, ask, difference and leverage fields, applies fonts,
 * registers the checkbox listener and loads the colour lists. Each setInfoObject stores the bound
 * turbo, which onClick later reads. A favourite click saves the new state on a background task,
 * then resyncs the checkbox and logs an analytics event. A row starts no new task while one is
 * still running.
 */
package com.vallatec.nl.markets.turbo.ui.turbo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.database.TurboDb;
import com.vallatec.nl.markets.turbo.factory.TurboFactory;
import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.util.NumberFormatter;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.util.KeyValuePair;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;

public class TurboActiveAdapterView extends AbstractAdapterViewItemView<TurboModel> implements View.OnClickListener
{
	/**
	 * Labels use the regular font and values the bold one; init applies each entry to the view
	 * with that id.
	 */
	private static final KeyValuePair<Integer,String>[] FONT_COMBINATIONS = new KeyValuePair[] {
		fontEntry(R.view_turbo_active_list_item.difference_lbl, "HELVLTSR.TTF"),
		fontEntry(R.view_turbo_active_list_item.leverage_lbl, "HELVLTSR.TTF"),
		fontEntry(R.view_turbo_active_list_item.finance_level_lbl, "HELVLTSR.TTF"),
		fontEntry(R.view_turbo_active_list_item.offer_lbl, "HELVLTSR.TTF"),
		fontEntry(R.view_turbo_active_list_item.let_lbl, "HELVLTSR.TTF"),
		fontEntry(R.view_turbo_active_list_item.stoploss_lbl, "HELVLTSR.TTF"),
		
		fontEntry(R.view_turbo_active_list_item.title, "HELVLTSB.TTF"),
		fontEntry(R.view_turbo_active_list_item.isin, "HELVLTSR.TTF"),
		fontEntry(R.view_turbo_active_list_item.difference, "HELVLTSB.TTF"),
		fontEntry(R.view_turbo_active_list_item.leverage, "HELVLTSB.TTF"),
		fontEntry(R.view_turbo_active_list_item.finance_level, "HELVLTSB.TTF"),
		fontEntry(R.view_turbo_active_list_item.offer, "HELVLTSB.TTF"),
		fontEntry(R.view_turbo_active_list_item.let, "HELVLTSB.TTF"),
		fontEntry(R.view_turbo_active_list_item.stoploss, "HELVLTSB.TTF")	
	};

	@MapTo(R.view_turbo_active_list_item.layout)
	private ViewGroup			layout;
	@MapTo(R.view_turbo_active_list_item.title)
	private TextView			title;
	@MapTo(R.view_turbo_active_list_item.difference)
	private TextView			difference;
	@MapTo(R.view_turbo_active_list_item.leverage)
	private TextView			leverage;
	@MapTo(R.view_turbo_active_list_item.isin)
	private TextView			isin;
	@MapTo(R.view_turbo_active_list_item.stoploss)
	private TextView			stoploss;
	@MapTo(R.view_turbo_active_list_item.offer)
	private TextView			bid;
	@MapTo(R.view_turbo_active_list_item.let)
	private TextView			ask;
	@MapTo(R.view_turbo_active_list_item.finance_level)
	private TextView			financeLevel;
	@MapTo(R.view_turbo_active_list_item.fav_btn)
	private CheckBox			favButton;
	@MapTo(R.view_turbo_active_list_item.alert)
	private ImageView			alertIcon;
	@MapTo(R.view_turbo_active_list_item.portfolio)
	private ImageView			portfolioIcon;
	
	public final static long	delay	= 0;
	

	
	private ColorStateList colorStateWhiteGreen;
	private ColorStateList colorStateWhiteRed;
	
	/**
	 * Turbo from the most recent bind; onClick and its completion step read it.
	 */
	private TurboModel obj;
	
	private TurboChangedAnimator turboChangedAnimator;
	
	/**
	 * Pending favourite task, or null once it has completed; onClick ignores clicks while it is
	 * set and not finished.
	 */
	private CustomRunnable lastExecutedTask;

	public TurboActiveAdapterView(Context context, View convertView)
	{
		super(context, convertView);
	}

	@Override
	protected void init(Context context, View convertView)
	{
		
		// This uses the mapped views, so view mapping has to be done before init runs.
		turboChangedAnimator = new TurboChangedAnimator(AnimationUtils.loadAnimation(context, R.anim.turbo_update), bid, ask, difference, leverage);
		
		for (KeyValuePair<Integer,String> pair : FONT_COMBINATIONS) 
		{
			if (pair != null) {
				TextView tView = (TextView) findViewByIdByConvertView(pair.key);
				if (tView != null) {
					tView.setTypeface(TypeFaceManager.getTypeFace(context, pair.value));
				}
			}
		}
		
		favButton.setOnClickListener(this);

		colorStateWhiteGreen = context.getResources().getColorStateList( R.color.state_white_green);
		colorStateWhiteRed = context.getResources().getColorStateList(R.color.state_white_red);
	}

	private static KeyValuePair<Integer,String> fontEntry(int resId, String fontId) {
		return new KeyValuePair(resId , fontId);
	}
	
	@Override
	public void setInfoObject(TurboModel obj, int position, int total)
	{
		this.obj = obj;
		title.setText(obj.getTitle());
		leverage.setText(NumberFormatter.getInstance().getCurrency(obj.getLeverageAsFloat(), null));
		stoploss.setText(NumberFormatter.getInstance().getCurrency(obj.getStopLossAsFloat(), null));
		isin.setText(obj.getIsin());
		financeLevel.setText(NumberFormatter.getInstance().getCurrency(obj.getFinanceLevelAsFloat(), null));
		bid.setText(NumberFormatter.getInstance().getCurrency(obj.getBidAsFloat(), null));
		ask.setText(NumberFormatter.getInstance().getCurrency(obj.getAskAsFloat(), null));
		favButton.setChecked(obj.isFavorite());
		
		turboChangedAnimator.checkForUpdates(obj);

		setIconState(obj);
		
		
		// Only strictly positive changes get the '+' prefix and green; zero and negative values
		// both take the red branch, so 0.0 shows without a sign, in red.
		if (obj.getChangeAsFloat() > 0)
		{
			difference.setText(NumberFormatter.getInstance().getPercentage(obj.getChangeAsFloat(), Character.valueOf('+'), Character.valueOf('%')));	
			difference.setTextColor(colorStateWhiteGreen);
		}
		else
		{
			difference.setText(NumberFormatter.getInstance().getPercentage(obj.getChangeAsFloat(), null, Character.valueOf('%')));	
			difference.setTextColor(colorStateWhiteRed);
		}
		
		if (position % 2 == 0)
		{
			layout.setBackgroundResource(R.drawable.list_background_even);
		}
		else
		{
			layout.setBackgroundResource(R.drawable.list_background_odd);
		}
	}
	
	/**
	 * The alert icon shows only when the turbo has a positive alert count and an alert object.
	 * Status alerts always use the inactive icon, and other alerts are judged by their price
	 * range. The portfolio icon shows when the portfolio count is above zero.
	 */
	private void setIconState(TurboModel obj)
	{
		if (obj == null)
		{
			throw new IllegalArgumentException("obj is null, aborting.");
		}

		// A positive count without an alert object still hides the icon.
		if (obj.getAlertCount() > 0 && obj.getAlert() != null)
		{
			alertIcon.setVisibility(View.VISIBLE);
			AlertModel alert = obj.getAlert();
			if (alert.getType() == AlertModel.ALERT_TYPE_STATUS)
			{
				alertIcon.setImageResource(R.drawable.icon_alert_inactive);
			}
			else
			{
				setAlertIconActivityForRange(obj);
			}
		}
		else
		{
			alertIcon.setVisibility(View.GONE);
		}
		
		if (obj.getPortfolioCount() > 0)
		{
			portfolioIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			portfolioIcon.setVisibility(View.GONE);
		}
	}

	private void setAlertIconActivityForRange(TurboModel obj)
	{
		// A price inside the alert's limits shows the inactive icon; a price outside them shows
		// the active one.
		if (isWithinBoundaries(obj))
		{
			alertIcon.setImageResource(R.drawable.icon_alert_inactive);
		}
		else
		{
			alertIcon.setImageResource(R.drawable.icon_alert_active);
		}
	}


	/**
	 * Compares the ask for ask alerts, and the bid for bid alerts, against the alert's limits.
	 * Both limits are inclusive, and a null limit leaves that side open. For example, a lower
	 * limit of 1.00 with no upper limit gives true for an ask of 1.00 and false for 0.95.
	 */
	private boolean isWithinBoundaries(TurboModel turbo)
	{
		if (turbo == null)
		{
			throw new IllegalArgumentException("turbo is null, aborting.");
		}

		AlertModel alert = turbo.getAlert();
		
		if(alert != null){
			if (alert.getType() == AlertModel.ALERT_TYPE_ASK)
			{
				float ask = turbo.getAskAsFloat();
				if (     (alert.getLowerLimit() == null || ask >= alert.getLowerLimit())
					  && (alert.getUpperLimit() == null || ask <= alert.getUpperLimit()) )
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			else if (alert.getType() == AlertModel.ALERT_TYPE_BID)
			{
				float bid = turbo.getBidAsFloat();
				if (     (alert.getLowerLimit() == null || bid >= alert.getLowerLimit())
					  && (alert.getUpperLimit() == null || bid <= alert.getUpperLimit()) )
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}else{
			//unlikely, but possible.
			return false;
		}
		
		// Alert types other than ask and bid end here and count as outside the limits.
		return false;
	}
	
	@Override
	public void onClick(View v)
	{
		// Clicks that arrive while a task is pending still toggle the CheckBox itself; the running
		// task's completion step then resets it from the bound turbo's state.
		if(favButton != null && favButton == v){
			//disable consecutive click.
			if(lastExecutedTask == null || lastExecutedTask.isFinished()){
				// The turbo and the toggled checkbox state are taken at the click, as the row may be
				// bound to another turbo before the task runs.
				final TurboModel turbo = obj;
				final boolean favorite = favButton.isChecked();
				lastExecutedTask = Application.getBackgroundManager().addTask(new CustomRunnable()
				{
					@Override
					public void runCode()
					{

						// This runs on the background task. The captured turbo gets the new flag
						// before the factory call, so the factory receives the updated state.
						turbo.setFavorite(favorite);
						TurboFactory favoriteFactory = (TurboFactory) ((TurboDb) Application.getDatabase("turbo")).getFactory(0);
						favoriteFactory.addOrRemoveFavorite(turbo);
					}

					@Override
					public void onCustomRunnablePostExecute(CustomRunnableResponse response)
					{
						// Resyncs from obj, the turbo bound now, so if the row was rebound in the
						// meantime it shows that turbo's state.
						favButton.setChecked(obj.isFavorite());

						// The event is chosen from the captured turbo's state, not from the
						// checkbox.
						if(turbo.isFavorite()){
							Application.getGoogleAnalyticsHelper().trackEvent("Add turbo favorite", turbo.getIsin());
						} else {
							Application.getGoogleAnalyticsHelper().trackEvent("Remove turbo favorite", turbo.getIsin());
						}
						
						
						lastExecutedTask = null;
					}
				});		
			}
		}
	}

}

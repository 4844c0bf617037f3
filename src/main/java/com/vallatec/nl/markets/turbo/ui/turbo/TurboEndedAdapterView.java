package com.vallatec.nl.markets.turbo.ui.turbo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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

/**
 * an AdapterView for ended turbos
 */
public class TurboEndedAdapterView extends AbstractAdapterViewItemView<TurboModel> implements View.OnClickListener
{
    /** a combination between views and a font to apply to these views */
    private final static KeyValuePair<Integer, String>[] FONT_COMBINATIONS = new KeyValuePair[] {
            fontCombination(R.view_turbo_ended_list_item.title, "HELVLTSB.TTF"),
            fontCombination(R.view_turbo_ended_list_item.start_date_lbl, "HELVLTSR.TTF"),
            fontCombination(R.view_turbo_ended_list_item.start_date, "HELVLTSB.TTF"),
            fontCombination(R.view_turbo_ended_list_item.isin, "HELVLTSR.TTF"),
            fontCombination(R.view_turbo_ended_list_item.knockout_payment_lbl, "HELVLTSR.TTF"),
            fontCombination(R.view_turbo_ended_list_item.knockout_payment, "HELVLTSB.TTF"),
            fontCombination(R.view_turbo_ended_list_item.finance_level_lbl, "HELVLTSR.TTF"),
            fontCombination(R.view_turbo_ended_list_item.finance_level, "HELVLTSB.TTF"),
            fontCombination(R.view_turbo_ended_list_item.stop_loss_date_lbl, "HELVLTSR.TTF"),
            fontCombination(R.view_turbo_ended_list_item.stop_loss_date, "HELVLTSB.TTF")
    };

    /** the title of the turbo */
    @MapTo(R.view_turbo_ended_list_item.title)
    protected TextView title;
    /** the knockout payment */
    @MapTo(R.view_turbo_ended_list_item.knockout_payment)
    protected TextView knockoutPayment;
    /** the stoploss */
    @MapTo(R.view_turbo_ended_list_item.stoploss)
    protected TextView stoploss;
    /** the finance level */
    @MapTo(R.view_turbo_ended_list_item.finance_level)
    protected TextView financeLevel;
    /** the isin of the turbo */
    @MapTo(R.view_turbo_ended_list_item.isin)
    protected TextView isin;
    /** the startdate of the turbo */
    @MapTo(R.view_turbo_ended_list_item.start_date)
    protected TextView startDate;
    /** the stoploss date of the turbo */
    @MapTo(R.view_turbo_ended_list_item.stop_loss_date)
    protected TextView stopLossDate;
    /** fav button */
    @MapTo(R.view_turbo_ended_list_item.fav_btn)
    protected CheckBox favButton;
    /** last executed task */
    private CustomRunnable lastExecutedTask;
    /** alert image view */
    @MapTo(R.view_turbo_ended_list_item.alert)
    protected ImageView alertIcon;
    /** portfolio image view */
    @MapTo(R.view_turbo_ended_list_item.portfolio)
    protected ImageView portfolioIcon;
    /** the turbo which is currently being displayed by this view */
    private TurboModel obj;
    /** layout view */
    @MapTo(R.view_turbo_ended_list_item.layout)
    protected ViewGroup layout;
    /** animation */
    private static volatile Animation animation;

    /**
     * constructor
     * 
     * @param context
     *            the Context
     * @param convertView
     *            the view to inflate
     */
    public TurboEndedAdapterView(Context context, final View convertView)
    {
        super(context, convertView);
    }

    @Override
    protected void init(Context context, View convertView)
    {
        // The animation is static and loaded once, then shared by every row view.
        if (animation == null)
        {
            animation = AnimationUtils.loadAnimation(context, R.anim.turbo_update);
        }

        for (final KeyValuePair<Integer, String> pair : FONT_COMBINATIONS)
        {
            // A null pair or a view missing from the layout is skipped, so subclasses may use
            // layouts that lack some of these ids.
            if (pair != null)
            {
                final TextView tView = (TextView)findViewByIdByConvertView(pair.key);
                if (tView != null)
                {
                    tView.setTypeface(TypeFaceManager.getTypeFace(context, pair.value));
                }
            }
        }

        // A click listener is added here. onClick ignores any view that is not the favourite
        // button.
        favButton = (CheckBox)findViewByIdByConvertView(R.view_turbo_ended_list_item.fav_btn);
        favButton.setOnClickListener(this);
    }

    /**
     * bind view and font
     * 
     * @param id
     *            view resource id
     * @param fontName
     *            file name of the font
     * @return combination between view and font
     */
    private static KeyValuePair<Integer, String> fontCombination(final int id, final String fontName)
    {
        return new KeyValuePair<Integer, String>(id, fontName);
    }

    @Override
    public void setInfoObject(final TurboModel obj, final int position, final int total)
    {
        this.obj = obj;
        title.setText(obj.getTitle());
        // This text is overwritten below by getStartDate.
        startDate.setText(obj.getChange());

        stoploss.setText(NumberFormatter.getInstance().getCurrency(obj.getStopLossAsFloat(), null));

        knockoutPayment.setText(NumberFormatter.getInstance().getCurrency(obj.getKnockoutPaymentAsFloat(),null));

        financeLevel.setText(NumberFormatter.getInstance().getCurrency(obj.getFinanceLevelAsFloat(), null));

        isin.setText(obj.getIsin());
        startDate.setText(obj.getStartDate());
        stopLossDate.setText(obj.getStopLossDate());

        favButton.setChecked(obj.isFavorite());

        setIconState(obj);

        // Only favourites show the star; for other turbos it is hidden but still takes up its
        // space.
        if (!obj.isFavorite())
        {
            favButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            favButton.setVisibility(View.VISIBLE);
        }

        // Even and odd positions use different backgrounds. For example, position 0 gets the even
        // background and position 1 the odd one.
        if ((position % 2) == 0)
        {
            layout.setBackgroundResource(R.drawable.list_background_even);
        }
        else
        {
            layout.setBackgroundResource(R.drawable.list_background_odd);
        }
    }

    /**
     * update icon states for the given turbo model
     * 
     * @param obj
     *            turbo model
     */
    private void setIconState(final TurboModel obj)
    {
        if (obj == null)
        {
            throw new IllegalArgumentException("obj is null, aborting.");
        }

        if (obj.getAlertCount() > 0)
        {
            alertIcon.setVisibility(View.VISIBLE);
            // An alert of type 2 always shows as active; other types depend on the current price
            // range.
            if (obj.getAlert().getType() == AlertModel.ALERT_TYPE_STATUS)
            {
                alertIcon.setImageResource(R.drawable.icon_alert_active);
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

    /**
     * sets if the alert icon should be active if the alert is set for a range
     * 
     * @param obj
     *            the object of the turbo model
     */
    private void setAlertIconActivityForRange(final TurboModel obj)
    {
        // The icon is inactive while the price is inside the range and active once it leaves it.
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
     * check if the turbo is within the boundaries
     * 
     * @param turbo
     *            the turbo model
     * @return true if the turbo is within the boundaries
     */
    private boolean isWithinBoundaries(TurboModel turbo)
    {
        final boolean returnValue;

        if (turbo == null)
        {
            throw new IllegalArgumentException("turbo is null, aborting.");
        }

        final AlertModel alert = turbo.getAlert();
        if (alert != null)
        {
            // alert on the ask price
            if (alert.getType() == AlertModel.ALERT_TYPE_ASK)
            {
                final float ask = turbo.getAskAsFloat();
                returnValue =
                        ((alert.getLowerLimit() == null || (ask >= alert.getLowerLimit()))
                                && (alert.getUpperLimit() == null || (ask <= alert.getUpperLimit())));
            }
            // alert on the bid price
            else if (alert.getType() == AlertModel.ALERT_TYPE_BID)
            {
                final float bid = turbo.getBidAsFloat();
                returnValue =
                        ((alert.getLowerLimit() == null || (bid >= alert.getLowerLimit()))
                                && (alert.getUpperLimit() == null || (bid <= alert.getUpperLimit())));
            }
            else
            {
                // Alert types other than 0 and 1 count as outside the range, so the icon shows as
                // active.
                returnValue = false;
            }
        }
        else
        {
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * gets called when clicked on the fav button
     */
    @Override
    public void onClick(View v)
    {
        System.out.println(favButton);
        System.out.println(v);

        System.out.println(lastExecutedTask);
        if (lastExecutedTask != null)
        {
            System.out.println(lastExecutedTask.isFinished());
        }

        if (favButton != null && favButton == v)
        {
            // Only one favourite toggle may run at a time. A click during a pending save reverts
            // the checkbox to the stored state.
            if (lastExecutedTask == null || lastExecutedTask.isFinished())
            {
                // The turbo and the checkbox state are taken at the click, as the row may be bound
                // to another turbo before the task runs on the background manager.
                final TurboModel turbo = obj;
                final boolean favorite = favButton.isChecked();
                lastExecutedTask =
                        Application.getBackgroundManager().addTask(new CustomRunnable()
                        {
                            @Override
                            public void runCode()
                            {
                                turbo.setFavorite(favorite);
                                TurboFactory favoriteFactory =
                                        (TurboFactory)((TurboDb)Application.getDatabase("turbo")).getFactory(0);
                                favoriteFactory.addOrRemoveFavorite(turbo);

                            }

                            @Override
                            public void onCustomRunnablePostExecute(CustomRunnableResponse response)
                            {
                                // After the task finishes, the checkbox is synced to the model and
                                // the task slot is freed for the next click.
                                favButton.setChecked(obj.isFavorite());
                                lastExecutedTask = null;
                            }
                        });
            }
            else
            {
                // cancel fav action
                favButton.setChecked(obj.isFavorite());
            }
        }
    }
}

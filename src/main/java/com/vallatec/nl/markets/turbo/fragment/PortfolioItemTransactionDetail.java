/*
 * Edit form for one portfolio transaction of a turbo: buy or sell, share count, price and date.
 * The host must call setData after the view exists, because setData writes into the mapped views.
 * A null transaction means a new one, prefilled from the turbo's ask or bid price; an existing
 * transaction prefills the form and shows the delete button. saveTransaction checks the fields on
 * the calling thread and copies them into the transaction. A background task then inserts any
 * missing turbo and portfolio item and inserts or updates the transaction, and the activity is
 * finished afterwards. Delete asks for confirmation first and removes the transaction in a
 * high-priority background task.
 */
package com.vallatec.nl.markets.turbo.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.factory.PortfolioItemFactory;
import com.vallatec.nl.markets.turbo.factory.PortfolioItemTransactionFactory;
import com.vallatec.nl.markets.turbo.factory.TurboFactory;
import com.vallatec.nl.markets.turbo.lang.IllegalValueException;
import com.vallatec.nl.markets.turbo.models.PortfolioItemModel;
import com.vallatec.nl.markets.turbo.models.PortfolioItemTransactionModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.dialog.ChoiceDialog;
import com.vallatec.nl.markets.turbo.ui.menu.MainMenu;
import com.vallatec.nl.markets.turbo.util.NumberFormatter;

import java.util.Calendar;

import nl.obvorix.framework.app.fragments.Fragment;
import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.threading.BackgroundManager;
import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.util.KeyValuePair;
import nl.obvorix.framework.util.Localization;
import nl.obvorix.framework.view.AbstractOnClickListener;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.view.viewmap.ViewMapper;

/**
 *
 * @see nl.obvorix.framework.app.fragments.Fragment 
 */
public class PortfolioItemTransactionDetail extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener
{

	/**
	 * Pairs of view id and font file, applied in onCreateView. Null pairs and ids not found in the
	 * layout are skipped.
	 */
	@SuppressWarnings("unchecked")
	private static final KeyValuePair<Integer, String>[] FONT_COMBINATIONS = new KeyValuePair[] { kvp( R.fragment_portfolio_item_transaction_detail.turbo_title, "HELVLTSB.TTF" ), kvp( R.fragment_portfolio_item_transaction_detail.isin, "HELVLTSR.TTF" ),
			kvp( R.fragment_portfolio_item_transaction_detail.lbl_date, "HELVLTSR.TTF" ), kvp( R.fragment_portfolio_item_transaction_detail.lbl_price, "HELVLTSR.TTF" ), kvp( R.fragment_portfolio_item_transaction_detail.lbl_shares, "HELVLTSR.TTF" ),
			kvp( R.fragment_portfolio_item_transaction_detail.box_title, "HELVLTSB.TTF" ) };

	@MapTo(R.fragment_portfolio_item_transaction_detail.turbo_title)
	private TextView title;

	@MapTo(R.fragment_portfolio_item_transaction_detail.isin)
	private TextView isin;

	@MapTo(R.fragment_portfolio_item_transaction_detail.shares)
	private EditText shares;

	@MapTo(R.fragment_portfolio_item_transaction_detail.price)
	private EditText price;

	@MapTo(R.fragment_portfolio_item_transaction_detail.date)
	private EditText date;

	@MapTo(R.fragment_portfolio_item_transaction_detail.transaction_type)
	private Spinner transactionType;

	@MapTo(R.fragment_portfolio_item_transaction_detail.delete)
	private Button deleteButton;

	// Turbo
	private TurboModel turbo;

	// Transaction
	private PortfolioItemTransactionModel transaction;

	// Portfolio Item
	private PortfolioItemModel portfolioItem;

	// Date timestamp
	private long dateTimestamp;

	// Origional buy
	private boolean isOrigionalBuy;

	/**
	 * Stores the picked day as the timestamp used on save and shows it formatted. Calendar.set
	 * leaves the current time of day in place, so picking 5 March gives 5 March at the current
	 * hour and minute.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth )
		{
			Calendar c = Calendar.getInstance();

			c.set( year, monthOfYear, dayOfMonth );

			dateTimestamp = c.getTimeInMillis();
			date.setText( Localization.getDate( getActivity(), R.string.date_format, dateTimestamp ) );
		}
	};

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setHasOptionsMenu( true );
		setRetainInstance( true );

		// The date defaults to now; updateFormState replaces it with the stored date when the
		// transaction already exists.
		dateTimestamp = System.currentTimeMillis();
	}

	private static KeyValuePair<Integer, String> kvp( int i, String s )
	{
		return new KeyValuePair<Integer, String>( i, s );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// Set rootview
		View rootView = inflater.inflate( R.layout.fragment_portfolio_item_transaction_detail, container, false );

		// Let the viewmapper to the binding
		ViewMapper.populate( this, rootView );

		// Set typefaces
		for ( KeyValuePair<Integer, String> pair : FONT_COMBINATIONS )
		{
			if ( pair != null )
			{
				TextView tView = (TextView) rootView.findViewById( pair.key );
				if ( tView != null )
				{
					tView.setTypeface( TypeFaceManager.getTypeFace( getActivity(), pair.value ) );
				}
			}
		}

		// Enable edittext
		date.setEnabled( true );

		// Swallow editor actions
		date.setOnEditorActionListener( new TextView.OnEditorActionListener()
		{
			// Consuming every editor action and key press keeps the date field from being typed
			// into, so it only changes through the picker.
			@Override
			public boolean onEditorAction( TextView v, int actionId, KeyEvent event )
			{
				return true;
			}

		} );

		// Swallow key input
		date.setOnKeyListener( new View.OnKeyListener()
		{
			@Override
			public boolean onKey( View v, int keyCode, KeyEvent event )
			{
				return true;
			}
		} );

		// Handle click
		date.setOnFocusChangeListener( new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange( View v, boolean hasFocus )
			{
				// Both focus and click open the picker. Focus covers the first tap, which moves
				// focus into the field; click covers later taps once the field already has focus.
				if ( hasFocus )
				{
					showDateDialog();
				}
			}
		} );
		date.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				showDateDialog();
			}
		} );

		// Initialize spinner
		initializeSpinner( transactionType, R.array.portfolio_item_transaction_detail_types );
		transactionType.setOnItemSelectedListener( this );

		// Set numbers keyboard
		price.setKeyListener( new DigitsKeyListener( false, true ) );

		// Inflate the layout for this fragment
		return rootView;
	}

	@SuppressWarnings("deprecation")
	private void showDateDialog()
	{
		Calendar c = Calendar.getInstance();
		// The picker opens on the currently chosen date rather than today, so reopening it shows
		// the last pick.
		c.setTimeInMillis( dateTimestamp );

		Dialog d = new DatePickerDialog( getActivity(), mDateSetListener, c.get( Calendar.YEAR ), c.get( Calendar.MONTH ), c.get( Calendar.DAY_OF_MONTH ) );

		// Show dialog
		d.show();
	}

	private void initializeSpinner( Spinner spinner, int arrayOptions )
	{
		if ( spinner == null )
		{
			throw new IllegalArgumentException( "spinner is null, aborting." );
		}
		// The entries come from the array resource. Throughout the class, position 0 is read as
		// buy and position 1 as sell.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource( getActivity(), arrayOptions, android.R.layout.simple_spinner_item );
		adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		spinner.setAdapter( adapter );
	}

	/**
	 * Must run after onCreateView, since it writes to the mapped views. Only turbo is required;
	 * portfolioItem and transaction may be null.
	 */
	public void setData( TurboModel turbo, PortfolioItemModel portfolioItem, PortfolioItemTransactionModel transaction )
	{

		// Preform checks
		if ( turbo == null )
		{
			throw new IllegalArgumentException( "You should provide at minimum a turbo. A transaction or portfolioItem is not required." );
		}

		// Get data
		this.turbo = turbo;
		this.portfolioItem = portfolioItem;
		// The stored buy flag is kept separately because onItemSelected can change the
		// transaction's flag before saving. saveTransaction needs the original flag to work out
		// how many shares are available.
		this.transaction = transaction;

		// Get buy status
		this.isOrigionalBuy = transaction == null ? false : transaction.isBuy();

		// Prefill data
		title.setText( turbo.getTitle() );
		isin.setText( turbo.getIsin() );

		// Prepare form based on form data
		this.updateFormState();

		// Handle delete button
		if ( transaction != null )
		{
			// The delete button is only shown and wired for an existing transaction; for a new one
			// it keeps whatever visibility the layout gives it.
			deleteButton.setVisibility( Button.VISIBLE );
			deleteButton.setOnClickListener( this );
		}

	}

	/**
	 * For a new transaction, the spinner choice sets the defaults. Buy fills in the turbo's ask
	 * price and clears the shares; sell fills in the bid price and the portfolio item's total
	 * shares bought, or 0 when there is no item. An existing transaction is written into the form
	 * as stored, including its date.
	 */
	private void updateFormState()
	{
		if ( transaction == null )
		{
			// Buy?
			if ( transactionType.getSelectedItemPosition() == 0 )
			{
				if ( turbo != null )
				{
					// The formatted price is parsed again in saveTransaction, which replaces a
					// comma with a dot before parsing.
					price.setText( NumberFormatter.getInstance().getCurrency( turbo.getAskAsFloat(), null, true ) );
				}

				// Set empty
				shares.setText( "" );

			}

			// Sell?
			else if ( transactionType.getSelectedItemPosition() == 1 )
			{
				if ( turbo != null )
				{
					price.setText( NumberFormatter.getInstance().getCurrency( turbo.getBidAsFloat(), null, true ) );
				}

				if ( portfolioItem != null )
				{
					// Selling defaults to the full count, so 40 shares bought prefills 40.
					shares.setText( sharesText( portfolioItem.getTotalSharesBought() ) );
				}
				else
				{
					shares.setText( "0" );
				}
			}
		}
		// Apply data
		else
		{
			// Prefill
			transactionType.setSelection( ( transaction.isBuy() ? 0 : 1 ) );
			shares.setText( sharesText( transaction.getShares() ) );
			price.setText( NumberFormatter.getInstance().getCurrency( transaction.getPrice(), null, true ) );

			// Prepare date timestamp
			dateTimestamp = transaction.getDate();
		}

		// Prepare date
		date.setText( Localization.getDate( getActivity(), R.string.date_format, dateTimestamp ) );
	}

	/**
	 * Whole shares show without decimals, so 12 shows as 12 and 12.7 as 12.7.
	 */
	private static String sharesText( float shares )
	{
		return shares % 1 == 0 ? "" + (int) shares : "" + shares;
	}

	@Override
	public void onItemSelected( AdapterView<?> arg0, View arg1, int arg2, long arg3 )
	{
		if ( transaction != null )
		{
			// Changing the spinner on an existing transaction updates its buy flag right away,
			// before saving, and keeps the edited fields.
			transaction.setBuy( transactionType.getSelectedItemPosition() == 0 );
		}
		else
		{
			// For a new transaction, changing the spinner fills in price and shares again,
			// overwriting anything that was typed.
			this.updateFormState();
		}
	}

	@Override
	public void onNothingSelected( AdapterView<?> arg0 )
	{
	}

	/**
	 * Any parse or validation failure jumps to the catch block, which shows a failure toast. The
	 * transaction model is only created or changed after all checks pass, so a failed check leaves
	 * it as it was.
	 */
	public void saveTransaction()
	{

		try
		{
			// Get shares unvalidated
			float shares = Float.parseFloat( this.shares.getText().toString() );

			// Validate shares
			if ( shares < 0 )
			{
				throw new IllegalValueException( "shares can not be lower then one!" );
			}

			// When action is SELL check if shares is lower then max shares (none are held without a portfolioItem)
			if ( portfolioItem != null || transactionType.getSelectedItemPosition() == 1 )
			{
				// Shares always counted with the current total shares bought
				float availableShares = portfolioItem != null ? portfolioItem.getTotalSharesBought() : 0;

				// Previous transaction was buy
				if ( transaction != null && this.isOrigionalBuy )
				{
					// Turncate shares on current transaction
					availableShares -= transaction.getShares();
				}

				// Example: with 100 shares bought, editing a buy of 30 and switching it to sell
				// leaves 70 available, so selling 80 fails and selling 70 passes. Without a
				// portfolio item, 0 shares are available, so a sell of any positive count fails.
				if ( transactionType.getSelectedItemPosition() == 1 && shares > availableShares )
				{
					throw new IllegalValueException( "you can not sell more shares then you currently have!" );
				}
			}

			// Get price unvalidated
			float price = Float.parseFloat( this.price.getText().toString().replace( ',', '.' ) );

			// Validate price
			if ( price < 0 )
			{
				throw new IllegalValueException( "price can not be lower then one!" );
			}

			// No transaction? Create one!
			if ( transaction == null )
			{
				// Track it.
				Application.getGoogleAnalyticsHelper().trackEvent( "New turbo transaction", turbo.getIsin() );

				// Create new transaction
				transaction = new PortfolioItemTransactionModel();
			}
			else
			{
				// Track it.
				Application.getGoogleAnalyticsHelper().trackEvent( "Change turbo transaction", turbo.getIsin() );
			}

			// Set basics
			transaction.setBuy( transactionType.getSelectedItemPosition() == 0 );
			transaction.setPrice( price );
			transaction.setShares( shares );
			// dateTimestamp holds the picker's choice, the stored date of an existing transaction,
			// or the time the fragment was created.
			transaction.setDate( dateTimestamp );

			// Start background
			Application.getBackgroundManager().addTask( new CustomRunnable( turbo, transaction, portfolioItem )
			{
				// Reads its inputs from args in the order they were passed to the constructor:
				// turbo, transaction, portfolio item.
				@Override
				public void runCode()
				{
					// Get data
					TurboModel turbo = (TurboModel) args[ 0 ];
					PortfolioItemTransactionModel transaction = (PortfolioItemTransactionModel) args[ 1 ];
					PortfolioItemModel portfolioItem = (PortfolioItemModel) args[ 2 ];

					// Fresh port! Also add a new one!
					if ( portfolioItem == null )
					{
						// Create new one
						portfolioItem = new PortfolioItemModel();
						// A first transaction for this turbo creates a portfolio item from the
						// turbo. The turbo row is inserted only if its ISIN is not stored yet, and
						// only in that case are the turbo and its new id set on the item here.
						portfolioItem.fillDefaultValues( turbo );

						// Get factory
						PortfolioItemFactory pif = (PortfolioItemFactory) Application.getDatabase( "turbo" ).getFactory( 2 );
						TurboFactory tf = (TurboFactory) Application.getDatabase( "turbo" ).getFactory( 0 );

						// Do we already have this turbo?
						if ( !tf.hasIsin( turbo.getIsin() ) )
						{
							// Insert
							turbo.setId( (int) tf.insert( turbo ) );

							// Set values
							portfolioItem.setTurbo( turbo );
							portfolioItem.setTurboId( turbo.getId() );
						}

						// Add portfolio item
						transaction.setPortfolioItemId( (int) pif.insert( portfolioItem ) );
					}
					else
					{
						// An existing portfolio item only supplies its id to the transaction.
						transaction.setPortfolioItemId( portfolioItem.getId() );
					}

					// Get factory
					PortfolioItemTransactionFactory pitf = (PortfolioItemTransactionFactory) Application.getDatabase( "turbo" ).getFactory( 3 );

					// Insert or update
					if ( transaction.getId() == null )
					{
						// A null id marks a transaction that was never stored, so it is inserted;
						// otherwise the stored row is updated.
						pitf.insert( transaction );
					}
					else
					{
						pitf.update( transaction );
					}
				}

				@Override
				public void onCustomRunnablePostExecute( CustomRunnableResponse response )
				{
					// Runs after the background work: finishing the activity closes the form, and
					// the toast confirms the save.
					getActivity().finish();
					Toast t = Toast.makeText( getActivity(), R.string.transaction_saved, Toast.LENGTH_SHORT );
					t.show();
				}
			} );
		}
		catch ( Exception e )
		{
			// On failure the activity is not finished, so the form stays open with the entered
			// values.
			Toast t = Toast.makeText( getActivity(), R.string.transaction_saving_failed, Toast.LENGTH_LONG );
			t.show();

			// Can be a NumberFormatException or an IllegalValueException
			Debug.e( e );

			// Track it!
			Application.getGoogleAnalyticsHelper().trackEvent( "New turbo transaction failed", turbo.getIsin() );
		}
	}

	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
	{
		// Load the main menu
		MainMenu appMenu = new MainMenu();
		appMenu.loadMainMenu( menu );

		super.onCreateOptionsMenu( menu, inflater );
	}

	/**
	 * Only the delete button is handled. OK disables the button, deletes the transaction by id in
	 * a high-priority background task, tracks the deletion and finishes the activity; cancel only
	 * closes the dialog.
	 */
	@Override
	public void onClick( View v )
	{
		// Confirm delete
		if ( v == deleteButton )
		{
			// Create dialog
			ChoiceDialog d = new ChoiceDialog( getActivity(), R.string.dialog_warning );
			d.getTextView().setText( R.string.dialog_delete_transaction );
			// The dialog is passed into AbstractOnClickListener and read back from args, so each
			// handler can dismiss it.
			d.getCancelButton().setOnClickListener( new AbstractOnClickListener( d )
			{
				@Override
				public void onClick( View v )
				{
					Dialog d = (Dialog) args[ 0 ];
					d.dismiss();
				}
			} );
			d.getOkButton().setOnClickListener( new AbstractOnClickListener( d )
			{
				@Override
				public void onClick( View v )
				{
					// The delete button is disabled before the task is queued, so it cannot open
					// the dialog and queue a second delete of the same row.
					Dialog d = (Dialog) args[ 0 ];

					// Disable button
					deleteButton.setEnabled( false );

					// Start delete process
					Application.getBackgroundManager().addTask( BackgroundManager.PRIORITY_HIGH, new CustomRunnable()
					{
						@Override
						public void runCode()
						{
							// Validate
							if ( transaction == null )
							{
								// Guards the id lookup below, which needs a transaction to be
								// present.
								throw new IllegalStateException( "Transaction should not be null." );
							}

							PortfolioItemTransactionFactory pitf = (PortfolioItemTransactionFactory) Application.getDatabase( "turbo" ).getFactory( 3 );
							pitf.delete( transaction.getId().intValue() );
						}

						@Override
						public void onCustomRunnablePostExecute( CustomRunnableResponse response )
						{
							Application.getGoogleAnalyticsHelper().trackEvent( "Delete turbo transaction", turbo.getIsin() );
							getActivity().finish();
						}
					} );

					// Dismiss dialo
					d.dismiss();
				}
			} );

			// Show it!
			try
			{
				// A failure to show the dialog is logged and otherwise ignored.
				d.show();
			}
			catch ( Exception e )
			{
				Debug.e( e );
			}
		}
	}

}

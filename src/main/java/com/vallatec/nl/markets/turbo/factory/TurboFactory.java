package com.vallatec.nl.markets.turbo.factory;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallatec.nl.markets.turbo.database.TurboDb;
import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.models.PortfolioItemModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.util.TurboCache;

import java.util.List;
import java.util.Vector;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.database.Database;
import nl.obvorix.framework.database.Factory;
import nl.obvorix.framework.util.ArrayUtils;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.util.StringUtils;

/**
 * Klasse dient als hub tussen de database en de TurboModel
 */
public class TurboFactory extends Factory<TurboModel> {

	/**
	 * De turbo select die alle turbo's ophaalt
	 */
	private static final int FUNCTIONS_GETBYALL = 101;
	/**
	 * De turbo select om hem te vinden op basis van zijn unieke ISIN nummer
	 */
	private static final int FUNCTIONS_GETBYISIN = 102;

	/**
	 * De turbo selectie of hij bestaat
	 */
	private static final int FUNCTIONS_HASISIN = 103;

	/**
	 * De turbo select die alle favorieten ophaalt
	 */
	private static final int FUNCTIONS_GETALLFAVORITES = 104;

	/**
	 * De turbo selectie of hij bestaat als favoriet
	 */
	private static final int FUNCTIONS_ISINISFAVOURITE = 105;

	/**
	 * Option bits for enrich; they can be combined with OR.
	 */
	public final static int OPTIONS_ALERT_MODEL = 0x00000001;
	public final static int OPTIONS_PORTFOLIO_MODEL = 0x00000002;

	public static final String KEY_ID = "id";

	/**
	 * Dit is het uniek identificeerbaar veld van de database die gehaald wordt
	 * bij elke turbo
	 */
	public static final String KEY_ISIN = "isin";

	public static final String KEY_CATEGORY_ID = "categoryId";

	/**
	 * Het type turbo dat het is
	 */
	public static final String KEY_TYPE = "type";

	/**
	 * De titel van de turbo
	 */
	public static final String KEY_TITLE = "title";

	/**
	 * De stop loss
	 */
	public static final String KEY_STOP_LOSS = "stopLoss";

	/**
	 * De huidige leverage
	 */
	public static final String KEY_LEVERAGE = "leverage";

	/**
	 * Het financiele level
	 */
	public static final String KEY_FINANCE_LEVEL = "financeLevel";

	/**
	 * De eventuele knock out payment
	 */
	public static final String KEY_KNOCKOUT_PAYMENT = "KnockoutPayment";

	/**
	 * De begin datum
	 */
	public static final String KEY_START_DATE = "startDate";

	/**
	 * De stop loss datum
	 */
	public static final String KEY_STOP_LOSS_DATE = "stopLossDate";

	/**
	 * Of de turbo een favoriet is
	 */
	public static final String KEY_FAVORITE = "favorite";

	/**
	 * De status van de turbo
	 */
	public static final String KEY_STATUS = "status";

	public static final String KEY_BID = "bid";
	public static final String KEY_ASK = "ask";
	public static final String KEY_CHANGE = "change";

	public static final String KEY_ALERT_COUNT = "alert_count";

	public static final String KEY_PORTFOLIO_COUNT = "portfolio_count";

	/**
	 * Constructor van de turbo
	 * 
	 * @param db
	 *            Database de database handler die gebruikt moet worden
	 */
	public TurboFactory(Database db) {
		super("turbo", new TurboModel(), db);
	}

	@Override
	public String getCreateTableStatement() {

		return "CREATE TABLE \"" + getTableName() + "\" (" + "\""+ KEY_ID +"\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, "
				+ "\""+ KEY_ISIN +"\" VARCHAR, "
				+ "\""+ KEY_CATEGORY_ID +"\" INTEGER, "
				+ "\""+ KEY_TYPE +"\" VARCHAR, "
				+ "\""+ KEY_TITLE +"\" VARCHAR, "
				+ "\""+ KEY_STOP_LOSS +"\" VARCHAR, "
				+ "\""+ KEY_LEVERAGE +"\" VARCHAR, "
				+ "\""+ KEY_FINANCE_LEVEL +"\" VARCHAR, "
				+ "\""+ KEY_KNOCKOUT_PAYMENT +"\" VARCHAR, "
				+ "\""+ KEY_START_DATE +"\" VARCHAR, "
				+ "\""+ KEY_STOP_LOSS_DATE +"\" VARCHAR, "
				+ "\""+ KEY_FAVORITE +"\" BOOL, "
				+ "\""+ KEY_STATUS +"\" INTEGER, "
				+ "\""+ KEY_BID +"\" VARCHAR, "
				+ "\""+ KEY_ASK +"\" VARCHAR, "
				+ "\""+ KEY_CHANGE +"\" VARCHAR, "
				+ " "
				+ "\""+ KEY_PORTFOLIO_COUNT +"\" INTEGER, "
				+ "\""+ KEY_ALERT_COUNT +"\" INTEGER)";

	}

	@Override
	public void onUpgrade(SQLiteDatabase mDb, int oldVersion, int newVersion) {
		
		// Only a database at version 1 is migrated; any other old version leaves the table
		// untouched.
		if (oldVersion == 1) {
			// The old table is renamed first so the new schema can be created under the same name
			// and the rows copied across before the backup is dropped.
			mDb.execSQL("ALTER TABLE " + getTableName() + " RENAME TO turbo_backup");
			mDb.execSQL(getCreateTableStatement());
			
			// The columns copied from the backup; the same names are used on both sides of the
			// INSERT ... SELECT, so every name here must exist in the old and the new table. The
			// ids are copied, so alerts keep pointing at their turbos.
			String[] fields = {
					KEY_ISIN, 
					KEY_CATEGORY_ID, 
					KEY_TYPE, 
					KEY_TITLE, 
					KEY_STOP_LOSS, 
					KEY_LEVERAGE,
					KEY_FINANCE_LEVEL, 
					KEY_KNOCKOUT_PAYMENT, 
					KEY_START_DATE, 
					KEY_STOP_LOSS_DATE,
					KEY_FAVORITE, 
					KEY_STATUS,  
					KEY_CHANGE,
					KEY_ID
				};
			
			// Example: with table "turbo" this runs INSERT INTO turbo (isin, categoryId, ...)
			// select isin, categoryId, ... from turbo_backup.
			mDb.execSQL(String.format("INSERT INTO %1$s (%2$s) select %2$s from %3$s", getTableName(), ArrayUtils.implode(fields, ", "), "turbo_backup"));
			mDb.execSQL("DROP TABLE turbo_backup");
		}
		
	}

	/**
	 * Inserts the turbo when it has no row yet; returns false for a turbo that already has one.
	 */
	public boolean concretize(TurboModel turbo) {
		// An id of -1 marks a model that has no row yet; only such a model is inserted, and true
		// tells the caller that no update is needed.
		if (turbo.getId() == TurboModel.INVALID_ID) {
			insert(turbo);
			return true;
		} else {
			return false;
		}
	}
	
	public long insert(TurboModel turbo) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ISIN, turbo.getIsin());
		initialValues.put(KEY_CATEGORY_ID, turbo.getCategoryId());
		initialValues.put(KEY_TYPE, turbo.getType());
		initialValues.put(KEY_TITLE, turbo.getTitle());
		initialValues.put(KEY_STOP_LOSS, turbo.getStopLoss());
		initialValues.put(KEY_LEVERAGE, turbo.getLeverage());
		initialValues.put(KEY_FINANCE_LEVEL, turbo.getFinanceLevel());
		initialValues.put(KEY_KNOCKOUT_PAYMENT, turbo.getKnockoutPayment());
		initialValues.put(KEY_START_DATE, turbo.getStartDate());
		initialValues.put(KEY_STOP_LOSS_DATE, turbo.getStopLossDate());
		initialValues.put(KEY_FAVORITE, turbo.isFavorite());
		initialValues.put(KEY_STATUS, turbo.getStatus());
		initialValues.put(KEY_BID, turbo.getBid());
		initialValues.put(KEY_ASK, turbo.getAsk());
		initialValues.put(KEY_CHANGE, turbo.getChange());
		
		// The counters are written as well, so a new row starts with the model's current alert and
		// portfolio counts.
		initialValues.put(KEY_ALERT_COUNT, turbo.getAlertCount());
		initialValues.put(KEY_PORTFOLIO_COUNT, turbo.getPortfolioCount());
		
		// The row id returned by the insert becomes the model id; it is narrowed to int to fit the
		// model.
		long id = db.insert(getTableName(), null, initialValues);
		turbo.setId((int) id);

		return id;
	}

	public long update(TurboModel turbo) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ISIN, turbo.getIsin());
		initialValues.put(KEY_CATEGORY_ID, turbo.getCategoryId());
		initialValues.put(KEY_TYPE, turbo.getType());
		initialValues.put(KEY_TITLE, turbo.getTitle());
		initialValues.put(KEY_STOP_LOSS, turbo.getStopLoss());
		initialValues.put(KEY_LEVERAGE, turbo.getLeverage());
		initialValues.put(KEY_FINANCE_LEVEL, turbo.getFinanceLevel());
		initialValues.put(KEY_KNOCKOUT_PAYMENT, turbo.getKnockoutPayment());
		initialValues.put(KEY_START_DATE, turbo.getStartDate());
		initialValues.put(KEY_STOP_LOSS_DATE, turbo.getStopLossDate());
		initialValues.put(KEY_FAVORITE, turbo.isFavorite());
		initialValues.put(KEY_STATUS, turbo.getStatus());
		initialValues.put(KEY_BID, turbo.getBid());
		initialValues.put(KEY_ASK, turbo.getAsk());
		initialValues.put(KEY_CHANGE, turbo.getChange());

		initialValues.put(KEY_PORTFOLIO_COUNT, turbo.getPortfolioCount());
		initialValues.put(KEY_ALERT_COUNT, turbo.getAlertCount());

		long id = 0;
		// The row is kept only while the turbo is a favourite or has relations; otherwise it is
		// removed below rather than updated.
		if (turbo.isFavorite() || turbo.hasRelations()) {
			id = db.update(getTableName(), initialValues, KEY_ID + " = ?", new String[] { turbo.getId() + "" });
		} else {
			// Deleting instead of updating keeps only turbos that are a favourite or have
			// relations stored; a deleted model gets id -1 and the method returns 1, so callers
			// see a non-zero result in both cases.
			if (delete(turbo.getId())) {
				turbo.setId(TurboModel.INVALID_ID);
				id = 1;
			}
		}

		return id;
	}

	@Override
	public Vector<TurboModel> getAll() {
		Vector<TurboModel> turbos = new Vector<TurboModel>();

		Cursor c = null;
		try {
			// Each query string is built once and kept under its FUNCTIONS key for later calls.
			String q = getCachedQuery(FUNCTIONS_GETBYALL);

			if (q == null) {
				// Sorting on UPPER(title) orders turbos by title regardless of case.
				q = String.format("SELECT %s FROM %s ORDER BY UPPER(%s) ASC", db.getSelectString(getTableFields()), getTableName(), KEY_TITLE);
				putCachedQuery(FUNCTIONS_GETBYALL, q);
			}

			c = db.rawQuery(q);

			createModels(c, turbos);

		} finally {
			Application.getBackgroundManager().addCursor(c);
		}

		return turbos;
	}

	@Override
	public void createModels(Cursor c, List<TurboModel> turbos) {
		if (c != null) {
			c.moveToFirst();

			int count = c.getCount();
			for (int i = 0; i < count; i++) {

				try {
					// A model already in the cache for this row's identifier is reused, so the
					// same turbo is shared as one object instead of being read again.
					TurboModel model = TurboCache.getInstance().getCachedTurbo(TurboModel.getUniqueIdentifier(c));

					if (model == null) {
						model = getNewModel();

						if (model != null) {
							try {
								model.fillModelFromDatabase(c);
							} catch (Exception e) {
								Debug.e("Couldn't fill model from cursor", e);
							}
							// A model is cached even if filling it failed, so later lookups get
							// that same instance.
							TurboCache.getInstance().addTurboToCache(model);
						}
					}

					if (model != null) {
						turbos.add(model);
					}
				} catch (Exception e) {
					Debug.e(e);
				}

				c.moveToNext();
			}
		}
	}

	/**
	 * Prepareerd een object dat bruikbaar is door een andere klasse. Het maakt
	 * een turbo gebaseerd op de bijbehorende cursor
	 * 
	 * @param c
	 *            Cursor object waar de turbo uit gemaakt wordt
	 * @return Het nieuw gemaakte turbo model
	 */
	@Override
	public TurboModel createModel(Cursor c) {
		return createModel(c, true);
	}

	public TurboModel createModel(Cursor c, boolean checkCache) {

		TurboModel model = null;

		if (c != null) {
			c.moveToFirst();
			// An empty cursor gives null; only the first row is read.
			if (c.getCount() > 0) {
				// With checkCache false the database row is read even if a cached model exists,
				// and the new model is then added to the cache.
				if (checkCache) {
					model = TurboCache.getInstance().getCachedTurbo(TurboModel.getUniqueIdentifier(c));
				}

				if (model == null) {
					model = getNewModel();

					try {
						model.fillModelFromDatabase(c);
					} catch (Exception e) {
						Debug.e("An error ocurred while filling the database", e);
					}

					TurboCache.getInstance().addTurboToCache(model);
				}
			}
		}

		return model;
	}

	/**
	 * Haalt een turbo model op basis van de ISIN van de turbo
	 * 
	 * @param isin
	 *            Het unieke ISIN nummer dat gebruikt moet worden voor de
	 *            database query
	 * @return Het geselecteerde model
	 */
	public TurboModel getByIsin(String isin) {
		return getByIsin(isin, true);
	}

	/**
	 * Haalt een turbo model op basis van de ISIN van de turbo
	 * 
	 * @param isin
	 *            Het unieke ISIN nummer dat gebruikt moet worden voor de
	 *            database query
	 * @param checkCache
	 *            Of eerst in de cache gezocht moet worden
	 * @return Het geselecteerde model
	 */
	public TurboModel getByIsin(String isin, boolean checkCache) {

		TurboModel model = null;
		Cursor c = null;

		try {

			// When checkCache is true a cached turbo is returned without querying the database.
			if (checkCache) {
				model = TurboCache.getInstance().getCachedTurbo(isin);
			}

			if (model == null) {
				String q = getCachedQuery(FUNCTIONS_GETBYISIN);

				if (q == null) {
					q = String.format("SELECT %s FROM %s WHERE %s = ? LIMIT 1", db.getSelectString(getTableFields()), getTableName(), KEY_ISIN);

					putCachedQuery(FUNCTIONS_GETBYISIN, q);
				}

				c = db.rawQuery(q, isin);

				// The same checkCache choice is passed on, so a refresh skips the cache at both
				// steps.
				model = createModel(c, checkCache);
			}
		} finally {
			// The cursor is handed to the background manager even when it is null or the query
			// failed, as on every query in this class.
			Application.getBackgroundManager().addCursor(c);
		}

		return model;
	}

	/**
	 * Checkt of de meegestuurde ISIN ook daadwerkelijk een turbo is die de
	 * gebruiker als favoriet heeft opgeslagen
	 * 
	 * @param isin Het unieke ISIN nummer dat gebruikt moet worden voor de
	 * database query
	 * 
	 * @return True als deze gevonden wordt, anders false.
	 */
	public boolean isinIsFavourite(String isin) {
		// An empty or null ISIN is rejected with an exception rather than answered with false.
		if (StringUtils.isEmpty(isin)) {
			throw new IllegalArgumentException("isin is empty, skipping");
		}

		boolean foundIsin = false;

		Cursor c = null;

		try {

			String sql = getCachedQuery(FUNCTIONS_ISINISFAVOURITE);

			if (sql == null) {
				// A turbo counts as a favourite only when its favorite column holds 1.
				sql = String.format("SELECT %s FROM %s WHERE %s = ? AND %s = 1 LIMIT 1", db.getSelectString(getTableFields()), getTableName(), KEY_ISIN, KEY_FAVORITE);
				putCachedQuery(FUNCTIONS_ISINISFAVOURITE, sql);
			}

			c = db.rawQuery(sql, isin);

			// A null cursor gives false.
			if (c != null) {
				if (c.getCount() > 0) {
					foundIsin = true;
				} else {
					foundIsin = false;
				}
			}
		} finally {
			Application.getBackgroundManager().addCursor(c);
		}

		return foundIsin;
	}

	/**
	 * Checkt of de meegestuurde ISIN ook daadwerkelijk een bestaande turbo is.
	 * @param isin Het unieke ISIN nummer dat gebruikt moet worden voor de
	 *          database query
	 * @return True als deze gevonden wordt, anders false.
	 */
	public boolean hasIsin(String isin) {
		boolean foundIsin = false;

		Cursor c = null;

		try {

			String sql = getCachedQuery(FUNCTIONS_HASISIN);

			if (sql == null) {
				sql = String.format("SELECT %s FROM %s WHERE %s = ? LIMIT 1", db.getSelectString(getTableFields()), getTableName(), KEY_ISIN);
				putCachedQuery(FUNCTIONS_HASISIN, sql);
			}

			c = db.rawQuery(sql, isin);

			if (c != null) {
				if (c.getCount() > 0) {
					foundIsin = true;
				} else {
					foundIsin = false;
				}
			}
		} finally {
			Application.getBackgroundManager().addCursor(c);
		}

		return foundIsin;
	}

	public boolean delete(TurboModel turbo) {
		return db.delete(getTableName(), KEY_ID + " = ?", new String[] { turbo.getId() + "" }) > 0;
	}

	public void addOrRemoveFavorite(TurboModel turbo) {

		// een bestaande turbo wordt bijgewerkt, of verwijderd als hij geen favoriet of relaties meer heeft
		if (!concretize(turbo)) {
			update(turbo);
		}
	}

	public Object getAllFavorites() {

		Vector<TurboModel> turbos = new Vector<TurboModel>();

		Cursor c = null;
		try {
			String q = getCachedQuery(FUNCTIONS_GETALLFAVORITES);

			if (q == null) {
				q = String.format("SELECT %s FROM %s WHERE %s = 1 ORDER BY UPPER(%s) ASC", db.getSelectString(getTableFields()), getTableName(), KEY_FAVORITE, KEY_TITLE);
				putCachedQuery(FUNCTIONS_GETALLFAVORITES, q);
			}

			c = db.rawQuery(q);

			createModels(c, turbos);

		} finally {
			Application.getBackgroundManager().addCursor(c);
		}

		return turbos;
	}

	public void updateCounters(TurboModel turbo) {

		// Only writes when a counter changed, and clears the flag afterwards so a repeated call
		// does no write.
		if (turbo.hasChangedCount()) {
			ContentValues values = new ContentValues();
			values.put(KEY_ALERT_COUNT, turbo.getAlertCount());
			values.put(KEY_PORTFOLIO_COUNT, turbo.getPortfolioCount());

			// Only the two counter columns of this row are changed.
			db.update(getTableName(), values, KEY_ID + " = ?", new String[] { Integer.toString(turbo.getId()) }, false);

			turbo.setChangedCount(false);
		}
	}

	/**
	 * Telt add op bij het alert count veld van een turbo, met een minimum van 0
	 * 
	 */
	protected boolean changeTurboAlertCounter(TurboModel turbo, int add) {

		boolean result = false;

		if (turbo != null) {
			// The new count is clamped at 0. Example: count 1 with add -3 gives 0 instead of -2,
			// which also clears the alert below.
			int newCount = turbo.getAlertCount() + add;
			newCount = Math.max(0, newCount);

			turbo.setAlertCount(newCount);

			// With no alerts left, the linked alert is dropped from the model.
			if (newCount == 0) {
				turbo.setAlert(null);
			}

			updateCounters(turbo);

			result = true;

		} else {
			Debug.d("There was no turbo model given, skipping.");
		}

		return result;
	}

	/**
	 * Telt add op bij het portfolio count veld van een turbo
	 * 
	 */
	protected boolean changeTurboPortfolioCounter(TurboModel turbo, int add) {

		boolean result = false;

		if (turbo != null) {
			// The count is only lowered while it is above 0, so a decrease at 0 leaves it at 0;
			// increases are always applied. Example: count 0 with add -1 stays 0, count 2 with add
			// -1 becomes 1.
			if (add < 0 && turbo.getPortfolioCount() > 0 || add > 0) {
				turbo.setPortfolioCount(turbo.getPortfolioCount() + add);

				// Once no portfolio items refer to this turbo, the linked portfolio item is
				// dropped from the model.
				if (turbo.getPortfolioCount() == 0) {
					turbo.setPortfolioItem(null);
				}
			}

			updateCounters(turbo);
			result = true;
		} else {
			Debug.e("The turbo identifier referenced by the portfolio item was not found");
			result = false;
		}

		return result;
	}

	@Override
	public TurboModel enrich(TurboModel model, int options) {

		if (model == null) {
			throw new IllegalArgumentException("model is null, aborting.");
		}

		// Other factories are looked up through the "turbo" database; alerts are factory 1 and
		// portfolio items factory 2.
		final TurboDb db = (TurboDb) Application.getDatabase("turbo");

		// Each option bit is checked separately, so both relations can be loaded in one call.
		if ((options & OPTIONS_ALERT_MODEL) == OPTIONS_ALERT_MODEL) {
			final AlertFactory f = (AlertFactory) db.getFactory(1);

			// A turbo without a row has no alerts to look up.
			if (model.getId() != TurboModel.INVALID_ID) {
				final List<AlertModel> alerts = f.getByTurboId(model.getId());

				// Only the first alert is linked, in both directions.
				if (alerts.size() > 0) {
					model.setAlert(alerts.get(0));
					alerts.get(0).setTurbo(model);
				}
			}
		}

		if ((options & OPTIONS_PORTFOLIO_MODEL) == OPTIONS_PORTFOLIO_MODEL) {
			final PortfolioItemFactory f = (PortfolioItemFactory) db.getFactory(2);

			final List<PortfolioItemModel> portfolioItems = f.getByTurboId(model.getId());

			// Only the first portfolio item is linked to the model.
			if (portfolioItems.size() > 0) {
				model.setPortfolioItem(portfolioItems.get(0));
			}
		}

		return super.enrich(model, options);
	}
}

/*
 * Holds one turbo product, keeping each price-like value both as its source string and as a parsed
 * float. setData resets every field to an empty default and then merges a JSON object through
 * update. update overwrites only the keys that are present and differ from the current value, and
 * marks the model with needsDatabaseUpdate and with per-value flags for leverage, change, bid and
 * ask. When bid or ask changed, the attached portfolio item is told. fillModelFromDatabase loads a
 * row by column position and then clears those flags. Callers read the flags and clear them with
 * updatedUsed or consumeDatabaseUpdate.
 */
package com.vallatec.nl.markets.turbo.models;

import android.database.Cursor;

import com.vallatec.nl.markets.turbo.util.NumberFormatter;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import nl.obvorix.framework.database.Model;
import nl.obvorix.framework.util.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public class TurboModel extends Model implements Serializable, ITurboRelatedModel {

    private static final long serialVersionUID = -7138048779220663182L;
    /**
     * Starting id of a model that has no database row yet; hasValidId compares against it.
     */
    public static final int INVALID_ID = -1;

    /**
     * Status codes as read from JSON or the database; the only one the shown code checks is
     * STATUS_ANNOUNCED, which update logs as an error.
     */
    public static final int STATUS_ANNOUNCED = 0;

    public static final int STATUS_RUNNING = 1;

    public static final int STATUS_TERMINATED = 2;

    public static final int STATUS_TERMINATED_ANNOUNCED = 3;

    /**
     * Cursor column positions, in the same order as the names in getFields(); inserting a column
     * shifts every later position.
     */
    protected static final int FIELD_ID_POS = 0;
    protected static final int FIELD_ISIN_POS = 1;
    protected static final int FIELD_CATEGORY_ID_POS = 2;
    protected static final int FIELD_TYPE_POS = 3;
    protected static final int FIELD_TITLE_POS = 4;
    protected static final int FIELD_STOP_LOSS_POS = 5;
    protected static final int FIELD_LEVERAGE_POS = 6;
    protected static final int FIELD_FINANCE_LEVEL_POS = 7;
    protected static final int FIELD_KNOCKOUT_PAYMENT_POS = 8;
    protected static final int FIELD_START_DATE_POS = 9;
    protected static final int FIELD_STOP_LOSS_DATE_POS = 10;
    protected static final int FIELD_FAVORITE_POS = 11;
    protected static final int FIELD_STATUS_POS = 12;
    protected static final int FIELD_BID_POS = 13;
    protected static final int FIELD_ASK_POS = 14;
    protected static final int FIELD_CHANGE_POS = 15;
    protected static final int FIELD_PORTFOLIO_COUNT_POS = 16;
    protected static final int FIELD_ALERT_COUNT_POS = 17;

    /**
     * The two type values that isLong and isShort test for.
     */
    private static final String LONG = "L";
    private static final String SHORT = "S";
    private int id = INVALID_ID;
    private String isin;
    private String title;
    private String stopLoss;
    private String financeLevel;
    private String leverage;
    private String bid;
    private String ask;
    private String change;
    private String knockoutPayment;
    private String startDate;
    private String stopLossDate;
    private int categoryId;
    private int status;
    private String type;
    /**
     * Replaced with an empty Vector by setData and by a database load; update never fills it.
     */
    private List<String> underlying;
    /**
     * These floats are written only by the matching string setters, so they stay 0 until a setter
     * accepts a value; setTitle-style direct setters do not touch them.
     */
    private float stopLossAsFloat;
    private float financeLevelAsFloat;
    private float leverageAsFloat;
    private float bidAsFloat;
    private float askAsFloat;
    private float knockoutPaymentAsFloat;
    private float changeNumber;
    /**
     * Set by the string setters when a value changes and kept across later update calls until
     * updatedUsed clears them.
     */
    private boolean isLeverageUpdated;
    private boolean isChangeUpdated;
    private boolean isAskUpdated;
    private boolean isBidUpdated;
    private boolean isFavorite;
    /**
     * Set by the count setters even when the count is unchanged; updatedUsed does not clear it,
     * only setChangedCount(false) does.
     */
    private boolean changedCount;
    private boolean needsDatabaseUpdate;
    private PortfolioItemModel portfolioItem;
    private AlertModel alert;
    private int portfolioCount;
    private int alertCount;

    /**
     * Reads the ISIN straight from a row whose columns follow getFields(), without building a
     * model.
     */
    public static final String getUniqueIdentifier(Cursor c) {
        return c.getString(FIELD_ISIN_POS);
    }

    public TurboModel() {
        super();
        // Starts with every change flag cleared; the string fields stay null until setData or a
        // database load.
        updatedUsed();
    }

    /**
     * Resetting to empty strings means any present JSON value that differs from "" counts as a
     * change in update, while a missing key leaves its empty default. The id is not reset.
     */
    public void setData(JSONObject json) throws JSONException {
        isin = "";
        title = "";
        categoryId = 0;
        status = STATUS_ANNOUNCED;
        type = "";

        stopLoss = "";
        financeLevel = "";
        knockoutPayment = "";
        startDate = "";
        stopLossDate = "";
        leverage = "";
        bid = "";
        ask = "";
        change = "";


        isFavorite = false;
        underlying = new Vector<String>();

        update(json);
    }

    public void update(JSONObject json) throws JSONException {

        if (json == null) {
            throw new IllegalArgumentException("json is null, aborting.");
        }
        // A temp left null means the key was absent, and every merge step below skips null, so
        // absent keys keep their current values.
        String tmpIsin = null;
        String tmpTitle = null;
        Integer tmpCategoryId = null;
        String tmpType = null;
        String tmpStopLoss = null;
        String tmpFinanceLevel = null;
        String tmpKnockoutPayment = null;
        String tmpStartDate = null;
        String tmpStopLossDate = null;
        String tmpLeverage = null;
        String tmpBid = null;
        String tmpAsk = null;
        String tmpChange = null;
        Integer tmpStatus = null;

        if (json.has("isin")) {
            tmpIsin = json.getString("isin");
        }
        if (json.has("title")) {
            tmpTitle = json.getString("title");
        }
        if (json.has("categoryId")) {
            tmpCategoryId = json.getInt("categoryId");
        }
        if (json.has("type")) {
            tmpType = json.getString("type");
        }
        if (json.has("stopLoss")) {
            tmpStopLoss = json.getString("stopLoss");

        }
        if (json.has("financeLevel")) {
            tmpFinanceLevel = json.getString("financeLevel");

        }
        if (json.has("knockoutPayment")) {
            tmpKnockoutPayment = json.getString("knockoutPayment");

        }
        if (json.has("startDate")) {
            tmpStartDate = json.getString("startDate");

        }
        if (json.has("stopLossDate")) {
            tmpStopLossDate = json.getString("stopLossDate");

        }
        if (json.has("leverage")) {
            tmpLeverage = json.getString("leverage");

        }
        if (json.has("bid")) {
            tmpBid = json.getString("bid");

        }
        if (json.has("ask")) {
            tmpAsk = json.getString("ask");

        }
        if (json.has("change")) {
            tmpChange = json.getString("change");
        }

        // For example "+1,25" becomes " 1,25"; Float.parseFloat ignores leading whitespace, so
        // setChange stores 1.25.
        if (tmpChange != null) {
            tmpChange=tmpChange.replace('+',' ');
        }
        if (json.has("status")) {
            tmpStatus = json.getInt("status");

        }

        // An ISIN change alone does not set needsDatabaseUpdate, unlike every other field.
        if (tmpIsin != null && tmpIsin.equals(isin) == false) {
            isin = tmpIsin;
        }

        if (tmpTitle != null && tmpTitle.equals(title) == false) {
            title = tmpTitle;
            needsDatabaseUpdate = true;
        }

        // tmpCategoryId is unboxed for the comparison, so values are compared rather than
        // references.
        if (tmpCategoryId != null && tmpCategoryId != categoryId) {
            categoryId = tmpCategoryId;
            needsDatabaseUpdate = true;
        }

        if (tmpType != null && tmpType.equals(type) == false) {
            type = tmpType;
            needsDatabaseUpdate = true;
        }

        // The numeric setters parse their strings. A non-numeric, non-empty value throws
        // NumberFormatException partway through the merge, after earlier fields have already been
        // applied.
        setStopLoss(tmpStopLoss);
        setFinanceLevel(tmpFinanceLevel);
        setKnockoutPayment(tmpKnockoutPayment);

        if (tmpStartDate != null && tmpStartDate.equals(startDate) == false) {
            startDate = tmpStartDate;
            needsDatabaseUpdate = true;
        }

        if (tmpStopLossDate != null && tmpStopLossDate.equals(stopLossDate) == false) {
            stopLossDate = tmpStopLossDate;
            needsDatabaseUpdate = true;
        }

        setLeverage(tmpLeverage);
        setBid(tmpBid);
        setAsk(tmpAsk);
        setChange(tmpChange);

        // Same unboxed value comparison as for the category id.
        if (tmpStatus != null && tmpStatus != status) {
            status = tmpStatus;
            needsDatabaseUpdate = true;
        }

        // Push updates
        if (isBidUpdated || isAskUpdated) {
            PortfolioItemModel p = getPortfolioItem();
            if (p != null) {
                p.setTurboHasUpdated(isBidUpdated, isAskUpdated);
            }
        }

        // Only logged; the merged values are kept.
        if (status == STATUS_ANNOUNCED) {
            Debug.e(title + " has status 0?????");
        }
    }

    /**
     * True exactly when id differs from INVALID_ID, which is also the starting value.
     */
    public boolean hasValidId() {
        return id != INVALID_ID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIsin() {
        return isin;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStopLoss() {
        return stopLoss;
    }

    public void setStopLoss(String tmpStopLoss) {
        // Null and unchanged values are ignored, so an absent key or a repeat of the same string
        // neither reparses nor marks the model for a database write.
        if (tmpStopLoss != null && tmpStopLoss.equals(stopLoss) == false) {
            stopLoss = tmpStopLoss;
            // The string is stored before parsing, so a parse failure leaves the string and the
            // float out of step.
            stopLossAsFloat = parsePrice(tmpStopLoss);
            needsDatabaseUpdate = true;
        }
    }

    /**
     * Dots are dropped as thousands separators and the comma becomes the decimal point, so
     * "1.234,56" becomes 1234.56, and the empty default from setData() becomes 0.
     */
    private static float parsePrice(String price) {
        // Input must use a comma for decimals: "1.5" loses its dot and parses as 15.
        return price.length() == 0 ? 0 : Float.parseFloat(price.replace(".", "").replace(',', '.'));
    }

    public float getStopLossAsFloat() {
        return stopLossAsFloat;
    }

    public float getKnockoutPaymentAsFloat() {
        return knockoutPaymentAsFloat;
    }

    public float getFinanceLevelAsFloat() {
        return financeLevelAsFloat;
    }

    public String getLeverage() {
        return leverage;
    }

    /**
     * Parsed with the same dot-and-comma rules as prices, and the only setter that sets
     * isLeverageUpdated.
     */
    public void setLeverage(String tmpLeverage) {
        if (tmpLeverage != null && tmpLeverage.equals(leverage) == false) {
            leverage = tmpLeverage;
            leverageAsFloat = parsePrice(tmpLeverage);
            isLeverageUpdated = true;
            needsDatabaseUpdate = true;
        }
    }

    public float getLeverageAsFloat() {
        return leverageAsFloat;
    }

    public String getFinanceLevel() {
        return financeLevel;
    }

    public void setFinanceLevel(String tmpFinanceLevel) {
        if (tmpFinanceLevel != null && tmpFinanceLevel.equals(financeLevel) == false) {
            financeLevel = tmpFinanceLevel;
            financeLevelAsFloat = parsePrice(tmpFinanceLevel);
            needsDatabaseUpdate = true;
        }
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String tmpBid) {
        if (tmpBid != null && tmpBid.equals(bid) == false) {
            this.bid = tmpBid;
            bidAsFloat = parsePrice(tmpBid);
            isBidUpdated = true;
            needsDatabaseUpdate = true;
        }
    }

    public String getAsk() {
        return ask;
    }

    public void setAsk(String tmpAsk) {
        if (tmpAsk != null && tmpAsk.equals(ask) == false) {
            this.ask = tmpAsk;
            askAsFloat = parsePrice(tmpAsk);
            isAskUpdated = true;
            needsDatabaseUpdate = true;
        }
    }

    public String getChange() {
        return change;
    }

    public float getChangeAsFloat() {
        return this.changeNumber;
    }

    public void setChange(String tmpChange) {
        if (tmpChange != null && tmpChange.equals(change) == false) {
            this.change = tmpChange;
            // Only the comma is swapped here and dots are kept, so "1,25" gives 1.25 but a value
            // with a thousands dot such as "1.234,5" throws NumberFormatException.
            this.changeNumber = tmpChange.length() == 0 ? 0 : Float.parseFloat(tmpChange.replace(',', '.'));
            isChangeUpdated = true;
            needsDatabaseUpdate = true;
        }
    }

    public String getKnockoutPayment() {
        return knockoutPayment;
    }

    public void setKnockoutPayment(String tmpKnockoutPayment) {
        if (tmpKnockoutPayment != null && tmpKnockoutPayment.equals(knockoutPayment) == false) {
            this.knockoutPayment = tmpKnockoutPayment;
            knockoutPaymentAsFloat = parsePrice(tmpKnockoutPayment);
            needsDatabaseUpdate = true;
        }
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStopLossDate() {
        return stopLossDate;
    }

    public void setStopLossDate(String stopLossDate) {
        this.stopLossDate = stopLossDate;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getUnderlying() {
        return underlying;
    }

    public void setUnderlying(List<String> underlying) {
        this.underlying = underlying;
    }

    public boolean isLeverageUpdated() {
        return isLeverageUpdated;
    }

    public boolean isChangeUpdated() {
        return isChangeUpdated;
    }

    public boolean isAskUpdated() {
        return isAskUpdated;
    }

    public boolean isBidUpdated() {
        return isBidUpdated;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * Clears the four value flags and needsDatabaseUpdate but not changedCount. It is final
     * because the constructor calls it.
     */
    public final void updatedUsed() {
        isLeverageUpdated = false;
        isChangeUpdated = false;
        isAskUpdated = false;
        isBidUpdated = false;
        this.needsDatabaseUpdate = false;
    }

    /**
     * True when either count, set from the database or the count setters, is above zero.
     */
    public boolean hasRelations() {
        return getPortfolioCount() > 0 || getAlertCount() > 0;
    }

    public boolean hasPortfolioItems() {
        return getPortfolioCount() > 0;
    }

    public int getPortfolioCount() {
        return portfolioCount;
    }

    public int getAlertCount() {
        return alertCount;
    }

    public AlertModel getAlert() {
        return alert;
    }

    public void setAlert(AlertModel alert) {
        this.alert = alert;
    }

    public void setPortfolioItem(PortfolioItemModel portfolioItem) {
        this.portfolioItem = portfolioItem;
    }

    public PortfolioItemModel getPortfolioItem() {
        return portfolioItem;
    }

    @Override
    public TurboModel getRelatedTurbo() {
        return this;
    }

    public void setPortfolioCount(int count) {
        // Assigning the count marks it changed even when it equals the old count.
        portfolioCount = count;
        changedCount = true;
    }

    public void setAlertCount(int count) {
        alertCount = count;
        changedCount = true;
    }

    public boolean hasChangedCount() {
        return changedCount;
    }

    public void setChangedCount(boolean state) {
        changedCount = state;
    }

    public float getBidAsFloat() {
        return bidAsFloat;
    }

    public String getBidFormatted() {
        // Formats the parsed float, so it shows the last bid the setter accepted, not the raw
        // string.
        return NumberFormatter.getInstance().getCurrency(this.bidAsFloat, null);
    }

    public float getAskAsFloat() {
        return askAsFloat;
    }

    public String getAskFormatted() {
        return NumberFormatter.getInstance().getCurrency(this.askAsFloat, null);
    }

    /**
     * Needs type to be non-null: a new model has a null type until setData or a database load, and
     * calling this then throws NullPointerException.
     */
    public boolean isLong() {
        return type.equals(LONG);
    }

    public boolean isShort() {
        return type.equals(SHORT);
    }

    @Override
    public String[] getFields() {
        // Order must match the FIELD_*_POS constants; fillModelFromDatabase and
        // getUniqueIdentifier read by these positions.
        return new String[]{"id", "isin", "categoryId", "type", "title", "stopLoss", "leverage", "financeLevel", "KnockoutPayment", "startDate", "stopLossDate", "favorite", "status", "bid", "ask", "change", "portfolio_count", "alert_count"};
    }

    /**
     * Price columns go through the setters so their floats are parsed; a null column makes the
     * setter skip, leaving the string and float as they were. Counts are assigned directly, so
     * changedCount is not touched. The flags are cleared at the end because loading is not treated
     * as a change.
     */
    @Override
    public void fillModelFromDatabase(Cursor c) {
        if (c == null) {
            throw new IllegalArgumentException("c is null, aborting.");
        }
        this.id = c.getInt(FIELD_ID_POS);
        this.isin = c.getString(FIELD_ISIN_POS);
        this.categoryId = c.getInt(FIELD_CATEGORY_ID_POS);
        this.type = c.getString(FIELD_TYPE_POS);
        this.title = c.getString(FIELD_TITLE_POS);
        setStopLoss(c.getString(FIELD_STOP_LOSS_POS));
        setLeverage(c.getString(FIELD_LEVERAGE_POS));
        setFinanceLevel(c.getString(FIELD_FINANCE_LEVEL_POS));
        setKnockoutPayment(c.getString(FIELD_KNOCKOUT_PAYMENT_POS));
        this.startDate = c.getString(FIELD_START_DATE_POS);
        this.stopLossDate = c.getString(FIELD_STOP_LOSS_DATE_POS);
        // Any nonzero stored value counts as a favorite.
        this.isFavorite = c.getInt(FIELD_FAVORITE_POS) == 0 ? false : true;
        this.underlying = new Vector<String>();
        this.status = c.getInt(FIELD_STATUS_POS);
        setBid(c.getString(FIELD_BID_POS));
        setAsk(c.getString(FIELD_ASK_POS));
        setChange(c.getString(FIELD_CHANGE_POS));
        this.portfolioCount = c.getInt(FIELD_PORTFOLIO_COUNT_POS);
        this.alertCount = c.getInt(FIELD_ALERT_COUNT_POS);

        this.isLeverageUpdated = false;
        this.isBidUpdated = false;
        this.isAskUpdated = false;
        this.isChangeUpdated = false;
        this.needsDatabaseUpdate = false;
    }

    /**
     * True once any field other than the ISIN changed through update or a setter, until
     * updatedUsed or consumeDatabaseUpdate clears it.
     */
    public boolean needsDatabaseUpdate() {
        return needsDatabaseUpdate;
    }

    /**
     * Clears only the database flag, leaving the leverage, change, bid and ask flags set for other
     * readers.
     */
    public void consumeDatabaseUpdate() {
        this.needsDatabaseUpdate = false;
    }
}

/*
 * Robolectric tests of the portfolio: buy and sell transactions recorded, edited and deleted, the
 * holding figures that follow from them, the transactions list, and the Portfolio tile on Home.
 * hold writes turbos and trades straight into the database from the stub server's data file, while
 * the other steps go through the UI from the turbo's Portfolio tab. open pauses the starting
 * screen before taking the next one, and tests later resume it so it shows the saved changes. item
 * reads portfolio item 1 through background to check the recalculated shares and average price.
 */
package com.vallatec.nl.markets.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.factory.PortfolioItemFactory;
import com.vallatec.nl.markets.turbo.factory.PortfolioItemTransactionFactory;
import com.vallatec.nl.markets.turbo.models.PortfolioItemModel;
import com.vallatec.nl.markets.turbo.models.PortfolioItemTransactionModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.util.TurboCache;

import nl.obvorix.framework.database.Database;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The portfolio: transactions recorded, listed, edited and deleted, and the overview of all held turbos. */
public class PortfolioTest extends AppTestBase {

    /**
     * The served title for the oil turbo, used both to click rows and as the start of text runs in
     * from.
     */
    private static final String OIL = "Turbo Long Brent oil 55"; // NL00TEST0007, bid 11.80, ask 11.85

    /** Stores the served turbo, its item and trades {buy 1/sell 0, shares, price, y, m, d} as saving in the app does. */
    private void hold(String isin, float[]... trades) throws Exception {
        // The path is relative to the working directory, and only the turbos array of the file is
        // used.
        JSONArray served = new JSONObject(new String(Files.readAllBytes(new File("stubs/turboserver/data.json").toPath()), "UTF-8"))
                .getJSONArray("turbos");
        TurboModel turbo = new TurboModel();
        // The index comes from the ISIN's digits after the eighth character: NL00TEST0007 gives 7
        // and so index 6, which relies on the served array listing turbos in that order.
        turbo.setData(served.getJSONObject(Integer.parseInt(isin.substring(8)) - 1));
        TurboCache.getInstance().addTurboToCache(turbo);
        background(() -> {
            PortfolioItemModel item = new PortfolioItemModel();
            item.fillDefaultValues(turbo);
            // The item points at the row id returned by inserting the turbo.
            item.setTurboId((int) TurbosTest.turbos().insert(turbo));
            // Factory 2 gives portfolio items and factory 3 transactions, as the casts show; the
            // item's new id ties each transaction to it.
            int itemId = (int) ((PortfolioItemFactory) Application.getDatabase("turbo").getFactory(2)).insert(item);
            for (float[] trade : trades) {
                PortfolioItemTransactionModel transaction = new PortfolioItemTransactionModel();
                transaction.setPortfolioItemId(itemId);
                transaction.setBuy(trade[0] == 1);
                transaction.setShares(trade[1]);
                transaction.setPrice(trade[2]);
                // The trade's month is 1-based and GregorianCalendar counts months from 0, so a
                // month of 1 becomes 0.
                transaction.setDate(new GregorianCalendar((int) trade[3], (int) trade[4] - 1, (int) trade[5]).getTimeInMillis());
                ((PortfolioItemTransactionFactory) Application.getDatabase("turbo").getFactory(3)).insert(transaction);
            }
            return null;
        });
    }

    /**
     * Opened before every test by openHome.
     */
    private HomeActivity home;

    @Before
    public void openHome() {
        home = launchHome();
    }

    private TurboDetailActivity portfolioTab() {
        click(home, "Turbos");
        Activity turbos = next(home);
        click(turbos, OIL);
        TurboDetailActivity detail = next(turbos);
        waitForText(detail, "NL00TEST0007");
        click(detail, "Portfolio");
        return detail;
    }

    /** The screen that from started, with from paused under it as on a device. */
    private <T extends Activity> T open(Activity from) {
        // Pausing first means the screen later gets a resume, which is when the tests expect it to
        // show changes.
        pause(from);
        return next(from);
    }

    private static void save(Activity form, boolean saved) {
        tap(form, "icon_save");
        if (saved) {
            // A save that should succeed is waited for; in both cases the form's finishing state
            // has to equal saved, so a rejected save leaves the form open.
            waitFor(form::isFinishing, 10000);
        }
        assertEquals(saved, form.isFinishing());
    }

    private static PortfolioItemModel item() {
        return background(() -> ((PortfolioItemFactory) Application.getDatabase("turbo").getFactory(2)).getById(1));
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts shown from the one with this text on, in screen order. */
    private static List<String> from(Activity screen, String first) {
        List<String> shown = new ArrayList<String>();
        for (TextView text : texts(screen.getWindow().getDecorView())) {
            // Collection starts at the first text equal to first and keeps every later one, first
            // included; if first never shows, the list is empty.
            if (!shown.isEmpty() || first.equals(text.getText().toString())) {
                shown.add(text.getText().toString());
            }
        }
        return shown;
    }

    @Test
    public void aBuyWithItsDateRecordedOnThePortfolioTabShowsTheHoldingsFiguresAndBadInputSavesNothing() {
        TurboDetailActivity detail = portfolioTab();
        tap(detail, "icon_new");
        Activity form = open(detail);
        waitForText(form, "New transaction");
        // Index 1 is the price field's value, which the form fills with the ask of 11.85.
        assertEquals("11.85", from(form, "Price per share (€)").get(1));
        // Three rejected saves follow, for empty shares, selling with none held and a zero price;
        // each shows the toast, which gives the count of 3 and leaves no item stored.
        save(form, false);
        enter(form, "Buy", "Sell"); // none held
        enter(form, "Shares", "5");
        save(form, false);
        enter(form, "Sell", "Buy");
        enter(form, "Shares", "10");
        enter(form, "Price per share (€)", "0");
        save(form, false);
        assertEquals("The transaction could not be saved: enter the shares (no more than you hold when selling) and a price above zero.",
                ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
        // No rejected save may have created the portfolio item.
        assertNull(item());
        enter(form, "Price per share (€)", "11.85");
        // The date row shows today's date as dd-MM-yyyy, and clicking it opens the picker.
        click(form, new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month argument is 0-based.
        picker.updateDate(2026, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(form, "15-01-2026");
        save(form, true);
        assertEquals("Transaction saved", ShadowToast.getTextOfLatestToast());

        resume(detail);
        waitForText(detail, "€ 118.50");
        // 10 bought at 11.85 gives a purchase value of 118.50; the value at the 11.80 bid is
        // 118.00, so the result is -0.50, and -0.50 / 118.50 rounds to -0.42%.
        assertEquals(List.of("Result", "€ -0.50", "Result %", "-0.42%", "Shares", "10", "Average purchase price", "€ 11.85",
                "Purchase value", "€ 118.50", "Current bid", "€ 11.80", "Current ask", "€ 11.85", "Current value", "€ 118.00", "All transactions"),
                from(detail, "Result").subList(0, 17));
        tap(detail, "All transactions");
        waitForText(open(detail), "15 January 2026");
    }

    @Test
    public void aSellOffersAllSharesHeldAndKeepsThePickedDate() throws Exception {
        // Two buys, of 10 and 2.5, so 12.5 shares are held.
        hold("NL00TEST0007", new float[]{1, 10, 11f, 2026, 1, 10}, new float[]{1, 2.5f, 12f, 2026, 2, 1});
        TurboDetailActivity detail = portfolioTab();
        tap(detail, "icon_new");
        Activity form = open(detail);
        waitForText(form, "New transaction");
        click(form, new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        enter(form, "Buy", "Sell");
        // Switching to Sell fills in all 12.5 shares held and the bid of 11.80 as the price, and
        // keeps the date picked before.
        assertEquals(List.of("Sell", "Shares", "12.5", "Price per share (€)", "11.80", "Date", "15-01-2026"), from(form, "Sell"));
        save(form, true);
        // Selling everything leaves the item with 0 shares.
        waitFor(() -> item().getTotalSharesBought() == 0, 10000);
    }

    private Activity transactions() throws Exception {
        // Buys of 10 at 11 and 5 at 12 and a sale of 3 at 12.50 leave 12 held.
        hold("NL00TEST0007", new float[]{1, 10, 11f, 2026, 1, 10}, new float[]{1, 5, 12f, 2026, 2, 1}, new float[]{0, 3, 12.5f, 2026, 1, 20});
        TurboDetailActivity detail = portfolioTab();
        tap(detail, "All transactions");
        Activity overview = open(detail);
        waitForText(overview, "10 January 2026");
        return overview;
    }

    @Test
    public void allTransactionsListsThemNewestFirstUnderTheTurboWhichOpensTheTurbo() throws Exception {
        Activity overview = transactions();
        // Rows are newest first, and each amount is shares times price: 5 × 12 = 60.00, 3 × 12.50
        // = 37.50 and 10 × 11 = 110.00.
        assertEquals(List.of(OIL, "NL00TEST0007", "1 February 2026", "5", " bought for ", "€ 60.00", "20 January 2026", "3", " sold for ",
                "€ 37.50", "10 January 2026", "10", " bought for ", "€ 110.00"), from(overview, OIL));
        tap(overview, OIL);
        Intent started = started();
        assertEquals(TurboDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("NL00TEST0007", started.getStringExtra("TURBO_ISIN"));
        // From this list the turbo opens on its info tab.
        assertEquals(TurboDetailActivity.INTENT_TAB_INFO, started.getIntExtra("TAB", -1));
    }

    @Test
    public void anEditedTransactionIsSavedAndTheHoldingRecalculated() throws Exception {
        Activity overview = transactions();
        tap(overview, "20 January 2026");
        Activity form = open(overview);
        waitForText(form, "Edit transaction");
        // An edit also offers Delete, which a new transaction lacks.
        assertEquals(List.of("Sell", "Shares", "3", "Price per share (€)", "12.50", "Date", "20-01-2026", "Delete"), from(form, "Sell"));
        enter(form, "Shares", "13"); // more than the 12 held
        save(form, false);
        enter(form, "Shares", "4");
        save(form, true);
        resume(overview);
        // The edited sale now shows 4 × 12.50 = 50.00.
        waitForText(overview, "€ 50.00");
        // 10 at 11.00, 4 sold, 5 at 12.00: 11 shares at (6 * 11 + 5 * 12) / 11
        assertEquals(11f, item().getTotalSharesBought(), 0f);
        // (6 × 11 + 5 × 12) / 11 = 126 / 11 ≈ 11.4545.
        assertEquals(11.4545f, item().getAvgAcquisitionPrice(), 0.0001f);
    }

    @Test
    public void anEditKeepsTheEnteredValuesWhenTheTypeChanges() throws Exception {
        Activity overview = transactions();
        tap(overview, "20 January 2026");
        Activity form = open(overview);
        waitForText(form, "Edit transaction");
        enter(form, "Shares", "4");
        enter(form, "Price per share (€)", "13");
        // Changing the type keeps the shares and price just entered instead of resetting them.
        enter(form, "Sell", "Buy");
        assertEquals(List.of("Buy", "Shares", "4", "Price per share (€)", "13", "Date", "20-01-2026", "Delete"), from(form, "Buy"));
        save(form, true);
        // As a buy the edited row adds 4 to the 10 and 5 bought, giving 19.
        waitFor(() -> item().getTotalSharesBought() == 19, 10000);
    }

    @Test
    public void theTransactionsTurnedAreNotTiedToTheScreenBefore() throws Exception {
        hold("NL00TEST0007", new float[]{1, 10, 11f, 2026, 1, 10});
        TurboDetailActivity detail = portfolioTab();
        tap(detail, "All transactions");
        pause(detail);
        ActivityController<PortfolioItemTransactionOverviewActivity> overview = nextController(detail);
        Activity turned = overview.get();
        waitForText(turned, "10 January 2026");
        // After recreate, the shown text must belong to the new activity and not to the one from
        // before.
        overview.recreate();
        assertNotSame(turned, waitForText(overview.get(), "10 January 2026").getContext());
    }

    @Test
    public void theClosedPortfolioTileLeavesNoChangeListener() throws Exception {
        hold("NL00TEST0007", new float[]{1, 10, 11f, 2026, 1, 10});
        click(home, "Portfolio");
        ActivityController<PortfolioItemsOverviewActivity> overview = nextController(home);
        waitForText(overview.get(), OIL);
        // Counts the listeners on the portfolioItem table while the tile is open; destroying it
        // must remove exactly one.
        int listeners = Database.databaseListeners.get("portfolioItem").size();
        overview.pause().stop().destroy();
        assertEquals(listeners - 1, Database.databaseListeners.get("portfolioItem").size());
    }

    @Test
    public void aDeletedTransactionIsGoneAfterTheQuestionAndTheHoldingRecalculated() throws Exception {
        Activity overview = transactions();
        tap(overview, "1 February 2026");
        Activity form = open(overview);
        tap(form, "Delete");
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Do you want to delete this transaction?"));
        tap(form, "Cancel");
        assertFalse(form.isFinishing());
        tap(form, "Delete");
        tap(form, "OK");
        waitFor(form::isFinishing, 10000);
        resume(overview);
        waitFor(() -> findText(overview.getWindow().getDecorView(), "1 February 2026") == null, 10000);
        // Removing the buy of 5 at 12 leaves 10 − 3 = 7 shares, all from the buy at 11.
        assertEquals(7f, item().getTotalSharesBought(), 0f);
        assertEquals(11f, item().getAvgAcquisitionPrice(), 0f);
    }

    @Test
    public void thePortfolioTileListsTheHeldTurbosWithLivePricesAndTheTotalResult() throws Exception {
        hold("NL00TEST0007", new float[]{1, 10, 11f, 2026, 1, 10});
        hold("NL00TEST0001", new float[]{1, 100, 1f, 2026, 1, 10}); // bid 1.25
        click(home, "Portfolio");
        Activity overview = next(home);
        // Oil gives 10 × (11.80 − 11.00) = 8.00 and the AEX turbo 100 × (1.25 − 1.00) = 25.00, so
        // 33.00 in total.
        waitForText(overview, "Total result: € 33.00");
        assertEquals(List.of(OIL, "NL00TEST0007", "Shares", "10", "Avg. price", "€ 11.00", "Purchase value", "€ 110.00", "Value", "€ 118.00",
                "Bid", "€ 11.80", "Ask", "€ 11.85", "Result", "€ 8.00", "Result %", "+7.27%", "Turbo Long AEX 780"), from(overview, OIL).subList(0, 19));
        // The server takes prices with decimal commas; a bid of 1.35 raises the AEX result to
        // 35.00 and the total to 43.00.
        server.setPrice("NL00TEST0001", "1,35", "1,36");
        waitForText(overview, "Total result: € 43.00");
        tap(overview, OIL);
        Intent started = started();
        assertEquals("NL00TEST0007", started.getStringExtra("TURBO_ISIN"));
        // From the tile the turbo opens on its portfolio tab, whereas the transactions list opens
        // the info tab.
        assertEquals(TurboDetailActivity.INTENT_TAB_PORTFOLIO, started.getIntExtra("TAB", -1));
    }
}

/*
 * Robolectric tests of the reports screen. Helpers write sale documents under salesByDay/<Caracas
 * day>/sales/<id> and day summaries at salesByDay/<day>, open the Reportes tab, and check the
 * totals, history title and row count through totals(). The tests cover the today, week, month and
 * manual-range filters; the load button, which fetches one more day's sales per tap; the
 * payment-method filter with combined payments; statistics; the PDF report; invoice sharing; and
 * voiding. Stored sales use rate 40, while the statistics profit is converted at the app's 35.5.
 */
package com.tortaro.sistema.ui.reports;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.sistema.AppTest;
import com.tortaro.sistema.R;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** A phone-sized screen, so the history list shows its rows. */
@Config(qualifiers = "w411dp-h891dp")
public class ReportsTest extends AppTest {

    /**
     * Day keys are calendar days in this zone, not in UTC.
     */
    private static final String CARACAS = "America/Caracas";

    /**
     * Formats d in the given zone with the US locale, so digits and separators do not follow the
     * device locale.
     */
    private static String format(String pattern, String zone, Date d) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(zone));
        return f.format(d);
    }

    private static Date at(String utcMinute) throws Exception {
        // Appending "Z" makes the X pattern read the minute as UTC; for example,
        // "2024-03-05T14:00" is 10:00 on March 5 in Caracas.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mmX", Locale.US).parse(utcMinute + "Z");
    }

    /** Stores a sale at rate 40 with one "Harina" line; its profit is a quarter of the total. */
    private void sale(Date at, String id, double usd, String method, Object... more) {
        // Map.of is immutable, so it is copied into a HashMap to allow extra pairs. A $10 sale
        // gets Bs 400 and a profit of $2.50.
        Map<String, Object> v = new HashMap<>(Map.of("date", format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "UTC", at),
                "total", usd, "totalBsd", usd * 40, "exchangeRate", 40.0, "originalProfit", usd / 4,
                "paymentMethod", method, "items", List.of(Map.of("name", "Harina", "quantity", 1.0, "priceUSD", usd))));
        // The extra arguments come as key/value pairs and replace defaults with the same key, such
        // as "items". An odd count runs past the end of the array.
        for (int i = 0; i < more.length; i += 2) {
            v.put((String) more[i], more[i + 1]);
        }
        // The sale goes under the Caracas day of its instant, which is the same day the app uses
        // to group it.
        store("salesByDay/" + format("yyyy-MM-dd", CARACAS, at) + "/sales/" + id, v);
    }

    /**
     * The Bs total is USD × 40, the same rate as stored sales.
     */
    private void summary(String day, int count, double usd, double profit) {
        store("salesByDay/" + day, Map.of("count", count, "totalUSD", usd, "totalBsd", usd * 40, "profit", profit));
    }

    private void open() {
        registerAndEnter();
        tab(R.id.navigation_reports);
    }

    private RecyclerView history() {
        return main.findViewById(R.id.rv_sales_history);
    }

    /**
     * Returns null for a row that is not laid out, hence the tall screen.
     */
    private View row(int i) {
        return history().findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * The Bs amounts use a comma for decimals and a dot for thousands, as in "Bs 1.200,00".
     */
    private void totals(String sales, String profit, String title, int rows) {
        assertEquals(sales, text(R.id.tv_total_sales));
        assertEquals(profit, text(R.id.tv_total_profit));
        assertEquals(title, text(R.id.tv_history_title));
        assertEquals(rows, history().getAdapter().getItemCount());
    }

    /** Picks From and To in the two date pickers that the range filter opens. */
    private void pickRange(int y1, int m1, int d1, int y2, int m2, int d2) {
        // The filter opens a From picker and, once that is confirmed, a To picker. Months are
        // zero-based, so 2 is March.
        click(view(R.id.btn_filter_manual));
        DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
        from.updateDate(y1, m1, d1);
        click(from.getButton(DialogInterface.BUTTON_POSITIVE));
        DatePickerDialog to = (DatePickerDialog) ShadowDialog.getLatestDialog();
        to.updateDate(y2, m2, d2);
        click(to.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private void chooseMethod(int which) {
        click(view(R.id.btn_filter_payment_method));
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The list item is clicked with a null view; idle then lets the filter finish before the
        // totals are read.
        list.performItemClick(null, which, which);
        idle();
    }

    @Test
    public void periodFiltersAddDaySummariesToTodaysLiveSales() {
        open();
        LocalDate today = LocalDate.now(ZoneId.of(CARACAS));
        String yesterday = today.minusDays(1).toString();
        // Today's live sale: $5, Bs 200, profit $1.25.
        sale(new Date(), "t1", 5, "💳 Débito");
        // Today's stored summary is left out: today's live sales stand for it.
        summary(today.toString(), 1, 5, 1.25);
        // The sale is 24 hours earlier, so it is filed under yesterday's Caracas day.
        sale(new Date(new Date().getTime() - 86_400_000L), "y1", 10, "💳 Débito");
        // A day without stored profit counts 23.8 % of its sales.
        summary(yesterday, 1, 10, 0);
        // Forty days back falls outside both week and month, so this summary is never counted.
        summary(today.minusDays(40).toString(), 3, 1000, 100);
        // The screen opens on Today, which shows only today's live sale.
        totals("Bs 200,00 ($5.00)", "Bs 50,00 ($1.25)", "Historial: 1 ventas", 1);

        // Yesterday falls in this week unless today is Monday, and in this month unless today is
        // the 1st.
        boolean[] holdsYesterday = {today.getDayOfWeek() != DayOfWeek.MONDAY, today.getDayOfMonth() > 1};
        int[] filters = {R.id.btn_filter_week, R.id.btn_filter_month};
        for (int i = 0; i < 2; i++) {
            click(view(filters[i]));
            if (holdsYesterday[i]) {
                // Yesterday's sale is listed once it is loaded.
                if (history().getAdapter().getItemCount() < 2) {
                    click(view(R.id.btn_load_details));
                }
                // Sales are $5 + $10 = $15. Profit is 1.25 + 10 × 0.238 = $3.63, and 3.63 × 40 =
                // Bs 145.20.
                totals("Bs 600,00 ($15.00)", "Bs 145,20 ($3.63)", "Historial: 2 ventas", 2);
            } else {
                totals("Bs 200,00 ($5.00)", "Bs 50,00 ($1.25)", "Historial: 1 ventas", 1);
            }
        }
        click(view(R.id.btn_filter_today));
        totals("Bs 200,00 ($5.00)", "Bs 50,00 ($1.25)", "Historial: 1 ventas", 1);
    }

    @Test
    public void manualRangeComesFromTheTwoDatePickers() throws Exception {
        open();
        sale(new Date(), "t1", 5, "💳 Débito");
        // 14:00 and 15:00 UTC are both on March 5 in Caracas, inside the range.
        sale(at("2024-03-05T14:00"), "a", 10, "💳 Débito");
        sale(at("2024-03-05T15:00"), "b", 20, "💸 Pago Móvil");
        summary("2024-03-05", 2, 30, 7.5);
        // March 20 lies outside the 1–10 range and is left out.
        summary("2024-03-20", 9, 500, 50);
        pickRange(2024, 2, 1, 2024, 2, 10);
        assertEquals(View.VISIBLE, view(R.id.ll_manual_date).getVisibility());
        assertEquals("01/03/2024", text(R.id.tv_date_from));
        assertEquals("10/03/2024", text(R.id.tv_date_to));
        // The count comes from the in-range summaries: March 5 has 2 sales still unloaded. Today's
        // sale is outside the range.
        assertEquals("📊 Cargar 2 ventas restantes del periodo", text(R.id.btn_load_details));
        click(view(R.id.btn_load_details));
        // $30 makes Bs 1.200, and the $7.50 profit makes Bs 300.
        totals("Bs 1.200,00 ($30.00)", "Bs 300,00 ($7.50)", "Historial: 2 ventas", 2);
        // Row 0 is the $20 sale at 15:00, which is listed before the earlier 14:00 sale.
        assertEquals("$20.00", ((TextView) row(0).findViewById(R.id.tv_sale_price_usd)).getText().toString());
    }

    @Test
    public void paymentMethodFilterCountsOnlyItsPartOfCombinedSales() {
        open();
        sale(new Date(), "a", 10, "💳 Débito");
        sale(new Date(), "b", 20, "💸 Pago Móvil");
        sale(new Date(), "c", 20, "🔄 Pagos Combinados", "combinedPayments", List.of(
                Map.of("method", "Débito", "amount", 400.0, "currency", "bsd", "amountBs", 400.0),
                Map.of("method", "$. Efectivo", "amount", 10.0, "currency", "usd", "amountBs", 400.0)));
        sale(new Date(), "d", 5, "💵 Bs. Efectivo");
        sale(new Date(), "e", 8, "🔄 Pagos Combinados", "combinedPayments", List.of(
                Map.of("method", "Bs. Efectivo", "amount", 160.0, "currency", "bsd", "amountBs", 160.0),
                Map.of("method", "$. Efectivo", "amount", 4.0, "currency", "usd", "amountBs", 160.0)));
        chooseMethod(0);
        // Index 0 keeps sale a and the Débito part of c: 10 + 400 / 40 = $20. Profit is a quarter
        // of that, $5.
        totals("Bs 800,00 ($20.00)", "Bs 200,00 ($5.00)", "Filtrado: 2 ventas", 2);
        chooseMethod(2);
        // Index 2 keeps only the $20 Pago Móvil sale.
        totals("Bs 800,00 ($20.00)", "Bs 200,00 ($5.00)", "Filtrado: 1 ventas", 1);
        // Each cash method counts only itself, whole or in part.
        chooseMethod(3);
        // Index 3 keeps sale d ($5) and e's Bs cash part (160 / 40 = $4), for $9.
        totals("Bs 360,00 ($9.00)", "Bs 90,00 ($2.25)", "Filtrado: 2 ventas", 2);
        chooseMethod(4);
        // Index 4 keeps the dollar cash parts of c ($10) and e ($4), for $14.
        totals("Bs 560,00 ($14.00)", "Bs 140,00 ($3.50)", "Filtrado: 2 ventas", 2);
        chooseMethod(6);
        // Index 6 shows every sale: 10 + 20 + 20 + 5 + 8 = $63, with $15.75 profit.
        totals("Bs 2.520,00 ($63.00)", "Bs 630,00 ($15.75)", "Historial: 5 ventas", 5);
    }

    @Test
    public void loadDetailsFetchesTheRemainingDaysSales() throws Exception {
        open();
        for (int i = 0; i < 5; i++) {
            sale(at("2024-03-04T14:00"), "m" + i, 1, "💳 Débito");
        }
        summary("2024-03-04", 5, 5, 1.25);
        sale(at("2024-03-06T14:00"), "w1", 2, "💳 Débito");
        sale(at("2024-03-06T14:00"), "w2", 2, "💳 Débito");
        summary("2024-03-06", 2, 4, 1);
        pickRange(2024, 2, 1, 2024, 2, 10);
        // A manual range lists no sales until they are loaded.
        assertEquals(0, history().getAdapter().getItemCount());
        // Each tap fetches the sales of one more day.
        assertEquals("📊 Cargar 7 ventas restantes del periodo", text(R.id.btn_load_details));
        // The first tap loads the earlier day, March 4, with its five sales; March 6 remains.
        click(view(R.id.btn_load_details));
        assertEquals(5, history().getAdapter().getItemCount());
        assertEquals("📊 Cargar 2 ventas restantes del periodo", text(R.id.btn_load_details));
        click(view(R.id.btn_load_details));
        // Sales are 5 × $1 + 2 × $2 = $9, or Bs 360. Profit is 1.25 + 1 = $2.25, or Bs 90.
        totals("Bs 360,00 ($9.00)", "Bs 90,00 ($2.25)", "Historial: 7 ventas", 7);
        // Once every day in range is loaded, the button is hidden.
        assertEquals(View.GONE, view(R.id.btn_load_details).getVisibility());
    }

    @Test
    public void forceSyncKeepsTheEarlierDaysLoaded() throws Exception {
        open();
        // Five sales today: with that many listed the screen does not fetch a missing day by itself.
        for (int i = 0; i < 5; i++) {
            sale(new Date(), "t" + i, 1, "💳 Débito");
        }
        sale(at("2024-03-05T14:00"), "old", 10, "💳 Débito");
        summary("2024-03-05", 1, 10, 2.5);
        LocalDate today = LocalDate.now(ZoneId.of(CARACAS));
        // The range runs from March 1, 2024 to today; getMonthValue() - 1 gives the picker's
        // zero-based month.
        pickRange(2024, 2, 1, today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        click(view(R.id.btn_load_details));
        // Sales are 5 × $1 + $10 = $15, and profit is 1.25 + 2.5 = $3.75.
        totals("Bs 600,00 ($15.00)", "Bs 150,00 ($3.75)", "Historial: 6 ventas", 6);

        // Force sync reloads today; the earlier day's sale stays listed without loading it again.
        tab(R.id.navigation_settings);
        click(view(R.id.btn_force_sync));
        tab(R.id.navigation_reports);
        pickRange(2024, 2, 1, today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        // The range is picked again without a load tap, and the March 5 sale is still counted.
        totals("Bs 600,00 ($15.00)", "Bs 150,00 ($3.75)", "Historial: 6 ventas", 6);
    }

    @Test
    public void statisticsShowTopProductsMethodAndProfit() {
        open();
        sale(new Date(), "a", 10, "💳 Débito", "items", List.of(Map.of("name", "Queso", "quantity", 3.0, "priceUSD", 2.0),
                Map.of("name", "Pan", "quantity", 2.0, "priceUSD", 4.0)));
        sale(new Date(), "b", 8, "💸 Pago Móvil");
        click(view(R.id.btn_view_stats));
        assertEquals("Estadísticas: TODAY", text(R.id.tv_stats_title));
        // Products are ranked by quantity sold: Queso 3, Pan 2, and the default Harina line of
        // sale b with 1.
        assertEquals("1. Queso: 3.0\n2. Pan: 2.0\n3. Harina: 1.0\n", text(R.id.tv_top_product));
        // Débito with $10 comes before Pago Móvil with $8.
        assertEquals("💳 Débito ($10.00)", text(R.id.tv_top_payment));
        // Profit is 10 / 4 + 8 / 4 = $4.50. It is converted at the app's 35.5, not at the sales'
        // stored rate of 40.
        assertEquals(String.format(Locale.US, "Bs %.2f ($4.50)", 4.5 * 35.5), text(R.id.tv_total_profit_stats));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pdfReportIsWrittenAndSharedOrSaysThePeriodIsEmpty() throws Exception {
        open();
        click(view(R.id.btn_filter_month));
        // The month holds no loaded sales yet, so a toast is shown and nothing is shared.
        click(view(R.id.btn_generate_pdf));
        assertEquals("No hay ventas cargadas para este periodo. Presiona 'Cargar ventas restantes'.",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        sale(new Date(), "a", 10, "💳 Débito", "customerName", "Ana");
        click(view(R.id.btn_generate_pdf));
        File pdf = sharedPdf();
        assertTrue(pdf.getName().startsWith("Reporte_month_"));
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals(1, doc.getNumberOfPages());
            // 842 points is the height of an A4 page.
            assertEquals(842, doc.getPage(0).getMediaBox().getHeight(), 0.5);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappedSaleSharesItsInvoiceOrIsVoided() throws Exception {
        open();
        sale(new Date(), "a", 10, "💳 Débito", "customerName", "Ana");
        click(row(0));
        assertEquals("$10.00", text(R.id.tv_dialog_sale_total));
        assertEquals("Harina", text(R.id.tv_dialog_sale_details));
        click(view(R.id.btn_dialog_share));
        File pdf = sharedPdf();
        // The invoice file name carries the sale's document ID.
        assertEquals("factura_a.pdf", pdf.getName());
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // 58 mm thermal paper is 165 points wide.
            assertEquals(165, doc.getPage(0).getMediaBox().getWidth(), 0.5);
        }

        // A sale made at the POS, then voided: its document goes and the day summary goes down.
        store("inventory/p1", Map.of("id", "p1", "name", "Arroz", "type", "unit", "quantity", 10.0, "priceUSD", 2.0));
        // One Arroz is sold at the POS for $2. Sale a was stored with no summary, so today's
        // summary holds only this sale.
        tab(R.id.navigation_pos);
        click(((RecyclerView) main.findViewById(R.id.rv_inventory)).findViewHolderForAdapterPosition(0).itemView);
        click(view(R.id.btn_checkout));
        click(view(R.id.btn_pay_debito));
        tab(R.id.navigation_reports);
        String day = format("yyyy-MM-dd", CARACAS, new Date());
        assertEquals(2.0, read("salesByDay/" + day).getDouble("totalUSD"), 1e-9);
        assertEquals("Historial: 2 ventas", text(R.id.tv_history_title));
        // Row 0 is the POS sale, the newer of the two.
        click(row(0));
        assertEquals("$2.00", text(R.id.tv_dialog_sale_total));
        click(view(R.id.btn_dialog_return));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Voiding lowers the day summary to zero, deletes the sale document and leaves sale a. It
        // also returns the unit to stock, 9 → 10.
        assertEquals(0L, (long) read("salesByDay/" + day).getLong("count"));
        assertEquals(0.0, read("salesByDay/" + day).getDouble("totalUSD"), 1e-9);
        assertEquals("a", doc("salesByDay/" + day).collection("sales").get().getResult().getDocuments().get(0).getId());
        assertEquals("Historial: 1 ventas", text(R.id.tv_history_title));
        assertEquals(10.0, read("inventory/p1").getDouble("quantity"), 1e-9);

        // A sale of an earlier day, loaded, then voided: its stock comes back and it leaves the list.
        sale(at("2024-03-05T14:00"), "old", 6, "💳 Débito",
                "items", List.of(Map.of("id", "p1", "name", "Arroz", "quantity", 3.0, "priceUSD", 2.0)));
        summary("2024-03-05", 1, 6, 1.5);
        // The range is March 5 alone; loading it lists the voided-to-be sale.
        pickRange(2024, 2, 5, 2024, 2, 5);
        click(view(R.id.btn_load_details));
        assertEquals(1, history().getAdapter().getItemCount());
        click(row(0));
        click(view(R.id.btn_dialog_return));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The three units return to stock (10 + 3 = 13), the summary count drops to 0 and the row
        // leaves the list.
        assertEquals(13.0, read("inventory/p1").getDouble("quantity"), 1e-9);
        assertEquals(0L, (long) read("salesByDay/2024-03-05").getLong("count"));
        assertEquals(0, history().getAdapter().getItemCount());
    }

    @Test
    public void saleRowShowsTheMinuteOfAMicrosecondTimestamp() {
        open();
        String day = LocalDate.now(ZoneId.of(CARACAS)).toString();
        // 12:00 UTC is 08:00 in Caracas; database timestamps carry six fraction digits.
        store("salesByDay/" + day + "/sales/a", Map.of("date", day + "T12:00:00.900000Z", "total", 5.0,
                "paymentMethod", "💳 Débito"));
        // Six fraction digits must still parse: 12:00 UTC shows as 08:00.
        String time = ((TextView) row(0).findViewById(R.id.tv_sale_time)).getText().toString();
        assertTrue(time, time.startsWith("08:00 "));
    }

    /** The invoice page of the first listed sale, rendered to pixels. */
    private int[] invoicePixels() throws Exception {
        // Opens the first listed sale and shares its invoice, then renders page 0 of the shared
        // PDF.
        click(row(0));
        click(view(R.id.btn_dialog_share));
        try (PDDocument doc = Loader.loadPDF(sharedPdf())) {
            BufferedImage page = new PDFRenderer(doc).renderImage(0);
            // Returns the page as one packed ARGB value per pixel, row by row, so two renders
            // compare pixel for pixel.
            return page.getRGB(0, 0, page.getWidth(), page.getHeight(), null, 0, page.getWidth());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void invoicePrintsADollarPartInDollarsWithoutItsCurrency() throws Exception {
        open();
        Date now = new Date();
        // The Débito part is shared by both versions of the sale, so only the dollar part differs.
        Map<String, Object> debito = Map.of("method", "Débito", "amount", 200.0, "currency", "bsd", "amountBs", 200.0);
        sale(now, "a", 10, "🔄 Pagos Combinados", "combinedPayments", List.of(debito,
                Map.of("method", "$. Efectivo", "amount", 5.0, "currency", "usd", "amountBs", 200.0)));
        int[] withCurrency = invoicePixels();
        // The same sale stored without the part's currency: the "$" in its name marks dollars.
        sale(now, "a", 10, "🔄 Pagos Combinados", "combinedPayments", List.of(debito,
                Map.of("method", "$. Efectivo", "amount", 5.0, "amountBs", 200.0)));
        // The second sale is written to the same path as the first, and its invoice must render
        // exactly like the version that stored the currency.
        assertArrayEquals(withCurrency, invoicePixels());
    }
}

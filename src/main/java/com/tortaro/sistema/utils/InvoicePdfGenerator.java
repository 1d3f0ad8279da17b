/*
 * Builds a 58 mm thermal-receipt PDF for one sale and can pass the file to another app through a
 * share sheet. generateInvoicePdf gathers the business texts from invoice settings and falls back
 * to profile settings. It then sets up the paints and runs drawInvoiceContent twice: first with a
 * null canvas to measure the receipt height, then on a PDF page of that height. Each amount is
 * printed in dollars, with a bolivar figure below it. That figure is the cent-rounded dollar value
 * times the exchange rate. The public formatting, rounding, sanitizing, date and wrapping helpers
 * are static and keep no state, so other classes can call them directly.
 */
package com.tortaro.sistema.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.tortaro.sistema.adapters.SalesAdapter;
import com.tortaro.sistema.models.AppState;
import com.tortaro.sistema.models.CartItem;
import com.tortaro.sistema.models.Venta;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds only static members, so no state carries over from one invoice to the next.
 */
public class InvoicePdfGenerator {

    private static final String TAG = "InvoicePdfGenerator";

    // Ancho térmico 58mm = 164.41 puntos PDF, Margen = 8.5pt, Imprimible = 147.41pt
    public static final float PAGE_WIDTH_PT = 164.41f;
    /**
     * The margin applies on both sides: startX is MARGIN_PT and endX is PAGE_WIDTH_PT minus it.
     * PRINTABLE_WIDTH_PT equals 164.41 − 2 × 8.5 but is not computed from the other two, so
     * changing one constant means updating the others.
     */
    public static final float MARGIN_PT = 8.5f;
    public static final float PRINTABLE_WIDTH_PT = 147.41f;

    /**
     * Genera una factura térmica en PDF de 58mm con formato profesional.
     */
    public static File generateInvoicePdf(Context context, Venta venta, AppState.UserSettings settings, double currentRate) throws Exception {
        // 1. Extraer Datos del Negocio de la Configuración de Facturación
        String businessName = "Mi Tienda";
        // Every text starts as a non-null string, so the later isEmpty checks and sanitizeText
        // calls never see null.
        String businessAddress = "";
        String businessPhone = "";
        String footerText = "";
        String finalPhrase = "";

        // A null settings object leaves every default in place.
        if (settings != null) {
            if (settings.getInvoiceSettings() != null) {
                AppState.InvoiceSettings invoiceSettings = settings.getInvoiceSettings();
                // A value that is blank after trimming is ignored and the default stays.
                if (invoiceSettings.getBusinessName() != null && !invoiceSettings.getBusinessName().trim().isEmpty()) {
                    businessName = invoiceSettings.getBusinessName().trim();
                }
                if (invoiceSettings.getAddress() != null && !invoiceSettings.getAddress().trim().isEmpty()) {
                    businessAddress = invoiceSettings.getAddress().trim();
                }
                if (invoiceSettings.getPhone() != null && !invoiceSettings.getPhone().trim().isEmpty()) {
                    businessPhone = invoiceSettings.getPhone().trim();
                }
                if (invoiceSettings.getFooter() != null && !invoiceSettings.getFooter().trim().isEmpty()) {
                    footerText = invoiceSettings.getFooter().trim();
                }
                if (invoiceSettings.getFinalText() != null && !invoiceSettings.getFinalText().trim().isEmpty()) {
                    finalPhrase = invoiceSettings.getFinalText().trim();
                }
            }
            
            // Fallback a datos de Perfil si están en la configuración principal
            if ("Mi Tienda".equals(businessName) && settings.getBusinessSettings() != null) {
                // This branch runs only when invoice settings gave no usable name, including a
                // name that is literally the default. Each field still empty is then filled from
                // the profile, but finalPhrase has no profile source.
                AppState.BusinessSettings businessSettings = settings.getBusinessSettings();
                if (businessSettings.getName() != null && !businessSettings.getName().trim().isEmpty()) {
                    businessName = businessSettings.getName().trim();
                }
                // Unlike the invoice block, a profile value that trims to empty is accepted here,
                // which simply leaves the field empty.
                if (businessAddress.isEmpty() && businessSettings.getAddress() != null) {
                    businessAddress = businessSettings.getAddress().trim();
                }
                if (businessPhone.isEmpty() && businessSettings.getPhone() != null) {
                    businessPhone = businessSettings.getPhone().trim();
                }
                if (footerText.isEmpty() && businessSettings.getFooter() != null) {
                    footerText = businessSettings.getFooter().trim();
                }
            }
        }

        // Limpiar caracteres inválidos "□" en campos de texto
        businessName = sanitizeText(businessName);
        // Sanitizing runs after both sources are merged, so profile values are filtered the same
        // way as invoice values.
        businessAddress = sanitizeText(businessAddress);
        businessPhone = sanitizeText(businessPhone);
        footerText = sanitizeText(footerText);
        finalPhrase = sanitizeText(finalPhrase);

        // 2. Tasa de Cambio
        double rate = venta.getExchangeRate() > 0 ? venta.getExchangeRate() : (currentRate > 0 ? currentRate : 35.50);

        // 3. Pinturas
        Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Every text paint uses a monospace face, and sizes are in PDF points, the same unit as
        // the page width.
        titlePaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        titlePaint.setTextSize(10f);
        titlePaint.setColor(Color.BLACK);

        Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
        normalPaint.setTextSize(7f);
        normalPaint.setColor(Color.BLACK);

        Paint boldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boldPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        boldPaint.setTextSize(7f);
        boldPaint.setColor(Color.BLACK);

        Paint totalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        totalPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        totalPaint.setTextSize(9f);
        totalPaint.setColor(Color.BLACK);

        Paint smallGrayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallGrayPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
        smallGrayPaint.setTextSize(7f);
        smallGrayPaint.setColor(Color.rgb(110, 110, 110));

        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.BLACK);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(0.5f);
        // Each separator is a thin 0.5pt dashed stroke. The dash effect is attached once here and
        // reused by every drawDottedLine call.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{2.27f, 2.27f}, 0);
        linePaint.setPathEffect(dashPathEffect);

        // 4. Calcular altura total necesaria
        float heightCalculated = drawInvoiceContent(null, venta, businessName, businessAddress, businessPhone, 
                footerText, finalPhrase, rate, titlePaint, normalPaint, boldPaint, totalPaint, smallGrayPaint, linePaint);
        
        // The measuring pass must use the same texts and paints as the drawing pass, or the page
        // will not fit the content. 12pt is added to the measured height and ceil rounds up to
        // whole points, e.g. a measured 431.5 gives a 444-point page.
        int pageHeight = (int) Math.ceil(12f + heightCalculated);
        // 164.41 rounds up to a 165-point page. Drawing still uses the float constants, so the
        // extra fraction is blank space on the right.
        int pageWidth = (int) Math.ceil(PAGE_WIDTH_PT);

        // 5. Generar PDF
        PdfDocument document = new PdfDocument();
        // A single page of variable height holds the whole receipt.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();

        // Fondo blanco
        canvas.drawColor(Color.WHITE);

        // Dibujar el recibo
        drawInvoiceContent(canvas, venta, businessName, businessAddress, businessPhone, 
                footerText, finalPhrase, rate, titlePaint, normalPaint, boldPaint, totalPaint, smallGrayPaint, linePaint);

        // The page is finished before the document is written, because PdfDocument does not write
        // while a page is still open.
        document.finishPage(page);

        // Guardar en el almacenamiento
        File file = new File(context.getExternalFilesDir(null), "factura_" + venta.getId() + ".pdf");
        // The file goes in the app-specific external files directory and is named after the sale
        // id, so generating the same sale again overwrites it. close runs in finally even when
        // writing throws, and the exception still reaches the caller.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            document.writeTo(fos);
        } finally {
            document.close();
        }

        return file;
    }

    public static void shareInvoicePdf(Context context, File file) {
        // Returns quietly for a null or missing file, for example when generation failed.
        if (file == null || !file.exists()) return;
        // The authority is the package name plus ".provider". getUriForFile throws
        // IllegalArgumentException if no FileProvider with that authority is set up to serve the
        // file's directory.
        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/pdf");
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        // Lets the receiving app read the content URI without needing its own storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // No new-task flag is added, so the context passed in is expected to be an Activity.
        context.startActivity(Intent.createChooser(shareIntent, "Compartir Factura PDF"));
    }

    // Dibuja el contenido del ticket en el Canvas y devuelve la altura Y final calculada
    private static float drawInvoiceContent(Canvas canvas, Venta venta, String businessName, String businessAddress, 
            String businessPhone, String footerText, String finalPhrase, double rate,
            Paint titlePaint, Paint normalPaint, Paint boldPaint, Paint totalPaint, Paint smallGrayPaint, Paint linePaint) {

        // Every change to y sits outside the canvas != null checks, so the measuring pass and the
        // drawing pass advance y exactly the same way. Any spacing added inside such a check would
        // make the page height wrong.
        float margin = MARGIN_PT;
        float printableWidth = PRINTABLE_WIDTH_PT;
        float startX = margin;
        float endX = PAGE_WIDTH_PT - margin;
        // y is the text baseline given to drawText, so the first title line has its baseline 10pt
        // from the top.
        float y = 10f; // Espacio superior

        float lineHeightTitle = 11f;
        float lineHeightNormal = 8.5f;

        // 1. Título del Negocio (con bajado)
        List<String> businessNameLines = wrapText(businessName.toUpperCase(Locale.US), titlePaint, printableWidth);
        for (String line : businessNameLines) {
            if (canvas != null) {
                float textWidth = titlePaint.measureText(line);
                float centeredX = startX + (printableWidth - textWidth) / 2f;
                canvas.drawText(line, centeredX, y, titlePaint);
            }
            y += lineHeightTitle;
        }

        // 2. Dirección y Teléfono
        if (!businessAddress.isEmpty()) {
            List<String> addrLines = wrapText(businessAddress, smallGrayPaint, printableWidth);
            for (String line : addrLines) {
                if (canvas != null) {
                    float textWidth = smallGrayPaint.measureText(line);
                    float centeredX = startX + (printableWidth - textWidth) / 2f;
                    canvas.drawText(line, centeredX, y, smallGrayPaint);
                }
                y += lineHeightNormal;
            }
        }
        if (!businessPhone.isEmpty()) {
            List<String> phoneLines = wrapText(businessPhone, smallGrayPaint, printableWidth);
            for (String line : phoneLines) {
                if (canvas != null) {
                    float textWidth = smallGrayPaint.measureText(line);
                    float centeredX = startX + (printableWidth - textWidth) / 2f;
                    canvas.drawText(line, centeredX, y, smallGrayPaint);
                }
                y += lineHeightNormal;
            }
        }

        // Every separator follows the same pattern: 2pt before the dashed line and 6pt after it,
        // before the next baseline.
        y += 2f;
        if (canvas != null) drawDottedLine(canvas, startX, endX, y, linePaint);
        y += 6f; // Padding inferior a la primera línea punteada

        // 3. Cabecera de la Factura
        y = drawLeftRightRow(canvas, "Factura", "N.º " + venta.getId(), y, startX, endX, normalPaint, boldPaint);
        String dateStr = formatDateCaracas(venta);
        y = drawLeftRightRow(canvas, "Fecha", dateStr, y, startX, endX, normalPaint, boldPaint);
        
        String customerName = sanitizeText(venta.getCustomerName());
        // The customer row appears only when the sanitized name is not empty.
        if (!customerName.isEmpty()) {
            y = drawLeftRightRow(canvas, "Cliente", customerName, y, startX, endX, normalPaint, boldPaint);
        }
        
        // The caller supplies the rate: the sale's own stored rate when positive, else the current
        // rate, else a fixed default. For a rate of 36.5 this row reads "Bs 36,50 / $".
        y = drawLeftRightRow(canvas, "Tasa", "Bs " + formatDecimalBs(rate) + " / $", y, startX, endX, normalPaint, boldPaint);

        y += 2f;
        if (canvas != null) drawDottedLine(canvas, startX, endX, y, linePaint);
        y += 6f;

        // 4. Encabezados de Productos
        y = drawLeftRightRow(canvas, "Producto", "Total", y, startX, endX, boldPaint, boldPaint);
        y += 2f;

        // 5. Lista de Artículos
        if (venta.getItems() != null && !venta.getItems().isEmpty()) {
            for (CartItem item : venta.getItems()) {
                String name = sanitizeText(item.getName());
                // Product names wrap at full width and are drawn left-aligned, each line stepping
                // 8.5pt, before the quantity row.
                List<String> nameLines = wrapText(name, boldPaint, printableWidth);
                for (String nl : nameLines) {
                    if (canvas != null) canvas.drawText(nl, startX, y, boldPaint);
                    y += lineHeightNormal;
                }

                // An item counts as sold by weight if its type is "weight" or it carries grams.
                // The suffix defaults to /kg and becomes /lb only for a unit of lb or libras, in
                // any letter case.
                boolean isWeight = "weight".equals(item.getType()) || item.getGrams() > 0;
                String unitSuffix = "/kg";
                if (item.getUnit() != null && (item.getUnit().equalsIgnoreCase("lb") || item.getUnit().equalsIgnoreCase("libras"))) {
                    unitSuffix = "/lb";
                }

                String qtyText;
                if (isWeight) {
                    // Stored grams win; otherwise the quantity is read as kilograms for display,
                    // so quantity 0.25 shows as 250 g.
                    double grams = item.getGrams() > 0 ? item.getGrams() : item.getQuantity() * 1000.0;
                    qtyText = String.format(Locale.US, "%.0f g x $%.2f%s", grams, item.getPriceUSD(), unitSuffix);
                } else {
                    // %.0f rounds the quantity, so a fractional count such as 1.5 prints as 2.
                    qtyText = String.format(Locale.US, "%.0f x $%.2f", item.getQuantity(), item.getPriceUSD());
                }

                // The row total is price times quantity for every item type. The bolivar value
                // uses the cent-rounded dollar total, e.g. 1.236 rounds to 1.24 and at rate 40
                // gives Bs 49,60.
                double rowTotalUsd = item.getPriceUSD() * item.getQuantity();
                double rowTotalBs = roundUSD(rowTotalUsd) * rate;

                String usdTotalStr = formatUSD(rowTotalUsd);

                // drawLeftRightRow moves y down one 9pt row, so the grey bolivar figure lands on
                // the next baseline under the dollar total. The extra 9.5pt then clears it.
                y = drawLeftRightRow(canvas, qtyText, usdTotalStr, y, startX, endX, normalPaint, boldPaint);
                // Total en Bs debajo del total USD, en gris alineado a la derecha
                String bsTotalStr = formatBs(rowTotalBs);
                if (canvas != null) {
                    float bsWidth = smallGrayPaint.measureText(bsTotalStr);
                    canvas.drawText(bsTotalStr, endX - bsWidth, y, smallGrayPaint);
                }
                y += 9.5f;
            }
        } else if (venta.getConcept() != null && !venta.getConcept().isEmpty()) {
            // Es una venta rápida o sin detalle de items
            String concept = sanitizeText(venta.getConcept());
            // For a quick sale, the sale total is the single row amount.
            double rowTotalUsd = venta.getTotal();
            double rowTotalBs = roundUSD(rowTotalUsd) * rate;

            // The concept wraps 40pt narrower than the printable width so its first line leaves
            // room for the dollar total on the right. Later lines step 8.5pt and carry no amount.
            List<String> cptLines = wrapText(concept, boldPaint, printableWidth - 40f);
            for (int i = 0; i < cptLines.size(); i++) {
                String line = cptLines.get(i);
                if (i == 0) {
                    y = drawLeftRightRow(canvas, line, formatUSD(rowTotalUsd), y, startX, endX, boldPaint, boldPaint);
                } else {
                    if (canvas != null) canvas.drawText(line, startX, y, boldPaint);
                    y += lineHeightNormal;
                }
            }
            if (canvas != null) {
                float bsWidth = smallGrayPaint.measureText(formatBs(rowTotalBs));
                canvas.drawText(formatBs(rowTotalBs), endX - bsWidth, y, smallGrayPaint);
            }
            y += 9.5f;
        }

        y += 2f;
        if (canvas != null) drawDottedLine(canvas, startX, endX, y, linePaint);
        y += 6f;

        // 6. Totales
        boolean hasIva = venta.getIva() > 0;
        boolean hasDiscount = venta.getDiscount() > 0;

        if (hasIva || hasDiscount) {
            double subtotalUsd = venta.getSubtotal();
            // A non-positive stored subtotal is rebuilt as total − IVA + discount, e.g. 10.00 −
            // 1.38 + 0.50 = 9.12.
            if (subtotalUsd <= 0) {
                subtotalUsd = venta.getTotal() - venta.getIva() + venta.getDiscount();
            }
            double subtotalBs = roundUSD(subtotalUsd) * rate;
            y = drawLeftRightRow(canvas, "Subtotal", formatUSD(subtotalUsd), y, startX, endX, normalPaint, normalPaint);
            if (canvas != null) {
                float bsWidth = smallGrayPaint.measureText(formatBs(subtotalBs));
                canvas.drawText(formatBs(subtotalBs), endX - bsWidth, y, smallGrayPaint);
            }
            y += 9.5f;

            if (hasIva) {
                double ivaUsd = venta.getIva();
                double ivaBs = roundUSD(ivaUsd) * rate;
                // The percentage in the label is fixed text; the amount printed is the sale's
                // stored IVA value.
                y = drawLeftRightRow(canvas, "IVA (16%)", formatUSD(ivaUsd), y, startX, endX, normalPaint, normalPaint);
                if (canvas != null) {
                    float bsWidth = smallGrayPaint.measureText(formatBs(ivaBs));
                    canvas.drawText(formatBs(ivaBs), endX - bsWidth, y, smallGrayPaint);
                }
                y += 9.5f;
            }

            if (hasDiscount) {
                double discUsd = venta.getDiscount();
                double discBs = roundUSD(discUsd) * rate;
                // The minus sign is added to both the dollar and bolivar strings and is counted in
                // the width used for right alignment.
                y = drawLeftRightRow(canvas, "Descuento", "-" + formatUSD(discUsd), y, startX, endX, normalPaint, normalPaint);
                if (canvas != null) {
                    float bsWidth = smallGrayPaint.measureText("-" + formatBs(discBs));
                    canvas.drawText("-" + formatBs(discBs), endX - bsWidth, y, smallGrayPaint);
                }
                y += 9.5f;
            }

            y += 2f;
            if (canvas != null) drawDottedLine(canvas, startX, endX, y, linePaint);
            y += 6f;
        }

        // 7. Gran Total
        double totalUsd = venta.getTotal();
        double totalBs = roundUSD(totalUsd) * rate;

        // The grand total uses the 9pt paint for dollars, and its bolivar figure is drawn in bold
        // 7pt on the next baseline.
        y = drawLeftRightRow(canvas, "TOTAL", formatUSD(totalUsd), y, startX, endX, boldPaint, totalPaint);
        if (canvas != null) {
            float bsWidth = boldPaint.measureText(formatBs(totalBs));
            canvas.drawText(formatBs(totalBs), endX - bsWidth, y, boldPaint);
        }
        y += 10.5f + 2f; // respiracion antes de la siguiente linea

        if (canvas != null) drawDottedLine(canvas, startX, endX, y, linePaint);
        y += 6f;

        // Método de Pago
        String rawPaymentMethod = sanitizeText(venta.getPaymentMethod());
        // A sale counts as combined if it has any split payments or its method name contains
        // "combinado". In that case the label becomes Combinado; otherwise the sanitized method
        // name is shown.
        boolean isCombinado = (venta.getCombinedPayments() != null && !venta.getCombinedPayments().isEmpty()) || rawPaymentMethod.toLowerCase().contains("combinado");
        String paymentLabel = isCombinado ? "Combinado" : rawPaymentMethod;

        y = drawLeftRightRow(canvas, "Pago", paymentLabel, y, startX, endX, normalPaint, boldPaint);

        // 8. Listar pagos combinados si los hay
        if (isCombinado && venta.getCombinedPayments() != null && !venta.getCombinedPayments().isEmpty()) {
            for (Venta.PagoCombinado pc : venta.getCombinedPayments()) {
                String methodName = sanitizeText(pc.getMethod());
                String leftLabel = "- " + methodName;

                String displayAmount;
                // The "$" is looked for in the stored name, since sanitizeText removes it.
                boolean isUsdMethod = "usd".equalsIgnoreCase(pc.getCurrency()) || String.valueOf(pc.getMethod()).contains("$") || methodName.toLowerCase().contains("usd") || methodName.toLowerCase().contains("efectivo $");
                if (isUsdMethod) {
                    displayAmount = formatUSD(pc.getAmount());
                } else {
                    // For a non-USD method, the stored bolivar amount is shown when positive.
                    // Otherwise the plain amount is formatted as bolivars as it is, without
                    // applying the rate.
                    double methodBs = (pc.getAmountBs() > 0) ? pc.getAmountBs() : pc.getAmount();
                    displayAmount = formatBs(methodBs);
                }
                // Each split payment is a grey row that steps 9pt.
                y = drawLeftRightRow(canvas, leftLabel, displayAmount, y, startX, endX, smallGrayPaint, smallGrayPaint);
            }
        }

        // Mención IVA incluido
        if (venta.isIvaEnabled() || venta.getIva() > 0) {
            if (canvas != null) canvas.drawText("IVA incluido", startX, y, smallGrayPaint);
            y += lineHeightNormal;
        }

        y += 2f;
        if (canvas != null) drawDottedLine(canvas, startX, endX, y, linePaint);
        y += 6f;

        // 9. Footer & Final Phrase
        if (!footerText.isEmpty()) {
            // Footer lines are centered in the regular paint, and the extra 2pt below is added
            // only when a footer exists.
            List<String> fLines = wrapText(footerText, normalPaint, printableWidth);
            for (String line : fLines) {
                if (canvas != null) {
                    float textWidth = normalPaint.measureText(line);
                    float centeredX = startX + (printableWidth - textWidth) / 2f;
                    canvas.drawText(line, centeredX, y, normalPaint);
                }
                y += lineHeightNormal;
            }
            y += 2f;
        }

        // Sin frase final configurada se repite el nombre del negocio
        String actualFinalText = finalPhrase.isEmpty() ? businessName : finalPhrase;
        if (!actualFinalText.isEmpty()) {
            List<String> ftLines = wrapText(actualFinalText, smallGrayPaint, printableWidth);
            for (String line : ftLines) {
                if (canvas != null) {
                    float textWidth = smallGrayPaint.measureText(line);
                    float centeredX = startX + (printableWidth - textWidth) / 2f;
                    canvas.drawText(line, centeredX, y, smallGrayPaint);
                }
                y += lineHeightNormal;
            }
        }

        // Margen inferior final
        y += 6f; 
        // Returns the last baseline plus bottom padding; generateInvoicePdf adds 12pt more to size
        // the page.
        return y;
    }

    // Helper para dibujar una línea punteada
    private static void drawDottedLine(Canvas canvas, float startX, float endX, float y, Paint linePaint) {
        // A new path per separator draws one straight segment; the dash pattern comes from
        // linePaint.
        Path path = new Path();
        path.moveTo(startX, y);
        path.lineTo(endX, y);
        canvas.drawPath(path, linePaint);
    }

    // Helper para dibujar fila con justificación en los extremos
    private static float drawLeftRightRow(Canvas canvas, String leftText, String rightText, float y, 
            float startX, float endX, Paint leftPaint, Paint rightPaint) {
        // With a null canvas nothing is drawn, but the 9pt step is still returned, which keeps the
        // measuring pass in step with the drawing pass.
        if (canvas != null) {
            canvas.drawText(leftText, startX, y, leftPaint);
            float rightWidth = rightPaint.measureText(rightText);
            // Right-hand text is aligned by subtracting its measured width from endX, e.g. a 30pt
            // amount starts at 155.91 − 30 = 125.91.
            float rightX = endX - rightWidth;
            canvas.drawText(rightText, rightX, y, rightPaint);
        }
        return y + 9f; // Espaciado vertical
    }

    public static String formatUSD(double val) {
        // Rounds to cents first and always uses a dot decimal separator through Locale.US, e.g.
        // 3.456 gives $3.46.
        return String.format(Locale.US, "$%.2f", roundUSD(val));
    }

    public static String formatBs(double amount) {
        return "Bs " + formatDecimalBs(amount);
    }

    public static String formatDecimalBs(double amount) {
        // A new formatter is built on each call, with dot as the thousands separator and comma as
        // the decimal separator. It always prints two decimals, e.g. 1234.5 gives 1.234,50 and 0
        // gives 0,00.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("es", "VE"));
        // The separators are set explicitly, so the output does not depend on the platform's
        // locale data for es-VE.
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        DecimalFormat df = new DecimalFormat("#,##0.00", symbols);
        return df.format(amount);
    }

    public static double roundUSD(double val) {
        // Math.round on the value times 100 rounds to the nearest cent, e.g. 1.236 becomes 1.24.
        return Math.round(val * 100.0) / 100.0;
    }

    public static String sanitizeText(String text) {
        if (text == null) return "";
        // Keeps letters, digits, punctuation, separators and line breaks, and drops everything
        // else, such as currency signs, emoji and tabs, then trims. Null becomes an empty string,
        // so callers can test isEmpty directly.
        return text.replaceAll("[^\\p{L}\\p{N}\\p{P}\\p{Z}\\n\\r]", "").trim();
    }

    public static String formatDateCaracas(Venta v) {
        // A null sale yields empty date text.
        if (v == null) return "";
        Date d = v.getParsedDate();
        // Other timestamp forms are read the way the sales list reads them.
        if (d == null) d = SalesAdapter.parseDate(v.getDate());
        // As a last resort the current time is printed, so the date row is never blank.
        if (d == null) d = new Date();

        // Formatted in the Caracas time zone whatever the device zone is, and Locale.US keeps the
        // digits ASCII.
        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("America/Caracas"));
        return fmt.format(d);
    }

    public static List<String> wrapText(String text, Paint paint, float maxWidth) {
        List<String> lines = new ArrayList<>();
        // Null or blank text yields an empty list, so callers add no height for it.
        if (text == null || text.trim().isEmpty()) return lines;
        
        // Greedy wrapping where only plain spaces are break points. A newline stays inside its
        // word, and consecutive spaces produce empty words that keep the extra spaces in the line.
        String[] words = text.split(" ");
        StringBuilder currentLine = new StringBuilder();
        
        for (String word : words) {
            if (currentLine.length() == 0) {
                // The first word of a line is placed without measuring, so a word wider than
                // maxWidth gets a line of its own that exceeds the width.
                currentLine.append(word);
            } else {
                String test = currentLine.toString() + " " + word;
                float width = paint.measureText(test);
                if (width <= maxWidth) {
                    currentLine.append(" ").append(word);
                } else {
                    // When adding the word would overflow, the current line is closed and the word
                    // starts the next one.
                    lines.add(currentLine.toString());
                    currentLine = new StringBuilder(word);
                }
            }
        }
        // Adds the last open line, which the loop never closes itself.
        if (currentLine.length() > 0) {
            lines.add(currentLine.toString());
        }
        return lines;
    }
}

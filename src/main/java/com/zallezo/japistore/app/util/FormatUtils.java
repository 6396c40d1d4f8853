package com.zallezo.japistore.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.Toast;

import com.zallezo.japistore.data.domain.Feature;
import com.zallezo.japistore.data.domain.Price;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.domain.Range;
import com.zallezo.japistore.data.domain.Rate;
import com.zallezo.japistore.data.entity.CatalogSunatEntity;
import com.zallezo.japistore.data.entity.SeriesDocument;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formatting and sale arithmetic shared by the screens: amounts with two decimals, dates in the
 * formats used in Peru (day/month/year), IGV at 18%, price resolution over price lists, units and
 * quantity ranges, images as Base64 and toasts.
 */
public class FormatUtils {

    /** Peru writes decimals with a point: 10.50. */
    private static final Locale PERU = new Locale("es", "PE");

    /** IGV, Peru's value added tax. */
    private static final float IGV_RATE = 0.18f;

    /** A unit id of "-1" means the price of the list itself, with no unit conversion. */
    private static final String BASE_UNIT = "-1";

    private FormatUtils() {
    }

    // ---------- numbers ----------

    /** 10.5 gives "10.50". */
    public static String format2Decimals(float value) {
        return String.format(PERU, "%.2f", value);
    }

    /** 2.45 gives "2.5". */
    public static String format1Decimal(float value) {
        return String.format(PERU, "%.1f", value);
    }

    /** Drops zero decimals: 10.0 gives "10", 7.5 gives "7.5", 2.125 gives "2.13". */
    public static String formatDecimal(float value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(PERU)).format(value);
    }

    /** A quantity: 3.0 gives "3", 2.5 gives "2.5". */
    public static String formatFloatTrimmed(float value) {
        return isWholeNumber(value) ? String.valueOf(Math.round(value)) : String.valueOf(value);
    }

    /** "S/" and 10.5 give "S/ 10.50". A null symbol is left out. */
    public static String formatWithLabel(String symbol, float value) {
        return (symbol != null ? symbol + " " : "") + format2Decimals(value);
    }

    /** An amount in soles: 10.5 gives "S/ 10.50". */
    public static String formatSoles(float value) {
        return formatWithLabel("S/", value);
    }

    public static boolean isWholeNumber(float value) {
        return !Float.isInfinite(value) && value == (float) Math.floor(value);
    }

    /** 5 gives "05". */
    public static String padTwoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /** A document number for the SUNAT QR: "538" gives "00000538". */
    public static String padToEightDigits(String number) {
        StringBuilder builder = new StringBuilder(number);
        while (builder.length() < 8) {
            builder.insert(0, '0');
        }
        return builder.toString();
    }

    /** Rounds to two decimals, halves away from zero: 2.345 gives 2.35. */
    public static float roundHalfUp(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    /** Rounds up to two decimals: 2.341 gives 2.35. */
    public static float roundUp(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.UP).floatValue();
    }

    /** "2020-03-05" gives {2020, 3, 5}. Any non-digit separates the parts. */
    public static int[] parseIntParts(String text) {
        String[] parts = text.trim().split("[^0-9]+");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i]);
        }
        return values;
    }

    // ---------- texts ----------

    /** "Dirección Pública" gives "Direccion Publica"; printers have no accented characters. */
    public static String removeAccents(String text) {
        if (text == null) {
            return null;
        }
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /** "JUAN PEREZ sac" gives "Juan Perez Sac". */
    public static String toTitleCase(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (char c : text.toCharArray()) {
            builder.append(startOfWord ? Character.toUpperCase(c) : Character.toLowerCase(c));
            startOfWord = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    // ---------- dates ----------

    /** Today as "yyyy-MM-dd", the form sent to the services. */
    public static String today() {
        return format(new Date(), "yyyy-MM-dd");
    }

    /** Today as "dd/MM/yyyy". */
    public static String todaySlash() {
        return format(new Date(), "dd/MM/yyyy");
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String nowDateTime() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /** Now as "dd/MM/yyyy hh:mm a", for printed tickets. */
    public static String nowDateTimeAmPm() {
        return format(new Date(), "dd/MM/yyyy hh:mm a");
    }

    /** Now in UTC as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'". */
    public static String nowIsoUtc() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Seven days from today. Form 1 is "yyyy-MM-dd", to be sent; any other form is "dd/MM/yyyy",
     * to be shown.
     */
    public static String datePlusSevenDays(int form) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        return format(calendar.getTime(), form == 1 ? "yyyy-MM-dd" : "dd/MM/yyyy");
    }

    /** "2020-03-05" gives "05/03/2020". */
    public static String dateToSlash(String date) {
        try {
            return format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date), "dd/MM/yyyy");
        } catch (ParseException e) {
            return date;
        }
    }

    /** Reverses the date part as written: "2020-03-05" or "2020-03-05T10:00:00" give "05/03/2020". */
    public static String reverseDateToSlash(String date) {
        String[] parts = date.substring(0, Math.min(10, date.length())).split("-");
        if (parts.length != 3) {
            return date;
        }
        return parts[2] + "/" + parts[1] + "/" + parts[0];
    }

    /** An ISO date, taken as UTC when it ends in Z, as a local "dd/MM/yyyy". */
    public static String isoDateToSlash(String iso) {
        Date date = parseIso(iso);
        return date != null ? format(date, "dd/MM/yyyy") : iso;
    }

    /** The start and end dates of an inventory as "dd/MM/yyyy". */
    public static String formatIsoToDate(String iso) {
        return isoDateToSlash(iso);
    }

    /** An ISO date and time as a local "dd/MM/yyyy HH:mm", or fallback when it can't be read. */
    public static String formatIsoToSlashDateTime(String iso, String fallback) {
        Date date = parseIso(iso);
        return date != null ? format(date, "dd/MM/yyyy HH:mm") : fallback;
    }

    /** An ISO date and time as a local "dd-MM-yyyy HH:mm". */
    public static String formatIsoDateTimeDashes(String iso) {
        Date date = parseIso(iso);
        return date != null ? format(date, "dd-MM-yyyy HH:mm") : iso;
    }

    /** An ISO date and time as a local "dd/MM/yy HH:mm", short enough for a ticket line. */
    public static String formatIsoDateSlashShort(String iso) {
        Date date = parseIso(iso);
        return date != null ? format(date, "dd/MM/yy HH:mm") : iso;
    }

    /** "2020-03-05T15:30:00.000Z" gives "05 de marzo de 2020, 10:30" in Lima, or fallback. */
    public static String formatIsoToSpanishLongDate(String iso, String fallback) {
        Date date = parseIso(iso);
        return date != null ? format(date, "dd 'de' MMMM 'de' yyyy, HH:mm") : fallback;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, PERU).format(date);
    }

    /**
     * Reads the date forms the services send. Times with a trailing Z are UTC, the others local.
     * Returns null for null or unreadable text.
     */
    static Date parseIso(String text) {
        if (text == null) {
            return null;
        }
        String[] utcPatterns = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"};
        String[] localPatterns = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        boolean utc = text.endsWith("Z");
        for (String pattern : utc ? utcPatterns : localPatterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            if (utc) {
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            try {
                return format.parse(text);
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return null;
    }

    // ---------- taxes ----------

    /** The IGV of a base amount: 100 gives 18. */
    public static float computeIgv(float amount) {
        return amount * IGV_RATE;
    }

    /** The base of an amount that includes IGV: 118 gives 100. */
    public static float removeIgv(float amount) {
        return amount / (1 + IGV_RATE);
    }

    /** percentage % of amount: 200 and 10 give 20. */
    public static float percentOf(float amount, float percentage) {
        return amount * percentage / 100f;
    }

    /**
     * The price without tax. Price type 1 means the price includes the tax, which is taken out:
     * 118 at 18% gives 100. Other types are already without tax.
     */
    public static float applyTaxIf(float percentage, float price, int typePrice) {
        return typePrice == 1 ? price / ((percentage + 100f) / 100f) : price;
    }

    /** (unit amount - unit discount) × quantity. */
    public static float computeLineAmount(float unitAmount, float quantity, float unitDiscount) {
        return (unitAmount - unitDiscount) * quantity;
    }

    /** The first catalog entry with the code, or null. */
    public static CatalogSunatEntity findCatalogByCode(String code, List<CatalogSunatEntity> catalogs) {
        if (catalogs == null) {
            return null;
        }
        for (CatalogSunatEntity catalog : catalogs) {
            if (catalog.getCode() != null && catalog.getCode().equals(code)) {
                return catalog;
            }
        }
        return null;
    }

    /** The product's IGV rate (code "01"), or null. */
    public static Rate findIgvRate(List<Rate> rates) {
        if (rates == null) {
            return null;
        }
        for (Rate rate : rates) {
            if ("01".equals(rate.getCode())) {
                return rate;
            }
        }
        return null;
    }

    // ---------- sale totals (products after TaxCalculator.applyTaxes) ----------

    /** Σ sale price × quantity, tax included. */
    public static float sumSalePrices(List<Product> products) {
        float total = 0f;
        for (Product product : products) {
            total += product.getPriceSale() * product.getQuantity();
        }
        return total;
    }

    /** Σ line amounts without tax (the taxable base). */
    public static float sumTaxes(List<Product> products) {
        float total = 0f;
        for (Product product : products) {
            total += product.getAmountTaxes();
        }
        return total;
    }

    /**
     * Σ discount × quantity. With IGV included in prices the discount on the sale price counts,
     * otherwise the discount on the base.
     */
    public static float sumDiscounts(List<Product> products, boolean igvIncluded) {
        float total = 0f;
        for (Product product : products) {
            float discount = igvIncluded ? product.getAmountSalesDiscount() : product.getAmountDiscount();
            total += discount * product.getQuantity();
        }
        return total;
    }

    /** Σ list price × quantity, with each product priced from the price list. */
    public static float sumLineTotals(List<Product> products, String priceListId) {
        float total = 0f;
        for (Product product : products) {
            total += resolveProductPrice(product, priceListId, BASE_UNIT) * product.getQuantity();
        }
        return total;
    }

    // ---------- prices ----------

    /**
     * The product's price in a price list for a unit and its quantity. 0 when the product is not in
     * the list.
     */
    public static float resolveProductPrice(Product product, String priceListId, String unitId) {
        Price price = product.getPriceList() != null ? product.getPriceList().get(priceListId) : null;
        if (price == null) {
            return 0f;
        }
        return resolvePrice(price, product.getQuantity(), unitId, String.valueOf(product.getBaseUnit()));
    }

    /**
     * The unit price for a quantity. The unit "-1", null or the base unit take the price itself,
     * another unit its own entry (0 when the list has none). Then the range holding the quantity
     * sets the price ("de 12 a 24"), else the wholesale price from its minimum quantity.
     */
    public static float resolvePrice(Price price, float quantity, String unitId, String baseUnitId) {
        Price unitPrice = price;
        if (unitId != null && !unitId.equals(BASE_UNIT) && !unitId.equals(baseUnitId)) {
            unitPrice = price.getUnits() != null ? price.getUnits().get(unitId) : null;
            if (unitPrice == null) {
                return 0f;
            }
        }
        if (unitPrice.getRanges() != null) {
            for (Range range : unitPrice.getRanges()) {
                if (quantity >= range.getFrom() && quantity <= range.getTo()) {
                    return range.getPrice();
                }
            }
        }
        if (unitPrice.getWholeSalePrice() > 0 && unitPrice.getQuantity() > 0 && quantity >= unitPrice.getQuantity()) {
            return unitPrice.getWholeSalePrice();
        }
        return unitPrice.getPrice();
    }

    /** The product's values for the category features shown on mobile: "Rojo / XL". */
    public static String buildFeatureSummary(Product product) {
        StringBuilder builder = new StringBuilder();
        for (Feature categoryFeature : product.getCategoryFeatures()) {
            if (!categoryFeature.isShowInMobile()) {
                continue;
            }
            for (Feature feature : product.getFeatures()) {
                if (feature.getId() == categoryFeature.getId() && feature.getValue() != null) {
                    if (builder.length() > 0) {
                        builder.append(" / ");
                    }
                    builder.append(feature.getValue());
                }
            }
        }
        return builder.toString();
    }

    /**
     * The printed reference of a document type ("BOL", "FAC"...): {series, description, printer
     * code}. Empty when no configured series has the code.
     */
    public static String[] getSeriesInfo(String code, Context context) {
        for (SeriesDocument document : AppPreferences.getSeriesDocuments(context)) {
            if (code != null && code.equals(document.getCode())) {
                UserSession session = AppPreferences.getUserSession(context);
                String printCode = session != null && session.getPrintCode() != null ? session.getPrintCode() : "";
                String description = document.getDescription() != null ? document.getDescription() : "";
                return new String[]{document.getSerie(), description, printCode};
            }
        }
        return new String[0];
    }

    // ---------- images ----------

    /** JPEG as Base64 text without line breaks, for a "data:image/jpeg;base64," payload. */
    public static String encodeBitmapBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Writes name.png in the cache directory, for printing. Null when it can't be written. */
    public static File saveBitmapToCache(Context context, Bitmap bitmap, String name) {
        return writePng(new File(context.getCacheDir(), name + ".png"), bitmap);
    }

    /** Writes name.png in the app's files directory, where it stays between sessions. */
    public static File saveBitmap(Context context, Bitmap bitmap, String name) {
        return writePng(new File(context.getFilesDir(), name + ".png"), bitmap);
    }

    private static File writePng(File file, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Builds fixed-width plain-text receipt and report sections (headers, item lists, totals, payment
 * lines, sales listings and summaries) as newline-terminated strings that callers concatenate into
 * a printed ticket. Every builder reads the static settings lineWidth, printMode, paperType,
 * currency and wideLayout at call time, so configure and the currency assignment must run before
 * formatting. The small helpers centerLine, wrapCenter, rightAlignLineAt, repeatString and
 * separatorLine produce single padded lines that the section builders stack in a fixed order.
 * ReceiptItem and ReceiptHeader are plain holders that itemList, buildHeader and buildFullHeader
 * read field by field. Because the settings are static, all callers in the process share one
 * layout at a time.
 */
package com.zallezo.japistore.app.util;

import com.zallezo.japistore.data.entity.LabelEntity;
import com.zallezo.japistore.data.entity.PaymentType;
import com.zallezo.japistore.data.entity.ReportEntity;
import com.zallezo.japistore.data.entity.SaleDetailEntity;
import com.zallezo.japistore.data.entity.SalesDocumentEntity;
import com.zallezo.japistore.data.entity.SeriesDocument;
import com.zallezo.japistore.data.entity.SummaryProduct;
import com.zallezo.japistore.data.entity.SummaryReport;
import com.zallezo.japistore.data.entity.TransactionHistoryEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReceiptFormatter {

    /**
     * Characters per printed line, used by every centering, padding and column-template choice;
     * configure assigns 42, 32 or 48.
     */
    public static int lineWidth = 42;
    /**
     * Read by itemList, saleDetailReceipt and salesListReceipt to pick their fixed column header,
     * and by configure to choose between 42 and 32 when printMode is 1.
     */
    public static int paperType = 2;
    /**
     * Value 1 selects the narrow widths in configure; several row builders emit their rows only
     * when this is 1.
     */
    public static int printMode = 1;
    /**
     * Symbol placed before amounts in paymentSummary, paymentTotals and paymentLines; it stays
     * null until assigned, and the string concatenation in paymentTotals and paymentLines would
     * then print the text null.
     */
    public static String currency;
    /**
     * When true, separatorLine ignores lineWidth and always emits 80 colons.
     */
    public static boolean wideLayout = false;

    /**
     * Splits content into chunks of lineWidth characters and centers each chunk on its own line.
     * For example, with lineWidth 32, a 70-character address gives 70/32 = 2 with remainder 6, so
     * three lines of 32, 32 and 6 characters; null content yields an empty string.
     */
    public static String wrapCenter(String content) {
        StringBuilder builder = new StringBuilder();

        int size = (content != null) ? content.length() : 0;
        // Together with the remainder check below, this is the ceiling of size / lineWidth.
        int lineCount = size / lineWidth;
        int rest = size % lineWidth;

        if (rest > 0)
            lineCount++;

        if (content != null) {
            if (lineCount > 1) {
                for (int i = 0; i < lineCount; i++) {
                    // The last chunk uses substring(start) so it takes whatever is left, whether
                    // or not size is an exact multiple of lineWidth.
                    String line = (i < lineCount - 1) ? content.substring(i * lineWidth, (i + 1) * lineWidth) : content.substring(i * lineWidth);
                    builder.append(centerLine(line));
                }
            } else {
                // Content that fits in one line, including the empty string, goes straight to
                // centerLine, which returns "" for empty input, so no blank line appears.
                builder.append(centerLine(content));
            }
        }

        return builder.toString();
    }

    /**
     * Linear, case-sensitive scan over the label keys; an empty list makes every label-gated
     * section in the builders disappear. Each label's key must be non-null, because equals is
     * called on it.
     */
    private static boolean hasLabel(final List<LabelEntity> labels, final String nameLabel) {
        for (int i = 0, size = labels.size(); i < size; i++) {
            if (labels.get(i).getKey().equals(nameLabel))
                return true;
        }
        return false;
    }

    /**
     * Emits one name/amount row per payment type with a positive total. The templates give 24+1+16
     * = 41 characters at width 42, 24+1+21 = 46 for printMode 2 and 17+1+12 = 30 otherwise.
     */
    public static String paymentSummary(List<PaymentType> payments) {
        StringBuilder builder = new StringBuilder();

        for (PaymentType paymentType : payments) {
            // Written as a negated comparison, so zero, negative and NaN totals are all skipped.
            if (!(paymentType.getTotal() > 0)) continue;
            String content = "";
            // With lineWidth 42, only printMode 1 produces a row; otherwise content stays empty
            // and the payment adds nothing.
            if (lineWidth == 42) {
                if (printMode == 1) {
                    content = String.format(
                            "%1$-24s %2$16s",
                            paymentType.getPaymentType().getName(),
                            FormatUtils.formatWithLabel(currency, paymentType.getTotal())) + "\n";
                }
            } else {
                if (printMode == 2) {
                    content = String.format(
                            "%1$-24s %2$21s",
                            paymentType.getPaymentType().getName(),
                            FormatUtils.formatWithLabel(currency, paymentType.getTotal())) + "\n";
                } else {
                    content = String.format(
                            "%1$-17s %2$12s",
                            paymentType.getPaymentType().getName(),
                            FormatUtils.formatWithLabel(currency, paymentType.getTotal())) + "\n";
                }
            }
            builder.append(content);
        }
        return builder.toString();
    }

    /**
     * Left-pads only, so the text sits centered with no trailing spaces. Example: with lineWidth
     * 42 and "Total", whitespace 37, start 18, format %23s gives 18 spaces, the word and a
     * newline. Text longer than lineWidth gets a field width below its length and prints unpadded,
     * and null or empty input returns "" rather than a blank line.
     */
    public static String centerLine(String str) {
        if (str == null || str.length() == 0) return "";
        int whitespace = lineWidth - str.length();
        int start = whitespace / 2;
        return String.format("%1$" + (start + str.length()) + "s\n", str);
    }

    public static String rightAlignLine(String value) {
        return rightAlignLineAt(value, 0);
    }

    /**
     * Right-aligns value in a field of lineWidth - start characters, meant to follow start
     * characters already written on the same line (summaryReport passes the period length). An
     * empty value returns "" with no newline; a null value fails at isEmpty.
     */
    public static String rightAlignLineAt(String value, int start) {
        String content = "";
        if (value.isEmpty())
            return content;
        int whitespace = lineWidth - value.length() - start;
        // The two steps cancel the value length, leaving lineWidth - start as the full format
        // width rather than a padding count.
        whitespace = whitespace + value.length();
        content = String.format("%1$" + whitespace + "s\n", value);
        return content;
    }

    /**
     * Appends a newline only when the result is exactly lineWidth long, so full-width rules end
     * their own line while shorter runs used as spacing stay inline; a count of zero or less gives
     * "".
     */
    private static String repeatString(String pattern, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) builder.append(pattern);
        if (builder.length() == ReceiptFormatter.lineWidth) builder.append("\n");
        return builder.toString();
    }

    /**
     * Same as repeatString, but the newline is tied to a fixed length of 80, matching the wide
     * separator.
     */
    private static String repeatStringWide(String pattern, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) builder.append(pattern);
        if (builder.length() == 80) builder.append("\n");
        return builder.toString();
    }

    /**
     * Both dot runs are 18 long, shorter than any width configure sets, so repeatString adds no
     * newline and centerLine supplies it. The output is a blank line, dots, the name, a blank
     * line, dots, "Supervisor" and two blank lines; a null or empty name simply leaves its line
     * out.
     */
    public static String supervisorSignature(String name) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append(ReceiptFormatter.centerLine(ReceiptFormatter.repeatString(".", 18)));
        sb.append(ReceiptFormatter.centerLine(name));
        sb.append("\n");
        sb.append(ReceiptFormatter.centerLine(ReceiptFormatter.repeatString(".", 18)));
        sb.append(ReceiptFormatter.centerLine("Supervisor"));
        sb.append("\n\n");
        return sb.toString();
    }

    /**
     * Stores both settings and derives lineWidth: printMode 1 with paperType 1 gives 42, printMode
     * 1 with any other paper gives 32, and any other printMode gives 48 regardless of paper.
     * currency and wideLayout are not touched.
     */
    public static void configure(final int printMode, final int paperType) {
        ReceiptFormatter.printMode = printMode;
        ReceiptFormatter.paperType = paperType;
        if (printMode == 1) {
            lineWidth = (paperType == 1) ? 42 : 32;
        } else {
            lineWidth = 48;
        }
    }

    /**
     * Writes the centered product name, then the accumulated detail rows passed in as units, then
     * a full-width dash rule. centerLine measures the whole multi-line units string, so a group of
     * several rows is normally longer than lineWidth and goes out unpadded. The same builder is
     * returned for chaining.
     */
    private static StringBuilder appendProductGroup(
            StringBuilder builder, SummaryProduct product, String units) {
        String productName = product.getProductName();
        builder.append(ReceiptFormatter.centerLine(productName));
        String headerUnit = units;
        builder.append(ReceiptFormatter.centerLine(headerUnit));
        builder.append(ReceiptFormatter.repeatToWidth("-"));
        return builder;
    }

    /**
     * The LinkedHashMap keeps insertion order, so paymentLines prints the entries in this fixed
     * sequence: Sub total, IGV, ICBper, consumption, Total, Pago, Vuelto, Desc. Each entry is
     * added only when its label key is present.
     */
    public static Map<String, Float> buildTotalsMap(
            final List<LabelEntity> labels,
            float subTotal, float taxes, float icbPer, float taxesByItems, float discount,
            float total, float payment, float change, float consumptionTax) {
        final Map<String, Float> totals = new LinkedHashMap<>();

        if (hasLabel(labels, "subtotal")) {
            totals.put("Sub total", subTotal);
        }
        if (hasLabel(labels, "taxes")) {
            totals.put("IGV", taxes);
        }
        if (hasLabel(labels, "ICBper")) {
            totals.put("ICBper", icbPer);
        }
        // Needs both a positive consumptionTax and the tip label; the key embeds the formatted
        // rate, and the value is total minus taxesByItems.
        if (consumptionTax > 0 && hasLabel(labels, "tip")) {
            // The doubled percent sign in the format string emits one literal percent character
            // after the rate.
            totals.put(String.format("R. consumo %s%%",
                    FormatUtils.formatDecimal(consumptionTax)),
                    (total - taxesByItems));
        }
        if (hasLabel(labels, "total")) {
            totals.put("Total", total);
        }

        if (hasLabel(labels, "payment")) {
            totals.put("Pago", payment);
        }
        if (hasLabel(labels, "change"))
            totals.put("Vuelto", change);

        // The discount entry also needs a positive amount, so a zero discount never reaches the
        // map even when its label is present.
        if (discount > 0) {
            if (hasLabel(labels, "discount"))
                totals.put("Desc.", discount);
        }
        return totals;
    }

    /**
     * Three columns sized to the width: 10+1+10+1+10 = 32, 13+1+13+1+14 = 42 and 15+1+15+1+16 =
     * 48. Every row shows the same code in the #DOC column, a missing payment date is shown as
     * "-", and an empty list yields only the title row.
     */
    public static String transactionTable(final List<TransactionHistoryEntity> paymentHistoryDtoList, String code) {
        String colsTemplate;
        if (lineWidth == 32) {
            colsTemplate = "%1$-10s %2$10s %3$10s\n";
        } else if (lineWidth == 42) {
            colsTemplate = "%1$-13s %2$13s %3$14s\n";
        } else {
            colsTemplate = "%1$-15s %2$15s %3$16s\n";
        }
        String colTitle = String.format(colsTemplate, "#DOC", "FECHA", "MONTO");

        StringBuilder builder = new StringBuilder();
        // Pagos
        for (final TransactionHistoryEntity paymentHistoryDto : paymentHistoryDtoList) {
            // Formatted with the default Locale, so the decimal separator follows the device
            // setting.
            String amount = String.format(Locale.getDefault(), "%s%.2f",
                    paymentHistoryDto.getCurrencySymbol(), paymentHistoryDto.getAmount());

            final String item = String.format(colsTemplate,
                    code,
                    (paymentHistoryDto.getPaymentDate() != null)
                            ? FormatUtils.isoDateToSlash(paymentHistoryDto.getPaymentDate())
                            : "-",
                    amount);
            builder.append(item);
        }

        // The title row is prepended after the loop, so it appears once above all rows.
        return colTitle + builder.toString();
    }

    public static String buildDocument(final String user, final String comment, final String labelFooter) {
        // Passing a null series skips both the document-type line and the bottom description.
        return buildDocumentWithSeries(user, comment, labelFooter, null);
    }

    /**
     * Output order is: separator, optional raw (uncentered) document-type line with its own
     * separator, "Atendido por", optional comment, optional series description framed by blank
     * lines, then the centered footer. A null user prints the text null after the prefix.
     */
    public static String buildDocumentWithSeries(final String user, final String comment, final String labelFooter, SeriesDocument seriesDocument) {
        StringBuilder builder = new StringBuilder();
        String descBottom = "";
        builder.append(separatorLine());

        if (seriesDocument != null) {
            String desTD = seriesDocument.getDescriptionTypeDocument();
            descBottom = seriesDocument.getDescription();
            if (desTD != null && !desTD.isEmpty()) {
                builder.append(desTD).append("\n");
                builder.append(separatorLine());
            }
        }
        // Usuario
        builder.append(centerLine("Atendido por: " + user));
        // Comentario
        if (comment != null && comment.length() > 0)
            builder.append(centerLine("Comentario: " + comment));
        // Separador
        builder.append("");
        // descBottom stays "" when no series is given; the getter may return null, so both cases
        // are checked.
        if (descBottom != null && !descBottom.isEmpty()) {
            builder.append("\n").append(centerLine(descBottom)).append("\n");
        }
        // Mensaje
        builder.append(centerLine(labelFooter));
        return builder.toString();
    }

    public static String dueDateFooter(String user, String dueDate) {
        // Two centered lines followed by five newline characters of blank space.
        String content = centerLine("Fecha de venc.: " + dueDate);
        content += centerLine("Atendido por: " + user);
        content += "\n\n\n\n\n";
        return content;
    }

    public static String boxedLine(String str) {
        // Both separators are full width, so each already ends in a newline and the boxed text
        // sits on its own line.
        return separatorLine() + centerLine(str) + separatorLine();
    }

    /**
     * Prints column titles, the period line with income and outcome, then, when details exist, one
     * row per detail and a Total row; with an empty detail list only the first two lines and a
     * separator appear. details must be non-null.
     */
    public static String summaryReport(
            String period,
            float total,
            float income,
            float outcome,
            List<SummaryReport.DetailReport> details
    ) {
        StringBuilder summary = new StringBuilder();
        String incomeStr = FormatUtils.formatSoles(income);
        String outcomeStr = FormatUtils.formatSoles(outcome);
        int incomeLength = incomeStr.length();
        int outcomeLength = outcomeStr.length();
        // 13 is the combined length of "Ingreso" (7) and "Salida" (6), so the title row has the
        // same length as the value row and both right edges line up. Example: 9- and 8-character
        // amounts give len 4, a gap of 6, and 7+6+6 = 19 = 9+2+8.
        int len = incomeLength + outcomeLength - 13;
        String ci = "Ingreso";
        String co = "Salida";
        // Math.max keeps the gap at least two spaces when the amounts are shorter than the titles.
        String sp2 = repeatString(" ", Math.max(len, 0) + 2);
        summary.append(rightAlignLine(ci + sp2 + co));
        summary.append(period);
        // The period is written raw and the amounts are right-aligned in the space left after it
        // on the same line.
        summary.append(rightAlignLineAt(incomeStr + "  " + outcomeStr, period.length()));
        summary.append(separatorLine());

        if (!details.isEmpty()) {
            for (SummaryReport.DetailReport detail : details) {
                // Null entries and entries without a name are skipped, not printed blank.
                if (detail != null && detail.getName() != null) {
                    String detName = detail.getName();
                    String detAmount = FormatUtils.formatSoles(detail.getAmount());
                    // Padding pushes the amount to end at lineWidth; when name and amount together
                    // overflow, no spaces are added and the line runs long.
                    int left = lineWidth - detName.length() - detAmount.length();
                    summary.append(detName);
                    summary.append(repeatString(" ", Math.max(left, 0)));
                    summary.append(detAmount).append("\n");
                }
            }
            summary.append(separatorLine());
            String totalLabel = "Total";
            String totalValue = FormatUtils.formatSoles(total);
            int totalRight = Math.max(lineWidth - totalLabel.length() - totalValue.length(), 0);
            summary.append(totalLabel);
            summary.append(repeatString(" ", totalRight));
            summary.append(totalValue).append("\n");
        }
        return summary.toString();
    }

    /**
     * Prints the amount name centered, then a title row and a value row in the same three-column
     * widths used by transactionTable, with values formatted in the default Locale.
     */
    private static String amountBlock(ReportEntity.Amount amount, String currency) {
        StringBuilder builder = new StringBuilder();
        builder.append(centerLine(amount.getName()));
        String cols;
        if (lineWidth == 32) {
            cols = "%1$-10s %2$10s %3$10s\n";
        } else if (lineWidth == 42) {
            cols = "%1$-13s %2$13s %3$14s\n";
        } else {
            cols = "%1$-15s %2$15s %3$16s\n";
        }
        builder.append(String.format(cols, "Ventas", "Devolucion", "Neto"));
        builder.append(String.format(cols,
                String.format(Locale.getDefault(), "%s%.2f", currency, amount.getAmount()),
                String.format(Locale.getDefault(), "%s%.2f", currency, amount.getReturns()),
                String.format(Locale.getDefault(), "%s%.2f", currency, amount.getNet()))
        );
        return builder.toString();
    }

    /**
     * Prints each category as an indented row and sums the amounts into a float total shown after
     * a dashed rule; an empty list prints only the headings and a Total of zero.
     */
    public static String categorySales(final List<ReportEntity.Category> categories, String currency) {
        StringBuilder builder = new StringBuilder();

        builder.append(centerLine("Ventas por Categoria"));
        builder.append("Categorias").append("\n");

        float grandTotal = 0;

        for (ReportEntity.Category category : categories) {
            builder.append(amountRow(category.getName(), category.getTotalAmount(), currency, true));
            grandTotal += category.getTotalAmount();
        }
        builder.append(dashedSeparator())
                .append(amountRow("Total", grandTotal, currency, false))
                .append("\n");

        return builder.toString();
    }

    /**
     * "Total General " is 14 characters, so the field widths 18, 28 and 34 make the line exactly
     * 32, 42 or 48 characters.
     */
    public static String grandTotalLine(float total, String currency) {
        String format;
        if (lineWidth == 32) {
            format = "Total General %1$18s\n";
        } else if (lineWidth == 42) {
            format = "Total General %1$28s\n";
        } else {
            format = "Total General %1$34s\n";
        }
        return String.format(format, String.format(Locale.getDefault(), "%s%.2f", currency, total));
    }

    /**
     * Stacks the two amount blocks between dashed rules; the closing Total row shows current's
     * sales amount.
     */
    public static String comparisonReport(ReportEntity.Amount current, ReportEntity.Amount previous, String currency) {
        StringBuilder builder = new StringBuilder();
        builder.append(amountBlock(current, currency));
        builder.append(dashedSeparator());
        builder.append(amountBlock(previous, currency));
        builder.append(dashedSeparator());
        builder.append(amountRow("Total", current.getAmount(), currency, false));
        builder.append("\n");
        return builder.toString();
    }

    /**
     * Each payment type prints its own row, then its detail rows, then a dashed rule. Only the
     * type amounts are added to total; detail rows are printed but not summed. getDetails must
     * return a non-null list.
     */
    public static String paymentTypeReport(final List<ReportEntity.TypePayment> types, String currency) {
        StringBuilder builder = new StringBuilder();

        float total = 0;

        for (ReportEntity.TypePayment type : types) {
            total += type.getAmount();
            builder.append(amountRow(type.getName(), type.getAmount(), currency, false));
            for (ReportEntity.Detail detail : type.getDetails()) {
                builder.append(amountRow(detail.getName(), detail.getTotalAmount(), currency, false));
            }
            builder.append(dashedSeparator());
        }

        builder.append(amountRow("Total", total, currency, false));
        builder.append("\n");

        return builder.toString();
    }

    /**
     * Every amount line is right-aligned to lineWidth. Example: credit 100, payments 60, abon 20
     * gives Deuda total 100, Total pagado 40 (60 - 20), Abono 20 and Total pendiente 40 (100 -
     * 60); when payments is 0 the paid line shows abon instead.
     */
    public static String creditSummary(String reference, float credit, float payments, float abon) {
        StringBuilder builder = new StringBuilder();

        String refLine = centerLine("#Tk: " + reference);
        String creditLine = String.format("%1$" + lineWidth + "s\n", "Deuda total " + FormatUtils.formatSoles(credit));
        String paymentsLine = String.format("%1$" + lineWidth + "s\n", "Total pagado " + FormatUtils.formatSoles(payments != 0 ? payments - abon : abon));
        String abonLine = String.format("%1$" + lineWidth + "s\n", "Abono " + FormatUtils.formatSoles(abon));
        String pendingLine = String.format("%1$" + lineWidth + "s\n", "Total pendiente " + FormatUtils.formatSoles(credit - payments));

        builder.append(refLine);
        builder.append(creditLine);
        builder.append(paymentsLine);
        builder.append(abonLine);
        builder.append(ReceiptFormatter.separatorLine());
        builder.append(pendingLine);
        builder.append(ReceiptFormatter.separatorLine());

        return builder.toString();
    }

    /*
     * Partes del ticket
     */
    public static String buildHeader(final ReceiptHeader header, final List<LabelEntity> labels) {
        // Each company field is printed only when its label key is present and, for most fields,
        // the value is non-empty; shop and date check only the label, and centerLine turns a null
        // value into nothing. Address and customer name go through wrapCenter, so long values span
        // several centered lines.
        StringBuilder builder = new StringBuilder();

        if (hasLabel(labels, "companyName")) {
            if (header.getCompanyName() != null && !header.getCompanyName().isEmpty())
                builder.append(centerLine(header.getCompanyName()));
        }

        if (hasLabel(labels, "warehouseName")) {
            if (header.getWarehouseName() != null && !header.getWarehouseName().isEmpty())
                builder.append(centerLine(header.getWarehouseName()));
        }

        if (hasLabel(labels, "address")) {
            if (header.getAddress() != null && !header.getAddress().isEmpty())
                builder.append(wrapCenter(header.getAddress()));
        }

        if (hasLabel(labels, "phone")) {
            if (header.getPhone() != null && !header.getPhone().isEmpty())
                builder.append(centerLine(header.getPhone()));
        }

        if (hasLabel(labels, "sunatAuthorization")) {
            if (header.getSunatAuthorization() != null && !header.getSunatAuthorization().isEmpty())
                builder.append(centerLine(header.getSunatAuthorization()));
        }

        if (hasLabel(labels, "codePrinter")) {
            if (header.getCodePrinter() != null && !header.getCodePrinter().isEmpty())
                builder.append(centerLine(header.getCodePrinter()));
        }

        if (hasLabel(labels, "RUC")) {
            if (header.getRuc() != null && !header.getRuc().isEmpty())
                builder.append(centerLine(header.getRuc()));
        }

        if (hasLabel(labels, "shop")) {
            builder.append(centerLine(header.getShop()));
        }

        if (hasLabel(labels, "date")) {
            builder.append(centerLine(header.getDate()));
        }

        if (hasLabel(labels, "tikMaq")) {
            if (header.getTikMaq() != null && !header.getTikMaq().isEmpty())
                builder.append(centerLine(header.getTikMaq()));
        }


        // Cliente
        if (header.getCustomerRuc() != null) {
            builder.append(separatorLine());
            if (hasLabel(labels, "rucCustomer"))
                builder.append(centerLine(header.getCustomerRuc()));
            if (hasLabel(labels, "nameCustomer"))
                builder.append(wrapCenter(header.getCustomerName()));
        }

        // Covers a customer known only by name: the separator and name are printed only when there
        // is no RUC, so the name never appears twice.
        if (header.getCustomerName() != null && hasLabel(labels, "nameCustomer")) {
            if (!header.getCustomerName().isEmpty() && header.getCustomerRuc() == null) {
                builder.append(separatorLine());
                builder.append(wrapCenter(header.getCustomerName()));
            }
        }

        // The customer address has no separator of its own and follows whichever customer lines
        // were printed.
        if (hasLabel(labels, "addressCustomer")) {
            if (header.getCustomerAddress() != null && !header.getCustomerAddress().isEmpty())
                builder.append(wrapCenter(header.getCustomerAddress()));
        }
        return builder.toString();
    }

    /**
     * Prints the same fields as buildHeader with no label gating, plus the uppercased document
     * title and the "Ref. Doc" reference line. Shop and date are always passed on; a null value
     * there yields nothing.
     */
    public static String buildFullHeader(final ReceiptHeader header) {
        StringBuilder builder = new StringBuilder();
        // Empresa
        if (header.getCompanyName() != null && header.getCompanyName().length() > 0)
            builder.append(centerLine(header.getCompanyName()));
        // Sucursal
        if (header.getWarehouseName() != null && header.getWarehouseName().length() > 0)
            builder.append(centerLine(header.getWarehouseName()));
        // Dirección
        if (header.getAddress() != null && header.getAddress().length() > 0)
            builder.append(wrapCenter(header.getAddress()));
        // Teléfono
        if (header.getPhone() != null && header.getPhone().length() > 0)
            builder.append(centerLine(header.getPhone()));
        // Autorizacion SUNAT
        if (header.getSunatAuthorization() != null && header.getSunatAuthorization().length() > 0)
            builder.append(centerLine(header.getSunatAuthorization()));
        // Imprimido Por
        if (header.getCodePrinter() != null && header.getCodePrinter().length() > 0)
            builder.append(centerLine(header.getCodePrinter()));
        // Ruc Empresa
        if (header.getRuc() != null && header.getRuc().length() > 0)
            builder.append(centerLine(header.getRuc()));
        // Local
        builder.append(wrapCenter(header.getShop()));
        // Fecha
        builder.append(centerLine(header.getDate()));
        // Título de documento
        if (header.getDocumentTitle() != null && !header.getDocumentTitle().isEmpty()) {
            // toUpperCase without an argument uses the default Locale.
            builder.append(centerLine(header.getDocumentTitle().toUpperCase()));
        }
        // Ticket Máquina
        if (header.getTikMaq() != null && header.getTikMaq().length() > 0)
            builder.append(centerLine(header.getTikMaq()));

        // Referencia de documento
        if (header.reference != null && !header.reference.isEmpty()) {
            // Reads the private field directly, which the outer class may do because ReceiptHeader
            // is nested in it.
            builder.append(centerLine(String.format("Ref. Doc: %s", header.reference)));
        }
        // Cliente
        if (header.getCustomerRuc() != null) {
            builder.append(separatorLine());
            builder.append(centerLine(header.getCustomerRuc()));
            builder.append(wrapCenter(header.getCustomerName()));
        }
        if (header.getCustomerName() != null && header.getCustomerName().length() > 0 && header.getCustomerRuc() == null) {
            builder.append(separatorLine());
            builder.append(wrapCenter(header.getCustomerName()));
        }
        // Dirección cliente
        if (header.getCustomerAddress() != null && header.getCustomerAddress().length() > 0)
            builder.append(wrapCenter(header.getCustomerAddress()));

        return builder.toString();
    }

    /**
     * Writes a framed column header chosen by paperType and lineWidth, then for each item a
     * quantity/unit/price row followed by the centered "(code) description" text. The spaced
     * header branches add up to 5+16+7+14+6 = 48 characters.
     */
    public static String itemList(final List<ReceiptItem> items) {
        StringBuilder builder = new StringBuilder();

        builder.append(separatorLine());

        if (paperType == 1) {
            if (lineWidth == 42) {
                builder.append("CANT.             P.Unit.           P.Tot.\n");
            } else {
                builder.append("CANT.");
                builder.append(repeatString(" ", 16));
                builder.append("P.Unit.");
                builder.append(repeatString(" ", 14));
                builder.append("P.Tot.\n");
            }
        } else {
            if (lineWidth == 32) {
                builder.append("CANT.        P.Unit.      P.Tot.\n");
            } else {
                builder.append("CANT.");
                builder.append(repeatString(" ", 16));
                builder.append("P.Unit.");
                builder.append(repeatString(" ", 14));
                builder.append("P.Tot.\n");
            }
        }

        builder.append(separatorLine());

        for (final ReceiptItem item : items) {
            // Producto = (Código auxiliar) + (Descripción)
            String product = "(" + item.getCode2() + ") " + item.getDescription();
            // Whole-number quantities drop the decimals, e.g. 3.0 prints as "3" while 2.5 stays
            // "2.5".
            String quantity = FormatUtils.isWholeNumber(item.getQuantity()) ? String.valueOf(Math.round(item.getQuantity())) : String.valueOf(item.getQuantity());
            String unitMeasurement = ((item.getUnit()));
            String total = FormatUtils.format2Decimals(item.getPrice());
            String unitCode = (item.unitCode != null) ? item.unitCode : "";
            // Pads quantity, a space and the unit code to 8 characters; e.g. "3" and "KG" get
            // 8-1-2-1 = 4 spaces. When the parts are longer the count goes negative and nothing is
            // added.
            String sp3 = repeatString(" ", 8 - quantity.length() - unitCode.length() - 1);
            quantity = quantity + " " + unitCode + sp3;  // Aquí añadimos el código de unidad


            // Construir línea de ítem
            String line = "";
            // With the 8-character quantity field, the templates fill 8+1+10+1+12 = 32,
            // 8+1+15+1+17 = 42 and 8+1+19+1+19 = 48 characters; the middle column holds getUnit
            // and the last holds getPrice to two decimals.
            if (printMode == 1) {
                if (lineWidth == 32) {
                    line = String.format("%1$-7s %2$10s %3$12s", quantity, unitMeasurement, total) + "\n";
                } else {
                    line = String.format("%1$-7s %2$15s %3$17s", quantity, unitMeasurement, total) + "\n";
                }
            } else {
                line = String.format("%1$-7s %2$19s %3$19s", quantity, unitMeasurement, total) + "\n";
            }
            builder.append(line);

            // Si hay producto, lo anexamos dentro del ítem
            if (product.length() > 0) {
                builder.append(wrapCenter(product));
            }
        }

        // Cerrar lista de productos
        builder.append(separatorLine()).append("\n");
        return builder.toString();
    }

    /**
     * Each line is right-aligned to lineWidth. Pago and Vuelto appear only when pago is positive
     * (Vuelto even when it is zero), Dscto only for a positive discount, Total Neto and IGV only
     * for a positive igv, and Total always, in that order.
     */
    public static String paymentTotals(float total, float igv, float netTotal, float vuelto, float pago, float descuento) {
        StringBuilder builder = new StringBuilder();

        String tDescuento = String.format("%1$" + lineWidth + "s\n", "Dscto " + currency + "  " + FormatUtils.format2Decimals(descuento));
        String pVuelto = String.format("%1$" + lineWidth + "s\n", "Pago " + currency + " " + FormatUtils.format2Decimals(pago));
        String dVuelto = String.format("%1$" + lineWidth + "s\n", "Vuelto " + currency + " " + FormatUtils.format2Decimals(vuelto));
        String totalNeto = String.format("%1$" + lineWidth + "s\n", "Total Neto " + currency + " " + FormatUtils.format2Decimals(netTotal));
        String tax = String.format("%1$" + lineWidth + "s\n", "IGV " + currency + " " + FormatUtils.format2Decimals(igv));
        String tTotal = String.format("%1$" + lineWidth + "s\n", "Total     " + currency + " " + FormatUtils.format2Decimals(total));

        // Agregar
        if (pago > 0) {
            builder.append(pVuelto);
            builder.append(dVuelto);
        }
        if (descuento > 0) {
            builder.append(tDescuento);
        }

        if (igv > 0) {
            builder.append(totalNeto);
            builder.append(tax);
        }

        builder.append(tTotal);

        return builder.toString();
    }

    /**
     * Iterates in the map's own order, which for buildTotalsMap results is insertion order. Null
     * and non-positive values are skipped, so for example a zero Vuelto is left out, and each kept
     * entry is right-aligned to lineWidth.
     */
    public static String paymentLines(final Map<String, Float> payment) {
        StringBuilder builder = new StringBuilder();

        for (final Map.Entry<String, Float> entry : payment.entrySet()) {
            if (entry.getValue() != null && entry.getValue() > 0) {
                builder.append(String.format(
                        "%1$" + lineWidth + "s\n",
                        entry.getKey() + " " + currency + " " + FormatUtils.format2Decimals(entry.getValue())
                ));
            }
        }
        return builder.toString();
    }

    /**
     * Groups adjacent entries that share a productId under their product name, so the input must
     * already be ordered by product; matching ids that are not adjacent form separate groups. The
     * input list is copied so the caller's list is left as it was.
     */
    public static String productSummary(List<SummaryProduct> products) {
        StringBuilder productsDetails = new StringBuilder();
        StringBuilder summary = new StringBuilder();
        SummaryProduct previousProduct = new SummaryProduct();
        // Agregar ultimo registro dummy para procesar el ultimo
        products = new ArrayList<>(products);
        // The empty entry added at the end makes the id change once more after the last real
        // product, so the final group is flushed inside the loop.
        products.add(new SummaryProduct());
        boolean isFirstIteration = true;

        for (final SummaryProduct product : products) {
            String quantity = FormatUtils.formatFloatTrimmed(product.getTotal());
            String unitMeasure = quantity + " " + product.getUnitCode();
            String separator = " - ";

            unitMeasure = (separator + unitMeasure);
            // The product code gets whatever width the " - quantity unit" suffix leaves. Example:
            // lineWidth 32 and suffix " - 5 KG" (7 characters) give 25, so a 30-character code
            // becomes 22 characters plus "..." and a shorter code is padded to 25.
            int widthProduct = lineWidth - (unitMeasure.length());
            String name = ((product.getProductCode()));

            if (name != null) {
                if (name.length() > widthProduct) {
                    name = name.substring(0, widthProduct - 3) + "...";
                } else {
                    name = name + repeatString(" ", widthProduct - name.length());
                }
            } else {
                name = repeatString(" ", widthProduct);
            }

            if (previousProduct.getProductId() == product.getProductId()) {
                productsDetails.append("\n").append(name).append(unitMeasure);
            } else {
                // No group has been collected before the first product, so the first id change
                // starts a group instead of flushing one.
                if (!isFirstIteration) {
                    // The group is written under previousProduct, the product whose rows were just
                    // collected.
                    appendProductGroup(summary, previousProduct, productsDetails.toString());
                } else {
                    isFirstIteration = false;
                }

                productsDetails = new StringBuilder(name + unitMeasure);
            }

            previousProduct = product;
        }

        return summary.toString();
    }

    /**
     * The blocked variant indents by two or three spaces. Names are cut before padding, e.g. at
     * lineWidth 42 a blocked 25-character name keeps 20 characters in a 22-wide column. Rows fill
     * 29, 39 or 45 characters, and the amount uses the default Locale.
     */
    private static String amountRow(String name, float amount, String currency, boolean blocked) {
        String valAmount = String.format(Locale.getDefault(), "%s%.2f", currency, amount);
        String template;
        if (blocked) {
            if (lineWidth == 32) {
                if (name.length() > 12) {
                    name = name.substring(0, 11);
                }
                template = "  %1$-14s %2$12s\n";
            } else if (lineWidth == 42) {
                if (name.length() > 21) {
                    name = name.substring(0, 20);
                }
                template = "   %1$-22s %2$13s\n";
            } else {
                if (name.length() > 27) {
                    name = name.substring(0, 26);
                }
                template = "   %1$-28s %2$13s\n";
            }
        } else {
            if (lineWidth == 32) {
                if (name.length() > 12) {
                    name = name.substring(0, 11);
                }
                template = "%1$-14s %2$14s\n";
            } else if (lineWidth == 42) {
                if (name.length() > 23) {
                    name = name.substring(0, 22);
                }
                template = "%1$-25s %2$13s\n";
            } else {
                if (name.length() > 28) {
                    name = name.substring(0, 27);
                }
                template = "%1$-31s %2$13s\n";
            }
        }

        return String.format(template, name, valAmount);
    }

    /**
     * Both branches return a full-length run, so repeatString or repeatStringWide adds the
     * newline.
     */
    public static String separatorLine() {
        if (wideLayout) {
            return repeatStringWide(":", 80);
        }
        return repeatString(":", lineWidth);
    }

    private static String repeatToWidth(String s) {
        // Full-width rule; its length equals lineWidth, so it always ends in a newline.
        return repeatString(s, lineWidth);
    }
    public static String dashedSeparator() {
        // 3 spaces plus lineWidth - 6 dashes is shorter than lineWidth, e.g. 39 characters at
        // width 42, so repeatString adds no newline and it is appended here.
        return "   " + repeatString("-", lineWidth - 6) + "\n";
    }

    /**
     * Prints the header lines for non-null fields, then for each ordered product two dotted rules,
     * its name and code, and per unit a dotted rule, optional column title, document rows, an
     * underscore rule and a TOTAL line. getOrderedDetails must return a non-null list.
     */
    public static String saleDetailReceipt(final SaleDetailEntity saleDetailEntity) {
        StringBuilder builder = new StringBuilder();
        // Título
        builder.append(centerLine("DETALLE DE VENTAS"));
        // Tienda
        if (saleDetailEntity.getWarehouseName() != null)
            builder.append("TIENDA:    ").append(saleDetailEntity.getWarehouseName()).append("\n");
        // Punto de venta
        if (saleDetailEntity.getTerminalName() != null)
            builder.append("P.VENTA:   ").append(saleDetailEntity.getTerminalName()).append("\n");
        // Empleado
        if (saleDetailEntity.getEmployeeName() != null)
            builder.append("EMPLEADO:  ").append(saleDetailEntity.getEmployeeName()).append("\n");
        // Fecha
        if (saleDetailEntity.getDate() != null) {
            builder.append("FECHA:     ").append(saleDetailEntity.getDateTicket()).append("\n");
        }
        // PRODUCTOS
        StringBuilder productTotals = new StringBuilder();
        for (final SaleDetailEntity.OrderDetail orderDetail : saleDetailEntity.getOrderedDetails()) {
            productTotals.append(ReceiptFormatter.repeatToWidth("."));
            productTotals.append(ReceiptFormatter.repeatToWidth("."));
            if (orderDetail.getProductName() != null) {
                productTotals.append("NOMBRE: ").append(orderDetail.getProductName()).append("\n");
            }
            if (orderDetail.getProductCode() != null) {
                productTotals.append("CODIGO: ").append(orderDetail.getProductCode()).append("\n");
            }
            if (orderDetail.getDetailsUnit() != null && !orderDetail.getDetailsUnit().isEmpty()) {
                for (final SaleDetailEntity.UnitDetail unitDetail : orderDetail.getDetailsUnit()) {
                    if (unitDetail.getDetails() != null && !unitDetail.getDetails().isEmpty()) {
                        productTotals.append(ReceiptFormatter.repeatToWidth("."));
                        // A column title is printed only for paperType 1 at width 42 or other
                        // paper at width 32; other combinations get the rows without a title.
                        if (paperType == 1) {
                            if (lineWidth == 42) {
                                productTotals.append(" #DOC       CANT.     PRECIO       TOTAL \n");
                            }
                        } else {
                            if (lineWidth == 32) {
                                productTotals.append("#DOC     CANT.  PRECIO     TOTAL\n");
                            }
                        }
                        for (final SaleDetailEntity.Detail doc : unitDetail.getDetails()) {
                            final String quantity = FormatUtils.isWholeNumber(doc.getQuantity()) ? String.valueOf(Math.round(doc.getQuantity())) : String.valueOf(doc.getQuantity());
                            final String numDoc = (doc.getDocumentNumber() != null) ? doc.getDocumentNumber() : "";
                            final String price = FormatUtils.format2Decimals(doc.getPrice());
                            String sbtotal = FormatUtils.format2Decimals(doc.getSubtotal());
                            // Documento
                            String item = "";
                            // Document rows are produced only in printMode 1; in other modes an
                            // empty string is appended for each document.
                            if (printMode == 1) {
                                if (lineWidth == 32) {
                                    item = String.format("%1$-7s %2$4s %3$9s %4$8s", numDoc, quantity, price, sbtotal) + "\n";
                                } else {
                                    item = String.format("%1$-7s %2$6s %3$13s %4$11s", numDoc, quantity, price, sbtotal) + "\n";
                                }
                            }
                            productTotals.append(item);
                        }
                    }  // End article details
                    productTotals.append(ReceiptFormatter.repeatToWidth("_"));
                    // Total en moneda
                    String qUnit = FormatUtils.isWholeNumber(unitDetail.getQuantity()) ? String.valueOf(Math.round(unitDetail.getQuantity())) : String.valueOf(unitDetail.getQuantity());
                    String uniCode = (unitDetail.getUnitCode() != null) ? unitDetail.getUnitCode() : "";
                    String sbT = FormatUtils.formatWithLabel((unitDetail.getSymbol() != null) ? unitDetail.getSymbol() : "", unitDetail.getSubtotal());
                    if (printMode == 1) {
                        String tag = (lineWidth == 32) ? "TOTAL:   " : " TOTAL:     ";
                        // The 4 covers the space plus a unit code cut to at most 3 characters, so
                        // the amount ends at lineWidth. Example: lineWidth 32, tag 9, quantity "2"
                        // and an 8-character amount give 10 spaces and 9+1+1+3+10+8 = 32; shorter
                        // codes shift the amount left.
                        int boxSize = lineWidth - (tag.length() + qUnit.length() + 4 + sbT.length());
                        uniCode = (uniCode.length() > 3) ? uniCode.substring(0, 3) : uniCode;
                        productTotals.append(tag).append(qUnit).append(" ").append(uniCode)
                                .append(ReceiptFormatter.repeatString(" ", (boxSize <= 0) ? 0 : boxSize)).append(sbT).append("\n");
                    }
                }
            }
        }

        builder.append(productTotals).append("\n");
        return builder.toString();
    }

    /**
     * Prints the header lines for non-null arguments, then a framed table of documents and a TOTAL
     * line padded so the amount ends at lineWidth.
     */
    public static String salesListReceipt(final String store, final String pos, final String date, final String employee, final List<SalesDocumentEntity> salesDocs) {
        StringBuilder builder = new StringBuilder();
        // Título
        builder.append(centerLine("LISTA DE VENTAS"));
        // Tienda
        if (store != null)
            builder.append("TIENDA:    ").append(store).append("\n");
        // Punto de venta
        if (pos != null)
            builder.append("P.VENTA:   ").append(pos).append("\n");
        // Empleado
        if (employee != null)
            builder.append("EMPLEADO:  ").append(employee).append("\n");
        // Fecha
        if (date != null) {
            builder.append("FECHA:     ").append(date).append("\n");
        }

        StringBuilder salesList = new StringBuilder();
        salesList.append(ReceiptFormatter.repeatToWidth("."));
        if (paperType == 1) {
            if (lineWidth == 42) {
                salesList.append("T.DOC              #DOC              TOTAL\n");
            }
        } else {
            if (lineWidth == 32) {
                salesList.append("#DOC         #DOC          TOTAL\n");
            }
        }
        salesList.append(ReceiptFormatter.repeatToWidth("."));
        // Listado de documentos
        float total = 0;
        // This local currency hides the static field; it keeps the symbol of the last document
        // with a type, or "" when there is none.
        String currency = "";
        for (final SalesDocumentEntity salesDoc : salesDocs) {
            // Documents without a type are skipped entirely, both from the rows and from the
            // total.
            if (salesDoc.getTypeDocument() != null) {
                currency = salesDoc.getCurrencySymbol();
                String typeDoc = (salesDoc.getTypeDocument() != null) ? salesDoc.getTypeDocument().getCode() : "-";
                String serieNumber = salesDoc.getSerie() + "-" + salesDoc.getNumber();
                String amount = FormatUtils.formatWithLabel(salesDoc.getCurrencySymbol(), salesDoc.getAmount());
                String content = "";
                if (printMode == 1) {
                    if (lineWidth == 32) {
                        // Rows fill 7+1+9+1+14 = 32 or 7+1+15+1+18 = 42 characters; in modes other
                        // than 1 content stays "", yet the document is still added to the total.
                        content = String.format("%1$-7s %2$9s %3$14s", typeDoc, serieNumber, amount) + "\n";
                    } else {
                        content = String.format("%1$-7s %2$15s %3$18s", typeDoc, serieNumber, amount) + "\n";
                    }
                }
                // Documents without a state get -1 here, so they pass the state filter below.
                int state = -1;
                if (salesDoc.getState() != null) state = salesDoc.getState().getId();

                // Documents with type code COT or NTC, or with state id 3, are left out of both
                // the listing and the total.
                if (!typeDoc.equals("COT") && !typeDoc.equals("NTC") && state != 3) {
                    total += salesDoc.getAmount();
                    salesList.append(content);
                }
            }
        }

        salesList.append(ReceiptFormatter.repeatToWidth("."));
        String tValue = FormatUtils.formatWithLabel(currency, total);
        // 5 is the length of "TOTAL". Example: lineWidth 32 and a 9-character amount give 18
        // spaces, 5+18+9 = 32; the missing newline is added when salesList is appended.
        int remain = lineWidth - 5 - tValue.length();
        salesList.append("TOTAL").append(ReceiptFormatter.repeatString(" ", (remain > 0) ? remain : 0)).append(tValue);
        builder.append(salesList).append("\n");

        return builder.toString();
    }

    /*
    Clase para structura un item del recibo
     */
    public static class ReceiptItem {
        /**
         * Printed in parentheses before the description in itemList and read through getCode2.
         */
        private String code;
        private String description;
        private float quantity;
        /**
         * Printed in the middle column of each itemList row.
         */
        private String unit;
        private float price;
        /**
         * Has no getter; itemList reads the field directly and treats null as an empty code.
         */
        private String unitCode;

        public String getCode2() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public float getQuantity() {
            return quantity;
        }

        public float getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setQuantity(float quantity) {
            this.quantity = quantity;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setUnitCode(String unitCode) {
            this.unitCode = unitCode;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * Plain value holder for buildHeader and buildFullHeader; every field may stay null, and both
     * builders skip or blank null values.
     */
    public static class ReceiptHeader {
        private String companyName;
        private String address;
        private String phone;
        private String sunatAuthorization;
        private String codePrinter;
        private String ruc;
        private String shop;
        private String date;
        private String tikMaq;
        private String customerRuc;
        private String customerName;
        private String customerAddress;
        /**
         * Has no getter; only buildFullHeader reads it directly, printing it as "Ref. Doc" when
         * non-empty.
         */
        private String reference;
        /**
         * Printed only by buildFullHeader, converted to upper case.
         */
        private String documentTitle;
        private String warehouseName;

        public void setDocumentTitle(String documentTitle) {
            this.documentTitle = documentTitle;
        }

        public void setSunatAuthorization(String sunatAuthorization) {
            this.sunatAuthorization = sunatAuthorization;
        }

        public void setTikMaq(String tikMaq) {
            this.tikMaq = tikMaq;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        public String getAddress() {
            return address;
        }

        public String getCustomerAddress() {
            return customerAddress;
        }

        public String getCodePrinter() {
            return codePrinter;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getDate() {
            return date;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getPhone() {
            return phone;
        }

        public String getRuc() {
            return ruc;
        }

        public String getCustomerRuc() {
            return customerRuc;
        }

        public String getShop() {
            return shop;
        }

        public String getDocumentTitle() {
            return documentTitle;
        }

        public String getSunatAuthorization() {
            return sunatAuthorization;
        }

        public String getTikMaq() {
            return tikMaq;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCustomerAddress(String customerAddress) {
            this.customerAddress = customerAddress;
        }

        public void setCodePrinter(String codePrinter) {
            this.codePrinter = codePrinter;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setShop(String shop) {
            this.shop = shop;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRuc(String ruc) {
            this.ruc = ruc;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public void setCustomerRuc(String customerRuc) {
            this.customerRuc = customerRuc;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }
    }
}

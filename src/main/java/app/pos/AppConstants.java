/*
 * Shared amount formatter and the error-message table keyed by numeric code.
 */
package app.pos;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

public class AppConstants {

	/**
	 * Two decimals with a '.' point and no grouping: 5 gives "5.00", 1234.5 gives "1234.50".
	 */
	public static final DecimalFormat amountFormat = new DecimalFormat("#0.00",
			DecimalFormatSymbols.getInstance(Locale.US));

	public static final Map errorMessages = new ErrorMessages();
	
}

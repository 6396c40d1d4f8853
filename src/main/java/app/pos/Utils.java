/*
 * Static helpers shared across the app: device-id building, fragment navigation inside
 * R.id.fragment_container, hex and Base64 conversions, input checks, window sizing by screen
 * diagonal, and an OK-only dialog. The methods keep no state of their own. The two public patterns
 * are the only shared fields, and hasLetterAndDigit reads them on every call. Screen size comes
 * from DisplayUtil.getScreenInches and drives isSmallScreen and both resize methods.
 */
package app.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.R;
import app.util.DisplayUtil;
import app.util.hex.HexCodec;

import pinpad.sdk.core.PinpadDevice;
import pinpad.sdk.core.command.TagRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Public and non-final, so a reassignment anywhere changes what hasLetterAndDigit accepts.
     */
    public static Pattern LETTER_PATTERN = Pattern.compile("[a-zA-Z]");
    public static Pattern DIGIT_PATTERN = Pattern.compile("[0-9]");

    static {
        // compiled but the result is not kept
        Pattern.compile("[!@#$%&*()_+=|<>?{}\\[\\]~-]");
    }

    /**
     * Combines the telephony device id and ANDROID_ID, each replaced by a fixed placeholder when
     * it is null or its lookup throws. Each id's hashCode goes through toHexGroups, giving a
     * 19-character result in the form xxxx-xxxx-xxxx-xxxx. Because the hashes replace the raw ids,
     * equal inputs always give the same result.
     */
    private static String buildDeviceId(Context context) {
        String androidId = "NoAndroidId";
        String telephonyId = "NoTelephonyId";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telephonyManager.getDeviceId();
            if (deviceId != null) {
                telephonyId = deviceId;
            }
        } catch (Exception ex) {
            // keep the default identifier
        }
        try {
            String secureId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (secureId != null) {
                androidId = secureId;
            }
        } catch (Exception ex) {
            // keep the default identifier
        }
        try {
            return toHexGroups(androidId.hashCode()) + "-" + toHexGroups(telephonyId.hashCode());
        } catch (Exception ex) {
            return "0000-0000-1111-1111";
        }
    }

    /**
     * Adds the fragment on top of the current one and pushes the change on the back stack under
     * the fragment's class name, so popFragment or the back button removes it.
     */
    public static void showFragment(FragmentActivity activity, Fragment fragment) {
        FragmentTransaction beginTransaction = activity.getSupportFragmentManager().beginTransaction();
        beginTransaction.add(R.id.fragment_container, fragment);
        beginTransaction.addToBackStack(fragment.getClass().getName());
        beginTransaction.commit();
    }

    /**
     * Left-pads with zeros up to length i, so padLeft("42", 5) gives "00042". A longer string is
     * returned as is, never truncated, and a null str throws.
     */
    public static String padLeft(String str, int i) {
        int length = i - str.length();
        if (length > 0) {
            String str2 = "";
            for (int i2 = 0; i2 < length; i2++) {
                str2 = str2 + "0";
            }
            str = str2 + str;
        }
        return str;
    }

    public static byte[] toBytes(String str) {
        return HexCodec.parseHexIgnoring(str, ' ');
    }

    /**
     * Uses Base64 DEFAULT flags. Invalid Base64 throws IllegalArgumentException, while bytes that
     * are not an image make BitmapFactory return null.
     */
    public static Bitmap decodeBitmap(String str) {
        byte[] decode = Base64.decode(str, 0);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    /**
     * Encodes at full JPEG quality with DEFAULT flags, so the text contains line breaks. When
     * debug logging is on, the whole encoded string is written to the log.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        String encodeToString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
        if (AppSession.debugLogging) {
            Log.i("VisaNet", encodeToString);
        }
        return encodeToString;
    }

    public static String getDeviceId2(Context context) {
        String deviceId = buildDeviceId(context);
        // Falls back to the raw ANDROID_ID only when buildDeviceId yields null.
        return deviceId == null ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : deviceId;
    }

    public static long randomId() {
        // Math.random is in [0, 1), so the floor of 9e8 times it is 0 to 899,999,999. Adding
        // 10,000,000 gives 10,000,000 to 909,999,999.
        return ((long) Math.floor(Math.random() * 9.0E8d)) + 10000000;
    }

    /**
     * Zero-pads the hex form to 8 digits, then walks from the right, putting a dash before every
     * fourth digit and removing the leading dash. For example, 255 becomes "ff", then "000000ff",
     * then "-0000-00ff", then "0000-00ff". A negative int such as -1 already has 8 digits and
     * gives "ffff-ffff".
     */
    public static String toHexGroups(int i) {
        int i2;
        String hexString = Integer.toHexString(i);
        char[] cArr = new char[8 - hexString.length()];
        Arrays.fill(cArr, '0');
        String str = new String(cArr) + hexString;
        int i3 = 0;
        String str2 = "";
        i2 = 0;
        for (i3 = str.length() - 1; i3 >= 0; i3--) {
            i2++;
            str2 = str.substring(i3, i3 + 1) + str2;
            if (i2 == 4) {
                str2 = "-" + str2;
                i2 = 0;
            }
        }
        return str2.startsWith("-") ? str2.substring(1, str2.length()) : str2;
    }

    public static void hideKeyboard(EditText editText, Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static boolean isSmallScreen(Activity activity) {
        double screenSize = DisplayUtil.getScreenInches(activity);
        Log.d("VisaNet", "screenSize: " + screenSize);
        // Anything under 7 inches counts as small; exactly 7.0 does not.
        return screenSize < 7.0;
    }

    /**
     * Null and empty both return false before the platform email pattern, which must match the
     * whole string.
     */
    public static boolean isValidEmail(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    public static boolean isValidLength(String str) {
        // Accepts lengths 7 to 12 inclusive; null is rejected.
        if (!(str == null || str.length() < 7 || str.length() > 12)) {
            return true;
        }
        return false;
    }

    /**
     * Each pattern only needs to be found somewhere in the string: "abc123" passes, "abcdef"
     * fails. Only ASCII letters count, and a null str throws.
     */
    public static final boolean hasLetterAndDigit(String str) {
        Matcher letter = LETTER_PATTERN.matcher(str);
        Matcher digit = DIGIT_PATTERN.matcher(str);
        if (letter.find() && digit.find()) {
            return true;
        }
        return false;
    }

    /**
     * Picks divisors by diagonal; later tiers overwrite earlier ones. Above 5.2 inches they are
     * width 1.2 and height 1.1, above 7 they are 1.8 and 1.2, and above 10 they are 2.0 and 1.2.
     */
    public static boolean resizeWindowHeight(Activity activity) {
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        double screenSize = DisplayUtil.getScreenInches(activity);
        Log.d("VisaNet", "screenSize: " + screenSize);
        float divide_coeff_w = 1.0f;
        float divide_coeff_h = 1.0f;
        if (screenSize > 5.2d) {
            divide_coeff_w = 1.2f;
            divide_coeff_h = 1.1f;
        }
        if (screenSize > 7.0d) {
            divide_coeff_w = 1.8f;
            divide_coeff_h = 1.2f;
        }
        if (screenSize > 10.0d) {
            divide_coeff_h = 1.2f;
            divide_coeff_w = 2.0f;
        }
        int i = (int) (((float) point.x) / divide_coeff_w);
        // Height starts out divided by the width divisor. Only orientation codes 0 and 8 switch it
        // to the height divisor.
        int i2 = (int) (((float) point.y) / divide_coeff_w);
        int orientation = DisplayUtil.getScreenOrientation(activity);
        if (orientation == 8) {
            i2 = (int) (((float) point.y) / divide_coeff_h);
        } else if (orientation == 0) {
            i2 = (int) (((float) point.y) / divide_coeff_h);
        }
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Subtracts the status bar height and adds 10 px. For an 8-inch 1600x2560 screen in
        // another orientation, the width is 888 and the height is 1422 minus the status bar plus
        // 10.
        attributes.height = (i2 - DisplayUtil.getStatusBarHeight(activity)) + 10;
        attributes.width = i;
        activity.getWindow().setAttributes(attributes);
        return true;
    }

    public static boolean resizeWindowWidth(Activity activity) {
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        double screenSize = DisplayUtil.getScreenInches(activity);
        Log.d("VisaNet", "screenSize: " + screenSize);
        // Below 7 inches the window is left unchanged and false is returned.
        if (screenSize < 7.0d) {
            return false;
        }
        float divideCoeff = 1.0f;
        // Only screens above 7 and up to 10 inches are narrowed, by 1.1, so 1600 px becomes 1454.
        // Exactly 7 inches, or more than 10, keeps the full width.
        if (screenSize <= 10.0d && screenSize > 7.0d) {
            divideCoeff = 1.1f;
        }
        int width = (int) (((float) point.x) / divideCoeff);
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.width = width;
        activity.getWindow().setAttributes(attributes);
        return true;
    }

    /**
     * Keeps the text after the first ";", then splits on "=". If that does not give exactly two
     * parts, it splits on "D" instead, and it returns the first part. So "x;123=456" gives "123",
     * "123D456" gives "123", and text with neither separator comes back whole.
     */
    public static String extractValue(String str) {
        int indexOf = str.indexOf(";");
        if (indexOf >= 0) {
            str = str.substring(indexOf + 1);
        }
        String[] split = str.split("=");
        if (split.length != 2) {
            split = str.split("D");
        }
        return split[0];
    }

    public static String bytesToHex(byte[] bArr) {
        StringBuffer stringBuffer = new StringBuffer();
        // %02X on a Byte formats the unsigned value, so the bytes 0x0A and -1 give "0AFF"; an
        // empty array gives "".
        for (byte b : bArr) {
            stringBuffer.append(String.format("%02X", new Object[]{Byte.valueOf(b)}));
        }
        return stringBuffer.toString();
    }

    public static String readCardHex(PinpadDevice dUKPT, int i) throws IOException {
        // Sends the tag request to the device and hex-encodes the reply the same way bytesToHex
        // does. IOException from transmit propagates to the caller.
        byte[] p = dUKPT.transmit(3, 2, new TagRequest(i).toBytes());
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : p) {
            stringBuffer.append(String.format("%02X", new Object[]{Byte.valueOf(b)}));
        }
        return stringBuffer.toString();
    }

    public static void popFragment(FragmentActivity activity) {
        activity.getSupportFragmentManager().popBackStack();
    }

    public static void replaceFragment(FragmentActivity activity, Fragment fragment) {
        FragmentTransaction beginTransaction = activity.getSupportFragmentManager().beginTransaction();
        // Unlike showFragment, this does not touch the back stack, so back cannot restore the
        // replaced fragment.
        beginTransaction.replace(R.id.fragment_container, fragment);
        beginTransaction.commit();
    }

    public static float roundTwoDecimals(float value) {
        // Rounds half up at two decimals, so 1.236f becomes 123.6, then 124, then 1.24. The result
        // is still a float, so it may not be an exact decimal.
        return ((float) Math.round(value * 100.0f)) / 100.0f;
    }

    public static void showMessageDialog(Context context, String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getText(R.string.app_name));
        // The dialog cannot be dismissed by back or an outside touch; only OK closes it, through
        // DialogCancelListener.
        builder.setMessage(str).setCancelable(false).setPositiveButton("OK", new DialogCancelListener());
        builder.show();
    }
}

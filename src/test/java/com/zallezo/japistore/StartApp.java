/*
 * Builds the activity from the package's launch intent and lays its window out at the full display
 * size. One list of texts, gathered by collectTextViews and sorted by position in textsOf, feeds
 * both the printout and the final assertions. Dialogs are laid out at their own size up to the
 * screen's, then drawn centred over a dimmed copy of the screen. The assertions run after the PNG
 * is written, so a failing start still leaves a screenshot.
 */
package com.zallezo.japistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The start: runs the launcher the manifest names (LoginActivity, under MainApplication) against
 * the backend stand-in, prints the texts on the first screen one per line and saves its screenshot
 * (with any dialog shown over it) to target/start-screen.png. It also checks that the first screen
 * is the login form.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp extends BackendTestBase {

    @Test
    public void startsOnTheLoginForm() throws IOException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is resolved by name from the intent's component, so the test starts whatever
        // launcher the manifest declares.
        Activity activity = Robolectric.buildActivity(launcherClass(launch), launch).setup().get();
        idle();

        View root = activity.getWindow().getDecorView();
        // With the qualifiers 411 by 891 dp at xxhdpi, a scale of 3, this gives 1233 by 2673 px.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measuring and laying out at exactly the display size gives every view its final place
        // before texts are sorted by position and drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);

        List<String> texts = textsOf(root);
        System.out.println("--- " + activity.getClass().getSimpleName() + " ---");
        texts.forEach(System.out::println);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Dialogs shown at the start sit on top of the screen, dimmed behind, centred.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) {
                continue;
            }
            View window = dialog.getWindow().getDecorView();
            // AT_MOST lets each dialog wrap its content, bounded by the screen.
            window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            System.out.println("--- dialog ---");
            textsOf(window).forEach(System.out::println);
            // This fills the screen with black at alpha 0x99, which dims everything drawn so far,
            // including earlier dialogs.
            canvas.drawColor(0x99000000);
            canvas.save();
            // For example, a 900 px wide dialog on the 1233 px screen is shifted right by (1233 -
            // 900) / 2 = 166.5 px.
            canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
            window.draw(canvas);
            // restore undoes the shift, so the next dialog is centred from the origin again.
            canvas.restore();
        }
        File png = new File("target/start-screen.png");
        // mkdirs creates the target directory if it is missing, and the relative path resolves
        // against the working directory.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());

        EditText user = activity.findViewById(R.id.eteUser);
        EditText password = activity.findViewById(R.id.etePassword);
        Button enter = activity.findViewById(R.id.butEnter);
        assertEquals("LoginActivity", activity.getClass().getSimpleName());
        assertTrue(user.isShown() && password.isShown() && enter.isShown());
        // An empty field gives its hint in textsOf, so this holds only while the fields start
        // empty.
        assertTrue(texts.contains(user.getHint().toString()));
        assertTrue(texts.contains(password.getHint().toString()));
        assertTrue(texts.contains(enter.getText().toString()));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent launch) {
        try {
            // A launcher class that cannot be loaded fails the test as an AssertionError.
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible texts under root in screen order (top to bottom, then left to right); an empty
     *  field gives its hint. */
    private static List<String> textsOf(View root) {
        List<TextView> shown = new ArrayList<>();
        collectTextViews(root, shown);
        // Views are sorted by screen y, then x, and screenXY is computed again on every
        // comparison.
        shown.sort(Comparator.<TextView>comparingInt(v -> screenXY(v)[1]).thenComparingInt(v -> screenXY(v)[0]));
        List<String> texts = new ArrayList<>();
        for (TextView view : shown) {
            // An empty field with a hint gives the hint, and an empty view without one is dropped.
            CharSequence text = view.getText().length() == 0 && view.getHint() != null ? view.getHint() : view.getText();
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        return texts;
    }

    private static int[] screenXY(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return xy;
    }

    private static void collectTextViews(View view, List<TextView> found) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // EditText and Button are subclasses of TextView, so fields and buttons are collected
            // too.
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTextViews(group.getChildAt(i), found);
            }
        }
    }
}

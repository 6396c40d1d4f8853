/*
 * Walks the first screens with real touches and checks every visible control on each with a
 * recursive view walk. tap sends a down and up pair to a view's centre through the window's
 * dispatchTouchEvent, then calls settle, which steps the main looper and draws the window held in
 * the static field shown so that per-frame slides advance. check walks the tree, marking
 * everything under a scroll or list container as scrolled, where place and covering are not
 * judged, and hit repeats touch hand-off to find which view a centre touch lands on. shown is set
 * only once the dashboard is up, so settle draws nothing before that.
 */
package com.zallezo.japistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.LoginActivity;
import com.zallezo.japistore.data.entity.MenuEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The first screens on a phone of 360 by 740 dp, reached by touch from the start: the login form,
 * the terminal dialog, the dashboard, its drawer and every drawer entry. On each, every control
 * shown (a view with a click listener, a field, a check box) must have a size, lie on the screen
 * (or in a list or scroll view), carry a word or a picture, and be the view a touch at its centre
 * reaches.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest extends BackendTestBase {

    @Test
    public void everyControlOfTheFirstScreensCanBeTouched() {
        LoginActivity login = startLogin();
        View loginWindow = login.getWindow().getDecorView();
        // The check runs before typing, so each empty field has to pass on its hint or a drawable.
        checkControls("login", loginWindow);
        ((EditText) login.findViewById(R.id.eteUser)).setText(USER);
        ((EditText) login.findViewById(R.id.etePassword)).setText(PASSWORD);
        // tap is used instead of performClick, so the enter button must also be the view that a
        // touch at its centre reaches.
        tap(loginWindow, login.findViewById(R.id.butEnter));

        // The wait lasts until the terminal list has bound at least one row, because getChildAt(0)
        // below returns null before that.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.terminal_recyclers)).getChildCount() > 0);
        RecyclerView terminals = ShadowDialog.getLatestDialog().findViewById(R.id.terminal_recyclers);
        // The dialog has its own window, so its controls are checked and tapped against its decor
        // view, not the login window.
        View dialogWindow = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        checkControls("terminal dialog", dialogWindow);
        tap(dialogWindow, terminals.getChildAt(0).findViewById(R.id.terminal_select_button));
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        // Robolectric records the started intent instead of launching it, so the dashboard is
        // built from that intent here.
        Intent next = shadowOf(login).getNextStartedActivity();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        // shown is still null here, so this settle only runs the looper and draws nothing.
        settle();
        // Each dialog the dashboard opens at start is checked and then dismissed, so it cannot
        // cover the dashboard's controls in the checks that follow.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                checkControls("dashboard dialog", window);
                dialog.dismiss();
            }
        }
        idle();
        View window = dashboard.getWindow().getDecorView();
        // From here on, settle draws this window on each pass, which moves the drawer slide
        // forward.
        shown = window;
        checkControls("products", window);
        DrawerLayout drawer = dashboard.findViewById(R.id.drawerLayout);
        tap(window, dashboard.findViewById(R.id.llaOpenDrawer));
        View nav = dashboard.findViewById(R.id.nav_view);
        await(() -> drawer.isDrawerOpen(nav));
        // Only the drawer panel is walked, but place and covering are judged against the whole
        // window, so a control hidden behind another layer is still reported.
        checkControls("drawer", window, dashboard.findViewById(R.id.nav_view));

        // A group opens its entries; a group of one entry (no children listed) opens its screen.
        ExpandableListView menu = dashboard.findViewById(R.id.expandableList);
        // For example, a group with three children runs the inner loop three times, expanding the
        // group and then tapping each child, while a group with none runs it once and taps the
        // group row itself.
        for (int group = 0; group < menu.getExpandableListAdapter().getGroupCount(); group++) {
            int children = menu.getExpandableListAdapter().getChildrenCount(group);
            for (int child = 0; child < Math.max(children, 1); child++) {
                // Opening an entry closes the drawer, so it is reopened without animation before
                // the next tap.
                if (!drawer.isDrawerOpen(nav)) {
                    drawer.openDrawer(nav, false);
                    idle();
                }
                long packed = ExpandableListView.getPackedPositionForGroup(group);
                if (children > 0) {
                    // Tapping an expanded group would collapse it, so the group row is tapped only
                    // while it is collapsed.
                    if (!menu.isGroupExpanded(group)) {
                        tap(window, rowOf(menu, packed));
                    }
                    packed = ExpandableListView.getPackedPositionForChild(group, child);
                }
                // The name used in the fault message comes from the adapter item behind the tapped
                // row.
                String entry = ((MenuEntity) (children > 0 ? menu.getExpandableListAdapter().getChild(group, child)
                        : menu.getExpandableListAdapter().getGroup(group))).getNameTitle();
                tap(window, rowOf(menu, packed));
                // The drawer counts as closed only when no part of it is visible, and then the
                // entry's screen is settled and checked over the whole window.
                await(() -> !drawer.isDrawerVisible(nav));
                settle();
                checkControls("drawer entry " + entry, window);
            }
        }
    }

    /** The menu row at the packed position, scrolled into view. */
    private static View rowOf(ExpandableListView menu, long packed) {
        // The flat position counts group and child rows in one list, and setSelectionFromTop
        // scrolls that row to the top.
        int flat = menu.getFlatListPosition(packed);
        menu.setSelectionFromTop(flat, 0);
        // Measuring and laying out at the current size applies the scroll at once, so the row view
        // exists now; with flat 7 and first visible 5 it is child 2.
        menu.measure(View.MeasureSpec.makeMeasureSpec(menu.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(menu.getHeight(), View.MeasureSpec.EXACTLY));
        menu.layout(menu.getLeft(), menu.getTop(), menu.getRight(), menu.getBottom());
        return menu.getChildAt(flat - menu.getFirstVisiblePosition());
    }

    /** A touch (down, then up) at the centre of target, dispatched to its window as the screen would. */
    private static void tap(View window, View target) {
        // placeOf gives window coordinates, which is what dispatchTouchEvent on the decor view
        // expects.
        Rect place = placeOf(target);
        assertTrue("tapped view has no size", !place.isEmpty());
        float x = place.exactCenterX();
        float y = place.exactCenterY();
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, and the up comes 50 ms later, so the pair reads as a
        // short tap rather than a long press.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // The settle after each tap lets the click's handlers and the loads they start run before
        // the next step.
        settle();
    }

    private static Rect placeOf(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    /** The window on the screen. */
    private static View shown;

    /**
     * Lets the screen's loads answer and its frames (layout, animations) run. The clock runs
     * slower than the answers come, so no time-out fires before its answer.
     */
    private static void settle() {
        // Each pass moves the looper clock by 10 ms and sleeps 30 ms of real time, so ten passes
        // give 100 ms of looper time against about 300 ms for answers from other threads.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // createBitmap needs a non-zero size, so drawing waits until shown is set and laid
            // out.
            if (shown != null && shown.getWidth() > 0) {
                // Drawing runs the scrolls and slides that advance on each frame (the drawer).
                shown.draw(new Canvas(Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop goes on, so each later sleep returns
                // at once.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs frames and loads until the condition holds (at most about 10 s). */
    private static void await(BooleanSupplier condition) {
        // Each settle sleeps about 300 ms, so 100 rounds mean up to 10 s of looper time and about
        // 30 s of real time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            settle();
        }
        // The condition is checked once more after the last round, so the test fails only if it
        // still does not hold.
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    private static void checkControls(String screen, View window) {
        checkControls(screen, window, window);
    }

    /**
     * All faults of a screen are gathered first, so one failed assertion lists every bad control
     * in its message.
     */
    private static void checkControls(String screen, View window, View root) {
        List<String> faults = new ArrayList<>();
        check(window, root, false, faults);
        assertEquals(screen + ": controls that can't be touched", new ArrayList<String>(), faults);
    }

    private static void check(View window, View view, boolean scrolled, List<String> faults) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (isControl(view)) {
            String name = view.getClass().getSimpleName() + " " + nameOf(view);
            Rect place = placeOf(view);
            // The checks run in order: size, then word or picture, then place. Each control
            // therefore gets at most one fault.
            if (place.isEmpty()) {
                faults.add(name + " is 0 px");
            } else if (!hasWordOrPicture(view)) {
                faults.add(name + " has no word or picture");
            } else if (!scrolled) {
                Rect screen = new Rect(0, 0, window.getWidth(), window.getHeight());
                // Only the centre has to be on the screen, so a control half off the screen
                // passes.
                if (!screen.contains(place.centerX(), place.centerY())) {
                    faults.add(name + " is off the screen at " + place);
                } else if (!reaches(hit(window, place.centerX(), place.centerY()), view)) {
                    // hit is called again only to name the covering view in the message.
                    View taker = hit(window, place.centerX(), place.centerY());
                    faults.add(name + " is covered by " + (taker == null ? "nothing that takes it" : nameOf(taker)));
                }
            }
        }
        if (view instanceof ViewGroup) {
            // Once true, the flag stays true for the whole subtree; the container itself was
            // checked with the flag it was given.
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof NestedScrollView
                    || view instanceof HorizontalScrollView || view instanceof RecyclerView || view instanceof AbsListView;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(window, group.getChildAt(i), scrolls, faults);
            }
        }
    }

    private static boolean isControl(View view) {
        // Fields and check boxes count as controls even without a click listener.
        return view.hasOnClickListeners() || view instanceof EditText || view instanceof CompoundButton;
    }

    private static boolean hasWordOrPicture(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean drawable = false;
            // getCompoundDrawables returns four slots (left, top, right, bottom), and any non-null
            // one counts as a picture.
            for (Object d : text.getCompoundDrawables()) {
                drawable |= d != null;
            }
            return text.getText().length() > 0 || text.getHint() != null || drawable || view instanceof CompoundButton;
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null || view.getBackground() != null;
        }
        // A group passes once any visible child has a width, without looking into what that child
        // shows.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE && group.getChildAt(i).getWidth() > 0) {
                    return true;
                }
            }
        }
        // Any other view, and a group with no laid-out visible child, passes only with a
        // background.
        return view.getBackground() != null;
    }

    /**
     * The view that takes a touch at (x, y) of the window, as touches are handed on: the last
     * drawn child first, down to the deepest view that takes clicks.
     */
    private static View hit(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched in reverse order, since later children draw over earlier ones.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // Every place is in window coordinates, so x and y need no shift from one level to
                // the next.
                if (child.getVisibility() == View.VISIBLE && placeOf(child).contains(x, y)) {
                    View taker = hit(child, x, y);
                    // A child that contains the point but has nothing clickable in it lets the
                    // search go on to the siblings below it, and then to this view.
                    if (taker != null) {
                        return taker;
                    }
                }
            }
        }
        return view.isClickable() || isControl(view) ? view : null;
    }

    /** Whether the view that takes the touch is control or lies in it. */
    private static boolean reaches(View taker, View control) {
        // The walk climbs the parent chain and ends at the first parent that is not a View.
        for (View v = taker; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == control) {
                return true;
            }
        }
        return false;
    }

    private static String nameOf(View view) {
        // The resource entry name is used, so a view with id R.id.butEnter shows as "butEnter".
        return view.getId() == View.NO_ID ? "(no id)" : view.getResources().getResourceEntryName(view.getId());
    }
}

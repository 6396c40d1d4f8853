// Stand-in for com.tubb.smrv.SwipeHorizontalMenuLayout (smrv swipemenu-recyclerview 5.4.x): a row
// whose content (child id smContentView) slides sideways to uncover a menu at its start
// (smMenuViewLeft) and/or end (smMenuViewRight). A drag past half the menu width opens it, a
// shorter one or a tap on the content of an open row closes it.
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class SwipeHorizontalMenuLayout extends FrameLayout {

    private static final int SCROLLER_DURATION = 250;

    private final OverScroller scroller;
    private final int touchSlop;
    private View contentView;
    private View beginMenu;
    private View endMenu;
    private boolean swipeEnable = true;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastX;

    public SwipeHorizontalMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setClickable(true);
        contentView = findChild("smContentView");
        beginMenu = findChild("smMenuViewLeft");
        endMenu = findChild("smMenuViewRight");
        if (contentView == null) {
            throw new IllegalArgumentException("Not find contentView by id smContentView");
        }
        if (beginMenu == null && endMenu == null) {
            throw new IllegalArgumentException("Not find menuView by id (smMenuViewLeft, smMenuViewRight)");
        }
    }

    /** The library's ids are merged into the app's resources, so they are looked up by name. */
    private View findChild(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        if (endMenu != null) {
            endMenu.layout(getMeasuredWidth(), top, getMeasuredWidth() + endMenu.getMeasuredWidth(),
                    top + endMenu.getMeasuredHeight());
        }
        if (beginMenu != null) {
            beginMenu.layout(-beginMenu.getMeasuredWidth(), top, 0, top + beginMenu.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row closes the menu instead of clicking.
                if (isMenuOpen()) {
                    smoothCloseMenu();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swipeEnable) {
                    break;
                }
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    scrollTo(clamp(getScrollX() + (int) (lastX - ev.getX())), 0);
                    lastX = ev.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    View menu = getScrollX() > 0 ? endMenu : beginMenu;
                    int menuWidth = menu == null ? 0 : menu.getWidth();
                    if (menuWidth > 0 && Math.abs(getScrollX()) >= menuWidth / 2) {
                        smoothScrollTo(getScrollX() > 0 ? menuWidth : -menuWidth);
                    } else {
                        smoothCloseMenu();
                    }
                    // A drag is not a click.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int clamp(int x) {
        int min = beginMenu == null ? 0 : -beginMenu.getWidth();
        int max = endMenu == null ? 0 : endMenu.getWidth();
        return Math.max(min, Math.min(max, x));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    private void smoothScrollTo(int x) {
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, SCROLLER_DURATION);
        postInvalidateOnAnimation();
    }

    /** True while a menu is uncovered, even partly. */
    public boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    /** Slides the content back over whichever menu is open. */
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    /** Slides the content back over the end menu; the row must have one. */
    public void smoothCloseEndMenu() {
        if (endMenu == null) {
            throw new IllegalArgumentException("Not have end menu!");
        }
        smoothCloseMenu();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }
}

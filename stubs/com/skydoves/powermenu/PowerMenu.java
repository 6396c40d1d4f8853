// Stand-in for com.skydoves.powermenu.PowerMenu (PowerMenu 2.1.x): a popup list of
// PowerMenuItems (a PopupWindow holding a ListView) shown under an anchor view, with rounded
// corners, a shadow, its own colours for the selected item, and a click listener. The library's
// show animations are resource styles it ships; this stand-in shows the popup without one.
package com.skydoves.powermenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PowerMenu {

    private final Context context;
    private final List<PowerMenuItem> items;
    private final PopupWindow popupWindow;
    private final ListView listView;
    private final MenuAdapter adapter = new MenuAdapter();
    private final Builder builder;
    private OnMenuItemClickListener<PowerMenuItem> menuItemClickListener;

    private PowerMenu(Builder builder) {
        this.builder = builder;
        this.context = builder.context;
        this.items = new ArrayList<>(builder.items);

        listView = new ListView(context);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (menuItemClickListener != null) {
                menuItemClickListener.onItemClick(position, items.get(position));
            }
        });
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.menuColor);
        background.setCornerRadius(dp(builder.menuRadius));
        listView.setBackground(background);
        listView.setClipToOutline(true);
        listView.setElevation(dp(builder.menuShadow));

        popupWindow = new PopupWindow(listView, menuWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setElevation(dp(builder.menuShadow));
        popupWindow.setOutsideTouchable(true);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** As wide as the widest item. */
    private int menuWidth() {
        int width = 0;
        for (int i = 0; i < items.size(); i++) {
            View view = adapter.getView(i, null, listView);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = Math.max(width, view.getMeasuredWidth());
        }
        return width;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener<PowerMenuItem> listener) {
        menuItemClickListener = listener;
    }

    /** Marks the item at the position as the selected one. */
    public void setSelectedPosition(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setIsSelected(i == position);
        }
        adapter.notifyDataSetChanged();
    }

    public void showAsDropDown(View anchor) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PowerMenuItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            int padding = (int) dp(16f);
            view.setPadding(padding, (int) dp(12f), padding, (int) dp(12f));
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            PowerMenuItem item = items.get(position);
            view.setText(item.getTitle());
            view.setTextColor(item.isSelected() ? builder.selectedTextColor : builder.textColor);
            view.setBackgroundColor(item.isSelected() ? builder.selectedMenuColor : builder.menuColor);
            return view;
        }
    }

    public static class Builder {

        private final Context context;
        private final List<PowerMenuItem> items = new ArrayList<>();
        private MenuAnimation menuAnimation = MenuAnimation.SHOWUP_TOP_LEFT;
        private float menuRadius = 5f;
        private float menuShadow = 5f;
        private int textColor = Color.BLACK;
        private int selectedTextColor = Color.BLACK;
        private int menuColor = Color.WHITE;
        private int selectedMenuColor = Color.LTGRAY;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItemList(List<PowerMenuItem> itemList) {
            items.addAll(itemList);
            return this;
        }

        /**
         * Only stores the value: nothing in this stub reads menuAnimation, so the chosen animation
         * has no effect, whereas the library applies it when the popup is shown.
         */
        public Builder setAnimation(MenuAnimation menuAnimation) {
            this.menuAnimation = menuAnimation;
            return this;
        }

        /** Corner radius in dp. */
        public Builder setMenuRadius(float radius) {
            menuRadius = radius;
            return this;
        }

        /** Shadow (elevation) in dp. */
        public Builder setMenuShadow(float shadow) {
            menuShadow = shadow;
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            selectedTextColor = color;
            return this;
        }

        public Builder setMenuColor(int color) {
            menuColor = color;
            return this;
        }

        public Builder setSelectedMenuColor(int color) {
            selectedMenuColor = color;
            return this;
        }

        public PowerMenu build() {
            return new PowerMenu(this);
        }
    }
}

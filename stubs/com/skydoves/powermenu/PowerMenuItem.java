// Stand-in for com.skydoves.powermenu.PowerMenuItem (PowerMenu 2.1.x): one entry of a PowerMenu,
// its title and whether it is the selected one.
package com.skydoves.powermenu;

public class PowerMenuItem {

    private final CharSequence title;
    private boolean isSelected;

    public PowerMenuItem(CharSequence title, boolean isSelected) {
        this.title = title;
        this.isSelected = isSelected;
    }

    public CharSequence getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}

// Stand-in for com.skydoves.powermenu.MenuAnimation (PowerMenu 2.1.x): how the popup appears.
package com.skydoves.powermenu;

public enum MenuAnimation {
    SHOWUP_TOP_LEFT
}

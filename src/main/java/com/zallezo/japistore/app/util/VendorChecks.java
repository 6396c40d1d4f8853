package com.zallezo.japistore.app.util;

import java.util.Arrays;

/**
 * Role checks for the screens that let a privileged user (AppConstants.roles) act for other
 * employees: pick a seller, filter by employee or cash box, see every warehouse.
 */
public class VendorChecks {

    private VendorChecks() {
    }

    public static boolean isVendorCode(String roleCode) {
        return roleCode != null && Arrays.asList(AppConstants.roles).contains(roleCode);
    }

    public static boolean isVendorRole(String roleCode) {
        return isVendorCode(roleCode);
    }
}

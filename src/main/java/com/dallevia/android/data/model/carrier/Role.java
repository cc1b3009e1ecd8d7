/*
 * The constant names are lowercase, so name() yields lowercase role text.
 */
package com.dallevia.android.data.model.carrier;

public enum Role {
    customer, carrier, driver, admin, superadmin, dispatcher
}

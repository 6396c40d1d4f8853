/*
 * Names a list of NotificationArrivedEntity as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.NotificationArrivedEntity;

import java.util.ArrayList;

public class NotificationArrivedResponse extends ArrayList<NotificationArrivedEntity> {
}

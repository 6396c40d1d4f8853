/*
 * Notifications screen contract: a refresh request, the list of arrived notifications, an
 * empty-list state, or a load failure.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.NotificationArrivedEntity;

import java.util.List;

public interface NotificationView extends BaseView {
    void onRefresh();
    void showNotifications(List<NotificationArrivedEntity> notifications);
    void onNotificationsEmpty();
    void onLoadError();
}

package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.GroupEntity;
import java.util.List;

/**
 * The sidebar menu of the app, under the "data" key.
 */
public class SidebarResponse {
    private List<GroupEntity> data;

    public List<GroupEntity> getData() {
        return data;
    }
}

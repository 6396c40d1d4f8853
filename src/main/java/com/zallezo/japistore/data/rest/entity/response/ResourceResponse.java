package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.ResourceEntity;
import java.util.List;

/**
 * The resources of the app, under the "data" key.
 */
public class ResourceResponse {
    private List<ResourceEntity> data;

    public List<ResourceEntity> getData() {
        return data;
    }
}

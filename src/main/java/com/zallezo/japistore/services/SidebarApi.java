package com.zallezo.japistore.services;

import com.zallezo.japistore.data.rest.entity.response.ResourceResponse;
import com.zallezo.japistore.data.rest.entity.response.SidebarResponse;

import q.b;
import q.y.s;
import q.y.t;

public interface SidebarApi {

    /**
     * Both sidebar calls send the same appCode path segment and languages query value. Only the
     * path suffix differs.
     */
    @q.y.f_2("sidebar/{appCode}")
    b<SidebarResponse> getSidebar(
            @s("appCode") String appCode,
            @t("languages") String languages);

    @q.y.f_2("sidebar/{appCode}/resource/list-of-products")
    b<ResourceResponse> getProductResources(
            @s("appCode") String appCode,
            @t("languages") String languages
    );

}

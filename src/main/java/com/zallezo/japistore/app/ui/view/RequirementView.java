package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.RequirementEntity;
import com.zallezo.japistore.data.rest.entity.response.RequirementResponse;

/**
 * Extends BaseView with requirement callbacks: an untyped list, a response body, a message, and a
 * RequirementEntity handed to the detail, edit and deletion callbacks, plus a clear call.
 */
public interface RequirementView extends BaseView{

    void showRequirementList(Object o);

    void clearRequirements();

    void showRequirementMessage(String message);

    void showRequirement(RequirementResponse body);

    void showRequirementDetail(RequirementEntity requirementEntity);

    void showRequirementEdit(RequirementEntity requirementEntity);

    void onRequirementDeleted(RequirementEntity requirementEntity);
}

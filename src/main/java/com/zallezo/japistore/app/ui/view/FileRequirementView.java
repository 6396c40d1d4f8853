/*
 * Extends BaseView with callbacks for file requirements: a list, a count, file types, a signature,
 * a single entity, a response body, and clear, hide and saved notices.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.FileRequirementEntity;
import com.zallezo.japistore.data.rest.entity.response.FileRequirementResponse;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;
import com.zallezo.japistore.data.rest.entity.response.TypeFilesResponse;

public interface FileRequirementView extends BaseView{
    void clearFiles();

    void showFileCount(int size);

    /**
     * Takes an untyped Object, so the implementer must cast it to the list type it expects.
     */
    void showFileList(Object o);

    void hideFiles();

    void showFileTypes(TypeFilesResponse body);

    void showFileSignature(SignatureResponse body);

    void showFileRequirement(FileRequirementEntity entity);

    void onFileSaved();

    void showFileRequirementResponse(FileRequirementResponse body);
}

/*
 * Extends BaseView with callbacks to show a signature response body or hide the signature.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;

public interface SignatureView extends BaseView{

    void showSignatureResponse(SignatureResponse body);

    void hideSignature();
}

/*
 * Presenter for an assignment's files that sends four kinds of network requests (required files,
 * file types, attaching a file, uploading a signature) and hands each result to a
 * FileRequirementView. Every method calls view.dismissDialog() before the request is queued, and
 * each callback calls view.showProgress() before delivering the outcome. Results arrive on
 * Retrofit's asynchronous callbacks, so a method returns before its view update happens. The only
 * shared state is the view field, which every method and callback uses without a null check.
 */
package com.zallezo.japistore.presenter;

import com.zallezo.japistore.app.ui.view.FileRequirementView;
import com.zallezo.japistore.data.rest.entity.raw.AssignmentFileRaw;
import com.zallezo.japistore.data.rest.entity.raw.SignatureRaw;
import com.zallezo.japistore.data.rest.entity.response.FileRequirementResponse;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;
import com.zallezo.japistore.data.rest.entity.response.TypeFilesResponse;
import com.zallezo.japistore.services.RetrofitFactory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignmentFilePresenter {

    /**
     * Must be set through setView before any request method runs. The callbacks read this field
     * when they fire, so replacing it while a request is pending sends the result to the new view.
     */
    private FileRequirementView view;

    public void setView(FileRequirementView view) {
        this.view = view;
    }

    /**
     * Success with a body goes to showFileRequirementResponse. A transport failure and a non-2xx
     * reply both end in onFileSaved, so the view cannot tell these two cases apart.
     */
    public void loadFileRequirement(String token, int assignmentId) {
        view.dismissDialog();

        // A fresh API client is built for every call from the given token, so each request carries
        // the token passed in, not a stored one.
        Call<FileRequirementResponse> fileRequirementResponseCall = RetrofitFactory.createProductionApi(token).getRequirementFiles(assignmentId);
        fileRequirementResponseCall.enqueue(new Callback<FileRequirementResponse>() {
            @Override
            public void onFailure(@androidx.annotation.NonNull Call<FileRequirementResponse> call, @androidx.annotation.NonNull Throwable t) {
                view.showProgress();
                view.onFileSaved();
            }

            @Override
            public void onResponse(@androidx.annotation.NonNull Call<FileRequirementResponse> call, @androidx.annotation.NonNull Response<FileRequirementResponse> response) {
                view.showProgress();
                if (response.isSuccessful()) {
                    // A 2xx reply with no body produces no result callback at all; only
                    // showProgress has run.
                    if (response.body() != null) {
                        view.showFileRequirementResponse(response.body());
                    }
                } else {
                    view.onFileSaved();
                }
            }
        });
    }

    /**
     * Unlike loadFileRequirement, a 2xx body is passed to showFileTypes even when it is null.
     * Failure and error replies both clear the files.
     */
    public void loadTypeFiles(String token) {
        view.dismissDialog();

        Call<TypeFilesResponse> typeFilesResponseCall = RetrofitFactory.createProductionApi(token).getTypeFiles();
        typeFilesResponseCall.enqueue(new Callback<TypeFilesResponse>() {

            @Override
            public void onFailure(@androidx.annotation.NonNull Call<TypeFilesResponse> call, @androidx.annotation.NonNull Throwable t) {
                view.showProgress();
                view.clearFiles();
            }

            @Override
            public void onResponse(@androidx.annotation.NonNull Call<TypeFilesResponse> call, @androidx.annotation.NonNull Response<TypeFilesResponse> response) {
                view.showProgress();
                if (response.isSuccessful()) {
                    view.showFileTypes(response.body());
                } else {
                    view.clearFiles();
                }
            }
        });
    }

    /**
     * Builds a single-file payload and attaches it to assignmentId. The arguments map onto fields
     * under other names: uuid becomes the name, localFileAddress the url and azureFileAddress the
     * description.
     */
    public void addAssignmentFile(String token, int assignmentId, String uuid, String localFileAddress, int typeFileId, String azureFileAddress) {
        view.dismissDialog();

        final AssignmentFileRaw assignmentFileRaw = new AssignmentFileRaw();
        assignmentFileRaw.setName(uuid);
        assignmentFileRaw.setUrl(localFileAddress);
        // The extension is fixed to ".jpg" whatever the address passed in points to.
        assignmentFileRaw.setExtension(".jpg");
        assignmentFileRaw.setTypeFileId(typeFileId);
        assignmentFileRaw.setDescription(azureFileAddress);

        // The upload endpoint takes a list, so the single file is wrapped in a one-element list.
        List<AssignmentFileRaw> assignmentFileRawList = new ArrayList<>();
        assignmentFileRawList.add(assignmentFileRaw);

        Call<Object> assignmentFileResponseCall = RetrofitFactory.createProductionApi(token).uploadAssignmentFiles(assignmentId, assignmentFileRawList);
        assignmentFileResponseCall.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(@androidx.annotation.NonNull Call<Object> call, @androidx.annotation.NonNull Throwable t) {
                view.showProgress();
                view.hideFiles();
            }

            @Override
            public void onResponse(@androidx.annotation.NonNull Call<Object> call, @androidx.annotation.NonNull Response<Object> response) {
                view.showProgress();
                if (response.isSuccessful()) {
                    view.showFileList(response.body());
                } else {
                    view.hideFiles();
                }
            }
        });
    }

    /**
     * Reports errors through showFileCount. A transport failure sends -1, and a non-2xx reply
     * sends its HTTP status code, for example 500. Because real status codes are never negative,
     * the view can tell the two cases apart.
     */
    public void uploadSignature(SignatureRaw signatureRaw, String token) {
        this.view.dismissDialog();
        Call<SignatureResponse> imageProductCall = RetrofitFactory.createProductionApi(token).uploadSignature(signatureRaw);
        imageProductCall.enqueue(new Callback<SignatureResponse>() {
            @Override
            public void onFailure(@androidx.annotation.NonNull Call<SignatureResponse> call, @androidx.annotation.NonNull Throwable t) {
                view.showProgress();
                view.showFileCount(-1);
            }

            @Override
            public void onResponse(@androidx.annotation.NonNull Call<SignatureResponse> call, @androidx.annotation.NonNull Response<SignatureResponse> response) {
                view.showProgress();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        SignatureResponse fileRequirementEntity = response.body();
                        // Writes the name taken from the request onto the response object before
                        // it reaches the view, replacing any name the server returned.
                        fileRequirementEntity.setName(signatureRaw.getName());
                        view.showFileSignature(fileRequirementEntity);
                    }
                } else {
                    view.showFileCount(response.code());
                }
            }
        });
    }
}

/*
 * Declares Retrofit calls for requirements on the factory service: filtered listing, file types,
 * signature and file uploads, and PATCH updates. RetrofitFactory.createProductionApi builds it on
 * a client that adds the bearer token and reports each status code on the main thread.
 */
package com.zallezo.japistore.services;

import com.zallezo.japistore.data.rest.entity.raw.AssignmentFileRaw;
import com.zallezo.japistore.data.rest.entity.raw.QuotationRaw;
import com.zallezo.japistore.data.rest.entity.raw.RequirementRaw;
import com.zallezo.japistore.data.rest.entity.raw.SignatureRaw;
import com.zallezo.japistore.data.rest.entity.response.FileRequirementResponse;
import com.zallezo.japistore.data.rest.entity.response.RequirementResponse;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;
import com.zallezo.japistore.data.rest.entity.response.TypeFilesResponse;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.PATCH;

public interface RequirementApi {
    @GET("requirements")
    Call<RequirementResponse> getRequirements(@QueryMap Map<String, String> params);

    @GET("type-files")
    Call<TypeFilesResponse> getTypeFiles();

    @POST("upload-files")
    Call<SignatureResponse> uploadSignature(@Body SignatureRaw signatureRaw);

    /**
     * The body comes before the path argument here, and Retrofit matches them by annotation, not
     * by position. The Integer result means Gson expects the response body to be a bare number.
     */
    @PATCH("requirements/quotation/{requirementId}")
    Call<Integer> updateRequirement(@Body RequirementRaw requirementRaw, @Path("requirementId") int requirementId);

    @PATCH("requirements/{requirementId}")
    Call<Object> updateQuotation(@Body QuotationRaw quotationRaw, @Path("requirementId") int requirementId);

    @GET("requirement-files/{requirement_id}")
    Call<FileRequirementResponse> getRequirementFiles(@Path("requirement_id") int requirement_id);

    /**
     * The whole list is sent in one request as a JSON array of file entries.
     */
    @POST("requirement-files/{requirement_id}")
    Call<Object> uploadAssignmentFiles(@Path("requirement_id") int requirement_id, @Body List<AssignmentFileRaw> assignmentFileRaws);

    /**
     * The map is sent as one JSON object, and the response body is left unparsed.
     */
    @PATCH("requirements/{id}/observations")
    Call<ResponseBody> postObservations(@Path("id") int id, @Body Map<String, String> observation);
}

/*
 * Sends inventory-related REST requests through APIs built by RetrofitFactory with the caller's
 * token, and hands each asynchronous result to an InventoryView. setView must be called before any
 * request, and setContext must be called before downloadExcel can report a failure. clearView sets
 * the view to null. loadBrands, downloadExcel, loadMasterInventories and generateInventoryFile
 * check the view for null in their callbacks, while loadInventory, submitEntryProducts,
 * sendInventories and closeInventory use it unchecked both before sending and in their callbacks.
 * Five of the methods call dismissDialog before sending and showProgress when the answer or
 * failure arrives.
 */
package com.zallezo.japistore.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.view.InventoryView;
import com.zallezo.japistore.data.rest.entity.raw.ClosedInventoryRaw;
import com.zallezo.japistore.data.rest.entity.raw.EntryProductsRaw;
import com.zallezo.japistore.data.rest.entity.raw.ExcelRaw;
import com.zallezo.japistore.data.rest.entity.raw.InventoriesRaw;
import com.zallezo.japistore.data.rest.entity.response.BrandResponse;
import com.zallezo.japistore.data.rest.entity.response.ClosedInventoryResponse;
import com.zallezo.japistore.data.rest.entity.response.InventoryDetailResponse;
import com.zallezo.japistore.data.rest.entity.response.InventoryFatherResponse;
import com.zallezo.japistore.data.rest.entity.response.InventoryResponse;
import com.zallezo.japistore.services.RetrofitFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Streaming;

public class InventoryPresenter {

	/**
	 * Stays null until setView is called and becomes null again after clearView.
	 */
	private InventoryView view;
	/**
	 * Used only to resolve the failure text for downloadExcel.
	 */
	private Context context;


	public void setView(InventoryView view) {
		this.view = view;
	}

	public void clearView(){ this.view = null; }

	/**
	 * A network failure and a non-2xx response both end in onInventoryEmpty; only a successful
	 * response passes its body to showSuccess.
	 */
	public void loadInventory(String token){
		view.dismissDialog();
		RetrofitFactory.createProductsApi(token)
				       .getInventories()
				       .enqueue(new Callback<InventoryResponse>() {
				  @Override
				  public void onFailure(@NonNull Call<InventoryResponse> call, @NonNull Throwable t) {
					  view.showProgress();
					  view.onInventoryEmpty();
				  }

				  @Override
				  public void onResponse(@NonNull Call<InventoryResponse> call, @NonNull Response<InventoryResponse> response) {
					  view.showProgress();
					  if (response.isSuccessful())
						  view.showSuccess(response.body());
					  else
						  view.onInventoryEmpty();

				  }
			  });
	}

	public void loadBrands(String token){
		// Every use of the view is guarded here, so a cleared view simply drops the result.
		if (view != null) view.dismissDialog();
		RetrofitFactory.createProductsApi(token)
					   .getBrands()
					   .enqueue(new Callback<BrandResponse>() {
						   @Override
						   public void onFailure(@NonNull Call<BrandResponse> call, @NonNull Throwable t) {
							   if (view != null) {
								   view.showProgress();
								   view.onInventoryEmpty();
							   }
						   }

						   @Override
						   public void onResponse(@NonNull Call<BrandResponse> call, @NonNull Response<BrandResponse> response) {
							   if (view != null)
								   view.showProgress();

							   if (response.isSuccessful()){
								   if (view != null)
									   view.showSuccess(response.body());
							   }else {
								   if (view != null)
									   view.onInventoryEmpty();
							   }
						   }
					   });
	}

	@Streaming
	public void downloadExcel(String token, ExcelRaw excelRaw, String name) {
		// The report is requested from the sales API; on success, the raw response body and the
		// caller-given name go to showFile.
		RetrofitFactory.createSalesApi(token)
				.createReport(excelRaw)
				.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
						if (view != null)
							view.showMessage(context.getString(R.string.failed_download_excel));
					}

					@Override
					public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
						if (response.isSuccessful()){
							if (view != null)
								view.showFile(name, response.body());
						}else{
							// A non-2xx response shows the same string resource as a network
							// failure.
							if (view != null)
								view.showMessage(context.getString(R.string.failed_download_excel));
						}
					}
				});
	}

	/**
	 * The response type is Void, so onEntrySuccess receives a body that carries no data.
	 */
	public void submitEntryProducts(String token, EntryProductsRaw raw){
		view.dismissDialog();
		RetrofitFactory.createProductsApi(token)
				.postTransferMovement(raw)
				.enqueue(new Callback<Void>() {
					@Override
					public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
						view.showProgress();
						view.onEntryProductError();
					}

					@Override
					public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
						view.showProgress();
						if (response.isSuccessful())
							view.onEntrySuccess(response.body());
						else
							view.onEntryProductError();

					}
				});
	}

	public void sendInventories(String token, InventoriesRaw inventories){
		view.dismissDialog();
		// The created inventory returned by the server is passed to showSuccess; any failure falls
		// back to onInventoryEmpty.
		RetrofitFactory.createInventoriesApi(token)
					   .createInventoryChild(inventories)
					   .enqueue(new Callback<InventoriesRaw>() {
						   @Override
						   public void onFailure(@NonNull Call<InventoriesRaw> call, @NonNull Throwable t) {
							   view.showProgress();
							   view.onInventoryEmpty();
						   }

						   @Override
						   public void onResponse(@NonNull Call<InventoriesRaw> call, @NonNull Response<InventoriesRaw> response) {
							   view.showProgress();
							   if (response.isSuccessful())
								   view.showSuccess(response.body());
							   else
								   view.onInventoryEmpty();

						   }
					   });
	}

	/**
	 * A network failure shows the exception's message, and a non-2xx response shows the HTTP
	 * reason phrase from response.message().
	 */
	public void closeInventory(String token, int id, ClosedInventoryRaw body){
		view.dismissDialog();
		RetrofitFactory.createProductsApi(token)
					   .closeInventory(id, body)
					   .enqueue(new Callback<ClosedInventoryResponse>() {
						   @Override
						   public void onFailure(@NonNull Call<ClosedInventoryResponse> call, @NonNull Throwable t) {
							   view.showProgress();
							   view.showError(t.getMessage());
						   }

						   @Override
						   public void onResponse(@NonNull Call<ClosedInventoryResponse> call, @NonNull Response<ClosedInventoryResponse> response) {
							   view.showProgress();
							   if (response.isSuccessful())
								   view.showClosedInventory(response.body());
							   else
								   view.showError(response.message());
						   }
					   });
	}

	public void loadMasterInventories(String token, int warehouseId){
		var now = new Date();
		// The date is formatted with Locale.US so its digits stay ASCII whatever the device
		// locale; it uses the device time zone.
		var sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		var date = sdf.format(now);
		// Sends today's date, the warehouse id and a fixed 1 as query values; no dialog or
		// progress calls wrap this request.
		RetrofitFactory.createInventoriesApi(token)
					   .getInventoryFathers(date, warehouseId, 1)
					   .enqueue(new Callback<InventoryFatherResponse>() {
						   @Override
						   public void onFailure(@NonNull Call<InventoryFatherResponse> call, @NonNull Throwable t) {
							   if (view != null){
								   // The stack trace is printed only when a view is still
								   // attached.
								   t.printStackTrace();
								   view.onInventoryError("No fue posible obtener los inventarios maestros");
							   }
						   }

						   @Override
						   public void onResponse(@NonNull Call<InventoryFatherResponse> call,
												  @NonNull Response<InventoryFatherResponse> response) {
							   if (response.isSuccessful()){
								   if (view != null)
									   view.showInventoryFather(response.body());
							   }else {
								   if (view != null)
									   view.onInventoryError("No fue posible obtener los inventarios maestros");
							   }
						   }
					   });
	}

	/**
	 * A network failure and a non-2xx response both report the same file-generation error.
	 */
	public void generateInventoryFile(String token, int inventoryFatherId){

		RetrofitFactory.createProductsApi(token)
					   .getInventoryDetail(inventoryFatherId)
					   .enqueue(new Callback<InventoryDetailResponse>() {
						   @Override
						   public void onFailure(@NonNull Call<InventoryDetailResponse> call, @NonNull Throwable t) {
							   if (view != null)
								   view.onInventoryError("No fue posible generar el archivo");
						   }

						   @Override
						   public void onResponse(@NonNull Call<InventoryDetailResponse> call, @NonNull Response<InventoryDetailResponse> response) {
							   if (response.isSuccessful()){
								   if (view != null)
									   view.showInventoryDetail(response.body());
							   }else{
								   if (view != null)
									   view.onInventoryError("No fue posible generar el archivo");
							   }
						   }
					   });
	}

	public void setContext(Context context) {
		this.context = context;
	}
}

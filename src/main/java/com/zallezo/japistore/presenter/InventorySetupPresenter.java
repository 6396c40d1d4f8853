/*
 * Backs an inventory setup form: it creates a master inventory, loads warehouses and loads active
 * employees over REST, passing each result to an optional InventoryFormView. Every callback checks
 * the view for null before using it, so results that arrive while no view is set are dropped.
 * Network failures print their stack traces.
 */
package com.zallezo.japistore.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallezo.japistore.app.ui.view.InventoryFormView;
import com.zallezo.japistore.data.entity.InventoryFatherEntity;
import com.zallezo.japistore.data.rest.entity.raw.InventoryFatherRaw;
import com.zallezo.japistore.data.rest.entity.response.EmployeeResponse;
import com.zallezo.japistore.data.rest.entity.response.WarehouseResponse;
import com.zallezo.japistore.services.RetrofitFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InventorySetupPresenter {

	@Nullable
	private InventoryFormView view;

	public void setView(InventoryFormView view) {
		this.view = view;
	}

	/**
	 * A non-2xx response is checked for an already-open-inventory error, which is reported as
	 * onFormSaved rather than as a failure.
	 */
	public void createMasterInventory(String token, InventoryFatherRaw raw){
		if (view != null) view.dismissDialog();
		RetrofitFactory.createInventoriesApi(token)
					   .createInventoryFather(raw)
					   .enqueue(new Callback<InventoryFatherEntity>() {
						   @Override
						   public void onFailure(@NonNull Call<InventoryFatherEntity> call, @NonNull Throwable t) {
						   	    t.printStackTrace();
						   	    if (view != null){
								    view.showProgress();
								    view.showMessage("No fue posible crear un inventario maestro");
								}
						   }

						   @Override
						   public void onResponse(@NonNull Call<InventoryFatherEntity> call,
												  @NonNull Response<InventoryFatherEntity> response) {
						   	    if (view != null)
								    view.showProgress();

							   if (response.isSuccessful()){
								   if (view != null)
									   view.showInventoryFormData(response.body());
							   }else {
							   	     boolean inventoryInProcess = false;
								     // errorBody can be null, and string() consumes the body and
								     // can throw IOException. When it throws, the stack trace is
								     // printed and the generic message is shown.
								     ResponseBody bd = response.errorBody();
								     try {
									     if (bd != null) {
                                             String err = bd.string();

									         // A plain substring match, so the marker is found
									         // anywhere in the error text, whatever its format.
									         if (err.contains("THERE_IS_ALREADY_AN_OPEN_INVENTORY"))
									            inventoryInProcess = true;
										 }
								     }catch (IOException e){
									      e.printStackTrace();
								     }

								     if (inventoryInProcess) {
                                         if (view != null)
									         view.onFormSaved();
									 }else{
                                         if (view != null)
									         view.showMessage("No fue posible crear un inventario maestro");
									 }
							   }
						   }
					   });

	}

	/**
	 * onWarehouseSelected doubles as the error channel: -1 means the request failed without a
	 * response, and any other value is the HTTP status, for example 404.
	 */
	public void loadWarehouses(String token){
		if (view != null) view.dismissDialog();
		RetrofitFactory.createInventoriesApi(token)
					   .getWarehouses()
					   .enqueue(new Callback<WarehouseResponse>() {
						   @Override
						   public void onFailure(@NonNull Call<WarehouseResponse> call, @NonNull Throwable t) {
						   	  t.printStackTrace();
						   	  if (view != null){
							     view.showProgress();
							     view.onWarehouseSelected(-1);
							  }
						   }

						   @Override
						   public void onResponse(@NonNull Call<WarehouseResponse> call,
												  @NonNull Response<WarehouseResponse> response) {
						   	  if (view != null)
						   	  	view.showProgress();

							   if (response.isSuccessful()){
								   if (view != null)
									   view.showWarehouses(response.body());
							   }else {
							   	    if (view != null)
									    view.onWarehouseSelected(response.code());
							   }
						   }
					   });
	}

	public void loadEmployees(String token){
		// The single query value flagActive=1 limits the request to active employees. No dialog or
		// progress calls wrap this request.
		var params = new HashMap<String, Object>();
		params.put("flagActive", 1);
		RetrofitFactory.createSalesApi(token)
					   .getEmployees(params)
					   .enqueue(new Callback<List<EmployeeResponse>>() {
						   @Override
						   public void onFailure(@NonNull Call<List<EmployeeResponse>> call, @NonNull Throwable t) {
						   	    t.printStackTrace();
						   	    if (view != null)
							       view.onEmployeeSelected(-1);
						   }

						   @Override
						   public void onResponse(@NonNull Call<List<EmployeeResponse>> call,
												  @NonNull Response<List<EmployeeResponse>> response) {
							   if (response.isSuccessful()){
								   if (view != null)
									   view.showEmployees(response.body());
							   }else {
							   	    // As with warehouses, -1 signals a network failure, and an
							   	    // HTTP status such as 500 signals a server rejection.
							   	    if (view != null)
									    view.onEmployeeSelected(response.code());
							   }
						   }
					   });

	}
}

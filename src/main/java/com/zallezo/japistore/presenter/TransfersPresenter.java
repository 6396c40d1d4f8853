/*
 * Lists inventory transfers and cancels them for a TransfersListView, calling
 * setTransfersEnabled(true) before enqueuing and setTransfersEnabled(false) in every reply branch.
 * A successful list reply is passed through computeQuantityByUnit before it is shown. That step
 * stores on each transfer a per-unit total, with each detail's share picked by calculateAmount
 * from its status. List errors go to showTransferTotal, with -1 for a transport failure and the
 * HTTP code otherwise.
 */
package com.zallezo.japistore.presenter;

import com.zallezo.japistore.data.entity.TransfersEntity;
import com.zallezo.japistore.data.rest.entity.raw.TransferCancelRaw;
import com.zallezo.japistore.data.rest.entity.response.TransfersResponse;
import com.zallezo.japistore.app.ui.view.TransfersListView;
import com.zallezo.japistore.services.RetrofitFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransfersPresenter {

    /**
     * Starts null and is only replaced by setView; every access is null-checked.
     */
    private TransfersListView view = null;


    public void setView(TransfersListView view) {
        this.view = view;
    }

    public void onItemSelected(int position) {

    }

    /**
     * Wraps comment in a TransferCancelRaw and sends it to cancelTransfer for productId. A 2xx
     * reply calls showEmptyTransfers. Transport failure and non-2xx both call clearTransfers. No
     * branch reloads the list afterwards.
     */
    public void cancelTransfer(String token, int productId, String comment) {
        if (view != null) {
            view.setTransfersEnabled(true);
        }

        TransferCancelRaw cancelRaw = new TransferCancelRaw();
        cancelRaw.setComment(comment);

        RetrofitFactory.createInventoriesApi(token).cancelTransfer(productId, cancelRaw).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (view != null) {
                    view.setTransfersEnabled(false);
                    view.clearTransfers();
                }
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.setTransfersEnabled(false);
                        view.showEmptyTransfers();
                    }
                } else {
                    if (view != null) {
                        view.setTransfersEnabled(false);
                        view.clearTransfers();
                    }
                }
            }
        });
    }

    /**
     * The map is passed unchanged to getTransfersList.
     */
    public void loadTransfers(String token, final HashMap<String, String> map) {
        if (view != null) {
            view.setTransfersEnabled(true);
        }

        RetrofitFactory.createInventoriesApi(token).getTransfersList(map).enqueue(new Callback<TransfersResponse>() {
            @Override
            public void onFailure(Call<TransfersResponse> call, Throwable t) {
                // The stack trace goes to standard error. The view then gets -1, which cannot
                // collide with an HTTP status code, since those are positive.
                t.printStackTrace();
                if (view != null) {
                    view.setTransfersEnabled(false);
                    view.showTransferTotal(-1);
                }
            }

            @Override
            public void onResponse(Call<TransfersResponse> call, Response<TransfersResponse> response) {
                // The view is switched back before the success check, so every reply path leaves
                // it at false.
                if (view != null) {
                    view.setTransfersEnabled(false);
                }
                if (response.isSuccessful()) {
                    if (view != null) {
                        // A null body on a 2xx reply becomes an empty list, so showTransfers never
                        // receives null from here.
                        view.showTransfers(response.body() != null ?
                                computeQuantityByUnit(response.body()) :
                                new ArrayList<TransfersEntity>());
                    }
                } else {
                    if (view != null) {
                        // The HTTP status, for example 404 or 500, is passed where the
                        // transport-failure path passes -1.
                        view.showTransferTotal(response.code());
                    }
                }
            }
        });
    }

    /**
     * Sets quantityByUnit on each entity in place and returns a new list holding the same objects
     * in the same order. Details with a null product are skipped. For example, one transfer with
     * kg status 1 requested 10, kg status 3 sent 8 returned 2, and u status 2 sent 4 gets
     * {kg=16.0, u=4.0}.
     */
    private List<TransfersEntity> computeQuantityByUnit(List<TransfersEntity> transfersEntities) {
        List<TransfersEntity> entities = new ArrayList<>();
        for (TransfersEntity entity : transfersEntities) {

            // A fresh map per transfer keeps totals from carrying over between transfers.
            HashMap<String, Float> unitMap = new HashMap<>();
            for (TransfersEntity.TransferDetailsEntity transferDetailsEntity : entity.getDetails()) {
                if (transferDetailsEntity.getProduct() != null) {
                    Float qty = unitMap.get(transferDetailsEntity.getProduct().getUnitCode());
                    // The first detail for a unit code sets that unit's total, and later details
                    // add to it. A null unit code is a valid HashMap key and gets its own total.
                    if (qty == null) {
                        unitMap.put(transferDetailsEntity.getProduct().getUnitCode(), calculateAmount(transferDetailsEntity));
                    } else {
                        unitMap.put(transferDetailsEntity.getProduct().getUnitCode(),
                                qty + calculateAmount(transferDetailsEntity));
                    }
                }
            }

            entity.setQuantityByUnit(unitMap);
            entities.add(entity);
        }

        return entities;
    }

    // Quantity counted for a detail, depending on its transfer status
    private float calculateAmount(TransfersEntity.TransferDetailsEntity entity) {
        // Statuses 1 and 4 count the requested amount, 2 the sent amount, and 3 the sent amount
        // minus the returned amount. Any other status adds 0, yet still creates a map entry for a
        // new unit code.
        switch (entity.getStatus()) {
            case 1:
                return entity.getCreatedRequestedAmount();
            case 2:
                return entity.getClearanceAmountSent();
            case 3:
                return entity.getClearanceAmountSent() - entity.getDevolution();
            case 4:
                return entity.getCreatedRequestedAmount();
            default:
                return 0;
        }
    }
}

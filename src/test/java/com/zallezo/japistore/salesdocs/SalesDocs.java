package com.zallezo.japistore.salesdocs;


import android.content.Context;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.model.CustomerRealm;
import com.zallezo.japistore.data.model.ProductRealm;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw;
import com.zallezo.japistore.mapper.CustomerMapper;
import com.zallezo.japistore.workers.SyncSaleWorker;

import io.realm.Realm;

import java.util.function.Function;

/** What the sales-document tests share: sales made at the terminal, the sales screen, its rows. */
public final class SalesDocs {

    private SalesDocs() { }

    /**
     * Queues a document of one product for the customer with the given DNI, built and queued the
     * way the sale screen does (SalePresenter.saveSale -> SyncSaleWorker.enqueueSale).
     */
    public static long queueSale(Context app, String typeDocument, int productId, float quantity, String dni) {
        // The hash is the current time in milliseconds: keep two sales apart.
        SystemClock.sleep(2);
        UserSession session = AppPreferences.getUserSession(app);
        SalesDocumentRaw raw = new SalesDocumentRaw(String.valueOf(System.currentTimeMillis()));
        SalesDocumentRaw.ItemProductRaw item = new SalesDocumentRaw.ItemProductRaw();
        CustomerEntity customer = read(app, realm -> {
            ProductRealm product = realm.where(ProductRealm.class).equalTo("id", productId).findFirst();
            item.setProductCode(product.getCode());
            item.setDescription(product.getName());
            item.setWarProductsId(product.getId());
            item.setPrice(product.getPrice());
            item.setSalePrice(product.getPrice());
            item.setUnitId(Integer.parseInt(product.getUnitId()));
            return CustomerMapper.toEntity(realm.where(CustomerRealm.class).equalTo("dni", dni).findFirst());
        });
        item.setQuantity(quantity);
        item.setUnitQuantity(quantity);
        item.setUnitConversion(1);
        item.setWarWarehousesId(session.getWarWarehousesId());
        raw.getDetails().add(item);
        raw.setEmployeeId(session.getId());
        raw.setCurrency(session.getCurrency());
        raw.setAmount(item.getPrice() * quantity);
        // Paid in cash, exactly; prices include 18 % IGV.
        raw.setAmountCash(raw.getAmount());
        raw.setSubtotal(raw.getAmount() / 1.18f);
        raw.setTaxes(raw.getAmount() - raw.getSubtotal());
        raw.setCustomerId(customer.getId());
        return SyncSaleWorker.enqueueSale(app, customer, raw, typeDocument, null);
    }

    /** Reads from the session's Realm, the one the sale worker writes. */
    static <T> T read(Context app, Function<Realm, T> query) {
        UserSession session = AppPreferences.getUserSession(app);
        try (Realm realm = Realm.getInstance(MainApplication.buildRealmConfig(session.getId(), session.getWarWarehousesId()))) {
            return query.apply(realm);
        }
    }

    /** Opens "Ventas del día" (M4) from the drawer's first group and returns the screen shown. */
    static Fragment openSalesOfTheDay(DashboardActivity dashboard) {
        return BackendTestBase.openDrawerEntry(dashboard, 0, 1);
    }

    /** Lays the list out so its rows exist as views. */
    static RecyclerView layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }
}

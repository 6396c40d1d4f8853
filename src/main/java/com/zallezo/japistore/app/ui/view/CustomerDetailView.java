/*
 * Extends BaseView with callbacks that show a customer either as a local CustomerEntity or as a
 * REST CustomerRaw, show its products with a matching clear call, and show a customer message.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.CustomerProductsEntity;
import com.zallezo.japistore.data.rest.entity.raw.CustomerRaw;

import java.util.List;

public interface CustomerDetailView extends BaseView{

    void showCustomerProducts(List<CustomerProductsEntity> productsEntities);

    void clearCustomerProducts();

    void showCustomerEntity(CustomerEntity entity);

    void showCustomerRaw(CustomerRaw raw);

    void showCustomerMessage(String s);
}

/*
 * Converts customers in both directions between the API entity and the Realm model. Scalar fields
 * are copied one by one. The two sales maps are serialized to JSON strings with a shared Gson
 * instance on the way into Realm, and parsed back with a HashMap<String, Float> type token on the
 * way out. The price-list items are copied element by element into new objects in each direction.
 * toRealm always marks the customer as not sales, and toEntity does not carry that flag back.
 */
package com.zallezo.japistore.mapper;

import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.model.CustomerRealm;
import com.zallezo.japistore.data.model.PriceCustomerRealm;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerMapper {

    /**
     * One Gson instance shared by every call of both conversion methods.
     */
    final private static Gson gson = new Gson();
    /**
     * Type token for HashMap<String, Float>; Gson cannot recover generic type arguments from a raw
     * Map class at runtime, so fromJson needs it to rebuild the sales maps with String keys and
     * Float values.
     */
    private static final Type mapType = new TypeToken<HashMap<String, Float>>() {}.getType();

    public static CustomerRealm toRealm(CustomerEntity customerEntity) {

        CustomerRealm customerRealm = new CustomerRealm();

        customerRealm.setId(customerEntity.getId());
        customerRealm.setName(customerEntity.getName());
        customerRealm.setComCompaniesId(customerEntity.getComCompaniesId());
        customerRealm.setDni(customerEntity.getDni());
        customerRealm.setEmail(customerEntity.getEmail());
        customerRealm.setRuc(customerEntity.getRuc());
        customerRealm.setLastname(customerEntity.getLastName());
        customerRealm.setAddress(customerEntity.getAddress());
        customerRealm.setRzSocial(customerEntity.getRzSocial());
        customerRealm.setFlagTypePerson(customerEntity.getFlagTypePerson());
        customerRealm.setUserId(customerEntity.getUserId());
        customerRealm.setPhone(customerEntity.getPhone());
        // The sales flag is always reset to false here, whatever the entity holds, and toEntity
        // never reads it back.
        customerRealm.setSales(false);
        customerRealm.setProspect(customerEntity.getProspect());
        customerRealm.setAmountCustomer(customerEntity.getAmountCustomer());
        customerRealm.setFlagGeneric(customerEntity.getFlagGeneric());

        // Sales maps are stored as JSON strings in Realm
        String totalSalesConvert = gson.toJson(customerEntity.getTotalSales());
        // A map such as {"A": 1.5} is stored as the text {"A":1.5}; a null map becomes the JSON
        // text "null", which fromJson in toEntity turns back into null, so the round trip keeps
        // null.
        String debtsSalesConvert = gson.toJson(customerEntity.getDebtsSales());
        customerRealm.setTotalSales(totalSalesConvert);
        customerRealm.setDebtsSales(debtsSalesConvert);

        // When the entity has no price list, the Realm price list is left unset; an empty list
        // still produces an empty RealmList, so null and empty stay distinct.
        if(customerEntity.getSalPriceList() != null){
            RealmList<PriceCustomerRealm> priceCustomerRealmList = new RealmList<>();

            if(!customerEntity.getSalPriceList().isEmpty()){

                // getSalPriceList() is re-read on each iteration; each item is copied field by
                // field into a fresh PriceCustomerRealm, keeping the list order.
                for (int i= 0; i<customerEntity.getSalPriceList().size(); i++){
                    PriceCustomerRealm priceCustomerRealm = new PriceCustomerRealm();
                    CustomerEntity.PriceListEntity priceListEntity = customerEntity.getSalPriceList().get(i);
                    priceCustomerRealm.setId(priceListEntity.getId());
                    priceCustomerRealm.setName(priceListEntity.getName());
                    priceCustomerRealm.setComCustomersId(priceListEntity.getComCustomersId());
                    priceCustomerRealm.setComEmployeeId(priceListEntity.getComEmployeeId());
                    priceCustomerRealm.setDescription(priceListEntity.getDescription());
                    priceCustomerRealm.setWarWarehousesId(priceListEntity.getWarWarehousesId());
                    priceCustomerRealmList.add(priceCustomerRealm);
                }

            }

            customerRealm.setPriceList(priceCustomerRealmList);
        }

        return customerRealm;

    }

    public static CustomerEntity toEntity(CustomerRealm customerRealm) {

        CustomerEntity customerEntity = new CustomerEntity();

        customerEntity.setId(customerRealm.getId());
        customerEntity.setName(customerRealm.getName());
        customerEntity.setComCompaniesId(customerRealm.getComCompaniesId());
        customerEntity.setDni(customerRealm.getDni());
        customerEntity.setEmail(customerRealm.getEmail());
        customerEntity.setRuc(customerRealm.getRuc());
        customerEntity.setRzSocial(customerRealm.getRzSocial());
        customerEntity.setAddress(customerRealm.getAddress());
        customerEntity.setLastName(customerRealm.getLastname());
        customerEntity.setPhone(customerRealm.getPhone());
        customerEntity.setFlagTypePerson(customerRealm.getFlagTypePerson());
        customerEntity.setUserId(customerRealm.getUserId());
        customerEntity.setAmountCustomer(customerRealm.getAmountCustomer());
        customerEntity.setProspect(customerRealm.getProspect());
        customerEntity.setFlagGeneric(customerRealm.getFlagGeneric());

        // The stored strings must be JSON objects with numeric values: {"A":1.5} yields a map with
        // key "A" and value 1.5f. A null string gives a null map, and malformed text makes Gson
        // throw JsonSyntaxException.
        Map<String, Float> totalSales = gson.fromJson(customerRealm.getTotalSales(), mapType);
        Map<String, Float> debtsSales = gson.fromJson(customerRealm.getDebtsSales(), mapType);
        customerEntity.setTotalSales(totalSales);
        customerEntity.setDebtsSales(debtsSales);

        // Mirrors toRealm: a null Realm price list leaves the entity's list unset, while an empty
        // one gives an empty ArrayList.
        if(customerRealm.getPriceList() != null){

            List<CustomerEntity.PriceListEntity> priceListEntityList = new ArrayList<>();

            if(!customerRealm.getPriceList().isEmpty()){


                // Each PriceCustomerRealm is read by index and its fields are copied into a new
                // PriceListEntity, so the entity list contains none of the Realm objects
                // themselves.
                for (int i= 0; i<customerRealm.getPriceList().size(); i++){
                    PriceCustomerRealm priceCustomerRealm = customerRealm.getPriceList().get(i);
                    CustomerEntity.PriceListEntity priceListEntity = new CustomerEntity.PriceListEntity();
                    priceListEntity.setId(priceCustomerRealm.getId());
                    priceListEntity.setName(priceCustomerRealm.getName());
                    priceListEntity.setComCustomersId(priceCustomerRealm.getComCustomersId());
                    priceListEntity.setComEmployeeId(priceCustomerRealm.getComEmployeeId());
                    priceListEntity.setDescription(priceCustomerRealm.getDescription());
                    priceListEntity.setWarWarehousesId(priceCustomerRealm.getWarWarehousesId());
                    priceListEntityList.add(priceListEntity);
                }

            }
            customerEntity.setSalPriceList(priceListEntityList);
        }

        return customerEntity;
    }
}

/*
 * Names a list of CustomerProductsEntity as its own class. ArrayList is already Serializable.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.CustomerProductsEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerProductsResponse extends ArrayList<CustomerProductsEntity> implements Serializable {
}

/*
 * Names a list of CustomerEntity as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.CustomerEntity;

import java.util.ArrayList;

public class CustomerResponse extends ArrayList<CustomerEntity> {
}

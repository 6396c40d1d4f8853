/*
 * Builds an EmployeeEntity from an EmployeeRealm by copying only the id and the full name; every
 * other entity field keeps its default.
 */
package com.zallezo.japistore.mapper;

import com.zallezo.japistore.data.entity.EmployeeEntity;
import com.zallezo.japistore.data.model.EmployeeRealm;

public class EmployeeMapper {
    public static EmployeeEntity toEntity(EmployeeRealm employeeRealm){
        EmployeeEntity entity = new EmployeeEntity();
        entity.setId(employeeRealm.getId());
        entity.setFullName(employeeRealm.getFullName());
        return entity;
    }
}

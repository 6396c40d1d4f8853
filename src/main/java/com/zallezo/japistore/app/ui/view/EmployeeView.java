/*
 * Extends BaseView with callbacks that show EmployeeRealm records one at a time, their count and
 * empty state, toggle loading and enablement, and report a save.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.model.EmployeeRealm;

public interface EmployeeView extends BaseView {

	void setLoadingState(boolean enable);

	void onEmployeeSaved();

	void showEmptyEmployees();

	void clearEmployees();

	void showEmployee(EmployeeRealm employeeRealm);

    void showEmployeeCount(int size);

	void setEmployeeEnabled(boolean enabled);

    void hideEmployees();
}

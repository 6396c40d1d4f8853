/*
 * Callback for the installment dialog; it is Serializable so it can be stored in the fragment
 * arguments.
 */
package pe.telteza.visanet.events.authorization;

import java.io.Serializable;

public interface InstallmentListener extends Serializable {
	void onInstallmentSelected(int installmentCount);
	void onInstallmentReset();
}

/*
 * Callback for a long press on a history row, with the row's position.
 */
package pe.telteza.visanet.events.history;

import android.view.View;

public interface OnItemLongClickListener { void onItemLongClick(View view, int position); }

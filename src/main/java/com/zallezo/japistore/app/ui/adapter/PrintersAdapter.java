/*
 * Lists saved printers and shows each one's name, address and main-printer flag. Row clicks go to
 * an optional outside listener. The main checkbox clears the first printer flagged as main before
 * flagging the checked one. Delete asks for confirmation, then removes the printer, saves the
 * shortened list through AppPreferences and tells the deleted-listener. The context is taken from
 * the parent when rows are created, and the dialog and the save rely on it.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.domain.Printer;
import com.zallezo.japistore.data.local.AppPreferences;

import java.util.List;

public class PrintersAdapter extends RecyclerView.Adapter<PrintersAdapter.ViewHolder>
        implements View.OnClickListener {

    private List<Printer> printers;
    private View.OnClickListener itemClickListener;
    private PrinterDeletedListener printerDeletedListener;
    private Context context;

    private void removePrinter(Printer p) {
        // The index is read before removal because notifyItemRemoved needs the old position.
        int position = printers.indexOf(p);
        printers.remove(p);
        notifyItemRemoved(position);
        // Saves the list as it stands after the removal.
        AppPreferences.savePrinters(context, printers);
    }

    @Override
    public void onBindViewHolder(@NonNull PrintersAdapter.ViewHolder viewHolder, int position) {
        if (printers != null) {
            Printer p = printers.get(position);
            // The tag lets the checkbox and delete handlers find this row's printer without a
            // position lookup.
            viewHolder.itemView.setTag(p);
            viewHolder.mTviPrinterName.setText(p.getName());
            viewHolder.mTviPrinterAddress.setText(p.getAddressDevices());
            viewHolder.mcbPrinterMain.setChecked(p.isMainPrinter());
        }
    }

    @NonNull
    @Override
    public PrintersAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for the delete dialog and for the save in removePrinter.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_printer,parent,false);
        // The adapter itself listens to each row and forwards to itemClickListener when one is
        // set; the clicked view carries its printer as a tag.
        view.setOnClickListener(this);
        return new PrintersAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return printers == null ? 0 : printers.size();
    }

    public void setPrinters(List<Printer> printers) {
        this.printers = printers;
        notifyDataSetChanged();
    }

    public void setPrinterDeletedListener(PrinterDeletedListener listener) {
        this.printerDeletedListener = listener;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            this.itemClickListener.onClick(v);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tviPrinterName)
        TextView mTviPrinterName;
        @BindView(R.id.tviPrinterAddress)
        TextView mTviPrinterAddress;
        @BindView(R.id.cbPrinterMain)
        CheckBox mcbPrinterMain;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void removeAndNotify(Printer p, DialogInterface dialog, int id) {
            removePrinter(p);
            // removePrinter has already updated the list, the display and the saved copy before
            // the outside listener is told.
            printerDeletedListener.onPrinterDeleted();
        }

        @OnClick(R.id.cbPrinterMain)
        void checkedAsMain() {
            // Counts rows up to the first printer already flagged as main, e.g. a main printer at
            // index 2 leaves position at 2. If there is none, position ends at the list size and
            // no row is refreshed.
            int position = 0;
            if (mcbPrinterMain.isChecked()) {
                for (Printer p : printers) {
                    if (p.isMainPrinter()) {
                        p.setMainPrinter(false);
                        break;
                    }
                    position++;
                }
                ((Printer) itemView.getTag()).setMainPrinter(true);
                if (position < printers.size()) {
                    // Only the former main row is refreshed; the tapped checkbox already shows its
                    // new state.
                    notifyItemChanged(position);
                }
            } else {
                ((Printer) itemView.getTag()).setMainPrinter(false);
            }
        }

        @OnClick(R.id.ivDelete)
        public void delete() {
            final Printer p = ((Printer) itemView.getTag());
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("¿Desea eliminar la impresora " + p.getName() + "?");
            // Confirmation runs from the button labelled "SI", which is set as the negative
            // button.
            builder.setNegativeButton("SI", (dialog, id) -> {
                removeAndNotify(p, dialog, id);
            });
            // A null listener just closes the dialog and changes nothing.
            builder.setPositiveButton("NO", null);
            builder.show();
        }
    }

    public interface PrinterDeletedListener {

        public void onPrinterDeleted();
    }
}

/*
 * Lists the payments recorded against one amortization, which arrives in the launching intent, and
 * can print them to a Bluetooth receipt printer. onCreate wires the presenter, the main saved
 * printer and the list adapter, then asks the presenter for the history. The presenter answers
 * through the view callbacks, and showTransactionHistory hands the result both to the adapter and
 * to the transactions field that buildPrintText reads. Tapping a row's image label goes from the
 * holder through TransactionHistoryCallback back to this activity, which opens the image in a
 * dialog. Swipe-to-refresh repeats the same load.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.app.ui.view.TransactionHistoryView;
import com.zallezo.japistore.app.util.BluetoothPrinter;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.ReceiptFormatter;
import com.zallezo.japistore.data.domain.Printer;
import com.zallezo.japistore.data.entity.AmortizationEntity;
import com.zallezo.japistore.data.entity.TransactionHistoryEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.rest.entity.response.TransactionHistoryResponse;
import com.zallezo.japistore.presenter.TransactionHistoryPresenter;

import image.glide.module.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class TransactionHistoryActivity extends BaseActivity implements TransactionHistoryView, TransactionHistoryCallback,
    SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.swipeRefresh) SwipeRefreshLayout swipeRefresh;
  @BindView(R.id.rviTransactions) RecyclerView rviTransactions;
  @BindView(R.id.viewMessage) View viewMessage;
  @BindView(R.id.titleHistory) TextView titleHistory;
  @BindView(R.id.btnPrint) ImageView btnPrint;

  private UserSession session;
  private TransactionHistoryAdapter adapter;
  private TransactionHistoryPresenter transactionService;
  private AmortizationEntity amortization;
  /**
   * Holds the last non-empty history shown and starts empty, so printing before any load produces
   * no table. After a load it is the same list object the adapter holds.
   */
  private List<TransactionHistoryEntity> transactions = new ArrayList<>();
  private BluetoothPrinter printerManager;
  /**
   * Main printer from saved preferences, or null when none is flagged main; the print button is
   * made visible and receipt formatting configured only when one is found.
   */
  private Printer printer;

  @OnClick(R.id.imgBackActivity)
  public void backActivity() {
    onBackPressed();
  }

  @OnClick(R.id.btnPrint)
  public void handlePrintTicket() {
    // Prints directly only when printerManager.isDiscovering() returns true; otherwise the user is
    // asked to turn Bluetooth on and nothing is printed.
    if (printerManager.isDiscovering()) {
      String text = buildPrintText();
      if (!text.isEmpty()) {
        btnPrint.setEnabled(false);
        // Disables the button for 1500 ms so repeated taps do not queue duplicate print jobs; the
        // Handler posts back to the UI thread that handled the click.
        new Handler().postDelayed(this::enablePrintButton, 1500);
        showMessage(getString(R.string.printing));
        printerManager.printText(text);
      }
    } else {
      new DialogHelper(new DialogHelper.ChoiceListener() {
        @Override
        public void onPositiveChoice(int choice) {
          BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
          // enable() only starts switching the adapter on, so isEnabled() can still be false right
          // afterwards; the second check then just informs the user.
          if (!bluetoothAdapter.isEnabled()) bluetoothAdapter.enable();
          if (!bluetoothAdapter.isEnabled()) {
            showMessage(getString(R.string.activated_bluetooh));
          }
        }

        @Override
        public void onNegativeChoice(int choice) {

        }
      }).showMessageDialog(getString(R.string.app_name),
          getString(R.string.active_bluetooh),
          TransactionHistoryActivity.this,
          -1, true, true).show();
    }
  }

  /**
   * Builds the receipt as a header, an optional customer block and an optional table. Each section
   * is added only when its data is present, so a missing customer or an empty history just drops
   * that section.
   */
  private String buildPrintText() {
    StringBuilder content = new StringBuilder();

    // Header
    content.append(ReceiptFormatter.centerLine(getString(R.string.text_payments)));
    content.append(ReceiptFormatter.separatorLine());

    // Customer info
    if (amortization != null && amortization.getCustomer() != null && amortization.getCustomer().getTypePerson() != null) {
      content.append(ReceiptFormatter.centerLine(
          amortization.getCustomer().getTypePerson().getDocumentName() + ": "
              + amortization.getCustomer().getTypePerson().getDocumentNumber()));
      // The full name falls back to "-" so a null name is never concatenated into the line.
      content.append(ReceiptFormatter.centerLine(
          amortization.getCustomer().getTypePerson().getFullName() != null
              ? amortization.getCustomer().getTypePerson().getFullName() : "-"));
      content.append(ReceiptFormatter.separatorLine());
    }

    // Transaction table
    if (transactions != null && !transactions.isEmpty() && amortization != null) {
      // The document reference joins serie and number with a dash; for example, serie F001 and
      // number 25 give F001-25, matching the screen title.
      String docRef = amortization.getSerie() + "-" + amortization.getNumber();
      content.append(ReceiptFormatter.transactionTable(transactions, docRef));
    }

    return content.toString();
  }

  private void enablePrintButton() {
    btnPrint.setEnabled(true);
  }

  private void loadTransactions() {
    if(amortization != null){
      // Does nothing without an amortization, so refreshing a screen opened without one leaves the
      // list unchanged.
      transactionService.loadTransactionHistory(session.getToken(), amortization.getId(),1);
    }
  }

  @Override
  public void clearHistory() {
    showMessage(getString(R.string.error_transaction));
  }

  public Context getActivityContext() {
    return this;
  }

  @Override public void showMessage(String message) {
    FormatUtils.showToast(this, message);
  }

  @Override public void dismissDialog() {
    swipeRefresh.setRefreshing(true);
  }

  @SuppressLint("SetTextI18n") @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_transaction_history);
    ButterKnife.bind(this);

    session = AppPreferences.getUserSession(this);
    printerManager = new BluetoothPrinter(this);
    transactionService = new TransactionHistoryPresenter();
    transactionService.setView(this);

    List<Printer> printers = AppPreferences.getPrinters(this);
    // The first printer flagged as main wins, and any later ones are ignored.
    for (Printer p : printers) {
      if (p.isMainPrinter()) {
        printer = p;
        break;
      }
    }

    if (printer != null) {
      btnPrint.setVisibility(View.VISIBLE);
      // These are static fields on BluetoothPrinter, so the settings apply to every instance, not
      // only to printerManager.
      BluetoothPrinter.feedAfterPrint = true;
      BluetoothPrinter.fontMode = (int) printer.getFont();
      // A stored paper width of 1 selects layout 1 and any other width selects 2; for example, 1
      // gives 1, while 2 or 0 gives 2. The font mode set just above is passed along.
      ReceiptFormatter.configure(printer.getWidthPaper() != 1L ? 2 : 1, BluetoothPrinter.fontMode);
    }

    adapter = new TransactionHistoryAdapter();
    // The activity is the adapter's listener, so row image taps come back to
    // onTransactionSelected.
    adapter.setListener(this);

    rviTransactions.setLayoutManager(new LinearLayoutManager(this));
    rviTransactions.setAdapter(adapter);
    swipeRefresh.setOnRefreshListener(this);

    Bundle data = getIntent().getExtras();
    if(data != null){
      // The amortization arrives serialized under this extras key. The title depends on it, and
      // loadTransactions skips the request when it is null.
      amortization = (AmortizationEntity) data.getSerializable("amortization_obj");
      if(amortization != null){
        titleHistory.setText("PAGOS DE " +amortization.getSerie() + "-" +amortization.getNumber());
      }
      loadTransactions();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (printerManager != null) {
      // Calls close on the printer manager every time the screen is paused.
      printerManager.close();
    }
  }

  @Override public void onRefresh() {
    loadTransactions();
  }

  /**
   * Opens a full-width, title-less dialog showing the transaction's image, loaded by Glide from
   * its URL. The holder calls this only when that URL is non-null.
   */
  @Override public void onTransactionSelected(TransactionHistoryEntity transaction) {
    Context context = getActivityContext();
    Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    View zoomImageView = View.inflate(context, R.layout.layout_preview_signature, null);
    ImageView imgSignature = zoomImageView.findViewById(R.id.imgSignature);
    GlideApp.with(imgSignature)
            .load(transaction.getUrlImage())
            .into(imgSignature);
    dialog.setContentView(zoomImageView);

    Window window = dialog.getWindow();
    if(window != null){
      // A transparent window background means only the inflated layout is visible.
      window.setBackgroundDrawable(new ColorDrawable(0));
      WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
      // Copying the current attributes first keeps the dialog's other window settings, so only
      // width and height change.
      wlp.copyFrom(dialog.getWindow().getAttributes());

      wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
      wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

      dialog.getWindow().setAttributes(wlp);
      dialog.setCancelable(true);
      // The dialog is shown only when it has a window.
      dialog.show();
    }
  }

  @Override public void showProgress() {
    swipeRefresh.setRefreshing(false);
  }

  @Override public void showTransactionHistory(TransactionHistoryResponse transactions) {
    // A null or empty result switches to the message view but keeps the previous transactions, so
    // printing afterwards still uses the last loaded list.
    if (transactions != null && !transactions.isEmpty()) {
      viewMessage.setVisibility(View.GONE);
      rviTransactions.setVisibility(View.VISIBLE);
      this.transactions = transactions;
      adapter.setItems(transactions);
    } else {
      rviTransactions.setVisibility(View.GONE);
      viewMessage.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Adapter over the history list. It keeps the list passed to setItems by reference, not a copy,
   * and reports image taps to listener.
   */
  public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.TransactionHistoryHolder> {

    private List<TransactionHistoryEntity> items = new ArrayList<>();
    private TransactionHistoryCallback listener;

    public void setListener(TransactionHistoryCallback listener) {
      this.listener = listener;
    }

    @NonNull @Override public TransactionHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      Context context = parent.getContext();
      LayoutInflater inflater = LayoutInflater.from(context);
      View view = inflater.inflate(R.layout.row_history_amortizations, parent, false);
      return new TransactionHistoryHolder(view);
    }

    @Override public void onBindViewHolder(@NonNull TransactionHistoryHolder holder, int position) {
      TransactionHistoryEntity item = items.get(position);
      if (item != null) {
        // The entity is stored as the row's tag because the click handler, set once per holder,
        // must read whichever item the recycled holder currently shows.
        holder.itemView.setTag(item);
        holder.bindEntity(item);
      }
    }

    void setItems(List<TransactionHistoryEntity> items) {
      this.items = items;
      // The whole list is swapped at once, so every row is rebound.
      notifyDataSetChanged();
    }

    @Override public int getItemCount() {
      return this.items.size();
    }

    class TransactionHistoryHolder extends RecyclerView.ViewHolder {

      @BindView(R.id.tviDatePayment) TextView tviDatePayment;
      @BindView(R.id.tviAmount) TextView tviAmount;
      @BindView(R.id.tviDocuments) TextView tviDocuments;
      @BindView(R.id.tviTypePayments) TextView tviTypePayments;
      @BindView(R.id.tviImage)TextView tviImage;

      TransactionHistoryHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        setupListeners();
      }

      void setupListeners() {
        // The listener is attached once when the holder is created, and onImageClicked finds the
        // current item through the tag.
        tviImage.setOnClickListener(view -> onImageClicked(view));
      }

      private void onImageClicked(View v) {
        TransactionHistoryEntity history = (TransactionHistoryEntity) itemView.getTag();
        // Ignores taps on rows without an image URL, which are the same rows labelled with the
        // no-signature text.
        if (listener != null && history != null && history.getUrlImage() != null) {
          listener.onTransactionSelected(history);
        }
      }

      @SuppressLint("SetTextI18n") void bindEntity(TransactionHistoryEntity entity) {
        if (entity.getTypePayment() != null) {
          // The payment type name takes precedence, and the bank transaction type is used only
          // when no payment type is set. A missing type or a missing name shows "-".
          tviTypePayments.setText(entity.getTypePayment().getName() != null ? entity.getTypePayment().getName() : "-");
        } else if (entity.getTypeTransactionBank() == null) {
          tviTypePayments.setText("-");
        } else {
          tviTypePayments.setText(entity.getTypeTransactionBank().getName() != null ? entity.getTypeTransactionBank().getName() : "-");
        }
        // Defaults the currency symbol to s/ when the entity has none; the amount follows it with
        // two decimals.
        String symbolCurrency = entity.getCurrencySymbol() != null ? entity.getCurrencySymbol() : "s/";
        tviAmount.setText(symbolCurrency + FormatUtils.format2Decimals(entity.getAmount()));
        if (entity.getDocuments() != null && !entity.getDocuments().isEmpty()) {
          StringBuilder documents = new StringBuilder();
          for (String s : entity.getDocuments()) {
            documents.append(s).append(", ");
          }
          // Cuts the trailing comma and space left by the loop. For example, F001-1 and F001-2
          // build "F001-1, F001-2, " of length 16, which is cut to its first 14 characters. The
          // non-empty check above guarantees there is something to cut.
          tviDocuments.setText(documents.toString().substring(0, documents.length() - 2));
        } else {
          tviDocuments.setText("-");
        }
        tviDatePayment.setText(entity.getCreatedAt() != null ? FormatUtils.formatIsoToSlashDateTime(entity.getCreatedAt(), "") : "-");
        tviImage.setText(entity.getUrlImage() != null ? getString(R.string.text_signature) : getString(R.string.text_no_signature));
      }
    }
  }
}

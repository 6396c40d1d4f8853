/*
 * Lets the user set four ticket options and stores them per user. onCreate binds the views, loads
 * the session and then that user's saved config, which populateSwitches copies into the switches.
 * Save builds a fresh config from the switch states, stores it under the session user's id and
 * closes the screen.
 */
package com.zallezo.japistore.app.ui.activity;

import android.os.Bundle;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;

public class TicketsVisibilityActivity extends AppCompatActivity {

  @BindView(R.id.switchListProduct)
  Switch switchListProduct;
  @BindView(R.id.switchCloseCashSale)
  Switch switchCloseCashSale;
  @BindView(R.id.switchTransfer)
  Switch switchTransfer;
  @BindView(R.id.switchSales)
  Switch switchSales;

  /**
   * Replaced on save rather than edited, so the stored config always reflects all four switches at
   * once.
   */
  private AppPreferences.TicketConfig settings;
  private UserSession userSession;

  @OnClick(R.id.btnSave)
  public void handleSaveButton() {
    // The switch names do not match the settings: the list-product switch sets autoPrint,
    // close-cash-sale sets showPrice, transfer sets printCopy, and sales sets openDrawer.
    settings = new AppPreferences.TicketConfig();
    settings.setAutoPrint(switchListProduct.isChecked());
    settings.setShowPrice(switchCloseCashSale.isChecked());
    settings.setPrintCopy(switchTransfer.isChecked());
    settings.setOpenDrawer(switchSales.isChecked());
    // Without a session nothing is stored, and a toast reports it. The screen still closes.
    if (userSession != null) AppPreferences.saveTicketConfig(this, settings, userSession.getId());
    else
      Toast.makeText(this, "No fue posible guardar estas configuraciones", Toast.LENGTH_SHORT).show();
    handlerBack();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tickets_visibility);
    ButterKnife.bind(this);
    userSession = AppPreferences.getUserSession(this);
    if (userSession != null) settings = AppPreferences.getTicketConfig(this, userSession.getId());
    initSettings();
  }

  private void initSettings() {
    populateSwitches();
  }

  private void populateSwitches() {
    // Without a session or a stored config the switches keep their layout states.
    if (settings != null) {
      // An unset value defaults to off, except showPrice, which defaults to on.
      switchListProduct.setChecked(settings.getAutoPrint() != null ? settings.getAutoPrint() : false);
      switchCloseCashSale.setChecked(settings.getShowPrice() != null ? settings.getShowPrice() : true);
      switchTransfer.setChecked(settings.getPrintCopy() != null ? settings.getPrintCopy() : false);
      switchSales.setChecked(settings.getOpenDrawer() != null ? settings.getOpenDrawer() : false);
    }
  }

  @OnClick(R.id.iviBack)
  public void handlerBack() {
    onBackPressed();
  }

}

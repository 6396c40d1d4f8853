/*
 * Lets the user narrow a product list in one of two modes chosen by the REQUEST extra. In category
 * mode the user picks a category, ticks feature values and sets a product-type flag. In
 * stock-filter mode the user picks one of three radio options. Both modes read and write a
 * UserSession through AppPreferences, so choices persist across launches. Category mode also reads
 * CategoryRealm rows from a Realm opened per session in onCreate, and results go back through
 * setResult, with stock mode also returning its choice under "filter_product".
 */
package com.zallezo.japistore.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.adapter.CategoriesAdapter;
import com.zallezo.japistore.app.ui.adapter.FeatureSectionAdapter;
import com.zallezo.japistore.app.ui.adapter.OnMenuSelectListener;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.data.domain.CategoryProduct;
import com.zallezo.japistore.data.domain.Filter;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.model.CategoryRealm;
import com.zallezo.japistore.data.model.Feature;
import com.zallezo.japistore.data.model.ItemFeature;
import com.zallezo.japistore.data.local.AppPreferences;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for clicks, category taps, feature selection changes and search text,
 * so every callback below shares and updates the session, filter and sectionAdapter fields.
 */
public class FilterProductActivity extends BaseActivity implements View.OnClickListener,
    CategoriesAdapter.OnCategoryClickListener, FeatureSectionAdapter.SelectionListener, SearchView.OnQueryTextListener {

  // Views
  @BindView(R.id.tviCleanner)
  View tviCleanner;
  @BindView(R.id.tviOk)
  Button tviOk;
  @BindView(R.id.rviCategories) RecyclerView rviCategories;
  @BindView(R.id.rviFeatures) RecyclerView rviFeatures;
  @BindView(R.id.tviCategory) TextView tviCategory;
  @BindView(R.id.mViewCategorie) View mViewCategorie;
  @BindView(R.id.searchView) SearchView searchView;
  @BindView(R.id.iviBack) ImageView iviBack;
  @BindView(R.id.constraintLayout4) View constraintSearch;
  @BindView(R.id.constraintLayout5) View constraintHeaderCategory;

  // Controller para Filtro de Productos
  @BindView(R.id.mViewFilterTypeProd) View mViewFilterTypeProd;
  @BindView(R.id.mRdFinishedProduct) CheckBox mRdFinishedProduct;
  @BindView(R.id.mRdService) CheckBox mRdService;

  //region INTENT REQUEST FILTER
  @BindView(R.id.constraintFilterRequest)
  View constraintFilterRequest;

  @BindView(R.id.btnCancel)
  Button btnCancel;

  @BindView(R.id.btnAccept)
  Button btnAccept;

  @BindView(R.id.rGroupFilter)
  RadioGroup rGroupFilter;

  @BindView(R.id.rBtnStockMin)
  RadioButton rBtnStockMin;

  @BindView(R.id.rBtnSinStock)
  RadioButton rBtnSinStock;

  @BindView(R.id.rBtnPlusSales)
  RadioButton rBtnPlusSales;
  //endregion

  // Models
  private UserSession session;
  private Realm realm;
  private RealmResults<CategoryRealm> categoryResults;
  /**
   * Replaced by loadData with the session's list; showFeatures only looks at its first entry.
   */
  private List<CategoryProduct> selectedCategories = new ArrayList<>();
  /**
   * Taken from the session by loadData; onSelectionChanged writes into this same object before
   * saving it.
   */
  private Filter filter;

  private SectionedRecyclerViewAdapter sectionAdapter;

  /**
   * Read from the REQUEST extra: 2018 selects stock-filter mode, and any other value, including
   * the -1 default when no extra exists, selects category mode.
   */
  private int requestCode = -1;
  /**
   * Stock choice: 1, 2 or 3 for rBtnStockMin, rBtnSinStock and rBtnPlusSales, or -1 when none is
   * checked; btnAccept stores and returns it.
   */
  private int filterType = -1;
  /**
   * Product-type flag: 1 finished products only, 2 services only, 3 both; starts at 3 unless
   * stored preferences hold another index.
   */
  private int productType = 3;
  /**
   * Stays null until preferences hold a value or saveFilterSettings creates one.
   */
  private AppPreferences.ProductFilter filterSettings;

  /**
   * Marks the result OK without extra data and closes through the back path.
   */
  private void finishWithResult() {
    // Le digo que todo salio OK
    setResult(RESULT_OK);
    // Termino la actividad
    onBackPressed();
  }

  /**
   * Empties both the feature filter and the selected categories in the session and saves them at
   * once. It then rebuilds the category grid with no selection. The field filter is not set here;
   * loadData inside refreshCategories reloads it from the session, so later feature sections get
   * this empty list.
   */
  private void resetFilter() {
    Filter filter = new Filter();
    filter.setFilters(new ArrayList<String>());
    session.setFilter(filter);
    session.setCategories(new ArrayList<CategoryProduct>());
    // Oculto la vista de los filtros
    rviFeatures.setVisibility(View.GONE);
    // Guardo el registro de la session
    AppPreferences.saveUserSession(this, session);
    // Refresco las categorias (QUITO LA SELECCION)
    refreshCategories();
  }

  /**
   * Everything after this depends on session, since onCreate opens Realm with its id and warehouse
   * id.
   */
  private void loadSession(Context context) {
    UserSession session = AppPreferences.getUserSession(context);
    if (null == session) {
      throw new NullPointerException("No deberia llegar aca");
    }
    this.session = session;
  }

  private void initViews() {
    //region Data from Intent 'getExtras'
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      this.requestCode = bundle.getInt("REQUEST", -1);
    }
    //endregion
    if (requestCode != 2018) { // si no es header
      constraintFilterRequest.setVisibility(View.GONE); // ocultar la cabecera del filtro
      mViewFilterTypeProd.setVisibility(View.VISIBLE); // Mostrar Controles
      // Configurar los controles para el filtro
      AppPreferences.ProductFilter productFilter =
        AppPreferences.getProductFilter(this, session.getId());
      if (null != productFilter) {
        this.filterSettings = productFilter;
        this.productType = filterSettings.getIndex();
      }
      // Restores the checkboxes from the flag, for example a stored 2 ticks only mRdService; any
      // value outside 1 to 3 leaves both unticked.
      switch (this.productType) {
        case 1:
          mRdFinishedProduct.setChecked(true);
          break;
        case 2:
          mRdService.setChecked(true);
          break;
        case 3:
          mRdService.setChecked(true);
          mRdFinishedProduct.setChecked(true);
          break;
      }
      rviCategories
          .setLayoutManager(new GridLayoutManager(this, 3));
      searchView.setOnQueryTextListener(this);
      sectionAdapter = new SectionedRecyclerViewAdapter();
      // Five columns per feature row, built before refreshCategories and showFeatures because
      // showFeatures adds sections to sectionAdapter.
      final GridLayoutManager grid = new GridLayoutManager(this, 5);
      grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          // Las cabeceras de seccion (tipo 0) ocupan toda la fila
          final boolean sectionHeader = (sectionAdapter.getSectionItemViewType(position) == 0);
          // A header fills all 5 spans and each item takes 1, so a section of 7 items shows a
          // header row, a row of 5 and a row of 2.
          return sectionHeader ? grid.getSpanCount() : 1;
        }
      });
      rviFeatures.setLayoutManager(grid);
      tviOk.setOnClickListener(this);
      refreshCategories();
      // Must follow refreshCategories, whose loadData fills selectedCategories and filter that
      // showFeatures reads.
      showFeatures();
    } else {
      // Stock-filter mode: preselects the radio button matching the session's stored type; other
      // values leave all unchecked.
      int typeFilter = session.getTypeFilter();
      this.filterType  = typeFilter;
      // Selecciono el filtro seleccionado
      switch (typeFilter) {
        case 1:
          rBtnStockMin.setChecked(true);
          break;
        case 2:
          rBtnSinStock.setChecked(true);
          break;
        case 3:
          rBtnPlusSales.setChecked(true);
          break;
      }
      // Hides every category-mode control so only the filter panel and its buttons remain.
      mViewFilterTypeProd.setVisibility(View.GONE); // Ocultar Controles
      constraintSearch.setVisibility(View.GONE);
      constraintHeaderCategory.setVisibility(View.GONE);
      constraintFilterRequest.setVisibility(View.GONE);
      rviCategories.setVisibility(View.GONE);
      tviOk.setVisibility(View.GONE);
      rviFeatures.setVisibility(View.GONE);
      constraintFilterRequest.setVisibility(View.VISIBLE);
      btnCancel.setOnClickListener(this);
      btnAccept.setOnClickListener(this);

      /** Filtro de Tipo de Lista
       * CONTROL DE SELECCION
       */
      rGroupFilter.setOnCheckedChangeListener((group, checkedId) -> {
        // RadioGroup.clearCheck reports -1, which matches no case, so the cleaner resets
        // filterType itself.
        switch(checkedId) {
          case R.id.rBtnStockMin:
            filterType = 1;
            break;
          case R.id.rBtnSinStock:
            filterType = 2;
            break;
          case R.id.rBtnPlusSales:
            filterType = 3;
            break;
        }
      });
    }
    // Both modes share the cleaner and back buttons; onClick branches on requestCode.
    tviCleanner.setOnClickListener(this);
    iviBack.setOnClickListener(this);
  }

  /**
   * Categories are sorted by name, ascending, and the session's lists are used as returned, not
   * copied here.
   */
  private void loadData() {
    this.selectedCategories = session.getCategories();
    this.filter = session.getFilter();
    RealmQuery<CategoryRealm> query = realm.where(CategoryRealm.class);
    query.sort("name", Sort.ASCENDING);
    this.categoryResults = query.findAll();
  }

  /**
   * A new adapter is built on every call so it reflects the current categoryResults and selection.
   */
  private void refreshCategories() {
    this.loadData();
    CategoriesAdapter adapter = new CategoriesAdapter(categoryResults, selectedCategories, this);
    adapter.setOnCategoryClickListener(this);
    rviCategories.setAdapter(adapter);
  }

  /**
   * Returns early when nothing is selected, leaving the feature list as it was.
   */
  private void showFeatures() {
    if (selectedCategories.isEmpty()) return;
    rviFeatures.setVisibility(View.VISIBLE);
    final RealmQuery<CategoryRealm> query = realm.where(CategoryRealm.class);
    // Only the first selected category is looked up; onCategoryClick stores one at a time.
    query.equalTo("id", selectedCategories.get(0).getId());
    final CategoryRealm realmCategory = query.findFirst();
    if (null != realmCategory) {
      tviCategory.setText(realmCategory.getName());
      mViewCategorie.setVisibility(View.VISIBLE);
      rviCategories.setVisibility(View.GONE);
      // A category without features still switches to the header view but adds no sections.
      if (!realmCategory.getFeatures().isEmpty()) {
        for (Feature feature : realmCategory.getFeatures().sort("name", Sort.ASCENDING)) {
          // One section per feature, sorted by name, each given the session's filter list of
          // selected values.
          sectionAdapter.addSection(new FeatureSectionAdapter(feature.getFeatures(), feature.getName(), this, this.filter.getFilters(), this));
        }
      }
      rviFeatures.setAdapter(sectionAdapter);
      sectionAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Copies a Realm category into plain CategoryProduct objects, one Feature per Realm feature and
   * one ItemFeature per item, keeping only ids and names in Realm list order, unsorted.
   */
  private CategoryProduct toCategoryProduct(CategoryRealm realm) {
    CategoryProduct category = new CategoryProduct();
    category.setId(realm.getId());
    category.setName(realm.getName());
    List<CategoryProduct.Feature> features = new ArrayList<>();
    if (!realm.getFeatures().isEmpty()) {
      for (Feature feature : realm.getFeatures()) {
        CategoryProduct.Feature ft = new CategoryProduct.Feature();
        ft.setName(feature.getName());
        ft.setId(feature.getId());
        List<CategoryProduct.ItemFeature> ftfs = new ArrayList<>();
        if (!feature.getFeatures().isEmpty()) {
          for (ItemFeature itemFeature: feature.getFeatures()) {
            CategoryProduct.ItemFeature ift = new CategoryProduct.ItemFeature();
            ift.setId(itemFeature.getId());
            ift.setName(itemFeature.getName());
            ftfs.add(ift);
          }
        }
        ft.setFeatures(ftfs);
        features.add(ft);
      }
    }
    category.setFeatures(features);
    return category;
  }

  /**
   * Guarda en preferencias el tipo de producto seleccionado (Registra el estado de la interfaz)
   */
  private void saveFilterSettings() {
    // Created lazily the first time a type is saved without earlier stored settings.
    if (null == this.filterSettings) {
      this.filterSettings = new AppPreferences.ProductFilter();
    }
    this.filterSettings.setIndex(this.productType);
    AppPreferences.saveProductFilter(this, filterSettings, session.getId());
  }

  /**
   * Clears the old filter and selection first, then stores the tapped category as the only one and
   * saves. After refreshCategories reloads the now-empty filter, it shows the feature sections.
   */
  @Override
  public void onCategoryClick(CategoryRealm category) {
    // Primero, con esto, Guardar en preferencia el filtro
    resetFilter();
    List<CategoryProduct> newSelectedCategories  = new ArrayList<>();
    newSelectedCategories.add(toCategoryProduct(category));
    session.setCategories(newSelectedCategories);
    AppPreferences.saveUserSession(this, session);
    this.refreshCategories();
    tviCategory.setText(category.getName());
    mViewCategorie.setVisibility(View.VISIBLE);
    rviCategories.setVisibility(View.GONE);
    // With no features, rviFeatures stays hidden as resetFilter left it.
    if (!category.getFeatures().isEmpty()) {
      rviFeatures.setVisibility(View.VISIBLE);
      // The same sectionAdapter is reused, so old sections from a previous category must be
      // removed first.
      sectionAdapter.removeAllSections();
      for (Feature feature : category.getFeatures().sort("name", Sort.ASCENDING)) {
        sectionAdapter.addSection(new FeatureSectionAdapter(feature.getFeatures(), feature.getName(), this, this.filter.getFilters(), this));
      }
      rviFeatures.setAdapter(sectionAdapter);
      sectionAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Shows the grid again without clearing the current selection or filter.
   */
  @OnClick(R.id.tviCategory)
  public void handleCategory() {
    rviCategories.setVisibility(View.VISIBLE);
    rviFeatures.setVisibility(View.GONE);
  }

  /**
   * Saves on every change. tviOk saves the session again, while back in category mode wipes it
   * through resetFilter.
   */
  @Override
  public void onSelectionChanged(List<String> currentSelectedFeatures) {
    filter.setFilters(currentSelectedFeatures);
    session.setFilter(filter);
    AppPreferences.saveUserSession(this, session);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tviCleanner: // Limpiar las opciones seleccionadas (en caso de request filter en caso contrario limpiar el filtro aplicado)
        // In category mode this resets the filter, restores the default type 3 with both boxes
        // ticked and shows the grid; the type is saved only when tviOk is pressed.
        if (requestCode != 2018) {
          resetFilter();
          this.productType = 3;
          mRdFinishedProduct.setChecked(true);
          mRdService.setChecked(true);
          mViewCategorie.setVisibility(View.GONE);
          rviCategories.setVisibility(View.VISIBLE);
        } else {
          // Reiniciar los controles (seleccionar)
          this.rGroupFilter.clearCheck();
          // Returns instead of breaking; the radio listener also fires with -1 and changes
          // nothing.
          this.filterType = -1;
          return;
        }
        break;
      case R.id.btnCancel:
        finishWithResult();
        break;
      case R.id.iviBack:
        // Guardar las propiedades de la base de  datos (SOLO EN CASO DEL FILTRO)
        if (requestCode != 2018) {
          // Leaving by back in category mode discards the category and feature selection before
          // closing.
          resetFilter();
        }
        finishWithResult();
        break;
      case R.id.tviOk:
        // Derives the type from the boxes, for example only mRdService ticked gives 2; with
        // neither ticked productType keeps its previous value.
        if (mRdFinishedProduct.isChecked() && mRdService.isChecked()) {
          this.productType = 3;
        } else if (mRdFinishedProduct.isChecked()) {
          this.productType = 1;
        } else if (mRdService.isChecked()) {
          this.productType = 2;
        }
        saveFilterSettings(); // Guardo la peferencia del filtro
        AppPreferences.saveUserSession(this, session);
        finishWithResult();
        break;
      case R.id.btnAccept: // Realizar proceso de cargado de filtros para la actividad
        // Guardar el registro en la base de datos (con esto se realizara el filtro)
        session.setTypeFilter(this.filterType);
        AppPreferences.saveUserSession(this, session);

        // Configuro los datos devueltos (el filtro)
        Intent data = new Intent();
        data.putExtra("filter_product", this.filterType);
        // Le digo que todo salio OK y devuelvo el filtro
        setResult(RESULT_OK, data);
        // Termino la actividad
        onBackPressed();

        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters: the session must load before Realm opens with its ids, and views must be
    // bound before initViews sets them up.
    super.onCreate(savedInstanceState);
    loadSession(this);
    this.realm = Realm.getInstance(MainApplication.buildRealmConfig(session.getId(), session.getWarWarehousesId()));
    setContentView(R.layout.activity_filter_products);
    ButterKnife.bind(this);
    initViews();
  }

  @Override
  protected void onDestroy() {
    // Realm may be null if onCreate failed before opening it, so both checks guard the close.
    if (realm != null && !realm.isClosed()) {
      realm.close();
    }
    super.onDestroy();
  }

  /**
   * Submitting does nothing here; returning false leaves the SearchView's default handling in
   * place.
   */
  @Override
  public boolean onQueryTextSubmit(String completeName) { return false; }

  @Override
  public boolean onQueryTextChange(String newText) {
    // Passes the typed text to every section that implements OnMenuSelectListener, then redraws
    // all sections at once.
    for (Section adapter: sectionAdapter.getCopyOfSectionsMap().values()) {
      if (adapter instanceof OnMenuSelectListener) ((OnMenuSelectListener) adapter).onSelected(newText);
    }
    sectionAdapter.notifyDataSetChanged();
    return true;
  }
}

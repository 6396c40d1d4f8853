/*
 * Holds the state of one logged-in user session: identity and token, company, subsidiary,
 * warehouse, terminal and cash data, and catalogs such as currencies, units and payment methods.
 * Fields tagged with @SerializedName take their JSON key from the annotation under Gson, and the
 * rest use the field name. Most collection fields start as empty lists, so their getters return
 * non-null unless a setter stored null. Five product lists share one map under fixed keys. Their
 * getters create and store an empty list on first use, so items added to a returned list are seen
 * by later calls.
 */
package com.zallezo.japistore.data.entity;

import com.zallezo.japistore.data.domain.CategoryProduct;
import com.zallezo.japistore.data.domain.Filter;
import com.zallezo.japistore.data.domain.Product;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSession {

    /**
     * Keys into productsArchive, one per product list. Each getProductX/setProductX pair reads and
     * writes only its own key, so the five lists never share entries unless the same List object
     * is set under two keys.
     */
    private static final String SALES = "VENTA";
    private static final String REQUEST = "REQUEST";
    private static final String TRANSFERS = "TRANSFER";
    private static final String COTIZACION= "COT";
    private static final String INV = "INV";

    private String aclUserCode;
    private int cashId;
    private String cashName;
    /**
     * Gson maps the JSON key last_sales to this field. Renaming the Java field keeps that key,
     * while editing the annotation value changes which key is read and written; the same holds for
     * every annotated field below.
     */
    @SerializedName("last_sales")
    private List<SeriesDocument> lastSales = new ArrayList<>();
    @SerializedName("com_subsidiaries_id")
    private int comSubsidiariesId;
    @SerializedName("com_subsidiaries_name")
    private String comSubsidiariesName;
    @SerializedName("com_subsidiaries_address")
    private String comSubsidiariesAddress;
    @SerializedName("com_subsidiaries_code")
    private String comSubsidiariesCode;
    @SerializedName("commerce_code")
    private String commerceCode;
    @SerializedName("cms_companies_id")
    private int companyId;
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("company_settings")
    private List<CompanySetting> companySettings = new ArrayList<>();
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("price_list")
    private PriceEntity priceList;
    /**
     * Unannotated fields such as this one are matched to JSON by their exact Java name, so
     * renaming any of them changes the key Gson reads and writes.
     */
    private CompanyEntity.Country country;
    private String currency;
    private String email;
    private ExchangeRateEntity exchangeRate;
    private int flagAdmin;
    private int flagTaxes;
    private int flagUpdatePrice;
    private int id;
    private String lastname;
    private String name;
    private List<PaymentMethod> paymentMethods = new ArrayList<>();
    private List<PaymentType> paymentTypes = new ArrayList<>();
    private String phone;
    private String printCode;
    private String roleCode;
    private SaleTax saleTax;
    private String subsidiaryAddress;
    private String subsidiaryPhone;
    private String subsidiaryRuc;
    private String subsidiaryRzSocial;
    private String symbol;
    /**
     * Integer rather than int, so these two terminal ids stay null when no value was set or the
     * JSON carried none; unboxing either into an int without a check throws NullPointerException.
     */
    private Integer terminalWarehouseId;
    private Integer terminalCashId;
    private String terminalName;
    private int terminalId;
    private String token;
    private int type;
    @SerializedName("url_image")
    private String urlImage;
    private String urlLogo;
    @SerializedName("war_warehouses_id")
    private int warWarehousesId;
    @SerializedName("war_warehouses_name")
    private String warWarehousesName;
    private String warehouseAddress;
    /**
     * Nullable Boolean flags that start unset. Their getters turn null into false, so callers that
     * go through the getters never see null.
     */
    private Boolean warAssignEmployee;
    private Boolean warShowByFinishedProduct;
    private Boolean warShowByServiceProduct;
    /**
     * Filter, categories and the flat products list start non-null. The products list is separate
     * from the five lists held in productsArchive, and no method here copies between them.
     */
    private Filter filter = new Filter();
    private List<CategoryProduct> categories = new ArrayList<>();
    private List<Product> products = new ArrayList<>();
    /**
     * Maps each key constant to its product list. The map can become null through
     * setProductsArchive, which is why every access goes through getProductsArchive instead of the
     * field.
     */
    private Map<String, List<Product>> productsArchive = new HashMap<>();
    /**
     * Three flags that default to false until set. Nothing in this class ties them together, so
     * more than one may be true at once.
     */
    private boolean isCodeMain, isCodeBar, isCodeAlternative;
    private boolean productsInverted = false;
    /**
     * Both start false, and only their own setters change them; no product list setter touches
     * them.
     */
    private boolean productsDownloaded = false;
    /**
     * Starts at -1 rather than the int default 0, so an unset session reads -1 until setTypeFilter
     * is called.
     */
    private int typeFilter = -1;
    /**
     * Catalog lists start empty. Their setters replace the reference, so a caller holding an old
     * list keeps the old contents after a set.
     */
    private List<BankAccount> bankAccounts = new ArrayList<>();
    private List<CatalogSunatEntity> rates = new ArrayList<>();
    private List<Currency> currencies = new ArrayList<>();
    private List<TypePersonEntity> typePersons = new ArrayList<>();
    private List<CustomerEntity.PriceListEntity> priceListEntities = new ArrayList<>();
    private List<CatalogSunatEntity> taxFree = new ArrayList<>();
    private List<UnitEntity> units = new ArrayList<>();

    public String getAclUserCode() {
        return aclUserCode;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it change this
     * session; the same holds for every List getter in this class.
     */
    public List<BankAccount> getBankAccounts() {
        return bankAccounts;
    }

    public int getCashId() {
        return cashId;
    }

    public String getCashName() {
        return cashName;
    }

    public List<CategoryProduct> getCategories() {
        return categories;
    }

    public String getComSubsidiariesAddress() {
        return comSubsidiariesAddress;
    }

    public String getComSubsidiariesCode() {
        return comSubsidiariesCode;
    }

    public int getComSubsidiariesId() {
        return comSubsidiariesId;
    }

    public String getComSubsidiariesName() {
        return comSubsidiariesName;
    }

    public String getCommerceCode() {
        return commerceCode;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public List<CompanySetting> getCompanySettings() {
        return companySettings;
    }

    public CompanyEntity.Country getCountry() {
        return country;
    }

    public List<Currency> getCurrencies() {
        return currencies;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEmail() {
        return email;
    }

    public ExchangeRateEntity getExchangeRate() {
        return exchangeRate;
    }

    public Filter getFilter() {
        return filter;
    }

    public int getFlagAdmin() {
        return flagAdmin;
    }

    public int getFlagTaxes() {
        return flagTaxes;
    }

    public int getFlagUpdatePrice() {
        return flagUpdatePrice;
    }

    public int getId() {
        return id;
    }

    public List<SeriesDocument> getLastSales() {
        return lastSales;
    }

    public String getLastname() {
        return lastname;
    }

    public String getName() {
        return name;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public List<PaymentType> getPaymentTypes() {
        return paymentTypes;
    }

    public String getPhone() {
        return phone;
    }

    public PriceEntity getPriceList() {
        return priceList;
    }

    public List<CustomerEntity.PriceListEntity> getPriceListEntities() {
        return priceListEntities;
    }

    public String getPrintCode() {
        return printCode;
    }

    /**
     * Looks up the INV list and, if it is absent or mapped to null, creates an empty list and
     * stores it before returning. The caller therefore always gets a non-null list that stays in
     * the map. Example: on a new session get(INV) is null, so an empty list is stored; after the
     * caller adds two products, the next call returns that same list with size 2.
     */
    public List<Product> getProductInvList() {
        List<Product> list = getProductsArchive().get(INV);
        if(list == null) {
            list = new ArrayList<>();
            getProductsArchive().put(INV, list);
        }
        return list;
    }

    /**
     * Same lazy create-and-store as getProductInvList, under the SALES key. A null set through
     * setProductList is replaced by a fresh empty list on the next call, because get returns null
     * for both a missing key and a null value.
     */
    public List<Product> getProductList() {
        List<Product> list = getProductsArchive().get(SALES);
        if(list == null) {
            list = new ArrayList<>();
            getProductsArchive().put(SALES, list);
        }
        return list;
    }

    /**
     * Lazy create-and-store under the COTIZACION key, like the other product list getters.
     */
    public List<Product> getProductListCotization() {
        List<Product> list = getProductsArchive().get(COTIZACION);
        if(list == null) {
            list = new ArrayList<>();
            getProductsArchive().put(COTIZACION, list);
        }
        return list;
    }

    /**
     * REQUEST-keyed variant of the same lazy lookup. The new list is put into the map, not just
     * returned, so later adds persist.
     */
    public List<Product> getProductReqList() {
        List<Product> list = getProductsArchive().get(REQUEST);
        if(list == null) {
            list = new ArrayList<>();
            getProductsArchive().put(REQUEST, list);
        }
        return list;
    }

    /**
     * TRANSFERS-keyed variant. Callers reaching the map directly must use the constant's value,
     * not its name, as the key.
     */
    public List<Product> getProductTransfers() {
        List<Product> list = getProductsArchive().get(TRANSFERS);
        if(list == null) {
            list = new ArrayList<>();
            getProductsArchive().put(TRANSFERS, list);
        }
        return list;
    }

    /**
     * Returns the standalone products list, which none of the five archive getters read or write.
     */
    public List<Product> getProducts() {
        return products;
    }

    /**
     * Recreates an empty map when the field is null, so the keyed getters and setters never fail
     * on the map itself. A map set to null has lost all five lists; this call replaces it with an
     * empty map that the keyed getters then refill one list at a time.
     */
    public Map<String, List<Product>> getProductsArchive() {
        if(productsArchive == null) productsArchive = new HashMap<>();
        return productsArchive;
    }

    public List<CatalogSunatEntity> getRates() {
        return rates;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public SaleTax getSaleTax() {
        return saleTax;
    }

    public String getSubsidiaryAddress() {
        return subsidiaryAddress;
    }

    public String getSubsidiaryPhone() {
        return subsidiaryPhone;
    }

    public String getSubsidiaryRuc() {
        return subsidiaryRuc;
    }

    public String getSubsidiaryRzSocial() {
        return subsidiaryRzSocial;
    }

    public String getSymbol() {
        return symbol;
    }

    public List<CatalogSunatEntity> getTaxFree() {
        return taxFree;
    }

    public Integer getTerminalCashId() {
        return terminalCashId;
    }

    public int getTerminalId() {
        return terminalId;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public Integer getTerminalWarehouseId() {
        return terminalWarehouseId;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public int getTypeFilter() {
        return typeFilter;
    }

    public List<TypePersonEntity> getTypePersons() {
        return typePersons;
    }

    public List<UnitEntity> getUnits() {
        return units;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getUrlLogo() {
        return urlLogo;
    }

    /**
     * Unboxes to false when the field is null, so an unset flag reads as false; the two getters
     * below follow the same rule. The return type is still Boolean, but the value returned is
     * never null.
     */
    public Boolean getWarAssignEmployee() {
        return warAssignEmployee != null ?
                warAssignEmployee : false;
    }

    public Boolean getWarShowByFinishedProduct() {
        return warShowByFinishedProduct != null ?
                warShowByFinishedProduct : false;
    }

    public Boolean getWarShowByServiceProduct() {
        return warShowByServiceProduct != null ?
                warShowByServiceProduct : false;
    }

    public int getWarWarehousesId() {
        return warWarehousesId;
    }

    public String getWarWarehousesName() {
        return warWarehousesName;
    }

    public String getWarehouseAddress() {
        return warehouseAddress;
    }

    public boolean isCodeAlternative() {
        return isCodeAlternative;
    }

    public boolean isCodeBar() {
        return isCodeBar;
    }

    public boolean isCodeMain() {
        return isCodeMain;
    }

    public boolean isProductsDownloaded() {
        return productsDownloaded;
    }

    public boolean isProductsInverted() {
        return productsInverted;
    }

    public void setAclUserCode(String aclUserCode) {
        this.aclUserCode = aclUserCode;
    }

    /**
     * Setters store the reference as given, including null. Unlike the archive getters, the plain
     * list getters do not replace null, so a null set here comes back as null.
     */
    public void setBankAccounts(List<BankAccount> bankAccounts) {
        this.bankAccounts = bankAccounts;
    }

    public void setCashId(int cashId) {
        this.cashId = cashId;
    }

    public void setCashName(String cashName) {
        this.cashName = cashName;
    }

    public void setCategories(List<CategoryProduct> categories) {
        this.categories = categories;
    }

    public void setCodeAlternative(boolean isCodeAlternative) {
        this.isCodeAlternative = isCodeAlternative;
    }

    public void setCodeBar(boolean isCodeBar) {
        this.isCodeBar = isCodeBar;
    }

    public void setCodeMain(boolean isCodeMain) {
        this.isCodeMain = isCodeMain;
    }

    public void setComSubsidiariesAddress(String comSubsidiariesAddress) {
        this.comSubsidiariesAddress = comSubsidiariesAddress;
    }

    public void setComSubsidiariesCode(String comSubsidiariesCode) {
        this.comSubsidiariesCode = comSubsidiariesCode;
    }

    public void setComSubsidiariesId(int comSubsidiariesId) {
        this.comSubsidiariesId = comSubsidiariesId;
    }

    public void setComSubsidiariesName(String comSubsidiariesName) {
        this.comSubsidiariesName = comSubsidiariesName;
    }

    public void setCommerceCode(String commerceCode) {
        this.commerceCode = commerceCode;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanySettings(List<CompanySetting> companySettings) {
        this.companySettings = companySettings;
    }

    public void setCountry(CompanyEntity.Country country) {
        this.country = country;
    }

    public void setCurrencies(List<Currency> currencies) {
        this.currencies = currencies;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExchangeRate(ExchangeRateEntity exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setFlagAdmin(int flagAdmin) {
        this.flagAdmin = flagAdmin;
    }

    public void setFlagTaxes(int flagTaxes) {
        this.flagTaxes = flagTaxes;
    }

    public void setFlagUpdatePrice(int flagUpdatePrice) {
        this.flagUpdatePrice = flagUpdatePrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastSales(List<SeriesDocument> lastSales) {
        this.lastSales = lastSales;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setPaymentTypes(List<PaymentType> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPriceList(PriceEntity priceList) {
        this.priceList = priceList;
    }

    public void setPriceListEntities(List<CustomerEntity.PriceListEntity> priceListEntities) {
        this.priceListEntities = priceListEntities;
    }

    public void setPrintCode(String printCode) {
        this.printCode = printCode;
    }

    /**
     * Puts the list straight into the map under INV, replacing any earlier list. Passing null
     * leaves a null entry that getProductInvList swaps for a new empty list.
     */
    public void setProductInvList(List<Product> list) {
        getProductsArchive().put(INV, list);
    }

    public void setProductList(List<Product> list) {
        getProductsArchive().put(SALES, list);
    }

    public void setProductListCotization(List<Product> list) {
        getProductsArchive().put(COTIZACION, list);
    }

    public void setProductReqList(List<Product> list) {
        getProductsArchive().put(REQUEST, list);
    }

    public void setProductTransfers(List<Product> list) {
        getProductsArchive().put(TRANSFERS, list);
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * Replaces the whole archive, so all five keyed lists now come from the new map. Entries under
     * other keys are kept in the map, but no keyed getter here reads them.
     */
    public void setProductsArchive(Map<String, List<Product>> productsArchive) {
        this.productsArchive = productsArchive;
    }

    public void setProductsDownloaded(boolean productsDownloaded) {
        this.productsDownloaded = productsDownloaded;
    }

    public void setProductsInverted(boolean productsInverted) {
        this.productsInverted = productsInverted;
    }

    public void setRates(List<CatalogSunatEntity> rates) {
        this.rates = rates;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public void setSaleTax(SaleTax saleTax) {
        this.saleTax = saleTax;
    }

    public void setSubsidiaryAddress(String subsidiaryAddress) {
        this.subsidiaryAddress = subsidiaryAddress;
    }

    public void setSubsidiaryPhone(String subsidiaryPhone) {
        this.subsidiaryPhone = subsidiaryPhone;
    }

    public void setSubsidiaryRuc(String subsidiaryRuc) {
        this.subsidiaryRuc = subsidiaryRuc;
    }

    public void setSubsidiaryRzSocial(String subsidiaryRzSocial) {
        this.subsidiaryRzSocial = subsidiaryRzSocial;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTaxFree(List<CatalogSunatEntity> taxFree) {
        this.taxFree = taxFree;
    }

    public void setTerminalCashId(Integer terminalCashId) {
        this.terminalCashId = terminalCashId;
    }

    public void setTerminalId(int terminalId) {
        this.terminalId = terminalId;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public void setTerminalWarehouseId(Integer terminalWarehouseId) {
        this.terminalWarehouseId = terminalWarehouseId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    public void setTypePersons(List<TypePersonEntity> typePersons) {
        this.typePersons = typePersons;
    }

    public void setUnits(List<UnitEntity> units) {
        this.units = units;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public void setUrlLogo(String urlLogo) {
        this.urlLogo = urlLogo;
    }

    /**
     * Stores null as given; getWarAssignEmployee still reports false for it.
     */
    public void setWarAssignEmployee(Boolean warAssignEmployee) {
        this.warAssignEmployee = warAssignEmployee;
    }

    public void setWarShowByFinishedProduct(Boolean warShowByFinishedProduct) {
        this.warShowByFinishedProduct = warShowByFinishedProduct;
    }

    public void setWarShowByServiceProduct(Boolean warShowByServiceProduct) {
        this.warShowByServiceProduct = warShowByServiceProduct;
    }

    public void setWarWarehousesId(int warWarehousesId) {
        this.warWarehousesId = warWarehousesId;
    }

    public void setWarWarehousesName(String warWarehousesName) {
        this.warWarehousesName = warWarehousesName;
    }

    public void setWarehouseAddress(String warehouseAddress) {
        this.warehouseAddress = warehouseAddress;
    }
}

/*
 * Declares the Retrofit HTTP endpoints for sale documents, customers, cash boxes and closings,
 * bank accounts and transfers, payments and amortizations, employees, terminals, catalogs,
 * exchange rates and reports. Retrofit generates the implementation, and each method returns a
 * Call that sends nothing until it is executed or enqueued. Every relative path is resolved
 * against the base URL of the Retrofit instance. @Path arguments fill the braces in the path,
 * @Query and @QueryMap arguments form the query string, and @Body objects are serialized by the
 * configured converter.
 */
package com.zallezo.japistore.services;

import com.zallezo.japistore.data.entity.AmountSales;
import com.zallezo.japistore.data.entity.CashBoxListEntity;
import com.zallezo.japistore.data.entity.CashEntity;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.ExchangeRateEntity;
import com.zallezo.japistore.data.entity.ReportEntity;
import com.zallezo.japistore.data.entity.SaleDetailEntity;
import com.zallezo.japistore.data.entity.SaleTax;
import com.zallezo.japistore.data.entity.SummaryProduct;
import com.zallezo.japistore.data.entity.SummaryReport;
import com.zallezo.japistore.data.entity.TypeMovementEntity;
import com.zallezo.japistore.data.rest.entity.raw.AmortizationRaw;
import com.zallezo.japistore.data.rest.entity.raw.CancelSaleRaw;
import com.zallezo.japistore.data.rest.entity.raw.CustomerRaw;
import com.zallezo.japistore.data.rest.entity.raw.EmailRaw;
import com.zallezo.japistore.data.rest.entity.raw.ExcelRaw;
import com.zallezo.japistore.data.rest.entity.raw.IncomeRaw;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw;
import com.zallezo.japistore.data.rest.entity.raw.TokenDeviceRaw;
import com.zallezo.japistore.data.rest.entity.raw.TransactionSaleRaw;
import com.zallezo.japistore.data.rest.entity.raw.TreasuryRaw;
import com.zallezo.japistore.data.rest.entity.response.AmortizationResponse;
import com.zallezo.japistore.data.rest.entity.response.BankAccountResponse;
import com.zallezo.japistore.data.rest.entity.response.CatalogSunatResponse;
import com.zallezo.japistore.data.rest.entity.response.CurrencyResponse;
import com.zallezo.japistore.data.rest.entity.response.CustomerProductsResponse;
import com.zallezo.japistore.data.rest.entity.response.CustomerResponse;
import com.zallezo.japistore.data.rest.entity.response.CustomerSales;
import com.zallezo.japistore.data.rest.entity.response.EmailSaleResponse;
import com.zallezo.japistore.data.rest.entity.response.EmployeeResponse;
import com.zallezo.japistore.data.rest.entity.response.HistoryAmortizationResponse;
import com.zallezo.japistore.data.rest.entity.response.ModuleResponse;
import com.zallezo.japistore.data.rest.entity.response.PaymentMethodResponse;
import com.zallezo.japistore.data.rest.entity.response.PaymentResponse;
import com.zallezo.japistore.data.rest.entity.response.PaymentStateResponse;
import com.zallezo.japistore.data.rest.entity.response.PaymentTypeResponse;
import com.zallezo.japistore.data.rest.entity.response.ResumeResponse;
import com.zallezo.japistore.data.rest.entity.response.SalesDocumentResponse;
import com.zallezo.japistore.data.rest.entity.response.SalesResponse;
import com.zallezo.japistore.data.rest.entity.response.SeriesDocumentResponse;
import com.zallezo.japistore.data.rest.entity.response.StateSalesResponse;
import com.zallezo.japistore.data.rest.entity.response.TerminalResponse;
import com.zallezo.japistore.data.rest.entity.response.TerminalSummary;
import com.zallezo.japistore.data.rest.entity.response.TransactionHistoryResponse;
import com.zallezo.japistore.data.rest.entity.response.TransactionSaleResponse;
import com.zallezo.japistore.data.rest.entity.response.TypePersonResponse;
import com.zallezo.japistore.data.rest.entity.response.TypeTransactionResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.DELETE;
import retrofit2.http.GET;

/**
 * Several endpoints share a path but differ in parameters. getCashEntries and getCashes both GET
 * cash, with and without a query map. getCustomersPage and getCustomersUpdated both GET
 * customers-sync, one paging by limit and page and the other filtering by updatedAt.
 * postCashDeskClosing and postCashDeskClosingByCash both POST cash-desk-closing/mobile, and the
 * latter adds cashId. Query maps marked encoded = true are sent as given, so callers must
 * percent-encode them; Retrofit encodes the others. Methods returning ResponseBody hand back the
 * raw stream, which the caller must read and close.
 */
public interface SalesApi {

    //Registrar documento de venta
    @POST("sale-documents/{typeDocument}/type-document")
    Call<SalesDocumentResponse> saveSalesDocument(
            @Body SalesDocumentRaw rawSales,
            @Path("typeDocument") String typeDocument
    );

    //Solicitar cuentas bancarias
    @GET("bank-account")
    Call<BankAccountResponse> getBankAccounts();

    //cajas
    @GET("cash")
    Call<List<CashEntity>> getCashEntries(
            @QueryMap Map<String, Object> queryParams
    );
    //Solicitar clientes con deudas
    @GET("customers-debts")
    Call<CustomerResponse> getCustomerDebts();
    //Reporte Z de caja
    @POST("sale/{currency}/report-z")
    Call<ReportEntity> postReportZ(
            @Path("currency") String currency,
            @QueryMap Map<String, Object> queryParams,
            @Body Map<String, Object> rawClosing
    );
    //Solicitar tipos de pago
    @GET("type-payments")
    Call<PaymentTypeResponse> getPaymentTypes(
            @QueryMap Map<String, Object> queryParams
    );

    //Solicitar tipos de persona
    @GET("type-person")
    Call<TypePersonResponse> getTypePersons();
    //Solicitar tipos de transaccion bancaria
    @GET("type-transaction-bank")
    Call<TypeTransactionResponse> getBankTransactionTypes();
    //Solicitar modulos
    @GET("module")
    Call<ModuleResponse> getModules();
    //Solicitar cierres de cajas
    @GET("cash-closing")
    Call<ArrayList<CashBoxListEntity>> getCashClosings(
            @QueryMap Map<String, Object> queryParams
    );
    //cajas
    @GET("cash")
    Call<List<CashEntity>> getCashes();
    //Solicitar estados de ventas
    @GET("sales/states")
    Call<StateSalesResponse> getSalesStates();

    //Solicitar estados de pago
    @GET("payment-states")
    Call<PaymentStateResponse> getPaymentStates();

    //Update customers
    @PATCH("customers/{customerId}")
    Call<Integer> updateCustomer(
            @Path("customerId") long customerId,
            @Body CustomerRaw rawCustomer
    );
    //Obtener todas las monedas
    @GET("currency")
    Call<CurrencyResponse> getCurrencies();
    //get default taxes
    @GET("electronic-taxes/{countryId}/default")
    Call<SaleTax> getDefaultTaxes(
            @Path("countryId") int countryId
    );
    //Post - Create customer
    @POST("customers")
    Call<CustomerEntity> createCustomer(
            @Body CustomerRaw rawCustomer);
    //Obtener total de todas las ventas
    @GET("sale-documents-total")
    Call<AmountSales> getSalesTotals(
            @QueryMap(encoded = true) Map<String, Object> queryParams);
    //Obtener todas las ventas
    @GET("sale-documents")
    Call<SalesResponse> getSales(
            @QueryMap(encoded = true) Map<String, Object> queryParams);

    // Creación del reporte
    @POST("reports")
    Call<ResponseBody> createReport(
            @Body ExcelRaw request
    );
    //catalogos
    @GET("catalog-sunat-details-list/{table}")
    Call<CatalogSunatResponse> getCatalogSunatDetails(
            @Path("table") String table
    );

    //Cancel sale
    @POST("sale-documents/{saleId}/cancel")
    Call<Integer> cancelSale(
            @Path("saleId") int saleId,
            @Body CancelSaleRaw rawCancelSale
    );
    //Obtener empleados
    @GET("employees")
    Call<List<EmployeeResponse>> getEmployees(
            @QueryMap Map<String, Object> queryParams);
    //Obtener reportes
    @GET("bank-account/{bankAccountId}/report")
    Call<SummaryReport> getBankAccountReport(
            @Path("bankAccountId") int bankAccountId
    );
    //Obtener detalle de cliente
    @GET("customers-details/{parameter}/{value}")
    Call<CustomerEntity> getCustomerDetails(
            @Path("parameter") String parameter,
            @Path("value") String value
    );
    //Solicitar tipos de movimientos de caja
    @GET("type-movement")
    Call<List<TypeMovementEntity>> getMovementTypes();
    //Reporte de caja
    @POST("cash/{currency}/report")
    Call<SummaryReport> postCashReport(
            @Path("currency") String currency,
            @Body TreasuryRaw rawTreasury,
            @QueryMap Map<String, Object> queryParams
    );
    //Delete customers
    @DELETE("customers/{customerId}")
    Call<Integer> deleteCustomer(
            @Path("customerId") long customerId
    );
    //Solicitar usuarios de terminales
    @GET("terminals-users")
    Call<List<TerminalSummary>> getTerminalUsers();
    //Update employee terminal
    @PATCH("employees/{salTerminalsId}/terminal")
    Call<ResponseBody> updateEmployeeTerminal(
            @Path("salTerminalsId") int salTerminalsId
    );
    //Solicitar enviar correo
    @POST("sale-documents/{saleId}/email")
    Call<EmailSaleResponse> sendSaleEmail(
            @Body EmailRaw rawEmailCouited,
            @Path("saleId") String saleId
    );
    //Get employee current
    @GET("employees/current")
    Call<EmployeeResponse> getCurrentEmployee();
    //Obtener listas de precios
    @GET("sal-price-lists")
    Call<List<CustomerEntity.PriceListEntity>> getPriceLists();

    //Validate sale by create
    @POST("sale-documents-validate")
    Call<Map<String, Object>> validateSales(
            @Body Map<String, Object> rawValidateSale
    );
    //Obtener total de productos vendidos
    @GET("total-products")
    Call<List<SummaryProduct>> getTotalProducts(
            @Query("cashClosingId") int cashClosingId);
    //catalogos
    @GET("catalog-sunat-details-list/09")
    Call<CatalogSunatResponse> getCatalogSunat09();
    //Paginación de clientes
    @GET("customers-sync")
    Call<CustomerResponse> getCustomersPage(
            @Query("limit") int limit,
            @Query("page") int page);
    //Post - Cerrar caja desde el dispositivo
    @POST("cash-desk-closing/mobile")
    Call<ResumeResponse> postCashDeskClosing(
            @Query("currency") String currency,
            @Body Map<String, Object> rawClosing
    );
    //Hacer un ingreso o egreso
    @POST("transactions")
    Call<Object> createTransaction(
            @Body IncomeRaw rawTransaction
    );
    //Obtener terminales
    @GET("terminals")
    Call<TerminalResponse> getTerminals(
            @Query("warWarehousesId") int warWarehousesId);

    //Sincronizar clientes actualizados
    @GET("customers-sync")
    Call<CustomerResponse> getCustomersUpdated(
            @Query("updatedAt") String updatedAt
    );

    //Amortizaciones del cliente
    @GET("sale-documents/amortization-all")
    Call<AmortizationResponse> getAmortizations(
            @Query("customerId") long customerId
    );

    //Ventas
    @GET("sale-documents/details")
    Call<SaleDetailEntity> getSaleDetails(
            @QueryMap(encoded = true) Map<String, Object> queryParams);
    //Valida el dispositivo
    @GET("devices-validation")
    Call<Map<String, Object>> getDevicesValidation();
    /**
     * Calls type-payments-all rather than the type-payments path used by getPaymentTypes, and
     * parses a PaymentResponse instead of a PaymentTypeResponse. Each map entry becomes a query
     * parameter, and Retrofit throws an IllegalArgumentException when the map, a key or a value is
     * null.
     */
    @GET("type-payments-all")
    Call<PaymentResponse> getAllPaymentTypes(
            @QueryMap Map<String, Object> queryParams
    );
    //Update token device
    @PATCH("employees/token-device")
    Call<Integer> updateTokenDevice(
            @Body TokenDeviceRaw tokenDeviceRaw
    );
    //transfer between accounts
    @POST("transaction-bank")
    Call<Object> createBankTransaction(
            @Body IncomeRaw rawTransaction
    );
    //Buscar documentos de venta
    @POST("sale-documents/search")
    Call<ResponseBody> searchSales(
            @Body Map<String, Object> params);
    //Obtener ventas vinculadas
    @GET("customer/{customerId}/sales")
    Call<CustomerSales> getCustomerSales(
            @Path("customerId") long customerId,
            @QueryMap(encoded = true) Map<String, Object> queryParams
    );
    //Post - Cerrar caja desde el dispositivo
    @POST("cash-desk-closing/mobile")
    Call<ResumeResponse> postCashDeskClosingByCash(
            @Query("currency") String currency,
            @Query("cashId") int cashId,
            @Body Map<String, Object> rawClosing
    );
    //Historial de pagos
    @GET("amortizations")
    Call<HistoryAmortizationResponse> getHistoryAmortizations(
            @QueryMap Map<String, Object> params
    );
    //Get payment method
    @GET("payments-methods")
    Call<PaymentMethodResponse> getPaymentMethods();
    // Obtener mi tipo de cambio del dia
    @GET("exchange-rates/{dateToday}")
    Call<ExchangeRateEntity> getExchangeRate(
            @Path("dateToday") String dateToday
    );
    //Get history payment
    @GET("transactions-related/{documentId}/module/{moduleId}")
    Call<TransactionHistoryResponse> getTransactionHistory(
            @Path("documentId") int documentId,
            @Path("moduleId") int moduleId);

    //Datos de cliente para la venta
    @GET("customer/{customer_id}/products")
    Call<CustomerProductsResponse> getCustomerProducts(
            @Path("customer_id") long customerId,
            @QueryMap Map<String, Object> params
    );

    //Listar transacciones bancarias
    @POST("transaction-bank-list")
    Call<TransactionSaleResponse> searchBankTransactions(
            @Body Object rawBankAccount,
            @QueryMap Map<String, String> queryParams);
    //Crear amortizaciones multiples
    @POST("amortizations-multiple/{salTypePaymentId}")
    Call<Object> createMultipleAmortizations(
            @Path("salTypePaymentId") int salTypePaymentId,
            @Body AmortizationRaw rawAmortizationSale);
    //Obtener las series de tipos de comprobantes
    @GET("series/type-documents")
    Call<SeriesDocumentResponse> getSeriesDocuments();
    //Transacciones por moneda
    @POST("transactions/{currency}")
    Call<TransactionSaleResponse> createSaleTransaction(
            @Path("currency") String currency,
            @QueryMap Map<String, Object> queryParams,
            @Body TransactionSaleRaw rawTransactionSale);
}

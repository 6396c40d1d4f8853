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

import m.g0;

import q.b;
import q.y.a;
import q.y.n_2;
import q.y.o_2;
import q.y.s;
import q.y.t;
import q.y.u;

/**
 * Sale endpoints, each given as a relative path. Every {name} in a path is paired with a parameter
 * carrying the same label, so renaming only one side breaks the pairing. The label is spelled
 * customer_id in getCustomerProducts but customerId elsewhere. Several paths are declared more
 * than once, so check the twin when changing one. "cash" appears as getCashEntries (with a query
 * map) and getCashes (without). "customers-sync" appears as getCustomersPage (limit and page) and
 * getCustomersUpdated (updatedAt). "cash-desk-closing/mobile" appears as postCashDeskClosing and
 * postCashDeskClosingByCash, which also sends cashId. getCatalogSunat09 is getCatalogSunatDetails
 * with the table fixed to "09". Id types are not uniform: saleId is an int in cancelSale but a
 * String in sendSaleEmail, and customer ids are long. searchBankTransactions is the only call
 * whose query map holds String values rather than Object.
 */
public interface SalesApi {

    //Registrar documento de venta
    @o_2("sale-documents/{typeDocument}/type-document")
    b<SalesDocumentResponse> saveSalesDocument(
            @a SalesDocumentRaw rawSales,
            @s("typeDocument") String typeDocument
    );

    //Solicitar cuentas bancarias
    @q.y.f_2("bank-account")
    b<BankAccountResponse> getBankAccounts();

    //cajas
    @q.y.f_2("cash")
    b<List<CashEntity>> getCashEntries(
            @u Map<String, Object> queryParams
    );
    //Solicitar clientes con deudas
    @q.y.f_2("customers-debts")
    b<CustomerResponse> getCustomerDebts();
    //Reporte Z de caja
    @o_2("sale/{currency}/report-z")
    b<ReportEntity> postReportZ(
            @s("currency") String currency,
            @u Map<String, Object> queryParams,
            @a Map<String, Object> rawClosing
    );
    //Solicitar tipos de pago
    @q.y.f_2("type-payments")
    b<PaymentTypeResponse> getPaymentTypes(
            @u Map<String, Object> queryParams
    );

    //Solicitar tipos de persona
    @q.y.f_2("type-person")
    b<TypePersonResponse> getTypePersons();
    //Solicitar tipos de transaccion bancaria
    @q.y.f_2("type-transaction-bank")
    b<TypeTransactionResponse> getBankTransactionTypes();
    //Solicitar modulos
    @q.y.f_2("module")
    b<ModuleResponse> getModules();
    //Solicitar cierres de cajas
    @q.y.f_2("cash-closing")
    b<ArrayList<CashBoxListEntity>> getCashClosings(
            @u Map<String, Object> queryParams
    );
    //cajas
    @q.y.f_2("cash")
    b<List<CashEntity>> getCashes();
    //Solicitar estados de ventas
    @q.y.f_2("sales/states")
    b<StateSalesResponse> getSalesStates();

    //Solicitar estados de pago
    @q.y.f_2("payment-states")
    b<PaymentStateResponse> getPaymentStates();

    //Update customers
    @n_2("customers/{customerId}")
    b<Integer> updateCustomer(
            @s("customerId") long customerId,
            @a CustomerRaw rawCustomer
    );
    //Obtener todas las monedas
    @q.y.f_2("currency")
    b<CurrencyResponse> getCurrencies();
    //get default taxes
    @q.y.f_2("electronic-taxes/{countryId}/default")
    b<SaleTax> getDefaultTaxes(
            @s("countryId") int countryId
    );
    //Post - Create customer
    @o_2("customers")
    b<CustomerEntity> createCustomer(
            @a CustomerRaw rawCustomer);
    //Obtener total de todas las ventas
    @q.y.f_2("sale-documents-total")
    b<AmountSales> getSalesTotals(
            @u(encoded = true) Map<String, Object> queryParams);
    //Obtener todas las ventas
    @q.y.f_2("sale-documents")
    b<SalesResponse> getSales(
            @u(encoded = true) Map<String, Object> queryParams);

    // Creación del reporte
    @o_2("reports")
    b<g0> createReport(
            @a ExcelRaw request
    );
    //catalogos
    @q.y.f_2("catalog-sunat-details-list/{table}")
    b<CatalogSunatResponse> getCatalogSunatDetails(
            @s("table") String table
    );

    //Cancel sale
    @o_2("sale-documents/{saleId}/cancel")
    b<Integer> cancelSale(
            @s("saleId") int saleId,
            @a CancelSaleRaw rawCancelSale
    );
    //Obtener empleados
    @q.y.f_2("employees")
    b<List<EmployeeResponse>> getEmployees(
            @u Map<String, Object> queryParams);
    //Obtener reportes
    @q.y.f_2("bank-account/{bankAccountId}/report")
    b<SummaryReport> getBankAccountReport(
            @s("bankAccountId") int bankAccountId
    );
    //Obtener detalle de cliente
    @q.y.f_2("customers-details/{parameter}/{value}")
    b<CustomerEntity> getCustomerDetails(
            @s("parameter") String parameter,
            @s("value") String value
    );
    //Solicitar tipos de movimientos de caja
    @q.y.f_2("type-movement")
    b<List<TypeMovementEntity>> getMovementTypes();
    //Reporte de caja
    @o_2("cash/{currency}/report")
    b<SummaryReport> postCashReport(
            @s("currency") String currency,
            @a TreasuryRaw rawTreasury,
            @u Map<String, Object> queryParams
    );
    //Delete customers
    @q.y.b("customers/{customerId}")
    b<Integer> deleteCustomer(
            @s("customerId") long customerId
    );
    //Solicitar usuarios de terminales
    @q.y.f_2("terminals-users")
    b<List<TerminalSummary>> getTerminalUsers();
    //Update employee terminal
    @n_2("employees/{salTerminalsId}/terminal")
    b<g0> updateEmployeeTerminal(
            @s("salTerminalsId") int salTerminalsId
    );
    //Solicitar enviar correo
    @o_2("sale-documents/{saleId}/email")
    b<EmailSaleResponse> sendSaleEmail(
            @a EmailRaw rawEmailCouited,
            @s("saleId") String saleId
    );
    //Get employee current
    @q.y.f_2("employees/current")
    b<EmployeeResponse> getCurrentEmployee();
    //Obtener listas de precios
    @q.y.f_2("sal-price-lists")
    b<List<CustomerEntity.PriceListEntity>> getPriceLists();

    //Validate sale by create
    @o_2("sale-documents-validate")
    b<Map<String, Object>> validateSales(
            @a Map<String, Object> rawValidateSale
    );
    //Obtener total de productos vendidos
    @q.y.f_2("total-products")
    b<List<SummaryProduct>> getTotalProducts(
            @t("cashClosingId") int cashClosingId);
    //catalogos
    @q.y.f_2("catalog-sunat-details-list/09")
    b<CatalogSunatResponse> getCatalogSunat09();
    //Paginación de clientes
    @q.y.f_2("customers-sync")
    b<CustomerResponse> getCustomersPage(
            @t("limit") int limit,
            @t("page") int page);
    //Post - Cerrar caja desde el dispositivo
    @o_2("cash-desk-closing/mobile")
    b<ResumeResponse> postCashDeskClosing(
            @t("currency") String currency,
            @a Map<String, Object> rawClosing
    );
    //Hacer un ingreso o egreso
    @o_2("transactions")
    b<Object> createTransaction(
            @a IncomeRaw rawTransaction
    );
    //Obtener terminales
    @q.y.f_2("terminals")
    b<TerminalResponse> getTerminals(
            @t("warWarehousesId") int warWarehousesId);

    //Sincronizar clientes actualizados
    @q.y.f_2("customers-sync")
    b<CustomerResponse> getCustomersUpdated(
            @t("updatedAt") String updatedAt
    );

    //Amortizaciones del cliente
    @q.y.f_2("sale-documents/amortization-all")
    b<AmortizationResponse> getAmortizations(
            @t("customerId") long customerId
    );

    //Ventas
    @q.y.f_2("sale-documents/details")
    b<SaleDetailEntity> getSaleDetails(
            @u(encoded = true) Map<String, Object> queryParams);
    //Valida el dispositivo
    @q.y.f_2("devices-validation")
    b<Map<String, Object>> getDevicesValidation();
    /**
     * Uses the path "type-payments-all" and returns PaymentResponse. This is a separate endpoint
     * from getPaymentTypes ("type-payments", PaymentTypeResponse), so the two are not
     * interchangeable.
     */
    @q.y.f_2("type-payments-all")
    b<PaymentResponse> getAllPaymentTypes(
            @u Map<String, Object> queryParams
    );
    //Update token device
    @n_2("employees/token-device")
    b<Integer> updateTokenDevice(
            @a TokenDeviceRaw tokenDeviceRaw
    );
    //transfer between accounts
    @o_2("transaction-bank")
    b<Object> createBankTransaction(
            @a IncomeRaw rawTransaction
    );
    //Buscar documentos de venta
    @o_2("sale-documents/search")
    b<g0> searchSales(
            @a Map<String, Object> params);
    //Obtener ventas vinculadas
    @q.y.f_2("customer/{customerId}/sales")
    b<CustomerSales> getCustomerSales(
            @s("customerId") long customerId,
            @u(encoded = true) Map<String, Object> queryParams
    );
    //Post - Cerrar caja desde el dispositivo
    @o_2("cash-desk-closing/mobile")
    b<ResumeResponse> postCashDeskClosingByCash(
            @t("currency") String currency,
            @t("cashId") int cashId,
            @a Map<String, Object> rawClosing
    );
    //Historial de pagos
    @q.y.f_2("amortizations")
    b<HistoryAmortizationResponse> getHistoryAmortizations(
            @u Map<String, Object> params
    );
    //Get payment method
    @q.y.f_2("payments-methods")
    b<PaymentMethodResponse> getPaymentMethods();
    // Obtener mi tipo de cambio del dia
    @q.y.f_2("exchange-rates/{dateToday}")
    b<ExchangeRateEntity> getExchangeRate(
            @s("dateToday") String dateToday
    );
    //Get history payment
    @q.y.f_2("transactions-related/{documentId}/module/{moduleId}")
    b<TransactionHistoryResponse> getTransactionHistory(
            @s("documentId") int documentId,
            @s("moduleId") int moduleId);

    //Datos de cliente para la venta
    @q.y.f_2("customer/{customer_id}/products")
    b<CustomerProductsResponse> getCustomerProducts(
            @s("customer_id") long customerId,
            @u Map<String, Object> params
    );

    //Listar transacciones bancarias
    @o_2("transaction-bank-list")
    b<TransactionSaleResponse> searchBankTransactions(
            @a Object rawBankAccount,
            @u Map<String, String> queryParams);
    //Crear amortizaciones multiples
    @o_2("amortizations-multiple/{salTypePaymentId}")
    b<Object> createMultipleAmortizations(
            @s("salTypePaymentId") int salTypePaymentId,
            @a AmortizationRaw rawAmortizationSale);
    //Obtener las series de tipos de comprobantes
    @q.y.f_2("series/type-documents")
    b<SeriesDocumentResponse> getSeriesDocuments();
    //Transacciones por moneda
    @o_2("transactions/{currency}")
    b<TransactionSaleResponse> createSaleTransaction(
            @s("currency") String currency,
            @u Map<String, Object> queryParams,
            @a TransactionSaleRaw rawTransactionSale);
}

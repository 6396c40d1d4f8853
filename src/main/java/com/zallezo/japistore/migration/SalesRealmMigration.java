/*
 * Upgrades the Realm database schema one version at a time, starting from a stored version of 1 or
 * later, by editing classes and fields by name through a DynamicRealm. Each block matches exactly
 * one old version, creates or alters classes, then increments oldVersion so the next block runs in
 * the same call; a database at version 5 therefore runs the blocks for 5 through 25 in order.
 * newVersion is never read: the chain simply stops after the version 25 block and logs where it
 * ended. equals and hashCode make every instance interchangeable with every other one.
 */
package com.zallezo.japistore.migration;

import android.util.Log;

import androidx.annotation.NonNull;

import com.zallezo.japistore.data.model.CustomerRealm;
import com.zallezo.japistore.data.model.InventoryProcess;
import com.zallezo.japistore.data.model.InventoryProcessDetail;
import com.zallezo.japistore.data.model.InventorySubItems;
import com.zallezo.japistore.data.model.ItemSalesRealm;
import com.zallezo.japistore.data.model.ProcessCustomer;
import com.zallezo.japistore.data.model.ProcessSaleDocument;
import com.zallezo.japistore.data.model.ProdTransferRealm;
import com.zallezo.japistore.data.model.ProductRealm;
import com.zallezo.japistore.data.model.SalesDocumentRealm;
import com.zallezo.japistore.data.model.UnitRealm;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

public class SalesRealmMigration implements RealmMigration {
    /**
     * The blocks must stay in ascending order and each must end with oldVersion++, because a block
     * without it would stop every later block from running. A stored version with no matching
     * block, such as 0 or anything above 25, passes through unchanged.
     */
    @Override
    public void migrate(@NonNull DynamicRealm realm, long oldVersion, long newVersion) {

        // Each step upgrades the schema by one version and falls through to the next
        RealmSchema schema = realm.getSchema();
        // Version 1 to 2 creates the three tax classes before looking up the existing classes,
        // because the list and object fields added below link to these new schemas.
        if (oldVersion == 1){
            RealmObjectSchema tax = schema.create("TaxRealm");
            RealmObjectSchema taxesAmountRealm = schema.create("TaxesAmountRealm");
            RealmObjectSchema totalTaxesAmountRealm = schema.create("TotalTaxesAmountRealm");
            tax.addField("code",String.class)
                    .addField("codePercentage",String.class)
                    .addField("percentage",float.class)
                    .addField("subtotal",float.class)
                    .addField("amount",float.class);



            taxesAmountRealm.addField("recorded",float.class)
                    .addField("inactive",float.class)
                    .addField("exonerated",float.class)
                    .addField("free",float.class)
                    .addField("export",float.class);

            // subtotal is added as a boxed Float, so it may hold null, while the primitive float
            // fields here are stored as non-null numbers.
            totalTaxesAmountRealm.addField("subtotal",Float.class)
                    .addField("subtotalIva",float.class)
                    .addField("subtotalNoObjIva",float.class)
                    .addField("subtotalExtIva",float.class)
                    .addField("subtotalWithoutTax",float.class)
                    .addField("ice",float.class)
                    .addField("iva",float.class)
                    .addField("irbpnr",float.class)
                    .addField("tip",float.class)
                    .addField("total",float.class);

            // schema.get returns null when a class is absent, so each alteration below is guarded
            // and is silently skipped for a missing class.
            RealmObjectSchema categoryRealm = schema.get("CategoryRealm");
            RealmObjectSchema priceRealm = schema.get("PriceRealm");

            RealmObjectSchema itemSalesRealm = schema.get("ItemSalesRealm");

            RealmObjectSchema salesDocumentRealm = schema.get("SalesDocumentRealm");

            RealmObjectSchema transaction = schema.get("TransactionRealm");


            if (categoryRealm!=null && priceRealm!=null) {

                categoryRealm.addRealmListField("priceList",priceRealm);
            }

            if (itemSalesRealm!=null) {

                // alternateCode is a list of plain strings, while taxes is a list of links to the
                // TaxRealm objects created above.
                itemSalesRealm.addRealmListField("alternateCode",String.class)
                        .addField("brandName",String.class)
                        .addField("categoryId",int.class)
                        .addField("description",String.class)
                        .addField("unitName",String.class)
                        .addField("unitQuantity",float.class)
                        .addField("categoryName",String.class)
                        .addField("unitId",int.class)
                        .addField("unitConversion",float.class)
                        .addField("unitCode",String.class)
                        .addField("priceCost",float.class)
                        .addField("tax",float.class)
                        .addField("taxAmount",float.class)
                        .addField("unitPrice",float.class)
                        .addField("salePrice",float.class)
                        .addField("discountPercentage",float.class)
                        .addField("subtotalWithoutTax",float.class)
                        .addRealmListField("taxes",tax);
            }


            if (salesDocumentRealm!=null) {
                salesDocumentRealm.addField("customerId",int.class)
                        .addField("ticketNumber",String.class)
                        .addField("warehouseName",String.class)
                        .addRealmListField("transactionId",Integer.class)
                        .addRealmObjectField("totalTaxesAmount",totalTaxesAmountRealm)
                        .addRealmObjectField("taxesAmount",taxesAmountRealm);

            }


            if (transaction!=null) {
                // bankAccountId uses Integer, so it is nullable, unlike the primitive int fields
                // added to ItemSalesRealm.
                transaction.addField("bankAccountId",Integer.class)
                .addField("documentNumber",String.class)
                .addField("urlImage",String.class)
                .addField("reference",String.class);
            }



            oldVersion++;

        }

        if (oldVersion == 2){
            RealmObjectSchema taxesAmountRealm = schema.get("TaxesAmountRealm");
            // The transform visits every existing TaxesAmountRealm object and writes 0.0f into the
            // new icbper field.
            if (taxesAmountRealm!=null)
                taxesAmountRealm.addField("icbper",float.class).transform(obj -> {
                    obj.setFloat("icbper", 0.0f);

                });

            oldVersion++;

        }

        if (oldVersion == 3){
            RealmObjectSchema taxRealm = schema.get("TaxRealm");
            if (taxRealm!=null)
                taxRealm.addField("taxSchemeName",String.class);

            oldVersion++;

        }

        if (oldVersion == 4){
            RealmObjectSchema salesDocumentRealm = schema.get("SalesDocumentRealm");
            if (salesDocumentRealm!=null)
                salesDocumentRealm.addField("onlineDate",String.class);

            oldVersion++;
        }

        if (oldVersion == 5){
            // From this block on, class names come from getSimpleName() of the model classes, so
            // renaming a model class changes the name looked up here.
            RealmObjectSchema customerRealm = schema.get(CustomerRealm.class.getSimpleName());
            if (customerRealm!=null)
                customerRealm.addField("totalSales", String.class)
                             .addField("debtsSales", String.class);

            oldVersion++;
        }

        if (oldVersion == 6) {
            // ProcessSaleDocument is created unconditionally, but its fields are added only when
            // SalesDocumentRealm exists; the later blocks for 7, 11, 14 and 15 still add fields to
            // it either way.
            RealmObjectSchema processSaleDocument = schema.create(ProcessSaleDocument.class.getSimpleName());
            RealmObjectSchema saleDocumentRealm = schema.get(SalesDocumentRealm.class.getSimpleName());

            if (saleDocumentRealm != null) {
                // hash is a required Long primary key, and saleDocument links each entry to a
                // SalesDocumentRealm object.
                processSaleDocument.addField("hash", Long.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                        .addRealmObjectField("saleDocument", saleDocumentRealm)
                        .addField("uuid", String.class)
                        .addField("stateId", Integer.class, FieldAttribute.REQUIRED)
                        .addField("typeDocument", String.class, FieldAttribute.REQUIRED)
                        .addField("message", String.class)
                        .addField("date", Date.class, FieldAttribute.REQUIRED);
            }

            oldVersion++;
        }

        if (oldVersion == 7){
            RealmObjectSchema processSaleDocumentRealm = schema.get(ProcessSaleDocument.class.getSimpleName());
            // ProcessCustomer is created here and filled below without a null check, because
            // create returns the new schema directly.
            RealmObjectSchema processCustomerRealm = schema.create(ProcessCustomer.class.getSimpleName());

            if (processSaleDocumentRealm != null){
                processSaleDocumentRealm
                        .addField("customerName", String.class)
                        .addField("customerDocumentNumber", String.class);
            }

            processCustomerRealm
                    .addField("hash", Long.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                    .addField("data", byte[].class)
                    .addField("documentNumber", String.class)
                    .addField("typePersonCode", String.class)
                    .addField("typeDocument", Integer.class, FieldAttribute.REQUIRED);

            oldVersion++;

        }

        if (oldVersion == 8){
            RealmObjectSchema itemSales = schema.get(ItemSalesRealm.class.getSimpleName());
            if (itemSales != null){
                itemSales.addField("productCode", String.class)
                            .addField("warehouseName", String.class);
            }

            oldVersion++;
        }

        if (oldVersion == 9){
            // UnitRealm is keyed by a required Integer id.
            RealmObjectSchema unit = schema.create(UnitRealm.class.getSimpleName());

            unit
                .addField("id",Integer.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                .addField("name", String.class)
                .addField("code", String.class );

            oldVersion++;

        }

        if (oldVersion == 10){
            RealmObjectSchema salesDocument = schema.get(SalesDocumentRealm.class.getSimpleName());
            if (salesDocument != null){
                // serialId is required, while dateEmission is a nullable String.
                salesDocument.addField("serialId", Integer.class, FieldAttribute.REQUIRED)
                            .addField("dateEmission", String.class);
            }

            oldVersion++;
        }

        if (oldVersion == 11){
            RealmObjectSchema processSaleDocument = schema.get(ProcessSaleDocument.class.getSimpleName());
            if (processSaleDocument != null){
                processSaleDocument.addField("saleId", Integer.class);
            }

            oldVersion++;
        }

        if (oldVersion == 12){
            RealmObjectSchema sale = schema.get(SalesDocumentRealm.class.getSimpleName());
            if (sale != null){
                // terminalId is added as a required Integer without a transform.
                sale.addField("terminalId",Integer.class, FieldAttribute.REQUIRED);
            }

            oldVersion++;
        }

        if (oldVersion == 13){
            RealmObjectSchema sale = schema.get(SalesDocumentRealm.class.getSimpleName());
            if (sale != null){
                sale.addField("cashId",Integer.class);
            }

            oldVersion++;
        }

        if (oldVersion == 14){
            RealmObjectSchema processSaleDocument = schema.get(ProcessSaleDocument.class.getSimpleName());
            if (processSaleDocument != null){
                // counter is required, and the transform writes 0 into it for every existing
                // ProcessSaleDocument.
                processSaleDocument.addField("counter", Long.class, FieldAttribute.REQUIRED)
                                    .transform(obj -> {
                                        obj.setLong("counter", 0);
                                    });
            }
            oldVersion++;
        }

        if (oldVersion == 15){
            RealmObjectSchema processSaleDocument = schema.get(ProcessSaleDocument.class.getSimpleName());
            if (processSaleDocument != null){
                // The transform sets isDuplicate to false on every existing row.
                processSaleDocument.addField("isDuplicate", Boolean.class, FieldAttribute.REQUIRED)
                                    .transform(obj -> {
                                        obj.setBoolean("isDuplicate", false);
                                    });
            }
            oldVersion++;
        }

        if (oldVersion == 16){
            // EmployeeRealm is created by a literal name rather than through a model class, and
            // the employeeId added to the sale is a nullable Integer.
            RealmObjectSchema employee = schema.create("EmployeeRealm");
            RealmObjectSchema sale = schema.get(SalesDocumentRealm.class.getSimpleName());
            employee.addField("id", Integer.class,  FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                    .addField("fullName", String.class);
            if (sale != null){
                sale.addField("employeeId", Integer.class);
            }
            oldVersion++;
        }

        if (oldVersion == 17){
            RealmObjectSchema product = schema.get(ProductRealm.class.getSimpleName());
            if (product != null){
                // The transform writes 1 into flagSales on every existing product, instead of
                // leaving the primitive default of 0.
                product.addField("flagSales", int.class)
                        .transform(obj -> obj.setInt("flagSales", 1));
            }
            oldVersion++;
        }

        if (oldVersion == 18){
            // Both inventory classes are created first, so the details list added to
            // InventoryProcess can link to the detail schema.
            RealmObjectSchema invProcess = schema.create(InventoryProcess.class.getSimpleName());
            RealmObjectSchema invDetailProcess = schema.create(InventoryProcessDetail.class.getSimpleName());

            // Every detail field is required and no primary key is declared, so detail rows are
            // reached through the details list of their InventoryProcess.
            invDetailProcess.addField("productId", Integer.class, FieldAttribute.REQUIRED)
                            .addField("productCode", String.class, FieldAttribute.REQUIRED)
                            .addField("productBrandId", Integer.class, FieldAttribute.REQUIRED)
                            .addField("productBrandName", String.class, FieldAttribute.REQUIRED)
                            .addField("productName", String.class, FieldAttribute.REQUIRED)
                            .addField("count", Float.class, FieldAttribute.REQUIRED)
                            .addField("currentStock", Float.class, FieldAttribute.REQUIRED)
                            .addField("alternateCode", String.class, FieldAttribute.REQUIRED);
            invProcess.addField("id", Integer.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                        .addField("inventoryFatherId", Integer.class, FieldAttribute.REQUIRED)
                        .addField("warehouseId", Integer.class, FieldAttribute.REQUIRED)
                        .addField("stateId", Integer.class, FieldAttribute.REQUIRED)
                        .addRealmListField("details", invDetailProcess);

            oldVersion++;
        }

        if (oldVersion == 19){
            RealmObjectSchema product = schema.get(ProductRealm.class.getSimpleName());
            if (product != null){
                // Existing products get flagFree set to false.
                product.addField("flagFree", boolean.class)
                        .transform(obj -> obj.setBoolean("flagFree", false));
            }
            oldVersion++;
        }

        if (oldVersion == 20){
            // This block alters ItemSalesRealm, adding the same flagFree field with false on
            // existing rows, plus freeAmount and codeTaxes, which get no transform.
            RealmObjectSchema invDetail = schema.get(ItemSalesRealm.class.getSimpleName());
            if (invDetail != null){
                invDetail.addField("flagFree", boolean.class)
                        .transform(obj -> obj.setBoolean("flagFree", false));
                invDetail.addField("freeAmount", float.class);
                invDetail.addField("codeTaxes", String.class);
            }
            oldVersion++;
        }

        if (oldVersion == 21){
            RealmObjectSchema sale = schema.get(SalesDocumentRealm.class.getSimpleName());
            if (sale != null){
                sale.addField("flagDispatch", Boolean.class);
            }
            oldVersion++;
        }

        if (oldVersion == 22){
            RealmObjectSchema customer = schema.get(CustomerRealm.class.getSimpleName());
            if (customer != null){
                customer.addField("flagGeneric", Integer.class);
            }
            oldVersion++;
        }

        if (oldVersion == 23){
            RealmObjectSchema pt = schema.get(ProdTransferRealm.class.getSimpleName());
            if (pt != null){
                // Both new fields are required, and each of the two transforms makes its own pass
                // over all rows, writing 0 into key and then into baseUnit.
                pt
                        .addField("key", Integer.class, FieldAttribute.REQUIRED)
                        .addField("baseUnit", Integer.class, FieldAttribute.REQUIRED)
                        .transform(obj -> {
                            obj.setInt("key", 0);
                        })
                        .transform(obj -> {
                            obj.setInt("baseUnit", 0);
                        });
            }
            oldVersion++;
        }

        if (oldVersion == 24){
            RealmObjectSchema sale = schema.get(SalesDocumentRealm.class.getSimpleName());
            if (sale != null){
                // tip is a nullable Float on the sale, separate from the tip field inside
                // TotalTaxesAmountRealm.
                sale.addField("tip", Float.class);
            }
            oldVersion++;
        }

        if (oldVersion == 25){
            // InventorySubItems is created before the detail schema is altered, because subItems
            // links to it.
            RealmObjectSchema subItem = schema.create(InventorySubItems.class.getSimpleName());
            RealmObjectSchema detail = schema.get(InventoryProcessDetail.class.getSimpleName());
            RealmObjectSchema father = schema.get(InventoryProcess.class.getSimpleName());

            subItem
                    .addField("id", Long.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("location", String.class)
                    .addField("quantity", Float.class, FieldAttribute.REQUIRED);

            if (detail != null) {
                // Each chained transform makes a separate pass, giving existing details an empty
                // productUpdatedAt, a timestamp of 0 and checked set to false.
                detail.addField("productUpdatedAt", String.class)
                        .addField("timestamp", Long.class, FieldAttribute.REQUIRED)
                        .addField("checked", Boolean.class, FieldAttribute.REQUIRED)
                        .addRealmListField("subItems", subItem)
                        .transform(obj -> obj.setString("productUpdatedAt", ""))
                        .transform(obj -> obj.setLong("timestamp", 0))
                        .transform(obj -> obj.setBoolean("checked", false));
            }

            if (father != null){
                // Existing InventoryProcess objects get mode set to 0.
                father.addField("mode", Integer.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setInt("mode", 0));
            }

            oldVersion++;
        }

        // Logs the version the chain reached, which is 26 for any start from 1 to 25; any other
        // start is logged unchanged.
        Log.d("MIGRATION", String.valueOf(oldVersion));

    }

    /**
     * Every SalesRealmMigration is equal to every other one, and null never is.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null) return false;

        return obj instanceof SalesRealmMigration;

    }

    @Override
    public int hashCode() {
        // Every instance returns the same class hash, which keeps hashCode consistent with equals.
        return SalesRealmMigration.class.hashCode();
    }
}

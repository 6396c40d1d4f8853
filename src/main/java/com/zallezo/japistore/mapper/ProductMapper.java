/*
 * Converts product data between three forms: entities (ProductEntity, ProductInvEntity), Realm
 * records (ProductRealm with its child RealmLists), and domain objects (Product). Entities reach
 * the Realm form through toProductRealm or inventoryToRealm, entities reach the domain form
 * through toProduct, and Realm records go back out through realmToProduct or realmToEntity. Keyed
 * maps such as price lists and conversions are stored in Realm as lists of records that carry the
 * map key as their id, and realmToProduct rebuilds the maps from those ids. Every method is static
 * and works only on its argument and the new objects it creates, so calls need no order and share
 * no state.
 */
package com.zallezo.japistore.mapper;

import com.zallezo.japistore.data.domain.CategoryProduct;
import com.zallezo.japistore.data.domain.Conversion;
import com.zallezo.japistore.data.domain.Feature;
import com.zallezo.japistore.data.domain.Price;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.domain.Range;
import com.zallezo.japistore.data.domain.Rate;
import com.zallezo.japistore.data.entity.ConversionEntity;
import com.zallezo.japistore.data.entity.FeatureEntity;
import com.zallezo.japistore.data.entity.PriceEntity;
import com.zallezo.japistore.data.entity.ProductEntity;
import com.zallezo.japistore.data.entity.ProductInvEntity;
import com.zallezo.japistore.data.entity.RangeEntity;
import com.zallezo.japistore.data.entity.TaxesEntity;
import com.zallezo.japistore.data.model.CategoryFeatureRealm;
import com.zallezo.japistore.data.model.CodeRealm;
import com.zallezo.japistore.data.model.ConversionRealm;
import com.zallezo.japistore.data.model.FeatureRealm;
import com.zallezo.japistore.data.model.PriceRealm;
import com.zallezo.japistore.data.model.ProductRealm;
import com.zallezo.japistore.data.model.RangeRealm;
import com.zallezo.japistore.data.model.TaxesRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields and only static methods, so each conversion is a plain function of its argument
 * and can be called without an instance.
 */
public class ProductMapper {

    /**
     * Copies only id and quantity into a fresh Conversion; within this class it is reached only
     * through toConversionMap, one call per map entry.
     */
    private static Conversion toConversion(ConversionEntity entity)
    {
        Conversion model=new Conversion();
        model.setId(entity.getId());
        model.setQuantity(entity.getQuantity());
        return model;
    }

    /**
     * Every call builds and returns a new instance, so a result kept from an earlier call does not
     * change when this runs again. Fields this method does not set keep their default values.
     */
    public static ProductRealm toProductRealm(ProductEntity entity){
        final ProductRealm productRealm = new ProductRealm();
        productRealm.setId(entity.getId());
        // A null image URL is stored as an empty string; the other string fields below are copied
        // as they are and may stay null.
        productRealm.setUrlImage(entity.getUrlImage() != null ? entity.getUrlImage() : "");
        // Stored difference is minimum stock minus current stock, e.g. minStock 10 and stock 4
        // give 6, while stock 12 gives -2, so a negative value means the stock is above its
        // minimum.
        productRealm.setDiffMinToStock(entity.getMinStock() - entity.getStock());
        productRealm.setMinStock(entity.getMinStock());
        productRealm.setName(entity.getName());
        productRealm.setStockd(entity.getStock());
        productRealm.setDescription(entity.getDescription());
        productRealm.setQuantity(entity.getQuantity());
        // The Realm price comes from the entity's update price, not from the price list or the
        // cost price, which are copied separately below.
        productRealm.setPrice(entity.getUpdatePrice());
        productRealm.setCode(entity.getCode());
        productRealm.setUnitId(entity.getUnitId());
        productRealm.setFlagSales(entity.getFlagSales());
        productRealm.setFlagActive(entity.getFlagActive());
        productRealm.setCategoryId(entity.getCategoryId());
        productRealm.setCategoryName(entity.getCategoryName());
        productRealm.setDiscount(entity.getDiscount());
        productRealm.setStateDelete(entity.isStateDelete());
        productRealm.setStateDiscount(entity.isStateDiscount());
        productRealm.setAdded(entity.isAdded());
        productRealm.setItemToTransfer(entity.getItemToTransfer());
        productRealm.setExceedTrasnfer(entity.isExceedTrasnfer());
        productRealm.setDestinyStock(entity.getDestinyStock());
        productRealm.setBrandId(entity.getBrandId());
        productRealm.setAutoBarcode(entity.getAutoBarcode());
        productRealm.setBrandName(entity.getBrandName());
        productRealm.setModel(entity.getModel());
        productRealm.setType(entity.getType());
        productRealm.setInlineAlternateCode(entity.getInlineAlternateCode());
        productRealm.setUnitName(entity.getUnitName());
        productRealm.setUnitCode(entity.getUnitCode());
        productRealm.setPriceCost(entity.getPriceCost());
        productRealm.setFlagFree(entity.isFlagFree());

        //tax
        RealmList<TaxesRealm> taxesRealms = new RealmList<>();
        // A null tax list and an empty one both end in the same empty RealmList, so setTaxes never
        // receives null from this method.
        if(entity.getTaxes()!=null)
        {
            if(!entity.getTaxes().isEmpty())
            {
                int length = entity.getTaxes().size();
                for(int index=0;index<length;index++)
                {
                    // Each tax entry gets its own new TaxesRealm with code, percentage code, sales
                    // flag, id and name, and the loop keeps the entity list's order.
                    TaxesRealm rate = new TaxesRealm();
                    rate.setCode(entity.getTaxes().get(index).getCode());
                    rate.setCodePercentage(entity.getTaxes().get(index).getCodePercentage());
                    rate.setFlagSales(entity.getTaxes().get(index).getFlagSales());
                    rate.setId(entity.getTaxes().get(index).getId());
                    rate.setName(entity.getTaxes().get(index).getName());
                    taxesRealms.add(rate);
                }
            }
        }
        productRealm.setTaxes(taxesRealms);

        // Each alternate code string is wrapped in its own CodeRealm in list order; a null or
        // empty source list leaves the Realm list empty.
        RealmList<CodeRealm> codeRealms = new RealmList<>();
        if(entity.getAlternateCode()!=null) {
            if(!entity.getAlternateCode().isEmpty())
            {
                int length = entity.getAlternateCode().size();
                for (int index=0;index<length;index++)
                {
                    final CodeRealm code = new CodeRealm();
                    code.setCode(entity.getAlternateCode().get(index));
                    codeRealms.add(code);
                }
            }
        }
        productRealm.setAlternateCode(codeRealms);

        //features
        RealmList<FeatureRealm> featureRealms=new RealmList<>();
        // Unlike taxes and alternate codes, the features list is read without a null check, so the
        // entity must supply a list here, even if it is empty.
        int featuresEntity_size=entity.getFeatures().size();
        for (int index_feature=0;index_feature<featuresEntity_size;index_feature++)
        {
            final FeatureRealm featureRealm = new FeatureRealm();
            final FeatureEntity featureEntity = entity.getFeatures().get(index_feature);
            featureRealm.setName(featureEntity.getName());
            featureRealm.setId(featureEntity.getId());
            featureRealm.setValue(featureEntity.getValue());
            featureRealm.setCode(featureEntity.getCode());
            featureRealms.add(featureRealm);
        }
        RealmList<CategoryFeatureRealm> categoryFeatures = new RealmList<>();
        // Category features also need a non-null list; only id, name and the showInMobile flag are
        // copied, so a feature's value and code are not kept on this path.
        int categoryFeaturesSize = entity.getCategoryFeatures().size();
        if(categoryFeaturesSize > 0){
            for(int i = 0 ; i < categoryFeaturesSize ; i++){
                final CategoryFeatureRealm feat = new CategoryFeatureRealm();
                final FeatureEntity featureEntity = entity.getCategoryFeatures().get(i);
                feat.setId(featureEntity.getId());
                feat.setName(featureEntity.getName());
                feat.setShowInMobile(featureEntity.isShowInMobile());
                categoryFeatures.add(feat);
            }
        }

        // prices
        RealmList<PriceRealm> priceRealmList = new RealmList<>();
        if(entity.getPriceList()!=null) {
            if(!entity.getPriceList().isEmpty())
            {
                // Each price-list entry becomes one PriceRealm whose id is the map key, so the key
                // can be recovered later; the order of the Realm list follows the map's own
                // iteration order.
                for (Map.Entry<String, PriceEntity> entry : entity.getPriceList().entrySet()) {

                    PriceRealm priceRealm = new PriceRealm();
                    priceRealm.setId(entry.getKey());
                    priceRealm.setPrice(entry.getValue().getPrice());
                    RealmList<RangeRealm> rangeRealms = new RealmList<>();
                    // A null range list gives the PriceRealm an empty range list rather than none.
                    List<RangeEntity> ranges = entry.getValue().getRanges();
                    if(ranges!=null)
                    {
                        for (RangeEntity range : ranges) {
                            RangeRealm rangeAux = new RangeRealm();
                            rangeAux.setFrom(range.getFrom());
                            rangeAux.setTo(range.getTo());
                            rangeAux.setPrice(range.getPrice());
                            rangeRealms.add(rangeAux);
                        }
                    }

                    //units
                    RealmList<PriceRealm> listInnerRange=new RealmList<>();
                    // Per-unit prices are a nested map keyed by unit; each becomes an inner
                    // PriceRealm with only id, price and ranges, so an inner entry's quantity,
                    // wholesale price and its own units are dropped.
                    HashMap<String,PriceEntity> map= entry.getValue().getUnits();
                    if(map!=null&&!map.isEmpty())
                    {
                        for (Map.Entry<String,PriceEntity> e:map.entrySet())
                        {
                            String key=e.getKey();
                            PriceEntity priceInner=e.getValue();
                            PriceRealm priceRealmInner=new PriceRealm();
                            priceRealmInner.setId(key);
                            priceRealmInner.setPrice(priceInner.getPrice());
                            RealmList<RangeRealm> listRangeRealmInner=new RealmList<>();
                            if(priceInner.getRanges()!=null)
                            {

                                for (RangeEntity range : priceInner.getRanges()) {
                                    RangeRealm rangeInner=new RangeRealm();
                                    rangeInner.setFrom(range.getFrom());
                                    rangeInner.setTo(range.getTo());
                                    rangeInner.setPrice(range.getPrice());
                                    listRangeRealmInner.add(rangeInner);
                                }
                            }

                            priceRealmInner.setRanges(listRangeRealmInner);
                            listInnerRange.add(priceRealmInner);
                        }
                    }
                    // The outer PriceRealm gets units, quantity, wholesale price and ranges only
                    // after both nested lists are complete, then it joins the price list.
                    priceRealm.setUnits(listInnerRange);
                    priceRealm.setQuantity(entry.getValue().getQuantity());
                    priceRealm.setWholeSalePrice(entry.getValue().getWholeSalePrice());
                    priceRealm.setRanges(rangeRealms);
                    priceRealmList.add(priceRealm);
                }
            }
        }
        productRealm.setPriceList(priceRealmList);

        // conversions
        RealmList<ConversionRealm> convRealmList = new RealmList<>();
        if(entity.getConversions()!=null) {
            if(!entity.getConversions().isEmpty())
            {
                // Each conversion entry is flattened to a ConversionRealm whose id is the map key
                // and whose quantity is copied; a null or empty map leaves the list empty.
                for (Map.Entry<String, ConversionEntity> entry : entity.getConversions().entrySet()) {
                    ConversionRealm convRealm = new ConversionRealm();
                    convRealm.setId(entry.getKey());
                    convRealm.setQuantity(entry.getValue().getQuantity());
                    convRealmList.add(convRealm);
                }
            }
        }
        productRealm.setConversions(convRealmList);
        

        // Features and category features are attached last, after prices and conversions.
        productRealm.setFeatures(featureRealms);
        productRealm.setCategoryFeatures(categoryFeatures);
        return productRealm;
    }

    /**
     * Delegates each element to toFeature and keeps the order; the list itself must not be null,
     * which toProduct checks before calling.
     */
    private static List<Feature> toFeatureList(List<FeatureEntity> entityList)
    {
        List<Feature> modelList = new ArrayList<>();
        for (FeatureEntity featureEntity : entityList) {
            Feature feature=toFeature(featureEntity);
            modelList.add(feature);
        }
       return modelList;
    }

    /**
     * A null entry still yields a Feature with default fields, and null name or value become empty
     * strings; only id, name and value are copied.
     */
    private static  Feature toFeature(FeatureEntity entity)
    {
        Feature model=new Feature();
        if (entity==null)
            return model;
        model.setId(entity.getId());
        if (entity.getName() != null)
            model.setName(entity.getName());
        else model.setName("");
        if (entity.getValue() != null)
            model.setValue(entity.getValue());
        else model.setValue("");
        return model;
    }

    /**
     * Builds a new LinkedHashMap so the result keeps the source's key order; the source map must
     * not be null, which toProduct checks before calling.
     */
    private static LinkedHashMap<String, Conversion>toConversionMap(LinkedHashMap<String, ConversionEntity> entity)
    {
        LinkedHashMap<String, Conversion> modelMap =new LinkedHashMap<>();
        for (Map.Entry<String, ConversionEntity> it: entity.entrySet())
            modelMap.put(it.getKey(),toConversion(it.getValue()));

       return modelMap;
    }


    /**
     * Builds a Realm record from inventory data with a smaller field set than toProductRealm; the
     * boolean active flag becomes 1 for true and 0 for false to fit the integer field.
     */
    public static ProductRealm inventoryToRealm(ProductInvEntity entity)
    {
        ProductRealm model=new ProductRealm();
        model.setId(entity.getId());
        model.setName(entity.getName());
        model.setCode(entity.getCode());
        model.setType(entity.getType());
        // The image URL is copied without the null-to-empty step that toProductRealm applies.
        model.setUrlImage(entity.getUrlImage());
        model.setAutoBarcode(entity.getAutoBarcode());
        model.setBrandName(entity.getBrandName());
        model.setDescription(entity.getDescription());
        model.setStockd(entity.getStock());
        model.setUnitId(entity.getUnitId());
        model.setFlagActive(entity.isFlagActive()?1:0);



        RealmList<PriceRealm> priceRealms=new RealmList<>();
        // The warehouse list must be non-null; only the first warehouse's price list is read, and
        // the others do not affect the result.
        if (!entity.getWarehouses().isEmpty())
        {
            ProductInvEntity.WarehouseProduct warehouseProduct=entity.getWarehouses().get(0);
            if(warehouseProduct!=null)
            {
                if (warehouseProduct.getPriceList()!=null&&!warehouseProduct.getPriceList().isEmpty())
                {
                    for (Map.Entry<String, PriceEntity> e:warehouseProduct.getPriceList().entrySet())
                    {
                        PriceRealm priceRealm=new PriceRealm();
                        priceRealm.setId(e.getKey());
                        priceRealm.setPrice(e.getValue().getPrice());
                        RealmList<RangeRealm> list=new RealmList<>();
                        // Ranges are copied when present, otherwise the list stays empty; per-unit
                        // prices, quantity and wholesale price are not copied on this path.
                        if (e.getValue().getRanges() != null)
                            for (RangeEntity it : e.getValue().getRanges()) {
                                RangeRealm r=new RangeRealm();
                                r.setFrom(it.getFrom());
                                r.setTo(it.getTo());
                                r.setPrice(it.getPrice());
                                list.add(r);
                            }
                        priceRealm.setRanges(list);
                        priceRealms.add(priceRealm);
                    }
                }
            }
        }
        model.setPriceList(priceRealms);
        return model;

    }

    /**
     * A null entity yields an empty Product rather than an exception; past that check, null name,
     * description, code, unit id and image URL become empty strings.
     */
    public static Product toProduct(ProductEntity entity){
        final Product product = new Product();
        if(entity==null)
            return product;
        product.setId(entity.getId());
        if(entity.getName() != null) {
            product.setName(entity.getName());
        } else {
            product.setName("");
        }
        if(entity.getDescription() != null) {
            product.setDescription(entity.getDescription());
        } else {
            product.setDescription("");
        }
        product.setPrice(entity.getUpdatePrice());
        product.setStock(entity.getStock());
        product.setBrandId(entity.getBrandId());
        product.setType(entity.getType());
        if(entity.getCode() != null) {
            product.setCode(entity.getCode());
        } else {
            product.setCode("");
        }
        if(entity.getUnitId() != null) {
            product.setUnitId(entity.getUnitId());
        } else {
            product.setUnitId("");
        }
        if(entity.getUrlImage() != null) {
            product.setUrlImage(entity.getUrlImage());
        } else {
            product.setUrlImage("");
        }
        
        // When the entity has no feature list the product's features are left unset instead of set
        // to an empty list.
        if (entity.getFeatures() != null) {
            product.setFeatures(toFeatureList(entity.getFeatures()));
        }
        product.setFlagActive(entity.getFlagActive());
        product.setCategoryId(entity.getCategoryId());
        // A null conversion map becomes an empty LinkedHashMap, so the product never receives null
        // conversions from here.
        product.setConversion(entity.getConversions()!=null?toConversionMap(entity.getConversions()):new LinkedHashMap<>());
        product.setUnitName(entity.getUnitName());
        product.setUnitCode(entity.getUnitCode());
        product.setPriceCost(entity.getPriceCost());
        
        // The tax list must be non-null; an empty list leaves the product's rates unset, otherwise
        // each tax becomes a Rate with the same five fields.
        if(!entity.getTaxes().isEmpty())
        {
            List<Rate> listRate=new ArrayList<>();
            for (TaxesEntity taxesRealm:entity.getTaxes())
            {
                Rate rate=new Rate();
                rate.setCode(taxesRealm.getCode());
                rate.setCodePercentage(taxesRealm.getCodePercentage());
                rate.setId(taxesRealm.getId());
                rate.setFlagSales(taxesRealm.getFlagSales());
                rate.setName(taxesRealm.getName());
                listRate.add(rate);
            }
            product.setRates(listRate);
        }
        return product;
    }

    /**
     * Rebuilds a domain Product from a Realm record, reversing toProductRealm: Realm lists with id
     * fields turn back into maps keyed by those ids, and a key is derived for the product line.
     */
    public static Product realmToProduct(ProductRealm productRealm){
        final Product product = new Product();
        product.setId(productRealm.getId());

        // A chosen unit of -1 means none was picked, so the base unit falls back to the unit id
        // parsed as an int; in that case unitId must hold a decimal integer, otherwise
        // Integer.parseInt throws NumberFormatException.
        final int unitFromChosen = productRealm.getUnitChosen() != -1 ? productRealm.getUnitChosen() : Integer.parseInt(productRealm.getUnitId());
        // The key string joins the id and the unit and adds "_FREE" for a free item, e.g. id "P7"
        // with unit 3 gives "P73", or "P73_FREE" when flagFree is true, so a free line and a paid
        // line of one product and unit get different strings.
        final String hashConst = !productRealm.isFlagFree() ? productRealm.getId()+""+unitFromChosen : productRealm.getId()+""+unitFromChosen+"_FREE";

        // The key is String.hashCode of that string, so the same id, unit and free flag always
        // give the same int key.
        product.setKey(hashConst.hashCode());
        product.setBaseUnit(unitFromChosen);
        product.setUrlImage(productRealm.getUrlImage());
        product.setName(productRealm.getName());
        product.setStock(productRealm.getStockd());
        product.setDescription(productRealm.getDescription());
        product.setQuantity(productRealm.getQuantity());
        product.setPrice(productRealm.getPrice());
        product.setCode(productRealm.getCode());
        product.setUnitId(productRealm.getUnitId());
        product.setFlagSales(productRealm.getFlagSales());
        product.setFlagActive(productRealm.getFlagActive());
        product.setCategoryId(productRealm.getCategoryId());
        product.setCategoryName(productRealm.getCategoryName());
        product.setDiscount(productRealm.getDiscount());
        product.setStateDelete(productRealm.isStateDelete());
        product.setStateDiscount(productRealm.isStateDiscount());
        product.setAdded(productRealm.isAdded());
        product.setItemToTransfer(productRealm.getItemToTransfer());
        product.setExceedTrasnfer(productRealm.isExceedTrasnfer());
        product.setDestinyStock(productRealm.getDestinyStock());
        product.setBrandId(productRealm.getBrandId());
        product.setModel(productRealm.getModel());
        product.setAutoBarcode(productRealm.getAutoBarcode());
        product.setType(productRealm.getType());
        product.setInlineAlternateCode(productRealm.getInlineAlternateCode());
        product.setBrandName(productRealm.getBrandName());
        product.setUnitName(productRealm.getUnitName());
        product.setUnitCode(productRealm.getUnitCode());
        product.setPriceCost(productRealm.getPriceCost());
        product.setFlagFree(productRealm.isFlagFree());
        
        // The tax list must be non-null; each TaxesRealm is copied back into a new TaxesEntity
        // with id, code, name, percentage code and sales flag.
        List<TaxesEntity> taxesEntities=new ArrayList<>();
        for (TaxesRealm taxesRealm:productRealm.getTaxes())
        {
            TaxesEntity taxesEntity=new TaxesEntity();
            taxesEntity.setId(taxesRealm.getId());
            taxesEntity.setCode(taxesRealm.getCode());
            taxesEntity.setName(taxesRealm.getName());
            taxesEntity.setCodePercentage(taxesRealm.getCodePercentage());
            taxesEntity.setFlagSales(taxesRealm.getFlagSales());
            taxesEntities.add(taxesEntity);
        }
        product.setTaxes(taxesEntities);

        List<String> stringList=new ArrayList<>();
        // Alternate codes are unwrapped from their CodeRealm holders back into plain strings in
        // list order, and a null or empty list gives an empty list.
        if(productRealm.getAlternateCode()!=null) {
            if(!productRealm.getAlternateCode().isEmpty())
            {
                for (CodeRealm codeRealm : productRealm.getAlternateCode()) {
                    final CodeRealm code = codeRealm;
                    stringList.add(code.getCode());
                }
            }
        }
        product.setAlternateCode(stringList);

        List<Feature> featureEntities=new ArrayList<>();
        // The features list must be non-null; each feature keeps name, id and value.
        for (FeatureRealm featureRealm : productRealm.getFeatures())
        {
            Feature categoryEntity=new Feature();
            categoryEntity.setName(featureRealm.getName());
            categoryEntity.setId(featureRealm.getId());
            categoryEntity.setValue(featureRealm.getValue());
            featureEntities.add(categoryEntity);
        }

        // Category features are set only when the Realm list has entries; otherwise the product
        // keeps whatever default that field has.
        if (!productRealm.getCategoryFeatures().isEmpty())
        {
            List<Feature> categoryFeatureEntities = new ArrayList<>();
            for (CategoryFeatureRealm featureRealm2 : productRealm.getCategoryFeatures())
            {
                Feature categoryFeatureEntity = new Feature();
                categoryFeatureEntity.setId(featureRealm2.getId());
                categoryFeatureEntity.setShowInMobile(featureRealm2.isShowInMobile());
                categoryFeatureEntity.setName(featureRealm2.getName());
                categoryFeatureEntities.add(categoryFeatureEntity);
            }
            product.setCategoryFeatures(categoryFeatureEntities);
        }

        product.setFeatures(featureEntities);

        // The same taxes are converted a second time into Rate objects, so the product carries
        // them both as taxes and as rates; an empty list leaves rates unset.
        if(!productRealm.getTaxes().isEmpty())
        {
            List<Rate> listRate=new ArrayList<>();
            for (TaxesRealm taxesRealm:productRealm.getTaxes())
            {
                Rate rate=new Rate();
                rate.setName(taxesRealm.getName());
                rate.setFlagSales(taxesRealm.getFlagSales());
                rate.setId(taxesRealm.getId());
                rate.setCodePercentage(taxesRealm.getCodePercentage());
                rate.setCode(taxesRealm.getCode());
                listRate.add(rate);
            }
            product.setRates(listRate);
        }

        // The price list becomes a HashMap keyed by each PriceRealm id, so the Realm list order is
        // not kept and a repeated id keeps only the later entry.
        HashMap<String, Price> mapPrice = new HashMap<>();
        if(productRealm.getPriceList().size() > 0) {
            for (PriceRealm p : productRealm.getPriceList()) {
                Price pR = new Price();
                pR.setQuantity(p.getQuantity());
                pR.setWholeSalePrice(p.getWholeSalePrice());
                List<Range> listRaR = new ArrayList<>();
                if (p.getRanges() != null) {
                    for (RangeRealm rangeRealm: p.getRanges()) {
                        final RangeRealm rT = rangeRealm;
                        Range range1 = new Range();
                        range1.setFrom(rT.getFrom());
                        range1.setPrice(rT.getPrice());
                        range1.setTo(rT.getTo());
                        listRaR.add(range1);
                    }
                }

                // Unit prices are rebuilt as a map keyed by unit id with price and ranges only,
                // matching what toProductRealm stored for them.
                HashMap<String,Price> map=new HashMap<>();
                //units&&ranges
                for (PriceRealm pr:p.getUnits())
                {
                    Price price=new Price();
                    price.setPrice(pr.getPrice());
                    List<Range> listRange=new ArrayList<>();
                    if(pr.getRanges()!=null)
                    {
                        for (RangeRealm rangeRealm:pr.getRanges())
                        {
                            final RangeRealm rT=rangeRealm;
                            Range r=new Range();
                            r.setFrom(rT.getFrom());
                            r.setPrice(rT.getPrice());
                            r.setTo(rT.getTo());
                            listRange.add(r);
                        }
                    }
                    price.setRanges(listRange);


                    // A repeated unit id overwrites the earlier one, so each unit keeps only its
                    // last price.
                    map.put(pr.getId(),price);
                }
                pR.setUnits(map);


                pR.setRanges(listRaR);
                pR.setPrice(p.getPrice());
                mapPrice.put(p.getId(), pR);
            }
        }

        product.setPriceList(mapPrice);

        // A LinkedHashMap keeps conversions in Realm list order; a repeated id keeps its first
        // position but takes the later quantity.
        LinkedHashMap<String , Conversion> conversionObjectHashMap = new LinkedHashMap<>();
        if(productRealm.getConversions().size() > 0) {
            for(ConversionRealm conversion: productRealm.getConversions()) {
                Conversion c = new Conversion();
                c.setId(conversion.getId());
                c.setQuantity(conversion.getQuantity());
                conversionObjectHashMap.put(conversion.getId(), c);
            }
        }
        product.setConversion(conversionObjectHashMap);

        // A CategoryProduct is always set; when the Realm record has no category the product gets
        // one with default fields instead of null.
        final CategoryProduct category = new CategoryProduct();
        if(productRealm.getCategory() != null) {
            category.setId(productRealm.getCategory().getId());
            category.setName(productRealm.getCategory().getName());
            category.setCompanyId(productRealm.getCategory().getCompanyId());
            category.setFlagActive(productRealm.getCategory().getFlagActive());
        }
        product.setCategory(category);

        return product;
    }

    /**
     * Copies a Realm record back to an entity with only scalar fields, alternate codes and taxes;
     * price lists, conversions, features, category features, price, minimum stock and sales flag
     * are not copied and keep ProductEntity defaults.
     */
    public static ProductEntity realmToEntity(ProductRealm product){
        final ProductEntity entity = new ProductEntity();
        entity.setId(product.getId());
        entity.setUrlImage(product.getUrlImage());
        entity.setName(product.getName());
        entity.setStock(product.getStockd());
        entity.setDescription(product.getDescription());
        entity.setQuantity(product.getQuantity());
        entity.setCode(product.getCode());
        entity.setUnitId(product.getUnitId());
        entity.setFlagActive(product.getFlagActive());
        entity.setCategoryId(product.getCategoryId());
        entity.setCategoryName(product.getCategoryName());
        entity.setDiscount(product.getDiscount());
        entity.setStateDelete(product.isStateDelete());
        entity.setStateDiscount(product.isStateDiscount());
        entity.setAdded(product.isAdded());
        entity.setItemToTransfer(product.getItemToTransfer());
        entity.setExceedTrasnfer(product.isExceedTrasnfer());
        // The destiny stock is narrowed with an int cast, which for a fractional value drops the
        // part after the point, e.g. 4.9 becomes 4.
        entity.setDestinyStock((int)product.getDestinyStock());
        entity.setBrandId(product.getBrandId());
        entity.setModel(product.getModel());
        entity.setAutoBarcode(product.getAutoBarcode());
        entity.setType(product.getType());
        entity.setInlineAlternateCode(product.getInlineAlternateCode());
        entity.setBrandName(product.getBrandName());
        entity.setUnitName(product.getUnitName());
        entity.setUnitCode(product.getUnitCode());
        entity.setPriceCost(product.getPriceCost());
        entity.setFlagFree(product.isFlagFree());

        // Alternate codes are unwrapped from CodeRealm into strings in order; a null or empty
        // Realm list gives an empty entity list.
        List<String> alternateCodes=new ArrayList<>();

        if(product.getAlternateCode()!=null) {
            if(!product.getAlternateCode().isEmpty())
            {
                for (CodeRealm codeRealm : product.getAlternateCode()) {
                    final CodeRealm code = codeRealm;
                    alternateCodes.add(code.getCode());
                }
            }
        }
        
        // The tax list must be non-null; each tax is copied into a new TaxesEntity with the same
        // five fields that realmToProduct copies.
        List<TaxesEntity> taxes=new ArrayList<>();
        for (TaxesRealm taxesRealm:product.getTaxes())
        {
            TaxesEntity taxesEntity=new TaxesEntity();
            taxesEntity.setId(taxesRealm.getId());
            taxesEntity.setCode(taxesRealm.getCode());
            taxesEntity.setName(taxesRealm.getName());
            taxesEntity.setCodePercentage(taxesRealm.getCodePercentage());
            taxesEntity.setFlagSales(taxesRealm.getFlagSales());
            taxes.add(taxesEntity);
        }
        entity.setTaxes(taxes);
        
        entity.setAlternateCode(alternateCodes);


        return entity;
    }
}

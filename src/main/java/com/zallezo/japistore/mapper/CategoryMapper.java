/*
 * Converts a category product entity into a Realm category object by copying its scalar fields,
 * its features and its price list. Each feature becomes a Feature holding at most one ItemFeature.
 * Price-list map entries become key/value pairs that are handed to PriceMapper.toRealmMap, where
 * each key becomes a price id.
 */
package com.zallezo.japistore.mapper;

import android.util.Pair;

import com.zallezo.japistore.data.entity.CategoryProductEntity;
import com.zallezo.japistore.data.entity.PriceEntity;
import com.zallezo.japistore.data.model.CategoryRealm;
import com.zallezo.japistore.data.model.Feature;
import com.zallezo.japistore.data.model.ItemFeature;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CategoryMapper {

    public static CategoryRealm toRealm(CategoryProductEntity entity) {

        CategoryRealm categoryRealm = new CategoryRealm();
        categoryRealm.setId(entity.getId());
        // A null name is stored as an empty string; the other scalar fields are copied as they
        // are.
        categoryRealm.setName(entity.getName() == null ? "" : entity.getName());
        categoryRealm.setCompanyId(entity.getCompanyId());
        categoryRealm.setFlagActive(entity.getFlagActive());

        RealmList<Feature> features = new RealmList<>();

        // getFeatures() is dereferenced without a null check, so the entity must return a non-null
        // list; an empty list leaves the Realm features as an empty RealmList.
        if (!entity.getFeatures().isEmpty()) {
            for (CategoryProductEntity.Feature feat : entity.getFeatures()) {
                Feature feature = new Feature();
                feature.setName(feat.getName());
                feature.setId(feat.getId());
                feature.setFilterable(feat.isFilterable());
                RealmList<ItemFeature> itemFeatures = new RealmList<>();

                // The entity holds a single item feature per feature, so the Realm list gets
                // exactly one element, or stays empty rather than null when it is absent.
                CategoryProductEntity.ItemFeature itFeat = feat.getFeatures();

                if(itFeat !=null){
                    ItemFeature itemFeature = new ItemFeature();
                    itemFeature.setId(itFeat.getId());
                    itemFeature.setName(itFeat.getName());
                    itemFeatures.add(itemFeature);
                    feature.setFeatures(itemFeatures);
                }
                else{
                    feature.setFeatures(new RealmList<>());
                }

                features.add(feature);
            }
        }

        categoryRealm.setFeatures(features);

        // When the price list is null, setPriceList is never called and the Realm object keeps its
        // default value.
        if(entity.getPriceList() != null){
            // Raw iteration with casts: keys must be Strings and values PriceEntity, or the casts
            // throw ClassCastException; the pair order follows the map's iteration order.
            Iterator it = entity.getPriceList().entrySet().iterator();
            List<Pair<String,PriceEntity>> l = new ArrayList<>();

            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                Pair<String,PriceEntity> newPair = new Pair<String, PriceEntity>((String) pair.getKey(), (PriceEntity) pair.getValue());
                l.add(newPair);
            }

            categoryRealm.setPriceList(PriceMapper.toRealmMap(l));
        }

        return categoryRealm;
    }

}

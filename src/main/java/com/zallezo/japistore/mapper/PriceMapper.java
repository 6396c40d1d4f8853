/*
 * Converts price data between the API entity form, the Realm model and the domain Price. A price
 * entity becomes a PriceRealm with its ranges and its nested unit prices. Each unit is itself a
 * PriceEntity keyed by a string, and that key becomes the unit's id. toRealm and toRealmMap call
 * each other to walk this nesting. toPrice goes the other way, from Realm to domain, recursing
 * into the units and rebuilding them as a map keyed by each unit's id.
 */
package com.zallezo.japistore.mapper;

import android.util.Pair;

import com.zallezo.japistore.data.domain.Price;
import com.zallezo.japistore.data.domain.Range;
import com.zallezo.japistore.data.entity.PriceEntity;
import com.zallezo.japistore.data.entity.RangeEntity;
import com.zallezo.japistore.data.model.PriceRealm;
import com.zallezo.japistore.data.model.RangeRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PriceMapper {

    /**
     * The id comes from the map key supplied by the caller, not from the entity. getRanges() and
     * getUnits() are used without null checks, so both must be non-null.
     */
    private static PriceRealm toRealm(PriceEntity entity, String id) {
        PriceRealm priceRealm = new PriceRealm();
        priceRealm.setId(id);
        priceRealm.setPrice(entity.getPrice());
        priceRealm.setQuantity(entity.getQuantity());
        priceRealm.setRanges(toRangeRealms(entity.getRanges()));

        // Same raw entry-to-pair conversion as for category price lists; the recursion through
        // toRealmMap stops at a price whose units map is empty.
        Iterator it = entity.getUnits().entrySet().iterator();
        List<Pair<String,PriceEntity>> l = new ArrayList<>();

        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            Pair<String,PriceEntity> newPair = new Pair<String, PriceEntity>((String) pair.getKey(), (PriceEntity) pair.getValue());
            l.add(newPair);
        }

        priceRealm.setUnits(toRealmMap(l));
        priceRealm.setWholeSalePrice(entity.getWholeSalePrice());
        return priceRealm;
    }

    /**
     * Returns a RealmList despite the name, with one PriceRealm per pair in list order; duplicate
     * keys give separate entries that share an id.
     */
    static RealmList<PriceRealm> toRealmMap(List<Pair<String,PriceEntity>> list){
        RealmList<PriceRealm> realmMap = new RealmList<>();
        for (Pair<String,PriceEntity> priceEntityEntry : list) {
            realmMap.add(toRealm(priceEntityEntry.second,priceEntityEntry.first));
        }
        return realmMap;
    }

    /**
     * Ranges are copied in order, one RangeRealm per entity, with from, price and to taken over
     * unchanged.
     */
    private static RealmList<RangeRealm> toRangeRealms(List<RangeEntity> rangeEntities) {
        RealmList<RangeRealm> realmCollection = new RealmList<>();
        for (RangeEntity entity : rangeEntities) {
            realmCollection.add(toRangeRealm(entity));
        }
        return realmCollection;
    }

    private static RangeRealm toRangeRealm(RangeEntity entity) {
        RangeRealm range = new RangeRealm();
        range.setFrom(entity.getFrom());
        range.setPrice(entity.getPrice());
        range.setTo(entity.getTo());
        return range;
    }

    private static Range toRange(RangeRealm rangeRealm) {
        Range range = new Range();
        range.setFrom(rangeRealm.getFrom());
        range.setPrice(rangeRealm.getPrice());
        range.setTo(rangeRealm.getTo());
        return range;
    }

    /**
     * Recursive inverse of toRealm that copies the ranges in order and rebuilds the units as a
     * HashMap; a Realm unit list with no elements gives an empty map.
     */
    public static Price toPrice(PriceRealm priceRealm) {
        Price p = new Price();
        p.setId(priceRealm.getId());
        p.setPrice(priceRealm.getPrice());
        List<Range> ranges = new ArrayList<>();
        for (RangeRealm rangeRealm : priceRealm.getRanges()) {
            ranges.add(toRange(rangeRealm));
        }
        p.setRanges(ranges);
        HashMap<String, Price> units = new HashMap<>();
        // Units are keyed by their stored id, so two units with the same id collapse to the last
        // one visited.
        for (PriceRealm unit : priceRealm.getUnits()) {
            units.put(unit.getId(), toPrice(unit));
        }
        p.setUnits(units);
        p.setQuantity(priceRealm.getQuantity());
        p.setWholeSalePrice(priceRealm.getWholeSalePrice());
        return p;
    }
}

/*
 * Builds a fixed catalogue of experience ranges in memory, with no server call, and exposes it as
 * name-to-id and id-to-name lookups plus two lists in display order. setSkillExperienceFacade
 * fills an ordered map of 31 FilterObjects keyed 0 to 30, then parseCategory walks those keys in
 * sequence and copies each entry's name and id into all four collections. The lists and maps stay
 * empty until setSkillExperienceFacade has run; running it again appends a second copy to both
 * lists while the maps stay the same size.
 */
package com.welmero.android.facade;

import com.welmero.android.model.FilterObjects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SkillExperienceFacade {


    /**
     * Id to label, read by getSkillExpName.
     */
    private Map<Integer, String> functionalData;
    /**
     * Label to id, read by getSkillExpId.
     */
    private Map<String, Integer> functional;
    /**
     * Labels in key order 0 to 30; index i here matches index i of locationIds.
     */
    private List<String> locationNames;
    private List<Integer> locationIds;

    public SkillExperienceFacade() {
        functionalData = new HashMap<Integer, String>();
        functional = new HashMap<String, Integer>();
        locationNames = new ArrayList<String>();
        locationIds = new ArrayList<Integer>();
    }

    public void setSkillExperienceFacade() {
        // The map is read by key, not by iteration order, so its keys must stay consecutive from
        // 0: a gap makes get(i) in parseCategory return null and the call to getName throw
        // NullPointerException.
        LinkedHashMap<Integer, FilterObjects> SkillExpObjsHashIds = new LinkedHashMap<Integer, FilterObjects>();
        SkillExpObjsHashIds.put(0, new FilterObjects(1, "< 6 month"));
        SkillExpObjsHashIds.put(1, new FilterObjects(2, "6 month - 1 year"));
        SkillExpObjsHashIds.put(2, new FilterObjects(3, "1 year - 2 year"));
        SkillExpObjsHashIds.put(3, new FilterObjects(4, "2 year - 3 year"));
        SkillExpObjsHashIds.put(4, new FilterObjects(5, "3 year - 4 year"));
        SkillExpObjsHashIds.put(5, new FilterObjects(6, "4 year - 5 year"));
        SkillExpObjsHashIds.put(6, new FilterObjects(7, "5 year - 6 year"));
        SkillExpObjsHashIds.put(7, new FilterObjects(8, "6 year - 7 year"));
        SkillExpObjsHashIds.put(8, new FilterObjects(9, "7 year - 8 year"));
        SkillExpObjsHashIds.put(9, new FilterObjects(10, "8 year - 9 year"));
        SkillExpObjsHashIds.put(10, new FilterObjects(11, "9 year - 10 year"));
        SkillExpObjsHashIds.put(11, new FilterObjects(12, "10 year - 11 year"));
        SkillExpObjsHashIds.put(12, new FilterObjects(13, "11 year - 12 year"));
        SkillExpObjsHashIds.put(13, new FilterObjects(14, "12 year - 13 year"));
        SkillExpObjsHashIds.put(14, new FilterObjects(15, "13 year - 14 year"));
        SkillExpObjsHashIds.put(15, new FilterObjects(16, "14 year - 15 year"));
        SkillExpObjsHashIds.put(16, new FilterObjects(17, "15 year - 16 year"));
        SkillExpObjsHashIds.put(17, new FilterObjects(18, "16 year - 17 year"));
        SkillExpObjsHashIds.put(18, new FilterObjects(19, "17 year - 18 year"));
        SkillExpObjsHashIds.put(19, new FilterObjects(20, "18 year - 19 year"));
        SkillExpObjsHashIds.put(20, new FilterObjects(21, "19 year - 20 year"));
        SkillExpObjsHashIds.put(21, new FilterObjects(22, "20 year - 21 year"));
        SkillExpObjsHashIds.put(22, new FilterObjects(23, "21 year - 22 year"));
        SkillExpObjsHashIds.put(23, new FilterObjects(24, "22 year - 23 year"));
        SkillExpObjsHashIds.put(24, new FilterObjects(25, "23 year - 24 year"));
        SkillExpObjsHashIds.put(25, new FilterObjects(26, "24 year - 25 year"));
        SkillExpObjsHashIds.put(26, new FilterObjects(27, "25 year - 26 year"));
        SkillExpObjsHashIds.put(27, new FilterObjects(28, "26 year - 27 year"));
        SkillExpObjsHashIds.put(28, new FilterObjects(29, "27 year - 28 year"));
        SkillExpObjsHashIds.put(29, new FilterObjects(30, "28 year - 29 year"));
        // A further entry needs key 31, because the loop runs i from 0 to size() - 1 and reaches a
        // new entry only if its key equals the old size.
        SkillExpObjsHashIds.put(30, new FilterObjects(31, "30+"));

        parseCategory(SkillExpObjsHashIds);
    }

    private void parseCategory(LinkedHashMap<Integer, FilterObjects> jsonArray) {
        for (int i = 0; i < jsonArray.size(); i++) {

            // i is boxed to an Integer and used as a key; with 31 entries the loop asks for keys 0
            // through 30, which are exactly the keys inserted above.
            FilterObjects filterObjects = jsonArray.get(i);

            // Every label above is distinct, so functional ends with 31 entries after one call,
            // and a second call only overwrites them.
            functional.put(filterObjects.getName(), filterObjects.getId());
            functionalData.put(filterObjects.getId(), filterObjects.getName());
            locationNames.add(filterObjects.getName());
            locationIds.add(filterObjects.getId());
        }
    }

    public List<String> getSkillExpNames() {
        return locationNames;
    }

    public List<Integer> getSkillExpIds() {
        return locationIds;
    }

    /**
     * The key must be one of the labels above, written exactly, e.g. "1 year - 2 year".
     */
    public int getSkillExpId(String key) {
        return functional.get(key);
    }

    /**
     * Returns null for an id that is not in the catalogue.
     */
    public String getSkillExpName(int key) {
        return functionalData.get(key);
    }

}

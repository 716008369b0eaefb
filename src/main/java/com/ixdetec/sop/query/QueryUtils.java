/*
 * Builds key=value query strings from string maps and tests strings for emptiness. Pairs are
 * joined with & in the map's own iteration order, or in ascending natural key order when sorting
 * is requested. Nothing is percent-encoded.
 */
package com.ixdetec.sop.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QueryUtils {

    /**
     * True for null or zero length; a string of spaces counts as non-empty.
     */
    public static boolean isEmpty(String param) {
        return null == param || param.length() <= 0;
    }

    public static String toQueryString(Map<String, String> params) {
        return toQueryString(params, false);
    }

    /**
     * A null map gives "", and a null value is written as "null". Sorting works on a copy of the
     * keys, so {b=2, a=1} gives "a=1&b=2" without changing the map.
     */
    public static String toQueryString(Map<String, String> params, boolean needSort) {
        StringBuilder queryStr = new StringBuilder();
        if (null == params) {
            return "";
        } else {
            if (needSort) {
                List<String> keys = new ArrayList<String>();
                keys.addAll(params.keySet());
                Collections.sort(keys);

                for (String key : keys) {
                    queryStr.append(key).append("=").append(params.get(key)).append("&");
                }
            } else {
                Iterator<String> keys = params.keySet().iterator();
                String key;
                while (keys.hasNext()) {
                    key = keys.next();
                    queryStr.append(key).append("=").append(params.get(key)).append("&");
                }
            }
        }
        // drop the trailing "&"
        if (queryStr.length() > 0) {
            // An empty map leaves the builder empty, and the length check keeps delete from
            // running on it.
            queryStr.delete(queryStr.length() - 1, queryStr.length());
        }
        return queryStr.toString();
    }

}

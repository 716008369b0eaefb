/*
 * Builds request parameters from an object's public fields by reflection. getRequestParam joins
 * them as key=value pairs separated by &, and postRequestParam puts them in a HashMap. Both skip
 * fields that are null or whose read throws. Both pass each value through getRequestParamValue,
 * which flattens a List to comma-separated text and URL-encodes the result in the given charset.
 * Keys are the field names and are not encoded.
 */
package com.calvera.baselibrary.engine.net.okhttp.utils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class OkStringUtils {

    /**
     * 网络请求参数处理(GET,POST)
     */
    public static String getRequestParamValue( Object value, String charsetName) {

        if (value == null){
            return "";
        }

        // A List becomes its non-null elements' toString values joined by commas, so [a, null, b]
        // gives a,b, encoded as a%2Cb; an empty or all-null list gives an empty string.
        String result = "";
        if(value instanceof List<?>){
            StringBuilder builder = new StringBuilder();
            List list = (List)value;
            if(list != null){
                for(Object element : list){
                    if(element != null){
                        builder.append(element.toString()).append(',');
                    }
                }
            }
            if(builder.length() > 0){
                builder.deleteCharAt(builder.length()-1);
            }
            result = builder.toString();
        }else{
            result = value.toString();
        }
        try {
            // If the charset is unsupported, the exception is swallowed and the unencoded text is
            // returned.
            result = URLEncoder.encode(result, charsetName);
        } catch (UnsupportedEncodingException e) {

        }
        return result;
    }

    /**
     * 网络请求参数处理(GET)
     */
    public static String getRequestParam( Object object, String charsetName) {

        StringBuilder stringBuilder = new StringBuilder();

        if (object == null){
            return stringBuilder.toString();
        }

        // getFields returns only public fields, inherited ones included, in no guaranteed order,
        // so the order of pairs can vary; a LoadRequest yields size=300.
        Field[] fields = object.getClass().getFields();
        Object value;
        for(int i=0; i < fields.length && fields.length > 0; i++){

            fields[i].setAccessible(true);

            String key = fields[i].getName();
            try {
                value = fields[i].get(object);
                if (value == null){
                    continue;
                }

            } catch (Exception e) {
                continue;
            }
            if (stringBuilder.length() > 0){
                stringBuilder.append("&" + key+"=" + getRequestParamValue(value,charsetName));
            }else {
                stringBuilder.append(""+key+"=" + getRequestParamValue(value,charsetName));
            }

        }
        return stringBuilder.toString();
    }

    /**
     * 网络请求参数处理(POST)
     */
    public static HashMap postRequestParam(Object object, String charsetName){

        HashMap<String,String> postParam = new HashMap<String,String>();

        if (object == null){
            return postParam;
        }

        Field[] fields = object.getClass().getFields();
        Object value;
        for(int i=0; i < fields.length && fields.length > 0; i++){

            fields[i].setAccessible(true);

            String key = fields[i].getName();
            try {

                value = fields[i].get(object);

                if (value == null){
                    continue;
                }

            } catch (Exception e) {
                continue;
            }

            // A later field with the same name, such as a subclass field hiding an inherited one,
            // replaces the earlier entry.
            postParam.put(key,getRequestParamValue(value,charsetName));

        }
        return postParam;
    }

}

/*
 * Turns an object's declared fields into name/value pairs and back through reflection.
 * objectToKeyValueString writes pairs such as "name:Tom,age:3", and objectStringToKeyValue splits
 * that text on commas and then on colons. Values are taken from toString, so the round trip gives
 * strings and not the original types.
 */
package com.galronix.app.lib.common.utils;

import android.support.v4.util.Pair;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 提供一些基础方法,将对象转为key value 或者相反的过程
 */
public class ObjectUtil {

    public List<Pair<String, String>> objectFieldToKeyValue(Object obj) throws Exception {
        List<Pair<String, String>> result= new ArrayList<Pair<String, String>>();
        // getDeclaredFields lists fields declared on the runtime class only, including static
        // ones, and not inherited fields. A null field value makes toString throw.
        for (Field field : obj.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            String key  =  field.getName();
            String value =  field.get(obj).toString();
            result.add(new Pair<String, String>( key , value )) ;
        }
        return result;
    }

    /**
     * 将对象转为字符串值对
     *
     * @param obj
     * @return
     */
    public static String objectToKeyValueString(Object obj) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean isFirst = true;
        // Fields come out in the order getDeclaredFields returns them, which is not guaranteed to
        // match source order.
        for (Field field : obj.getClass().getDeclaredFields()) {
            if (isFirst){
                isFirst = false;
            }else {
                result.append( FileUtil.SEPARATOR );
            }
            field.setAccessible(true);
            String key  =  field.getName();
            String value =  field.get(obj).toString();
            result.append(key).append(':').append(value);
        }
        return result.toString();
    }


    public static List<Pair<String, String>> objectStringToKeyValue(String str) throws Exception {
        String[] strings = str.split(FileUtil.SEPARATOR);
        List<Pair<String, String>> result= new ArrayList<Pair<String, String>>();
        for (String keyValuePair : strings) {
            String[] split = keyValuePair.split(":");
            // Each piece must contain a colon. A piece without one has no split[1] and throws
            // ArrayIndexOutOfBoundsException. For a piece "a:b:c", only "a" and "b" are kept.
            result.add(new Pair<String, String>(split[0],split[1]) );
        }
        return result;
    }

}

package com.galronix.app.lib.common.utils;

import java.util.List;

/**
 * Appends the source list to the target only when the source is non-null and non-empty.
 */
public class ListUtil {

    public static <T> void addAllIfNoNull(List<T> addList, List<T> target){
        if(addList!=null && addList.size()>0){
            target.addAll(addList);
        }
    }
}

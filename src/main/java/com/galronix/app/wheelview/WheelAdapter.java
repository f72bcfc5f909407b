package com.galronix.app.wheelview;

/**
 * Items of a WheelView; the wheel shows String.valueOf(getItem(index)).
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}

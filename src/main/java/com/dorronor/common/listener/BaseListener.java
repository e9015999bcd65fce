package com.dorronor.common.listener;

/** A list item's click: its position and item. */
public abstract class BaseListener<T> {
    public abstract void onItemClick(int position, T data);
}

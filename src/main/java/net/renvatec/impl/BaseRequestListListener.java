package net.renvatec.impl;

import java.util.List;

import net.renvatec.listener.BaseRequestListener;

/**
 * Receives a Bo request's reply parsed into a list of T (u16 count + items), or its failure.
 */
public abstract class BaseRequestListListener<T> implements BaseRequestListener {
    public abstract void render(List<T> data);
}

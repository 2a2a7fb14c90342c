package net.renvatec.impl;

import net.renvatec.listener.BaseRequestListener;

/**
 * Receives a Bo request's reply parsed into one T (render), or its failure (onError).
 */
public abstract class BaseRequestObjectListener<T> implements BaseRequestListener {
    public abstract void render(T data);
}

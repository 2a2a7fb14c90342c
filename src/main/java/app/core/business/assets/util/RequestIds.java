package app.core.business.assets.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids for requests whose answers may arrive after a newer request was sent; each call gives a new
 * id, so an answer can be matched to the request that is still current.
 */
public final class RequestIds {
    private static final AtomicInteger LAST = new AtomicInteger();

    private RequestIds() {
    }

    public static int next() {
        return LAST.incrementAndGet();
    }
}

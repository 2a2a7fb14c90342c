/*
 * Collects every implementation of a service type that is registered for java.util.ServiceLoader
 * into a list, in iteration order.
 */
package app.service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

/**
 * 服务查找器
 */
@SuppressWarnings({"unused"})
public final class ServiceFinder {

    /**
     * 加载指定的服务
     */
    @SuppressWarnings("SameParameterValue")
    public static <S> List<S> loadServices(Class<S> serviceClass) {
        List<S> services = new ArrayList<>();
        // Any error during lookup or instantiation is printed, and the providers gathered so far
        // are returned, so callers get a possibly partial or empty list instead of an exception.
        try {
            ServiceLoader<S> serviceLoader = ServiceLoader.load(serviceClass);
            Iterator<S> iterator = serviceLoader.iterator();
            while (iterator.hasNext()) {
                services.add(iterator.next());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return services;
    }
}

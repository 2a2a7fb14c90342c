/*
 * Describes a service by its class, its parent descriptor and its provider subscriber methods.
 */
package p.c.a.spi;

import org.greenrobot.eventbus.SubscriberMethod;

public abstract interface ServiceDescriptor {
    public abstract ServiceDescriptor getParent();

    public abstract Class<?> getServiceClass();

    public abstract SubscriberMethod[] getProviders();
}

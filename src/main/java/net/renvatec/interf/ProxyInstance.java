package net.renvatec.interf;

/** Builds the proxy object that stands for a request interface. */
public interface ProxyInstance {
    Object getProxyInstance(int serialCode);
}

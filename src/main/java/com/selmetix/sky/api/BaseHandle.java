package com.selmetix.sky.api;

/**
 * The handle a Bo (net.renvatec.processor.BaseBo and its subclasses) is made for: the screen or
 * service that asked. The Bo hands it back, unchanged, to its listeners' onError.
 */
public class BaseHandle {
}

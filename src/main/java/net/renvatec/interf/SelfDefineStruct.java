package net.renvatec.interf;

/** A SkySerialList written without the presence byte. */
public interface SelfDefineStruct {
}

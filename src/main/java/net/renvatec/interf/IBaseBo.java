package net.renvatec.interf;

/** A request interface that InterfaceFactory serves through a BaseBo proxy. */
public interface IBaseBo {
}

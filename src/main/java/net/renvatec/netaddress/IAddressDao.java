/*
 * Declares the domain-dispatch request, which sends a SkyAddressRequest, delivers SkyServerInfo
 * results to a list listener and returns a token.
 */
package net.renvatec.netaddress;

import app.sky2.ValueHolder;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;

public interface IAddressDao extends IBaseBo{
	
	
	/** 域分派 (Request)*/
	IntegerToken sendRegister(SkyAddressRequest request, BaseRequestListListener<SkyServerInfo> mResults, ValueHolder skylog);

}

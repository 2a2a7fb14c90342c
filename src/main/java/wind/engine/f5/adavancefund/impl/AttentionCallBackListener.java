/*
 * Callback interface that reports, through one boolean, whether an attention action succeeded.
 */
package wind.engine.f5.adavancefund.impl;

public interface AttentionCallBackListener {
	public void attentionCallBack(boolean issuccess);  
}

/*
 * Listener called with a uniCode string when attention is clicked.
 */
package wind.engine.f5.adavancefund.impl;

public interface AttentionClickListener {
	void attentionOncClick(String uniCode);
}

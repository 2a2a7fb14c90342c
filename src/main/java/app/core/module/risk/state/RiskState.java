package app.core.module.risk.state;

/** Whether the risk survey opened from the account screen has been finished. */
public class RiskState {

	public boolean finished;

	public RiskState(boolean finished) {
		this.finished = finished;
	}
}

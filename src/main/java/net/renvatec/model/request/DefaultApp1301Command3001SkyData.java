package net.renvatec.model.request;

import java.util.Collections;
import java.util.List;

/**
 * A cloud report request (app class 1301, command 3001): the body is the report command text, and
 * the reply is the report table the listener parses.
 */
public abstract class DefaultApp1301Command3001SkyData implements RequestSkyData {

	public abstract String getReportCommand();

	@Override
	public int getAppClass() {
		return 1301;
	}

	@Override
	public int getCommandId() {
		return 3001;
	}

	@Override
	public List<?> reqeustData() {
		return Collections.singletonList(getReportCommand());
	}
}

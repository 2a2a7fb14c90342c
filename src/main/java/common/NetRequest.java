package common;

import net.renvatec.model.Error;

/**
 * A network request's failure side: the screen that sent it is told the error.
 */
public class NetRequest {

	public interface ResultCallback {
		void onError(Error error);
	}
}

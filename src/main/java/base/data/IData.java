package base.data;

import java.io.Serializable;

/**
 * Marker for the app's data models (requests, responses, cached records).
 */
public interface IData extends Serializable {
}

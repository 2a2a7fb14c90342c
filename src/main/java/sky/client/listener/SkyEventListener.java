package sky.client.listener;

/** Marks a receiver of a Sky client's events. */
public interface SkyEventListener {
}

package wind.engine.delegates;

/** Asked by the host for what an F5 page can give for a command (for "share", the share data). */
public interface F5EventListener {
    Object getF5BitMap(String cmd);
}

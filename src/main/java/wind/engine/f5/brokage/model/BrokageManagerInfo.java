package wind.engine.f5.brokage.model;

import java.io.Serializable;

/** One manager of a broker product, handed back to the manager to load his investments. */
public class BrokageManagerInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String name;
}

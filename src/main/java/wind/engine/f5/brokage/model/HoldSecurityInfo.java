package wind.engine.f5.brokage.model;

import java.io.Serializable;

/** One holding of a product: name, type, three-month change and weight, both in percent. */
public class HoldSecurityInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public String type;
    public String threeMonth;
    public String ratio;
}

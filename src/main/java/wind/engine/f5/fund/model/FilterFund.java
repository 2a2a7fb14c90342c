package wind.engine.f5.fund.model;

import java.io.Serializable;

/** One fund of a filtered fund list. */
public class FilterFund implements Serializable {
    private static final long serialVersionUID = 1L;
    public String windCode;
    public String name;
}

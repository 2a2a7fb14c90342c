package wind.engine.f5.fund.model;

import java.io.Serializable;

/** The product an F5 page shows: its Wind code and name. */
public class FundDataModel implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 代码 */
    public String windCode;
    /** 名称 */
    public String name;
}

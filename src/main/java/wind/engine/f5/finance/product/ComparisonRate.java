package wind.engine.f5.finance.product;

import java.io.Serializable;
import java.util.List;

import net.renvatec.interf.CloudSerialList;

/** A rate a product's income is compared with (a deposit rate): its name and the yearly rate as a fraction. */
public class ComparisonRate implements Serializable, CloudSerialList {
    private static final long serialVersionUID = 1L;
    private String name;
    private String rate;

    public String getName() {
        return name;
    }

    public String getRate() {
        return rate;
    }

    /** A row of the comparison-rate report: name, rate. */
    @Override
    public void serial(List<String> row, int index) {
        name = row.get(0);
        rate = row.get(1);
    }
}

package wind.engine.f5.brokage.model;

import java.io.Serializable;
import java.util.List;

import net.renvatec.interf.CloudSerialList;

/** One holding of a product: name, type, three-month change and weight, both in percent. */
public class HoldSecurityInfo implements Serializable, CloudSerialList {
    private static final long serialVersionUID = 1L;
    public String name;
    public String type;
    public String threeMonth;
    public String ratio;

    /** A row of the top-holdings report (IBrokageDao.REPORT_COMMAND_BROKAGE_HOLD): name, type, three-month change, weight. */
    @Override
    public void serial(List<String> row, int index) {
        name = row.get(0);
        type = row.get(1);
        threeMonth = row.get(2);
        ratio = row.get(3);
    }
}

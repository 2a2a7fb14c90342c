package wind.engine.f5.brokage.model;

import java.io.Serializable;
import java.util.List;

import net.renvatec.interf.CloudSerialList;

/** One manager of a broker product, handed back to the manager to load his investments. */
public class BrokageManagerInfo implements Serializable, CloudSerialList {
    private static final long serialVersionUID = 1L;
    public String id;
    public String name;

    /** A row of the product-manager report (IBrokageDao.REPORT_COMMAND_BROKAGE_MANAGER): id, name. */
    @Override
    public void serial(List<String> row, int index) {
        id = row.get(0);
        name = row.get(1);
    }
}

package wind.engine.f5.fund.model;

import java.util.ArrayList;
import java.util.List;

import net.renvatec.interf.CloudSerialList;

/** One row of a report table kept as its cells, as the F5 charts read their series and items. */
public class ReportRow extends ArrayList<String> implements CloudSerialList {
    private static final long serialVersionUID = 1L;

    @Override
    public void serial(List<String> result, int index) {
        clear();
        addAll(result);
    }
}

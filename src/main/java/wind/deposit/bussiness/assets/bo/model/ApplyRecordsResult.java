/*
 * A total count plus a list of ApplyRecord items, both held in public fields.
 */
package wind.deposit.bussiness.assets.bo.model;

import java.io.Serializable;
import java.util.List;

public class ApplyRecordsResult implements Serializable{
    private static final long serialVersionUID = -5822305430816905786L;

    public int total;

    public List<ApplyRecord> items;

}

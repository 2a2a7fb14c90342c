package wind.deposit.bussiness.assets.bo.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of R_GET_TOTAL_INCOME_LIST: one page of total income rows.
 */
public class TotalIncomeStub implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<TotalIncomeInfo> listData;

    public List<TotalIncomeInfo> getListData() {
        return listData;
    }

    public void setListData(List<TotalIncomeInfo> listData) {
        this.listData = listData;
    }
}

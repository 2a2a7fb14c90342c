package wind.deposit.bussiness.assets.bo.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of R_GET_TODAY_INCOME_LIST: one page of daily income rows.
 */
public class TodayIncomeStub implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<TodayIncomeInfo> listData;

    public List<TodayIncomeInfo> getListData() {
        return listData;
    }

    public void setListData(List<TodayIncomeInfo> listData) {
        this.listData = listData;
    }
}

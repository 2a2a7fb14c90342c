package app.module.business.product.data;

import java.util.List;

import com.selmetix.db.CommDao;

import wind.deposit.bussiness.product.model.HotSearchInfo;

/** The fund lists the product screens keep on the device. */
public class FundRepository {
    public static final FundRepository instance = new FundRepository();

    /** The hot searches stored in t_hot_search, in their order; null when none can be read. */
    public List<HotSearchInfo> getHotSearchList() {
        return CommDao.getInstance().query(null, HotSearchInfo.class, "orderby", true);
    }
}

package wind.engine.f5.brokage.manage.impl;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;
import wind.engine.f5.brokage.manage.interf.IBrokageDao;

/**
 * The returns of several broker products (IBrokageDao.REPORT_COMMAND_FUND_ALLAD) up to today, in
 * the order of ISecuritiesTraderDaoImplV's all-AD columns: this year, one week, one month, three
 * months, one year, six months; then the annual yield since 19800101 and the codes, comma-separated.
 */
class BrokageAllADTask extends DefaultApp1301Command3001SkyData {
    private final BaseBo bo;
    private final BaseRequestListListener<?> listener;
    private final List<String> windCodes;

    BrokageAllADTask(BaseBo bo, BaseRequestListListener<?> listener, List<String> windCodes) {
        this.bo = bo;
        this.listener = listener;
        this.windCodes = windCodes;
    }

    @Override
    public String getReportCommand() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar now = Calendar.getInstance();
        String end = format.format(now.getTime());
        String thisYear = now.get(Calendar.YEAR) + "0101";
        int[][] offsets = { { Calendar.WEEK_OF_YEAR, -1 }, { Calendar.MONTH, -1 }, { Calendar.MONTH, -3 },
                { Calendar.YEAR, -1 }, { Calendar.MONTH, -6 } };
        Object[] args = new Object[14];
        args[0] = thisYear;
        args[1] = end;
        for (int i = 0; i < offsets.length; i++) {
            Calendar start = Calendar.getInstance();
            start.add(offsets[i][0], offsets[i][1]);
            args[2 + 2 * i] = format.format(start.getTime());
            args[3 + 2 * i] = end;
        }
        args[12] = end;
        args[13] = TextUtils.join(",", windCodes);
        return String.format(IBrokageDao.REPORT_COMMAND_FUND_ALLAD, args);
    }

    @Override
    public RequestCallback getListener() {
        return bo.new DefaultSkyCallbackHandlerForCloud(listener, BrokageDaoImpl.SERIALCODE_BROKAGEALLAD);
    }

    @Override
    public ValueHolder getSkylog() {
        return null;
    }
}

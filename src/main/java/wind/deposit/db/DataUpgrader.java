package wind.deposit.db;

import com.j256.ormlite.support.ConnectionSource;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;

/**
 * 表升级逻辑定制接口.<br>
 */

public interface DataUpgrader {
    /**
     * @param db
     * @param connectionSource
     * @param datas            备份数据，列表中每条记录反映表中字段的值，
     *                         key为数据表中字段名称，value为该字段的Text值
     */
    void upgrade(final SQLiteDatabase db, ConnectionSource connectionSource, final String table, final String sql, final List<Map<String, String>> datas);
}

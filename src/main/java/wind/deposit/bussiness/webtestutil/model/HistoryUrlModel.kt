/*
 * ORM row for table t_web_test_history_url that holds one url string, which the IData accessors
 * return as the value under the fixed key "url".
 */
package wind.deposit.bussiness.webtestutil.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.selmetix.db.orm.model.BaseOrmModel
import base.data.IData

@DatabaseTable(tableName = "t_web_test_history_url")
data class HistoryUrlModel(
    @DatabaseField
    var url: String = ""
) : BaseOrmModel(), IData {
    override fun getValue(): String = url
    override fun getKey(): String = "url"
}

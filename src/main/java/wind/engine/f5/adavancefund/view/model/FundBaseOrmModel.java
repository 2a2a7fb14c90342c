/*
 * Maps one row of the ORMLite table t_fund_data, holding a code string, a long input time and a
 * file path, each stored as a database column. It extends BaseOrmModel and reports the code as its
 * key column name and value.
 */
package wind.engine.f5.adavancefund.view.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import com.selmetix.db.orm.model.BaseOrmModel;

@DatabaseTable(tableName = "t_fund_data")
public class FundBaseOrmModel extends BaseOrmModel {

    @DatabaseField(dataType = DataType.LONG_STRING)
    public String wind_code;

    @DatabaseField(dataType = DataType.LONG)
    public long input_time;

    @DatabaseField(dataType = DataType.LONG_STRING)
    public String file_path;

    public String getWind_code() {
        return wind_code;
    }

    public void setWind_code(String wind_code) {
        this.wind_code = wind_code;
    }

    public long getInput_time() {
        return input_time;
    }

    public void setInput_time(long input_time) {
        this.input_time = input_time;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    /**
     * Returns the column name, not the value; paired with getValue() it yields the name
     * "wind_code" and the current code, e.g. "wind_code" and whatever setWind_code last stored.
     */
    @Override
    public String getKey() {
        return "wind_code";
    }

    @Override
    public String getValue() {
        return wind_code;
    }
}

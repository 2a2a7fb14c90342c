/*
 * Holds one fund category configuration entry, which OrmLite stores in table t_fund_config and
 * fastjson fills from JSON. The fields mDragItemState and mShow carry no OrmLite annotation, so
 * they exist only in memory to drive the drag grid's selection look. When the schema changes,
 * upgrade drops and recreates the table, then saveOldData rebuilds one object per passed row. It
 * matches each column name to a declared field by reflection and uses setFieldValue to turn the
 * string value into that field's type. Equality and hashing use only the category name and present
 * type.
 */
package wind.deposit.bussiness.product.model;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wind.deposit.db.DataUpgrader;
import wind.deposit.db.WindDB;
import wind.deposit.db.annotation.Upgrade;

@DatabaseTable(tableName = "t_fund_config")
@Upgrade(db ="wind_money.db", //数据库名称
		table = "t_fund_config" )  //表名字

public class FundTypeConfig implements DataUpgrader {
    /**
     * Primary key column of the table.
     */
    @DatabaseField(id=true)
    @JSONField
    public String fundCategoryName;
    @JSONField
    @DatabaseField
    public String fundCategoryPresentType;
    /**
     * Stored but carries no JSONField annotation; stays Integer.MAX_VALUE unless a value is set.
     */
    @DatabaseField
    public int funcCategoryOrder = Integer.MAX_VALUE;
    @JSONField
    @DatabaseField
    public String isNew="0";
    /**
     * The JSON key fundCategoryFlag maps to this field, while saveOldData matches the Java name
     * isDefaultShow.
     */
    @JSONField(name="fundCategoryFlag")
    @DatabaseField
    public boolean isDefaultShow;

    @JSONField
    @DatabaseField
    public String fundCategory;

    /**
     * ONE is the only string setFieldValue turns into boolean true.
     */
    public  static  final String ZERO ="0";
    public  static  final String ONE = "1";
    /**
     * Kept in memory only; isCurSelected reads the values 2 and 4 as selected.
     */
    public int mDragItemState = 1;
    public boolean mShow = true;

    public interface CATEGORY_SHOW_TYPE{
        public static final String CATEGORY_SHOW_TYPE_NCUR = "0";
        public static final String CATEGORY_SHOW_TYPE_CUR = "1";
    }

    /**
     * Converts a string to the field's declared type and stores it on model. A value that fails to
     * parse is printed and the field keeps its old value, e.g. "abc" leaves an int at its default.
     * Types not listed here, such as char, are skipped silently.
     */
    public static void setFieldValue(final Field field,final Object model,final String 	value) throws IllegalAccessException {
        Class<?>t=field.getType();

        // This test also matches fields typed as a supertype of String, such as Object, and those
        // get the raw string.
        if(t.isAssignableFrom(String.class)){
            field.set(model, value);
        }else if(t.isAssignableFrom(int.class)||t.isAssignableFrom(Integer.class)){
            try {
                field.set(model, Integer.parseInt(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(t.isAssignableFrom(short.class)||t.isAssignableFrom(Short.class)){
            try {
                field.set(model, Short.parseShort(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(t.isAssignableFrom(long.class)||t.isAssignableFrom(Long.class)){
            try {
                field.set(model, Long.parseLong(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(t.isAssignableFrom(double.class)||t.isAssignableFrom(Double.class)){
            try {
                field.set(model, Double.parseDouble(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(t.isAssignableFrom(byte.class)||t.isAssignableFrom(Byte.class)){
            try {
                field.set(model, Byte.parseByte(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(t.isAssignableFrom(float.class)||t.isAssignableFrom(Float.class)){
            try {
                field.set(model, Float.parseFloat(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(t.isAssignableFrom(Boolean.class)||t.isAssignableFrom(boolean.class)){
            try {
                // Only "1" gives true; "true", "0", null or any other value gives false.
                if (ONE.equals(value)) {
                    field.set(model, true);
                } else {
                    field.set(model, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares only the name and present type, so entries that differ in order, isNew or flags are
     * still equal, which matches hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || FundTypeConfig.class != o.getClass()) return false;

        FundTypeConfig config = (FundTypeConfig) o;

        if (fundCategoryName != null ? !fundCategoryName.equals(config.fundCategoryName) : config.fundCategoryName != null)
            return false;
        return fundCategoryPresentType != null ? fundCategoryPresentType.equals(config.fundCategoryPresentType) : config.fundCategoryPresentType == null;
    }

    @Override
    public int hashCode() {
        int result = fundCategoryName != null ? fundCategoryName.hashCode() : 0;
        result = 31 * result + (fundCategoryPresentType != null ? fundCategoryPresentType.hashCode() : 0);
        return result;
    }

    /**
     * True for states 2 and 4, false for 1, 3 and any other value.
     */
    public boolean isCurSelected(){
        if (4==mDragItemState || 2==mDragItemState) {
            return true;
        }else {
            return false;
        }
    }

    public void setState(int state) {
        mDragItemState = state;
    }

    /**
     * Acts only for wind_money.db and t_fund_config. It drops the table, recreates it from the
     * current annotations and reinserts rows. An exception at any step is printed; if creation
     * fails after the drop, the rows are not reinserted.
     */
    @Override
    public void upgrade(SQLiteDatabase db, ConnectionSource cs, String dbName, String tableName, List<Map<String, String>> rows) {
        if("wind_money.db".equals(dbName) && "t_fund_config".equals(tableName)) {
            String sql = "drop table t_fund_config";
            try {
                db.execSQL(sql);
                TableUtils.createTableIfNotExists(cs, FundTypeConfig.class);

                 saveOldData(rows);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

  /**
   * Does nothing for a null or empty list. Map keys must equal Java field names exactly:
   * {"fundCategoryName":"A","isDefaultShow":"1"} gives name A with isDefaultShow true. A key like
   * fundCategoryFlag matches no field and is skipped, and fields without a key keep their
   * defaults. All objects go to the database in one batch.
   */
  private void saveOldData (List<Map<String, String>> rows){
        if(rows != null && rows.size() > 0){
            List<FundTypeConfig> models = new ArrayList<FundTypeConfig>();
            for (Map<String,String> raw :rows){
                Iterator<Map.Entry<String, String>> it =  raw.entrySet().iterator();
                FundTypeConfig conf = new FundTypeConfig();
                while (it.hasNext()){
                    Map.Entry<String, String> entry = it.next();

                    try {
                        // An unknown key throws NoSuchFieldException, which the catch below prints
                        // before moving to the next entry.
                        Field f = FundTypeConfig.class.getDeclaredField(entry.getKey());
                        if(f != null){
                            // Lets the value be set even when the declared field is not public.
                            f.setAccessible(true);
                            setFieldValue(f,conf,entry.getValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                models.add(conf);
            }
            WindDB.getInstance().insertBatch(models,null);
        }
    }
}

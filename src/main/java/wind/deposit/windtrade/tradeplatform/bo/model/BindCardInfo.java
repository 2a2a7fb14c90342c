/*
 * Maps a bound bank card to the ORMLite table t_bindcard, keyed by the pair bindCardID and
 * certificateNo, and acts as its own data upgrader. upgrade drops and recreates the table, then
 * refills it from string maps of old rows. saveOldData builds one BindCardInfo per map by setting
 * the declared field whose name equals each key, converting the text through setFieldValue, and
 * inserts the whole batch through CommDao. getKey and getValue expose bindCardID as a name and its
 * text value.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;
import android.database.sqlite.SQLiteDatabase;
import com.selmetix.db.CommDao;
import com.selmetix.db.orm.model.BaseOrmModel;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wind.deposit.db.DataUpgrader;
import wind.deposit.db.annotation.CompoundPrimaryKey;
import wind.deposit.db.annotation.Upgrade;

@DatabaseTable(tableName = "t_bindcard")
@CompoundPrimaryKey
@Upgrade(db = "wind_money_encrypted.db",table = "t_bindcard")
public class BindCardInfo extends BaseOrmModel implements DataUpgrader,Serializable {

     private static final long serialVersionUID = 1L;

     /**
      * cardID and limitDescription carry no DatabaseField annotation, so ORMLite does not store
      * them, yet saveOldData can still set them because it looks fields up by declared name.
      */
     public String cardID;

     /**
      * Both parts of the compound key also form a unique combination, so two rows with the same
      * bindCardID and certificateNo cannot coexist in the table.
      */
     @CompoundPrimaryKey(primaryKey = true)
     @DatabaseField(uniqueCombo = true)
     public int bindCardID;

     @CompoundPrimaryKey(primaryKey = true)
     @DatabaseField(uniqueCombo = true)
     public String certificateNo;

     @DatabaseField
     public int channelID;

     @DatabaseField
     public int cardStatus;

     @DatabaseField
     public String bankName;

     @DatabaseField
     public String cardNoMask;

     public String limitDescription;

     public String getBankName() {
          return bankName;
     }

     public int getBindCardID() {
          return bindCardID;
     }

     public String getCardNoMask() {
          return cardNoMask;
     }

     public int getCardStatus() {
          return cardStatus;
     }

     public String getCertificateNo() {
          return certificateNo;
     }

     public int getChannelID() {
          return channelID;
     }

     public String getLimitDescription() {
          return limitDescription;
     }

     public void setBankName(String bankName) {
          this.bankName = bankName;
     }

     public void setBindCardID(int bindCardID) {
          this.bindCardID = bindCardID;
     }

     public void setCardNoMask(String cardNoMask) {
          this.cardNoMask = cardNoMask;
     }

     public void setCardStatus(int cardStatus) {
          this.cardStatus = cardStatus;
     }

     public void setCertificateNo(String certificateNo) {
          this.certificateNo = certificateNo;
     }

     public void setChannelID(int channelID) {
          this.channelID = channelID;
     }

     public void setLimitDescription(String limitDescription) {
          this.limitDescription = limitDescription;
     }

     @Override
     public void upgrade(SQLiteDatabase db, ConnectionSource connectionSource, String oldDb, String oldTable, List<Map<String, String>> values) {
          // Only the t_bindcard table of wind_money_encrypted.db is handled; for any other pair
          // the call returns without touching the database.
          if(!"wind_money_encrypted.db".equals(oldDb)||!"t_bindcard".equals(oldTable))
               return;
          try {
               // Dropping the table discards the old rows, and they come back only through values.
               // Exceptions are printed and passed on to the caller; if creation fails the old
               // rows are not restored.
               db.execSQL("drop table t_bindcard");
               // The table is built from this class's annotations, so afterwards it holds only the
               // DatabaseField columns.
               TableUtils.createTableIfNotExists(connectionSource, BindCardInfo.class);
               saveOldData(values);
          } catch (Exception e) {
               e.printStackTrace();
               throw new RuntimeException(e);
          }
     }

     private void saveOldData(List<Map<String, String>> values) {
          // Null or empty values leave the newly created table empty.
          if (values == null || values.size() <= 0)
               return;
          List<BaseOrmModel> list = new ArrayList<>();
          for (Map<String, String> map : values) {
               Set<Map.Entry<String, String>> set = map.entrySet();
               Iterator<Map.Entry<String, String>> keys = set.iterator();
               BindCardInfo info = new BindCardInfo();
               while (keys.hasNext()) {
                    Map.Entry<String, String> entry = keys.next();
                    String key = entry.getKey();
                    try {
                         // A key with no declared field of that name throws NoSuchFieldException,
                         // which is printed and skipped; fields absent from the map keep their
                         // defaults, 0 for ints and null for strings.
                         Field field = BindCardInfo.class.getDeclaredField(key);
                         if (field != null) {
                              field.setAccessible(true);
                              setFieldValue(field, info, entry.getValue());
                         }
                    } catch (Exception e) {
                         e.printStackTrace();
                    }
               }
               // Every map yields one row, even when none of its keys matched a field.
               list.add(info);
          }
          // All rows are inserted in a single insertAll call after the loop.
          CommDao.getInstance().insertAll(list,BindCardInfo.class);
     }

     /**
      * Dispatches on the field's declared type, checked in the order String, int, short, long,
      * double, byte, float, boolean; a field of any other type is left unchanged. Parse failures,
      * including a null or empty value, are printed and leave the field as it was, e.g. "12a" for
      * bindCardID keeps 0.
      */
     private static void setFieldValue(Field field, Object info, String value) throws Exception {
          Class<?> clazz = field.getType();
          if (clazz.isAssignableFrom(String.class)) {
               field.set(info, value);
          } else if (clazz.isAssignableFrom(int.class) || clazz.isAssignableFrom(Integer.class)) {
               try {
                    field.set(info, Integer.parseInt(value));
               } catch (Exception e) {
                    e.printStackTrace();
               }
          } else if (clazz.isAssignableFrom(short.class) || clazz.isAssignableFrom(Short.class)) {
               try {
                    field.set(info, Short.parseShort(value));
               } catch (Exception e) {
                    e.printStackTrace();
               }
          } else if (clazz.isAssignableFrom(long.class) || clazz.isAssignableFrom(Long.class)) {
               try {
                    field.set(info, Long.parseLong(value));
               } catch (Exception e) {
                    e.printStackTrace();
               }
          } else if (clazz.isAssignableFrom(double.class) || clazz.isAssignableFrom(Double.class)) {
               try {
                    field.set(info, Double.parseDouble(value));
               } catch (Exception e) {
                    e.printStackTrace();
               }
          } else if (clazz.isAssignableFrom(byte.class) || clazz.isAssignableFrom(Byte.class)) {
               try {
                    field.set(info, Byte.parseByte(value));
               } catch (Exception e) {
                    e.printStackTrace();
               }
          } else if (clazz.isAssignableFrom(float.class) || clazz.isAssignableFrom(Float.class)) {
               try {
                    field.set(info, Float.parseFloat(value));
               } catch (Exception e) {
                    e.printStackTrace();
               }
          }else if (clazz.isAssignableFrom(Boolean.class) || clazz.isAssignableFrom(boolean.class)) {
               try {
                    // Only the exact text "1" gives true; "true", "0", null or anything else gives
                    // false.
                    if ("1".equals(value)){
                         field.set(info, true);
                    }else {
                         field.set(info, false);
                    }
               } catch (Exception e) {
                    e.printStackTrace();
               }
          }
     }

    /**
     * Returns bindCardID as decimal text, e.g. "42" for bindCardID 42; certificateNo is not part
     * of this key value.
     */
    @Override
    public String getValue() {
        return bindCardID + "";
    }

    @Override
    public String getKey() {
        return "bindCardID";
    }
}

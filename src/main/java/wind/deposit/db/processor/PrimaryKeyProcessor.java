/*
 * Before an event moves on, in fills one String id field on each entity in event.data by joining
 * the values of that entity's fields marked as compound primary key parts.
 * handleCompoundPrimaryKey checks whether data is one object or a list and calls
 * generateCompoundPrimaryKey for each object, which does all of the reflection. Only after that is
 * the event forwarded with context.fire. write does nothing and returns false.
 */
package wind.deposit.db.processor;

import com.j256.ormlite.field.DatabaseField;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import wind.deposit.db.DataProcessorContext;
import wind.deposit.db.DbEvent;
import wind.deposit.db.annotation.CompoundPrimaryKey;
import wind.deposit.db.impl.DataProcessorAdapter;

/**
 * <p>
 * 为含有联合主键的实体类自动生成主键.
 * </p>
 * <p>
 * 在某些情况下，表中的唯一字段是由两个或多个基本字段表示的(使用注解{@link DatabaseField#id()}不方便)，
 * 此时你可以手动为实体类某一字段类型设置为String，并自动将联合字段使用注解{@link CompoundPrimaryKey#primaryKey()}
 * 将值自动生成传递给{@link DatabaseField#id()}标识的目标字段.
 * </p>
 */
public class PrimaryKeyProcessor extends DataProcessorAdapter {

    /**
     * Acts only on objects whose class carries CompoundPrimaryKey. Inherited fields are never
     * seen, because only getDeclaredFields is scanned. Reflection errors are printed and leave the
     * id field unchanged, and the event is still forwarded.
     */
    private void generateCompoundPrimaryKey(Object rawData) {
        if (rawData == null) {
            return;
        }

        Class<?> clazz = rawData.getClass();
        final CompoundPrimaryKey primaryKey = clazz.getAnnotation(CompoundPrimaryKey.class);
        if (primaryKey == null) {
            return;
        }

        Field[] fields = clazz.getDeclaredFields();
        if (fields == null || fields.length <= 0) {
            return;
        }

        ArrayList<String> compoundIntPk = new ArrayList<>(1);
        ArrayList<String> compoundStrPk = new ArrayList<>(2);

        for (Field field : fields) {
            CompoundPrimaryKey tempPk = field.getAnnotation(CompoundPrimaryKey.class);
            DatabaseField intId = field.getAnnotation(DatabaseField.class);
            if (intId != null && intId.id()) {
                compoundIntPk.add(field.getName());
            }

            if (tempPk != null && tempPk.primaryKey()) {
                compoundStrPk.add(field.getName());
            }
        }

        // Runs only when there is exactly one DatabaseField(id = true) field and at least one
        // marked part; with two id fields or no parts, nothing is written. Example: parts
        // code="A7" and seq=12 give "A712". A null part is skipped, and no separator is ever
        // inserted.
        if (compoundIntPk.size() == 1 && compoundStrPk.size() != 0) {
            String key = compoundIntPk.get(0);
            StringBuffer tempPk = new StringBuffer();
            try {
                // Parts are appended in the order that getDeclaredFields returned them.
                for (int i = 0; i < compoundStrPk.size(); i++) {
                    Field field = clazz.getDeclaredField(compoundStrPk.get(i));
                    field.setAccessible(true);
                    Object obj = field.get(rawData);
                    if (obj != null) {
                        tempPk.append(obj.toString());
                    }
                }

                Field field = clazz.getDeclaredField(key);
                field.setAccessible(true);
                // The joined value is set only when the id field can hold a String, such as a
                // String or Object field; an int id field is left as it is.
                if (field.getType().isAssignableFrom(String.class)) {
                    field.set(rawData, tempPk.toString());
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (tempPk.length() > 1) {
                tempPk.delete(0, tempPk.length());
            }
            compoundIntPk.clear();
            compoundStrPk.clear();
        }

    }

    private void handleCompoundPrimaryKey(Object rawData) {
        if (rawData == null) {
            return;
        }
        // An empty list skips the loop and falls through, so the list object itself is checked for
        // the annotation.
        if (rawData instanceof List) {
            List<Object> x = (List<Object>) rawData;
            if (x.size() > 0) {
                for (Object obj : x) {
                    generateCompoundPrimaryKey(obj);
                }
                return;
            }
        }

        generateCompoundPrimaryKey(rawData);
    }

    @Override
    public int in(DbEvent event, DataProcessorContext context) {
        handleCompoundPrimaryKey(event.data);
        return context.fire(event);
    }

    @Override
    public boolean write(DbEvent event, DataProcessorContext context) {
        return false;
    }

}

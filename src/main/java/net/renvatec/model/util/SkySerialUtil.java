/*
 * Reads and writes annotated model objects to and from a PacketStream binary layout by reflection.
 * findUnits picks the fields whose SerialUnits carry an entry for a given serial code and sorts
 * them by that entry's value, which fixes their wire order. serialClass fills an object field by
 * field through readFieldValue and readClassValue, recursing into nested SkySerialList objects and
 * lists. serialWriteClass, writeFieldValue and writeStreamData emit the same layout in the other
 * direction. The read side and the write side must use the same code and the same length-prefix
 * widths for their bytes to line up. CloudField annotations are handled in a parallel way by
 * findCloudFieldUnits to build a column list.
 */
package net.renvatec.model.util;

import base.log.LogUtil;

import app.common.strings.ExceptionReporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.lib.sky.protocol.stream.PacketStream;
import com.selmetix.sky.api.data.PacketStreamException;
import com.selmetix.sky.protocol.interf.IllegalParseException;
import com.selmetix.sky.protocol.interf.SkyResponseConverter;

import net.renvatec.annotation.CloudField;
import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;
import net.renvatec.model.Char8Date;
import net.renvatec.model.CommondString;
import net.renvatec.model.DateTicks;
import net.renvatec.model.HugeString;
import net.renvatec.model.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class SkySerialUtil {
    /**
     * Looked up by findCloudFieldUnits and findUnits before they walk the class hierarchy. When an
     * entry exists for a class, its field list is used as is and no reflection walk takes place.
     */
    public static final Map<Class<?>, List<Field>> map = new HashMap<>();

    /**
     * Returns the CloudField order when code appears in its serialCode array, else -1; unannotated
     * fields also give -1. Example: serialCode {1, 3} with order 2 gives 2 for code 3 and -1 for
     * code 4.
     */
    public static int findCloudFieldBySerialCode(Field field, int code) {
        CloudField cloudField = field.getAnnotation(CloudField.class);
        if (cloudField == null) {
            return -1;
        }
        for (int value : cloudField.serialCode()) {
            if (value == code) {
                return cloudField.order();
            }
        }
        return -1;
    }

    /**
     * Collects CloudField fields declared on the class and on each superclass below Object, making
     * them accessible. It keeps those that list code and sorts them by order.
     */
    public static List<OrderUnit> findCloudFieldUnits(Class<?> systemClass, int code) {
        List<Field> result = map.get(systemClass);
        if (result == null) {
            result = new ArrayList<>();
            do {
                for (Field mField : systemClass.getDeclaredFields()) {
                    if (mField.isAnnotationPresent(CloudField.class)) {
                        mField.setAccessible(true);
                        result.add(mField);
                    }
                }
                systemClass = systemClass.getSuperclass();
            } while (!systemClass.equals(Object.class));
        }
        // A class without matching annotations yields an empty mutable list, not null.
        if (result.size() == 0) {
            return new ArrayList<>();
        }
        List<OrderUnit> list = new ArrayList<>(result.size());
        for (Field mField2 : result) {
            int order = findCloudFieldBySerialCode(mField2, code);
            // Only negative orders exclude a field; order 0 is kept.
            if (order >= 0) {
                list.add(new OrderUnit(mField2, order));
            }
        }
        // Collections.sort is stable, so fields with equal order keep their encounter order, with
        // subclass fields before superclass fields.
        Collections.sort(list);
        return list;
    }

    /**
     * The first SerialUnit whose serialCode equals code supplies the field's wire position; no
     * match, or no SerialUnits at all, gives -1.
     */
    public static int findFieldBySerialCode(Field field, int code) {
        SerialUnits anno = field.getAnnotation(SerialUnits.class);
        if (anno == null) {
            return -1;
        }
        for (SerialUnit seu : anno.value()) {
            if (seu.serialCode() == code) {
                return seu.value();
            }
        }
        return -1;
    }

    /**
     * Returns String.class for every argument, so newInstance always asks for a constructor taking
     * one String.
     */
    public static Class<?> findPrimitiveClass(Class<?> primitive) {
        return String.class;
    }

    /**
     * Rejects negative lengths before anything is allocated. A short prefix with its top bit set
     * arrives negative, for example 0xFFFF as -1, and raises IOException here.
     */
    private static int checkLength(int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid length: " + length);
        }
        return length;
    }

    /**
     * Gives "all" when no CloudField matches code. Otherwise it formats the matching CloudField
     * values in order, so names id and name give "[id, name]".
     */
    public static String findShowColumnName(Class<?> clazz, int code) {
        List<OrderUnit> list = findCloudFieldUnits(clazz, code);
        if (list == null || list.size() <= 0) {
            return "all";
        }
        List<String> result = new ArrayList<>(list.size());
        for (OrderUnit unit : list) {
            CloudField anno = unit.field.getAnnotation(CloudField.class);
            result.add(anno.value());
        }
        return Arrays.toString(result.toArray());
    }

    /**
     * Same hierarchy walk as findCloudFieldUnits, but for SerialUnits and starting at the runtime
     * class of obj. Example: field a with (serialCode 1, value 2) and field b with (1, 0) and (2,
     * 0). Code 1 gives [b, a]; code 2 gives [b].
     */
    public static List<OrderUnit> findUnits(Object obj, int code) {
        Class<?> tpClass = obj.getClass();
        List<Field> result = map.get(tpClass);
        if (result == null) {
            result = new ArrayList<>();
            do {
                for (Field mField : tpClass.getDeclaredFields()) {
                    if (mField.isAnnotationPresent(SerialUnits.class)) {
                        mField.setAccessible(true);
                        result.add(mField);
                    }
                }
                tpClass = tpClass.getSuperclass();
            } while (!tpClass.equals(Object.class));
        }
        if (result.size() == 0) {
            return new ArrayList<>();
        }
        List<OrderUnit> list = new ArrayList<>(result.size());
        for (Field mField2 : result) {
            int order = findFieldBySerialCode(mField2, code);
            if (order >= 0) {
                list.add(new OrderUnit(mField2, order));
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Code 0 selects the SerialUnit entries whose serialCode is 0.
     */
    public static List<OrderUnit> getFieldList(Object obj) {
        return findUnits(obj, 0);
    }

    /**
     * Takes the first type argument of the direct generic superclass, so class Foo extends
     * Base<Bar> gives Bar.class. The cast raises ClassCastException when that superclass is not
     * parameterized.
     */
    public static Class<?> getGenericClassByClass(Class<?> mCls) {
        ExceptionReporter.newBuilder("mCls.getGenericSuperclass() impl ParameterizedType == ")
                .append(mCls.getGenericSuperclass() instanceof ParameterizedType).toString();
        return (Class<?>) ((ParameterizedType) mCls.getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public static Class<?> getGenericClassByObj(Object mobj) {
        return getGenericClassByClass(mobj.getClass());
    }

    /**
     * Each isAssignableFrom test is true for the wrapper and for any of its supertypes, such as
     * Number. Wrappers are built from "0", giving Integer 0 or Boolean false. Any other class goes
     * through its no-argument constructor.
     */
    public static Object newInstance(Class<?> tclass) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (tclass.isPrimitive() || tclass.isAssignableFrom(Byte.class) || tclass.isAssignableFrom(Short.class) || tclass.isAssignableFrom(Integer.class) || tclass.isAssignableFrom(Long.class) || tclass.isAssignableFrom(Float.class) || tclass.isAssignableFrom(Double.class) || tclass.isAssignableFrom(Boolean.class)) {
            // Wrapper types are built through their String constructor
            return tclass.getConstructor(findPrimitiveClass(tclass)).newInstance("0");
        }
        return tclass.newInstance();
    }

    /**
     * Each test asks whether type accepts the listed class, so the first branch also catches
     * Object, CharSequence and other supertypes of String. An Object-typed field therefore reads a
     * short-prefixed string unless readFieldValue has swapped in mclass.
     */
    public static Object readClassValue(Class<?> type, Field field, PacketStream ds, Class<?> mclass, int code) throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, PacketStreamException, JSONException {
        if (type.isAssignableFrom(String.class)) {
            // A short length prefix comes first, then the string of that length.
            return ds.readString(ds.readShort());
        } else if (type.isAssignableFrom(HugeString.class)) {
            // HugeString uses an int length prefix, while DateTicks is a single long.
            return new HugeString(ds.readString(ds.readInt()));
        } else if (type.isAssignableFrom(DateTicks.class)) {
            return new DateTicks(ds.readLong());
        } else {
            if (type.isAssignableFrom(Integer.TYPE) || type.isAssignableFrom(Integer.class)) {
                return Integer.valueOf(ds.readInt());
            }
            if (type.isAssignableFrom(Short.TYPE) || type.isAssignableFrom(Short.class)) {
                return Short.valueOf(ds.readShort());
            }
            if (type.isAssignableFrom(Long.TYPE) || type.isAssignableFrom(Long.class)) {
                return Long.valueOf(ds.readLong());
            }
            if (type.isAssignableFrom(Double.TYPE) || type.isAssignableFrom(Double.class)) {
                return Double.valueOf(ds.readDouble());
            }
            if (type.isAssignableFrom(Byte.TYPE) || type.isAssignableFrom(Byte.class)) {
                return Byte.valueOf(ds.readByte());
            }
            if (type.isAssignableFrom(Boolean.TYPE) || type.isAssignableFrom(Boolean.class)) {
                // One byte, where any nonzero value means true.
                return Boolean.valueOf(ds.readByte() != 0);
            }
            // The element class comes from the field's generic parameter. It falls back to mclass
            // when there is no field or the parameter resolves to Object.
            if (type.isAssignableFrom(ArrayList.class)) {
                List<Object> result = new ArrayList<>();
                Class<?> argClass = null;
                if (field != null) {
                    argClass = GenericUtil.getFieldGenericType(field);
                }
                if (argClass == null || argClass.equals(Object.class)) {
                    argClass = mclass;
                }
                // Byte lists carry an int length, all others a short length
                int len = checkLength(argClass.equals(Byte.class) ? ds.readInt() : ds.readShort());
                for (int i = 0; i < len; i++) {
                    // For plain element types the fresh instance only carries its class into
                    // serialClass, which reads the value anew. A length of 0 returns an empty
                    // list.
                    Object tobj = newInstance(argClass);
                    // Protocol SkySerialList elements whose presence flag is 0 come back null and
                    // are dropped, so the list can be shorter than len. Other elements are always
                    // added.
                    if (!(tobj instanceof SkySerialList) || !((SkySerialList) tobj).isFromProtocal()) {
                        result.add(serialClass(tobj, ds, null, code));
                    } else {
                        Object otobj = serialClass(tobj, ds, null, code);
                        if (otobj != null) {
                            result.add(otobj);
                        }
                    }
                }
                return result;
            } else if (type.isAssignableFrom(double[].class)) {
                int size = checkLength(ds.readShort());
                double[] result = new double[size];
                for (int i = 0; i < size; i++) {
                    result[i] = ds.readDouble();
                }
                return result;
            } else if (type.isAssignableFrom(short[].class)) {
                int size = checkLength(ds.readShort());
                short[] result = new short[size];
                for (int i = 0; i < size; i++) {
                    result[i] = ds.readShort();
                }
                return result;
            } else if (type.isAssignableFrom(byte[].class)) {
                int size = checkLength(ds.readInt());
                // The buffer starts at no more than 8192 bytes and grows as bytes are read, so a
                // large declared size does not allocate up front.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream(Math.min(size, 8192));
                for (int i = 0; i < size; i++) {
                    bytes.write(ds.readByte());
                }
                return bytes.toByteArray();
            } else if (type.isAssignableFrom(long[].class)) {
                int size = checkLength(ds.readShort());
                long[] result = new long[size];
                for (int i = 0; i < size; i++) {
                    result[i] = ds.readLong();
                }
                return result;
            } else if (field != null && field.isAnnotationPresent(JSON.class)) {
                return serialJSON(ds.readString(ds.readShort()), type);
            } else {
                // Any other type gets a new instance filled by serialClass.
                return serialClass(newInstance(type), ds, mclass, code);
            }
        }
    }

    public static Object readFieldValue(Field mfield, PacketStream ds, Class<?> mclass, int code) throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, PacketStreamException, JSONException {
        Class<?> type = mfield.getType();
        // Fields declared as Object take the caller's mclass when one is given.
        if (type == null || (type.equals(Object.class) && mclass != null)) {
            type = mclass;
        }
        return readClassValue(type, mfield, ds, mclass, code);
    }

    /**
     * A SkySerialList reads a presence flag unless it is a SelfDefineStruct, then fills its
     * code-selected fields in order. A field uses the converter named by parseClazz when that
     * differs from the SkyResponseConverter default, and readFieldValue otherwise. Any other
     * object is read as a single value of its runtime class and returned in place of me.
     */
    public static Object serialClass(Object me, PacketStream ds, Class<?> mclass, int code) throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, PacketStreamException, JSONException {
        if (me instanceof SkySerialList) {
            // Non self-defined structs are preceded by a presence flag
            if (!(me instanceof SelfDefineStruct)) {
                boolean isRealTime = ds.readByte() != 0;
                // A zero flag means the struct is absent; none of its fields follow and null is
                // returned.
                if (!isRealTime) {
                    return null;
                }
            }
            for (OrderUnit unit : findUnits(me, code)) {
                Field mField = unit.field;
                SerialUnits units = mField.getAnnotation(SerialUnits.class);
                Object tobj = units != null && units.parseClazz() != SkyResponseConverter.class
                        ? convertField(units.parseClazz(), me, mField, ds)
                        : readFieldValue(mField, ds, mclass, code);
                mField.set(me, tobj);
            }
            return me;
        }
        return readClassValue(me.getClass(), null, ds, mclass, code);
    }

    /** Reads a field through the converter its SerialUnits names (a table's headers or cells, for example). */
    private static Object convertField(Class<? extends SkyResponseConverter> converter, Object me, Field field, PacketStream ds) throws IOException, IllegalAccessException, InstantiationException {
        try {
            // A new converter is created for each field read, using its no-argument constructor.
            return converter.newInstance().convert(ds, me, me.getClass(), field, field.getType());
        } catch (IllegalParseException e) {
            // Converter parse errors surface as IOException, with errMessage as the message and
            // the original exception as the cause.
            throw new IOException(e.errMessage, e);
        }
    }

    /**
     * Returns null for a null or empty string or a null class. Only fields declared on mclass
     * itself are filled; superclass fields keep their constructed defaults.
     */
    public static Object serialJSON(String json, Class<?> mclass) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {
        if (json == null || json.length() == 0 || mclass == null) {
            return null;
        }
        Object result = newInstance(mclass);
        JSONObject jsonObject = new JSONObject(json);
        for (Field field : mclass.getDeclaredFields()) {
            field.setAccessible(true);
            // isNull is true for both missing keys and JSON nulls, so in either case the field
            // keeps its default.
            if (!jsonObject.isNull(field.getName())) {
                Object v = jsonObject.get(field.getName());
                // A non-String JSON value bound for a String field is stored through toString, so
                // 42 becomes "42". Other fields receive the parsed value as is, so its runtime
                // type must fit the field.
                if (!field.getType().isAssignableFrom(String.class) || (v instanceof String)) {
                    field.set(result, v);
                } else {
                    field.set(result, v.toString());
                }
            }
        }
        return result;
    }

    /**
     * Writes the fields chosen by findUnits in the same order serialClass reads them, then
     * flushes. No presence flag is written here; writeFieldValue and writeStreamData add it where
     * needed.
     */
    public static void serialWriteClass(Object me, PacketStream ds, int code) throws IOException, IllegalAccessException {
        for (OrderUnit unit : findUnits(me, code)) {
            Field mField = unit.field;
            writeFieldValue(mField.get(me), mField, ds, code);
        }
        ds.flush();
        LogUtil.i("SystemOut", "");
    }

    public static void writeFieldValue(Object value, Field mField, PacketStream ds, int code) throws IOException, IllegalAccessException {
        // Dispatch follows the declared field type, not the value. A field whose type matches no
        // branch adds no bytes.
        Class<?> type = mField.getType();
        if (type.isAssignableFrom(String.class)) {
            ds.writeString((String) value);
        } else if (type.isAssignableFrom(String[].class)) {
            String[] tvalue = (String[]) value;
            // The array length is narrowed to a short, followed by each string.
            ds.writeShort((short) tvalue.length);
            for (String str : tvalue) {
                ds.writeString(str);
            }
        } else if (type.isAssignableFrom(Integer.TYPE) || type.isAssignableFrom(Integer.class)) {
            ds.writeInt(((Integer) value).intValue());
        } else if (type.isAssignableFrom(CommondString.class)) {
            ds.writeCommondString(((CommondString) value).getValue());
        } else if (type.isAssignableFrom(Char8Date.class)) {
            ds.writeChar8Date((Char8Date) value);
        } else if (type.isAssignableFrom(Short.TYPE) || type.isAssignableFrom(Short.class)) {
            ds.writeShort(((Short) value).shortValue());
        } else if (type.isAssignableFrom(short[].class)) {
            // A null array is written as length 0 and reads back as an empty array.
            if (value == null) {
                ds.writeShort((short) 0);
                return;
            }
            short[] tshort = (short[]) value;
            ds.writeShort((short) tshort.length);
            for (short sh : tshort) {
                ds.writeShort(sh);
            }
        } else if (type.isAssignableFrom(int[].class)) {
            if (value == null) {
                ds.writeShort((short) 0);
                return;
            }
            int[] tint = (int[]) value;
            ds.writeShort((short) tint.length);
            for (int i : tint) {
                ds.writeInt(i);
            }
        } else if (type.isAssignableFrom(Long.TYPE) || type.isAssignableFrom(Long.class)) {
            ds.writeLong(((Long) value).longValue());
        } else if (type.isAssignableFrom(long[].class)) {
            if (value == null) {
                ds.writeShort((short) 0);
                return;
            }
            long[] temp = (long[]) value;
            ds.writeShort((short) temp.length);
            for (long l : temp) {
                ds.writeLong(l);
            }
        } else if (type.isAssignableFrom(Double.TYPE) || type.isAssignableFrom(Double.class)) {
            ds.writeDouble(((Double) value).doubleValue());
        } else if (type.isAssignableFrom(Byte.TYPE) || type.isAssignableFrom(Byte.class)) {
            // Byte and Boolean values go to the underlying out stream as one raw byte.
            ds.out.write(((Byte) value).byteValue());
        } else if (type.isAssignableFrom(byte[].class)) {
            byte[] msg = (byte[]) value;
            ds.writeBytes(msg);
        } else if (type.isAssignableFrom(ArrayList.class)) {
            List<?> list = (List<?>) value;
            // The element count is written as an int for Byte lists and as a short otherwise,
            // matching the read side.
            if (Byte.class.equals(GenericUtil.getFieldGenericType(mField))) {
                ds.writeInt(list.size());
            } else {
                ds.writeShort((short) list.size());
            }
            writeStreamData(ds, list, code);
        } else if (type.isAssignableFrom(Boolean.TYPE) || type.isAssignableFrom(Boolean.class)) {
            ds.out.write(((Boolean) value).booleanValue() ? 1 : 0);
        } else if (type.isAssignableFrom(DateTicks.class)) {
            ds.writeLong(((DateTicks) value).getTicks());
        } else if (type.isAssignableFrom(HugeString.class)) {
            ds.writeHugeString(((HugeString) value).getValue());
        } else if (SkySerialList.class.isAssignableFrom(type)) {
            if (!SelfDefineStruct.class.isAssignableFrom(type)) {
                if (value == null) {
                    ds.out.write(0);
                    return;
                }
                ds.out.write(1);
                serialWriteClass(value, ds, code);
                return;
            }
            if (value != null) {
                serialWriteClass(value, ds, code);
            }
        }
    }

    /**
     * Writes the elements without a count, since the caller writes it; a null list writes nothing.
     * Each element dispatches on its runtime type, and a nested list gets its own short count.
     * Null elements and elements of types not listed add no bytes.
     */
    public static void writeStreamData(PacketStream ds, List<?> list, int code) throws IOException, IllegalAccessException {
        if (list == null) {
            return;
        }
        for (Object v : list) {
            if (v instanceof String) {
                ds.writeString((String) v);
            } else if (v instanceof CommondString) {
                ds.writeCommondString(((CommondString) v).getValue());
            } else if (v instanceof Char8Date) {
                ds.writeChar8Date((Char8Date) v);
            } else if (v instanceof HugeString) {
                ds.writeHugeString(((HugeString) v).getValue());
            } else if (v instanceof Byte) {
                ds.out.write(((Byte) v).byteValue());
            } else if (v instanceof byte[]) {
                // A byte array element is written raw, with no length prefix.
                ds.out.write((byte[]) v);
            } else if (v instanceof Integer) {
                ds.writeInt(((Integer) v).intValue());
            } else if (v instanceof Short) {
                ds.writeShort(((Short) v).shortValue());
            } else if (v instanceof Long) {
                ds.writeLong(((Long) v).longValue());
            } else if (v instanceof String[]) {
                String[] toWrite = (String[]) v;
                ds.writeShort((short) toWrite.length);
                for (String str : toWrite) {
                    ds.writeString(str);
                }
            } else if (v instanceof SkySerialList && ((SkySerialList) v).isFromProtocal()) {
                if (!(v instanceof SelfDefineStruct)) {
                    // serialClass treats any nonzero flag byte as present, so this marks the
                    // struct as present.
                    ds.out.write(-1);
                }
                serialWriteClass(v, ds, code);
            } else if (v instanceof List) {
                List<?> temp = (List<?>) v;
                ds.writeShort((short) temp.size());
                writeStreamData(ds, temp, code);
            } else if (v instanceof Boolean) {
                if (((Boolean) v).booleanValue()) {
                    ds.out.write(1);
                } else {
                    ds.out.write(0);
                }
            } else if (v instanceof DateTicks) {
                ds.writeLong(((DateTicks) v).getTicks());
            }
        }
    }

    /**
     * Pairs a field with its wire position from SerialUnit or CloudField. compareTo orders units
     * ascending by value, so values 2 and 0 sort as 0, then 2.
     */
    public static class OrderUnit implements Comparable<OrderUnit> {
        public Field field;
        public int value;

        public OrderUnit(Field mField, int order) {
            this.field = mField;
            this.value = order;
        }

        public Field getField() {
            return this.field;
        }

        @Override
        public int compareTo(OrderUnit ou) {
            return this.value - ou.value;
        }
    }
}

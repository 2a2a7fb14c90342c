/*
 * Reads and writes the fields of plain objects to and from a binary packet stream by reflection.
 * For each field, the simple name of its declared type selects the encoding. setModel reads a
 * value; GetSize and WriteISize count its bytes; WriteByte and WriteIByte write it. All of these
 * go through the one PacketStream held in stream, so the order of calls decides the byte layout.
 * copy builds an object and fills it field by field in collator-sorted name order. It recurses
 * into a field's declared type whenever setModel gives null, so nested objects are read
 * depth-first.
 */
package datamodel.reflect;

import b.s.CommonUtil2;

import d.c.StreamUtil;

import f.b.a.a.LayoutUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;

import k.h.j.i.PacketStream;
import k.h.j.i.StreamException;
import k.i.StringUtil;

public class PropertyModel {
	/**
	 * Shared stream for every read and write. It is set only by the constructor or
	 * setPacketStream, both of which ignore null, so it stays null until a non-null stream is
	 * given.
	 */
	public PacketStream stream;
	public String type;
	public Object model;
	/**
	 * Declared field types from the last copy call, in sorted field order; each finished copy
	 * overwrites it.
	 */
	public Object[] propertys;
	/**
	 * Keys compared with Field.getType().getSimpleName(). For example, a String[] field has the
	 * simple name "String[]" and matches ASSIST_STRINGARRAY, and a class whose simple name is
	 * BString matches ASSIST_BSTRING.
	 */
	public static String ASSIST_BSTRING = "BString";
	public static String ASSIST_STRINGARRAY = "String[]";
	public static String ASSIST_STRINGARRAY_T = "String[][]";
	public static String ASSIST_INTARRAY = "int[]";
	public static String ASSIST_BYTEARRAY = "byte[]";
	public static String ASSIST_LONGARRAY = "long[]";
	public static String ASSIST_STRING = "String";
	public static String ASSIST_INT = "int";
	public static String ASSIST_BOOLEAN = "boolean";
	public static String ASSIST_LONG = "long";
	public static String ASSIST_FLOAT = "float";
	public static String ASSIST_SHORE = "short";
	public static String ASSIST_DOUBLE = "double";
	public static String ASSIST_BYTE = "byte";
	public static String ASSIST_CHAR = "char";

	public PropertyModel() {
	}

	/**
	 * Only the stream is kept; offset and length are not stored, and a null stream leaves the
	 * field null.
	 */
	public PropertyModel(PacketStream stream, int offset, int length) {
		if (stream != null)
			this.stream = stream;
	}

	/**
	 * Reads one value for field from stream, choosing the encoding by the field's declared type,
	 * and returns it boxed. The String[] and int[] branches fill the caller's array, passed as
	 * value, in place rather than allocating one. A null result means the type is not handled
	 * here, an absent value was encoded, or in some branches the read failed; copy callers then
	 * build the field's type recursively. Most branches call release on the stream in a finally
	 * block after their read.
	 */
	public Object setModel(Field field, Object value) {
		String classname = field.getType().getSimpleName();
		Object returnObject = null;
		PacketStream streamInput;

		try {
			// Two-dimensional string arrays are not read; null is returned without touching the
			// stream.
			if (classname.equals(ASSIST_STRINGARRAY_T)) {
				return null;
			} else if (classname.equals(ASSIST_STRINGARRAY)) {
				streamInput = this.stream;
				String[] object = ((String[]) value);

				// The element count comes from the existing array, so a null array gives null and
				// nothing is read. For a 3-slot array, three strings are consumed, each preceded
				// by its short length.
				if (object == null) {
					return null;
				} else {
					String[] object1 = ((String[]) value);

					try {
						for (int i = 0; i < object1.length; i++) {
							short bytesCount = streamInput.readShort();
							object1[i] = streamInput.readString(bytesCount);
						}
					} catch (Exception e) {
						// A failed read is only printed; later slots keep their old values and the
						// partly filled array is still returned.
						e.printStackTrace();
					} finally {
						streamInput.release();
					}
					returnObject = object;
				}
			} else if (classname.equals(ASSIST_INTARRAY)) {
				streamInput = this.stream;
				int[] object = ((int[]) value);

				if (object == null) {
					return null;
				} else {
					int[] object1 = ((int[]) value);

					try {
						// One 4-byte readInt per slot, so the number of ints consumed equals the
						// length of the array passed in.
						for (int i = 0; i < object1.length; i++) {
							int data = streamInput.readInt();
							object1[i] = data;
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						streamInput.release();
					}
					returnObject = object;
				}
			} else if (classname.equals(ASSIST_BYTEARRAY)) {
				streamInput = this.stream;
				byte[] object = null;

				int bytesCount;
				try {
					// read size
					bytesCount = streamInput.readInt();
					// WriteByte encodes a null array as -1, so any negative length returns null
					// here; the finally block still releases the stream.
					if (bytesCount < 0)
						return null;
					// A length of 2097152 or more throws; the catch below prints it and leaves
					// object null, so null is returned. A length of 5 allocates five bytes, which
					// readBytes then fills.
					if (bytesCount >= 2097152)
						throw new Exception("length too big");
					object = new byte[bytesCount];
					streamInput.readBytes(object);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					streamInput.release();
				}
				returnObject = object;
			} else if (classname.equals(ASSIST_STRING)) {
				streamInput = this.stream;
				// The String, BString and int branches leave reading to StreamUtil and call no
				// release.
				String string = StreamUtil.readString(streamInput, false);
				returnObject = string;
			} else if (classname.equals(ASSIST_BSTRING)) {
				streamInput = this.stream;
				String string = StreamUtil.readString(streamInput, true);
				BString bstring = new BString(string);
				returnObject = bstring;
			} else if (classname.equals(ASSIST_LONGARRAY)) {
				streamInput = this.stream;
				long[] object = null;

				try {
					// Here the count is a 2-byte short, not the 4-byte int used for byte[]. A
					// negative count gives null, and a read error returns the array allocated so
					// far, with unread slots left 0.
					int bytesCount = streamInput.readShort();
					if (bytesCount < 0)
						return null;
					object = new long[bytesCount];

					for (int i = 0; i < object.length; ++i) {
						long data = streamInput.readLong();
						object[i] = data;
					}
				} catch (StreamException e) {
					e.printStackTrace();
					return object;
				} catch (IOException e) {
					e.printStackTrace();
					return object;
				}
				returnObject = object;
			} else if (classname.equals(ASSIST_INT)) {
				streamInput = this.stream;
				int data = StreamUtil.readVarInt(streamInput);
				returnObject = data;
			} else if (classname.equals(ASSIST_BOOLEAN)) {
				streamInput = this.stream;
				byte bool = 0;

				if (streamInput != null) {
					try {
						bool = streamInput.readByte();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						streamInput.release();
					}
				}
				// Only a byte equal to 1 decodes as true; 0, -1, any other value, or a missing
				// stream give false.
				returnObject = ((bool == 1 ? true : false));
			} else if (classname.equals(ASSIST_LONG)) {
				streamInput = this.stream;
				// A missing stream or a failed read leaves the default 0, which the caller cannot
				// tell from a real zero. The short, double and byte branches below follow the same
				// pattern.
				long data = 0;

				if (streamInput != null) {
					try {
						data = streamInput.readLong();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						streamInput.release();
					}
				}
				returnObject = data;
			} else if (classname.equals(ASSIST_FLOAT)) {
				streamInput = this.stream;
				float data;

				// Unlike the other number branches, float returns null rather than 0 when there is
				// no stream or the read fails, so copy callers treat the field as unhandled.
				if (streamInput != null) {
					try {
						data = streamInput.readFloat();
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					} finally {
						streamInput.release();
					}
				} else {
					return null;
				}
				returnObject = data;
			} else if (classname.equals(ASSIST_SHORE)) {
				streamInput = this.stream;
				int data = 0;

				if (streamInput != null) {
					try {
						data = streamInput.readShort();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						streamInput.release();
					}
				}
				// The short read is held in an int and cast back, so the boxed result is a Short,
				// which Method.invoke can pass to a short setter.
				returnObject = (short) data;
			} else if (classname.equals(ASSIST_DOUBLE)) {
				streamInput = this.stream;
				double data = 0.0;

				if (streamInput != null) {
					try {
						data = streamInput.readDouble();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						streamInput.release();
					}
				}
				returnObject = data;
			} else if (classname.equals(ASSIST_BYTE)) {
				streamInput = this.stream;
				byte data = 0;

				if (streamInput != null) {
					try {
						data = streamInput.readByte();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						streamInput.release();
					}
				}
				returnObject = data;
			} else if (classname.equals(ASSIST_CHAR)) {
				// No bytes are read for char; the result is the boxed Integer 0.
				returnObject = 0;
			} else if (field.getType().isEnum()) {
				streamInput = this.stream;
				String data = null;

				if (streamInput != null) {
					try {

						// Enum layout: a flag byte, then, only when the flag equals 1, a short
						// length and the constant's name; any other flag means no value.
						byte flag = streamInput.readByte();
						if (flag == 1) {
							int length = streamInput.readShort();
							data = streamInput.readString(length);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						streamInput.release();
					}
				}
				if (data != null) {
					// Matching is by Enum.name() and is case-sensitive; an unknown name leaves the
					// result null.
					for (Object value1 : field.getType().getEnumConstants()) {
						if (((Enum<?>) value1).name().equals(data)) {
							returnObject = value1;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any other error, such as a ClassCastException from a value of the wrong type, is
			// printed, and whatever result was set so far is returned, usually null.
			e.printStackTrace();
		}
		return returnObject;
	}

	/**
	 * Returns the byte count for a value of field's type as an Integer. It gives null for
	 * String[], String[][], unlisted types and errors. Fixed-size types return constants; variable
	 * types add their payload to a length prefix.
	 */
	public Object GetSize(Field field, Object value) {
		String classname = field.getType().getSimpleName();
		Object returnObject = null;

		try {

			if (classname.equals(ASSIST_STRINGARRAY_T)) {

			} else if (classname.equals(ASSIST_STRINGARRAY)) {

			} else if (classname.equals(ASSIST_BYTEARRAY)) {

				byte[] object = (byte[]) value;

				if (object != null) {
					// Adds 4 bytes for the int length prefix that WriteByte writes before the
					// contents, so a 10-byte array counts 14. A null array counts only its 4-byte
					// -1 marker.
					returnObject = object.length + 4;
				} else
					returnObject = 4;
			} else if (classname.equals(ASSIST_STRING)) {
				if (value != null) {
					String object = (String) value;
					// Two bytes of prefix plus the UTF-8 byte count: "abc" counts 5, and a null
					// string counts 2.
					returnObject = 2 + StringUtil.getByteLength(object, "UTF-8");
				} else
					returnObject = 2;
			} else if (classname.equals(ASSIST_BSTRING)) {

				int size = StreamUtil.sizeOf((BString) value);
				returnObject = size;

			} else if (classname.equals(ASSIST_INT)) {
				returnObject = 4;
			} else if (classname.equals(ASSIST_BOOLEAN)) {
				returnObject = 1;
			} else if (classname.equals(ASSIST_LONG)) {
				returnObject = 8;
			} else if (classname.equals(ASSIST_FLOAT)) {
				// float is counted as 8 bytes here, the same as long and double.
				returnObject = 8;
			} else if (classname.equals(ASSIST_SHORE)) {
				returnObject = 2;
			} else if (classname.equals(ASSIST_DOUBLE)) {
				returnObject = 8;
			} else if (classname.equals(ASSIST_BYTE)) {
				returnObject = 1;
			} else if (classname.equals(ASSIST_CHAR)) {
				returnObject = 1;
			} else if (field.getType().isEnum()) {

				// Enums are sized as a BString of value.toString(), the same form WriteByte
				// writes; a null value throws inside the try and gives null.
				int size = StreamUtil.sizeOf(new BString(value.toString()));
				returnObject = size;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnObject;
	}

	/**
	 * Writes value to stream in the layout chosen by the field's simple type name. It returns
	 * Boolean true on success and false on an IOException from the stream. It returns null for
	 * String[], String[][], char, unlisted types and other exceptions.
	 */
	public Object WriteByte(Field field, Object value) {
		PacketStream streamOutput;
		String classname = field.getType().getSimpleName();
		Object returnObject = null;

		try {
			if (classname.equals(ASSIST_STRINGARRAY_T)) {

			} else if (classname.equals(ASSIST_STRINGARRAY)) {

			} else if (classname.equals(ASSIST_BYTEARRAY)) {

				streamOutput = this.stream;
				byte[] object = (byte[]) value;
				try {
					if (object == null) {
						// -1 marks a null array; setModel reads any negative length back as null.
						streamOutput.writeInt(-1);

					} else {
						// write size
						streamOutput.writeInt(object.length);
						// write contents
						streamOutput.writeBytes(object);
					}
					returnObject = true;
				} catch (IOException e) {
					returnObject = false;
				}
			} else if (classname.equals(ASSIST_STRING)) {

				streamOutput = this.stream;
				String object = (String) value;
				try {
					// Strings go through writeUtf here, while WriteIByte uses writeString for the
					// same type.
					streamOutput.writeUtf(object);
					returnObject = true;
				} catch (IOException e) {
					returnObject = false;
				}
			} else if (classname.equals(ASSIST_BSTRING)) {

				streamOutput = this.stream;
				boolean size = StreamUtil.writeBString(streamOutput, (BString) value);
				returnObject = size;

			} else if (classname.equals(ASSIST_INT)) {
				streamOutput = this.stream;
				try {
					// The casts unbox value, so a null value throws a NullPointerException, which
					// the outer catch prints, and the method returns null.
					streamOutput.writeInt((int) value);
					returnObject = true;
				} catch (IOException e) {
					returnObject = false;
				}
			} else if (classname.equals(ASSIST_BOOLEAN)) {
				streamOutput = this.stream;
				// Booleans bypass the PacketStream write methods and put one byte, 0 or 1,
				// straight on its output; setModel reads 1 back as true.
				if (!(boolean) value)
					streamOutput.output.write(0);
				else
					streamOutput.output.write(1);
				returnObject = true;
			} else if (classname.equals(ASSIST_LONG)) {
				streamOutput = this.stream;
				try {
					streamOutput.writeLong((long) value);
					returnObject = true;

				} catch (IOException e) {
					returnObject = false;
				}
			} else if (classname.equals(ASSIST_FLOAT)) {
				streamOutput = this.stream;
				try {
					streamOutput.writeFloat((float) value);
					returnObject = true;
				} catch (IOException e) {
					returnObject = false;
				}
			} else if (classname.equals(ASSIST_SHORE)) {
				streamOutput = this.stream;
				try {
					// The cast is to the wrapper Short, so value must be a Short, not another
					// Number.
					streamOutput.writeShort((Short) value);
					returnObject = true;
				} catch (IOException e) {
					returnObject = false;
				}
			} else if (classname.equals(ASSIST_DOUBLE)) {
				streamOutput = this.stream;
				try {
					streamOutput.writeDouble((double) value);
					returnObject = true;
				} catch (IOException e) {
					returnObject = false;
				}
			} else if (classname.equals(ASSIST_BYTE)) {
				streamOutput = this.stream;
				StreamUtil.writeByteValue(streamOutput, (byte) value);
				returnObject = true;
			} else if (field.getType().isEnum()) {

				streamOutput = this.stream;
				// The constant is written as a BString of its toString().
				boolean size = StreamUtil.writeBString(streamOutput, new BString(value.toString()));
				returnObject = size;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnObject;
	}

	/**
	 * For an array-typed field, fetches the array through its public getter on value. It replaces
	 * each element with a fresh instance of the component type built by copy, then returns that
	 * same array. Types containing "[][]" only call the getter and give null, as do non-array
	 * fields, a null field, or any failure.
	 */
	public Object copyList(Field field, Object value) {
		Class<?> cls = value.getClass();

		try {
			if (field != null) {
				String fieldType = field.getType().getSimpleName();

				// indexOf > 0 needs the brackets after at least one character of the type name,
				// which every simple array name such as "Item[]" has.
				if (fieldType.indexOf("[][]") > 0) {
					Method method = cls
							.getMethod("get" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1));
					Object returnValue = method.invoke(value);
				} else if (fieldType.indexOf("[]") > 0) {
					String get = "get" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);
					String set = "set" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);

					Method get_m = null;
					"getA_item".equals(get);

					// The getter name is "get" plus the field name with its first letter
					// upper-cased; field items gives getItems.
					get_m = cls.getMethod(get);
					Object returnValue = get_m.invoke(value);
					// The component type's toString has the form "class a.Item"; copy strips the
					// prefix, loads that class and calls its no-arg constructor.
					for (int i = 0; i < ((Object[]) returnValue).length; i++) {
						((Object[]) returnValue)[i] = copy(((Object[]) returnValue).getClass().getComponentType().toString());
					}
					return (Object[]) returnValue;

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Alternative write for String, int, boolean and byte only: ints go out through
	 * StreamUtil.writeVarInt, and strings use writeString. Returns true, false on an IOException
	 * from writeString, or null for other types or errors.
	 */
	public Object WriteIByte(Field field, Object value) {
		String classname = field.getType().getSimpleName();
		Object returnObject = null;

		try {

			if (classname.equals(ASSIST_STRING)) {

				PacketStream streamOutput = this.stream;
				String object = (String) value;
				try {
					streamOutput.writeString(object);
					returnObject = true;
				} catch (IOException e) {
					returnObject = false;
				}

			} else if (classname.equals(ASSIST_INT)) {
				StreamUtil.writeVarInt(this.stream, (int) value);
				returnObject = true;
			} else if (classname.equals(ASSIST_BOOLEAN)) {
				PacketStream streamOutput = this.stream;
				if (!(boolean) value) {
					streamOutput.output.write(0);
				} else {
					streamOutput.output.write(1);
				}
				returnObject = true;
			} else if (classname.equals(ASSIST_BYTE)) {
				StreamUtil.writeByteValue(this.stream, (byte) value);
				returnObject = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnObject;
	}

	/**
	 * Size counterpart of WriteIByte, returned as an Integer, or null for other types. A string
	 * counts 4 plus its UTF-8 bytes, so "abc" gives 7; int is counted as 4 whatever writeVarInt
	 * emits.
	 */
	public Object WriteISize(Field field, Object value) {
		String classname = field.getType().getSimpleName();
		Object returnObject = null;

		try {

			if (classname.equals(ASSIST_STRING)) {
				String object;

				if (value != null) {
					object = (String) value;
					returnObject = 4 + StringUtil.getByteLength(object, "UTF-8");
				} else
					returnObject = 4;

			} else if (classname.equals(ASSIST_INT)) {
				returnObject = 4;
			} else if (classname.equals(ASSIST_BOOLEAN)) {
				returnObject = 1;
			} else if (classname.equals(ASSIST_BYTE)) {
				returnObject = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnObject;
	}

	/**
	 * Builds and fills an object by reflection. A String argument is taken as a class name, and a
	 * new instance is made through the public no-arg constructor; any other argument is filled in
	 * place. Each declared field, in sortProperty order, needs public get and set methods, or
	 * NoSuchMethodException escapes. Values come from setModel. When it returns null, a recursive
	 * copy of the field's declared type supplies the value, so nested objects are read depth-first
	 * from the same stream.
	 */
	public Object copy(Object child) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Class<?> cls = child.getClass();

		if (child instanceof String) {
			try {
				String head = child.toString();
				// substring(6) drops the six characters of "class ", so "class a.B" becomes "a.B".
				// If loading fails, the error is printed and cls stays String's class.
				String output = (child.toString().startsWith("class")) ? child.toString().substring(6, child.toString().length())
						: head;
				cls = Class.forName(output);
				child = cls.getConstructor().newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		com.selmetix.log.log1.LogHelper.i("SystemOut",
				"\ufffd\u00f6\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u01e3\ufffd" + cls.toString());
		Method set = null;
		Field fields[] = null;
		fields = sortProperty(cls.getDeclaredFields());
		Object[] propertys = new Object[fields.length];
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			String name = field.getName();

			propertys[i] = field.getType();
			String find = name.substring(0, 1).toUpperCase();
			String getName = LayoutUtil.replaceAt(name, 1, LayoutUtil.concat("get", find));
			String setName = LayoutUtil.replaceAt(name, 1, LayoutUtil.concat("set", find));

			// The getter is looked up only so that a missing one throws; the Method found is not
			// kept.
			cls.getMethod(getName);
			set = cls.getMethod(setName, field.getType());

			Object getValue = null;

			if (getName.equals("getA_item")) {
				getValue = null;
			}
			// setModel consumes this field's bytes from the stream, so the stream must hold fields
			// in the same sorted order used here.
			getValue = setModel(field, cls);

			if (getValue == null) {

				if (this.getProertyName(propertys[i].toString()) != null
						&& this.getProertyName(propertys[i].toString()).equals(ArrayList.class.getName())) {
					String arrayName = null;
					arrayName = getType(field);

					getValue = setModel(field, cls);

					ArrayList<Object> list = new ArrayList<Object>();
					list.add(getValue);
					if (arrayName != null) {

						set.invoke(child, list);
					} else {
						Object value = null;
						value = copy(propertys[i].toString());
						set.invoke(child, value);
					}

				} else {
					Object value = null;
					// The field type's toString, such as "class a.B", is passed back to copy as a
					// class name.
					value = copy(propertys[i].toString());
					set.invoke(child, value);
					com.selmetix.log.log1.LogHelper.d("CommonUtil2", "OK");
				}
			} else

			{
				set.invoke(child, getValue);
			}
		}
		this.propertys = propertys;

		return child;
	}

	/**
	 * For a parameterized field type such as List<String>, returns the first type argument's
	 * toString, here "class java.lang.String". Raw and non-generic fields give null.
	 */
	public String getType(Field field) {
		Type type = field.getGenericType();
		if (type instanceof ParameterizedType) {
			ParameterizedType pType = (ParameterizedType) type;
			Type rawType = pType.getRawType();
			com.selmetix.log.log1.LogHelper.i("SystemOut", "rawType is instance of " + rawType.getClass().getName());
			com.selmetix.log.log1.LogHelper.i("SystemOut", " (" + rawType + ")");

			Type[] actualTypes = pType.getActualTypeArguments();
			com.selmetix.log.log1.LogHelper.i("SystemOut", "actual type arguments are:");
			if (actualTypes.length > 0) {
				return actualTypes[0].toString();
			}
		}
		return null;
	}

	/**
	 * Returns the fields ordered by name under the default-locale Collator, so the order follows
	 * the locale; fields b, a, c come back a, b, c. Each sorted name is matched back to its Field
	 * by a nested scan of n×n comparisons.
	 */
	public Field[] sortProperty(Field[] fields) {
		String[] names = new String[fields.length];
		int i = 0;
		for (Field name : fields) {
			names[i] = name.getName();
			i++;
		}
		Arrays.sort(names, Collator.getInstance());
		Field[] sortFields = new Field[fields.length];

		for (int a = 0; a < sortFields.length; a++) {
			for (int b = 0; b < sortFields.length; b++) {
				if (names[a].equals(fields[b].getName())) {
					sortFields[a] = fields[b];
				}
			}
		}
		return sortFields;
	}

	/**
	 * Returns null for any argument; the indexOf result is not kept. Callers' comparisons with
	 * ArrayList's class name are therefore false, and they take their other branch.
	 */
	public String getProertyName(String getProertyName) {
		getProertyName.toString().indexOf(ArrayList.class.getName());

		return null;
	}

	/**
	 * The length goes out as a variable-length int through StreamUtil.
	 */
	public void writeIArraySize(int arrayLength) {
		PacketStream streamOutput = this.stream;
		StreamUtil.writeVarInt(streamOutput, arrayLength);
	}

	public void writeZero() {
		PacketStream streamOutput = this.stream;
		StreamUtil.writeByteValue(streamOutput, (byte) 0);
	}

	/**
	 * Writes the single byte (byte) -1, that is 0xFF; writeZero writes 0.
	 */
	public void writeOne() {
		PacketStream streamOutput = this.stream;
		StreamUtil.writeByteValue(streamOutput, (byte) -1);
	}

	/**
	 * Writes a fixed 4-byte int; an IOException is caught and not reported.
	 */
	public void writeClassSize(int writeClassSize) {
		PacketStream streamOutput = this.stream;
		try {
			streamOutput.writeInt(writeClassSize);
		} catch (IOException e) {

		}
	}

	public PacketStream getPacketStream() {
		return stream;
	}

	/**
	 * Zero when no stream is set; otherwise the stream's own offset.
	 */
	public int getPacketStreamOffset() {
		int streamOffset = 0;

		if (this.stream != null) {
			streamOffset = stream.getOffset();
		}

		return streamOffset;
	}

	/**
	 * Only the name "SizeModel" triggers a read. A variable-length int is consumed, and any value
	 * except -1 returns true. Other names return false and leave the stream untouched.
	 */
	public boolean getParticularClass(String name) {
		boolean isParticular = false;
		if (name.equals("SizeModel")) {
			int classSize = StreamUtil.readVarInt(stream);
			if (classSize == -1) {
			} else {
				isParticular = true;
			}
		}
		return isParticular;
	}

	/**
	 * A null argument is ignored, keeping the current stream.
	 */
	public void setPacketStream(PacketStream stream) {
		if (stream != null)
			this.stream = stream;
	}
}

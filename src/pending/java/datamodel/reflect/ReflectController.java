/*
 * Rebuilds objects from a packet stream by reflection. copy instantiates a class, reads each field
 * through the shared PropertyModel, and recurses for nested objects and object arrays. All reads
 * use modelReflect's single stream, so the stream must hold fields depth-first in the
 * collator-sorted name order that sortProperty gives.
 */
package datamodel.reflect;

import b.s.CommonUtil2;

import f.b.a.a.LayoutUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import k.h.j.i.PacketStream;
import k.h.j.i.StreamException;

public class ReflectController {
	public byte[] buf;
	public List<String> propertyList = new ArrayList<String>();
	/**
	 * Holds the stream for this controller and for every nested copy; each copy call replaces its
	 * propertys.
	 */
	public PropertyModel modelReflect;

	public ReflectController(PacketStream head, int headOffset, int length) {
		modelReflect = new PropertyModel(head, headOffset, length);
	}

	/**
	 * Accepts an instance, whose class is used, or a class name with an optional "class " prefix,
	 * and builds a fresh instance through the no-arg constructor.
	 */
	public Object copy(Object object)
			throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, StreamException {
		Class<?> CClass = object.getClass();
		if (object instanceof String) {
			String tDataName = object.toString();
			String className = (object.toString().startsWith("class")) ? object.toString().substring(6, object.toString().length())
					: tDataName;
			CClass = Class.forName(className);
		}

		Object child = CClass.getConstructor().newInstance();
		// When the superclass is SizeModel, a variable-length int is read first; -1 there returns
		// null for the whole object.
		if (child.getClass().getSuperclass().getSimpleName().equals("SizeModel"))
			if (!modelReflect.getParticularClass(CClass.getSuperclass().getSimpleName()))
				return null;
		// A CustomClassModel subclass is preceded by one byte; 0 returns null and nothing more is
		// read.
		if (child.getClass().getSuperclass().getSimpleName().equals("CustomClassModel"))
			if (modelReflect.getPacketStream().readByte() == 0)
				return null;
		Method set = null;
		Method get = null;
		Field fields[] = null;
		fields = sortProperty(CClass.getDeclaredFields());
		CClass.getDeclaredMethods();
		Object[] propertys = new Object[fields.length];
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			String name = field.getName();
			propertys[i] = field.getType();
			String find = name.substring(0, 1).toUpperCase();
			String getName = LayoutUtil.replaceAt(name, 1, LayoutUtil.concat("get", find));
			String setName = LayoutUtil.replaceAt(name, 1, LayoutUtil.concat("set", find));
			get = CClass.getMethod(getName);
			set = CClass.getMethod(setName, field.getType());

			// The getter's current value is passed so that setModel can fill String[] and int[]
			// arrays in place using their preset lengths.
			Object getValue = modelReflect.setModel(field, get.invoke(child));
			if (getValue == null) {
				if (modelReflect.getProertyName(propertys[i].toString()) != null
						&& modelReflect.getProertyName(propertys[i].toString()).equals(ArrayList.class.getName())) {

					String arrayName = modelReflect.getType(field);
					getValue = modelReflect.setModel(field, object);

					ArrayList<Object> list = new ArrayList<Object>();
					list.add(getValue);
					if (arrayName != null) {
						set.invoke(child, list);
					} else {
						set.invoke(child, copy(propertys[i].toString()));
					}
				} else {
					if (field.getType().isArray()) {
						String arrayName = fields[i].getType().getName();
						// Object arrays carry a 2-byte count; zero or negative returns null for
						// the whole object.
						int count = modelReflect.getPacketStream().readShort();
						if (count <= 0)
							return null;
						Object[] arrays = new Object[count];
						// JVM array names look like "[La.Item;"; cutting from index 2 to the
						// semicolon leaves "a.Item". The filled array is returned in place of
						// child, ending the field loop.
						arrayName = arrayName.substring(2, arrayName.indexOf(";"));
						for (int j = 0; j < count; j++) {
							arrays[j] = copy(arrayName);
						}
						return arrays;
					} else if (field.getType().isEnum()) {
						// A null from setModel for an enum field means an absent flag or an
						// unmatched name, so the setter receives null.
						set.invoke(child, getValue);
					} else {
						set.invoke(child, copy(propertys[i].toString()));
						com.selmetix.log.log1.LogHelper.d("CommonUtil2", "OK");
					}
				}
			} else

			{
				set.invoke(child, getValue);
			}
		}
		modelReflect.propertys = propertys;
		return child;
	}

	/**
	 * Same ordering as PropertyModel.sortProperty; reads line up only if the writer used the same
	 * field order.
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
}

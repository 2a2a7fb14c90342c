package net.renvatec.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The module a Bo interface belongs to: one per interface class, registered on first use.
 * InterfaceFactory keys its cached Bos by it.
 */
public final class MODULE {
	private static final Map<Class<?>, MODULE> modules = new LinkedHashMap<Class<?>, MODULE>();
	public final Class<?> type;

	private MODULE(Class<?> type) {
		this.type = type;
	}

	public static synchronized MODULE registerModule(Class<?> type) {
		MODULE module = modules.get(type);
		if (module == null) {
			module = new MODULE(type);
			modules.put(type, module);
		}
		return module;
	}

	public static synchronized MODULE[] values() {
		return modules.values().toArray(new MODULE[0]);
	}

	@Override
	public String toString() {
		return type.getName();
	}
}

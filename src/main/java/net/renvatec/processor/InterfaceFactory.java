/*
 * Builds business objects by reflection and caches each with its proxy in a static map keyed by
 * module and context kind. getInterface checks for an interface type, then returns the proxy from
 * getEntity, which creates and stores the pair on a miss. destoryInstance drops the entries stored
 * with a non-null context.
 */
package net.renvatec.processor;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import com.selmetix.sky.api.BaseHandle;

import net.renvatec.interf.IBaseBo;
import net.renvatec.model.Entity;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.MODULE;

public class InterfaceFactory {
	
	/**
	 * Key is the module for the interface plus the BaseHandle class name, or null without a
	 * context. All non-null contexts therefore share one entry per module.
	 */
	public static Map<Entity<MODULE, String>, Entity<IBaseBo, BaseBo>> mBos;
	public static final IntegerToken SPEED_TOKEN = new IntegerToken(0);
	
	/**
	 * c needs a public constructor taking BaseHandle; on any failure this prints and returns null.
	 */
	public static BaseBo buildBaseBo(Class<? extends BaseBo> c, BaseHandle mContext) {
		try {
			Constructor<? extends BaseBo> cp = c.getConstructor(BaseHandle.class);
			return cp.newInstance(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * For every MODULE value, removes the entry keyed with the BaseHandle class name, so one call
	 * clears all non-null-context entries; null-context entries stay.
	 */
	public static void destoryInstance(BaseHandle mContext) {
		if (mContext != null && mBos != null) {
			String s = BaseHandle.class.getName();
			for (MODULE module : MODULE.values()) {	
				Entity<MODULE, String> k = new Entity<MODULE, String>(module, s);
				mBos.remove(k);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public static Entity<IBaseBo, BaseBo> getEntity(Class<? extends IBaseBo> i, Class<? extends BaseBo> c, BaseHandle mContext) {
		if (mBos == null) {
			mBos = new HashMap<Entity<MODULE, String>, Entity<IBaseBo, BaseBo>>();
		}
		String s = null;
		if (mContext != null) {
			s = BaseHandle.class.getName();
		}
		Entity<MODULE, String> k = new Entity<MODULE, String>(MODULE.registerModule(i), s);
		Entity<IBaseBo, BaseBo> v = mBos.get(k);
		if (v == null) {
			BaseBo bo = buildBaseBo(c, mContext);
			IBaseBo base = (IBaseBo) bo.getProxy();
			v = new Entity<IBaseBo, BaseBo>(base, bo);
			mBos.put(k, v);
		}
		return v;
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends IBaseBo> T getInterface(Class<T> c, Class<? extends BaseBo> b, BaseHandle mContext) {
		if (!c.isInterface())
			throw new IllegalArgumentException("class must be interface");
		
		return (T) (getEntity(c, b, mContext).getK());
	}
}

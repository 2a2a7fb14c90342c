/*
 * Scans an object's class for methods marked @JSBridge and puts one ReflectExecutor per action
 * into the caller's map, keyed by the annotation's action. A class marked @Extend has its
 * superclass scanned first, so subclass methods put later replace superclass ones under the same
 * action. The map is shared through the recursion and changed in place.
 */
package wind.deposit.bussiness.dradebex.delegate;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

import shell.handler.IExecutor;

import wind.deposit.bussiness.dradebex.jsintf.Extend;
import wind.deposit.bussiness.dradebex.jsintf.JSBridge;

import reflect.executor.ReflectExecutor;

public class AnnotationAnalyzer {
    public static void analyze(Object obj, Map<String, IExecutor> jsBridges) {
        analyze(obj, null, jsBridges);
    }

    private static IExecutor generateExecutor(final JSBridge annotation, Method method, Object obj) {
        return generateExecutor(annotation, method, obj, null);
    }

    public static void analyze(Object obj, Class cls, Map<String, IExecutor> jsBridges) {
        if (cls == null) cls = obj.getClass();
        Extend extend = (Extend) cls.getAnnotation(Extend.class);
        if (extend != null) {
            // The superclass is scanned fully, but it recurses further only if it also carries
            // @Extend.
            analyze(obj, cls.getSuperclass(), jsBridges);
        }
        // Declared methods include private ones but not inherited ones, which is why superclasses
        // need the explicit recursion.
        Method[] methods = cls.getDeclaredMethods();
        if (methods == null || methods.length == 0)
            return;
        for (Method method : methods) {
            // 获取方法的注解
            JSBridge annotation = method.getAnnotation(JSBridge.class);
            if (annotation == null) {
                continue;
            }
            String action = annotation.action();

            final IExecutor executor;
            // The executor already in the map for this action, or null if there is none, is handed
            // to the new one, which then replaces it.
            if (annotation.isAdditional()) {
                executor = generateExecutor(annotation, method, obj, jsBridges.get(action));
            } else {
                executor = generateExecutor(annotation, method, obj);
            }
            if (executor != null) {
                jsBridges.put(action, executor);
            }
        }
    }

    private static IExecutor generateExecutor(final JSBridge annotation, Method method, final Object obj, IExecutor additional) {
        annotation.action();
        // hasParam is true when the method declares at least one parameter.
        boolean hasParam = method.getParameterTypes().length > 0;
        // Non-public methods are made accessible so reflection can invoke them.
        if (!Modifier.isPublic(method.getModifiers())) {
            method.setAccessible(true);
        }
        return new ReflectExecutor(additional, hasParam, method, obj);
    }
}

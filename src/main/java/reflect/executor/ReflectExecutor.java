/*
 * Wraps a reflective method call as an IExecutor so executors can be chained. Each action first
 * runs the optional next executor and ignores its return value. It then invokes the stored method
 * on the stored target and returns that call's result.
 */
package reflect.executor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import shell.handler.IExecutor;

public final class ReflectExecutor implements IExecutor {
   public final IExecutor next;
   public final boolean withArgs;
   public final Method method;
   public final Object target;

   public ReflectExecutor(IExecutor next, boolean withArgs, Method method, Object target) {
      this.next = next;
      this.withArgs = withArgs;
      this.method = method;
      this.target = target;
   }

   @Override
   public final Object action(String message, Map params) {
      IExecutor nextExecutor = this.next;
      boolean passParams = this.withArgs;
      Method targetMethod = this.method;
      Object receiver = this.target;
      if (nextExecutor != null) {
         nextExecutor.action(message, params);
      }

      Object result;
      try {
         // When withArgs is true, params is the only argument, so the method must take exactly one
         // Map-compatible parameter; for a static method the target is ignored.
         result = passParams ? targetMethod.invoke(receiver, params) : targetMethod.invoke(receiver);
      } catch (IllegalAccessException | InvocationTargetException e) {
         e.printStackTrace();
         result = null;
      }

      return result;
   }
}

/*
 * Turns an OkHttp response into a typed result chosen by the subclass's generic argument. String
 * and byte[] bodies are read directly, ArrayList types are refused, and other types are parsed
 * from JSON with fastjson. A null response gives -1, a non-2xx status is passed on as the HTTP
 * code, and read or parse failures give -2. If onSuccess itself throws, onError(-2) also follows.
 */
package app.http2;

import app.common.strings.ExceptionReporter;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Response;

public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T body);

    public abstract void onError(int errorCode);

    public void handleResponse(Response response) {
        if (response == null) {
            onError(-1);
        } else if (!response.isSuccessful()) {
            response.close();
            onError(response.code());
        } else {
            try {
                // Read from the concrete class's direct superclass, e.g. new
                // ResponseCallback<User>(){} yields User. A deeper subclass or a non-class
                // argument such as List<User> falls back to Object.
                Class<T> typeArgument = getTypeArgument(this.getClass());
                if (String.class.isAssignableFrom(typeArgument)) {
                    onSuccess((T) response.body().string());
                } else if (byte[].class.isAssignableFrom(typeArgument)) {
                    onSuccess((T) response.body().bytes());
                } else if (ArrayList.class.isAssignableFrom(typeArgument)) {
                    response.close();
                    onError(-3);
                } else {
                    String dataJson = response.body().string();
                    onSuccess((T) JSON.parseObject(dataJson, typeArgument));
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError(-2);
            }
        }
    }

    // Resolves the first type argument of the subclass's generic superclass, falling back to Object.
    public final Class getTypeArgument(Class childClass) {
        Class entityClass = Object.class;
        Type type = childClass.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            int index = 0;
            if (index >= types.length || index < 0) {
                throw new RuntimeException(ExceptionReporter.concat("你输入的索引", "超出了参数的总数"));
            } else if (types[index] instanceof Class) {
                entityClass = (Class) types[index];
            }
        }
        return entityClass;
    }
}

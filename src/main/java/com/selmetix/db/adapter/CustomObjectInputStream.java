package com.selmetix.db.adapter;

import com.selmetix.db.CommDao;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class CustomObjectInputStream extends ObjectInputStream {

    public CustomObjectInputStream() throws IOException {
        super();
    }

    public CustomObjectInputStream(InputStream is) throws IOException {
        super(is);
    }

    /**
     * Returns the first class in the changed list whose simple name ends the stream's class name at a name boundary
     * and whose full name starts with com.selmetix., so list order decides ties. Other names resolve
     * normally.
     */
    @Override
    public Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {

        String name = desc.getName();
        for (Class<?> c : CommDao.getInstance().getChangedClassList()) {
            String simpleName = c.getSimpleName();
            String cn = c.getName();

            if ((name.equals(simpleName) || name.endsWith("." + simpleName) || name.endsWith("$" + simpleName))
                    && cn.startsWith("com.selmetix.")) {
                return c;
            }
        }

        return super.resolveClass(desc);
    }
}

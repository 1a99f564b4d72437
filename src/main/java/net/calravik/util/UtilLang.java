package net.calravik.util;

import java.lang.reflect.Method;

public class UtilLang {

    /**
     * 取格式化方法 fmt(String varname,Object value)
     * @param c
     * @param name
     * @return
     * @throws NoSuchMethodException
     */
    public static Method getMethod(Class c, String name) throws NoSuchMethodException {
        return c.getMethod(name, String.class, Object.class);
    }
}

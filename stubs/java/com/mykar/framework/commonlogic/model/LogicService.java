// Stand-in for the mykar framework (com.mykar.framework.commonlogic): one shared instance per model class.
package com.mykar.framework.commonlogic.model;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class LogicService {
    private static final Map<Class<?>, Object> SINGLETONS = new HashMap<Class<?>, Object>();

    /** the one instance of cls, made on first use through its (possibly private) no-arg constructor */
    public static synchronized <T> T getSingletonManagerForClass(Class<T> cls) {
        Object o = SINGLETONS.get(cls);
        if (o == null) {
            try {
                Constructor<T> c = cls.getDeclaredConstructor();
                c.setAccessible(true);
                o = c.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("cannot create " + cls.getName(), e);
            }
            SINGLETONS.put(cls, o);
        }
        return cls.cast(o);
    }
}

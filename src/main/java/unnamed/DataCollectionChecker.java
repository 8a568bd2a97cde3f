/*
 * Pairs a target object with its class's declared no-argument isDataCollectionDefaultEnabled
 * method; if that method is missing, the constructor throws NoSuchMethodException.
 */
package unnamed;

import java.lang.reflect.Method;

public final class DataCollectionChecker {
    public final Object target;
    public final Method isEnabledMethod;

    public DataCollectionChecker(Class cls, Object obj) throws NoSuchMethodException {
        this.target = obj;
        this.isEnabledMethod = cls.getDeclaredMethod("isDataCollectionDefaultEnabled", new Class[0]);
    }
}

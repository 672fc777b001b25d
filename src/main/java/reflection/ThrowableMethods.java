/*
 * Looks up Throwable's public addSuppressed(Throwable) method once, when the class is first
 * initialised, and keeps it in a static field. The scan checks each public method by name first,
 * then requires exactly one parameter whose type is exactly Throwable.
 */
package reflection;

import java.lang.reflect.Method;

import util.ConversionQueue;

public abstract class ThrowableMethods {
    // Throwable.addSuppressed(Throwable), or null where the runtime does not offer it
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        ConversionQueue.checkNotNull(methods);
        int length = methods.length;
        int i = 0;
        int index = 0;
        Method method;
        while (true) {
            // method is cleared at the top of each pass, so running off the end of the array
            // leaves it null rather than holding the last method examined.
            method = null;
            Object parameterType = null;
            if (index >= length) {
                break;
            }
            method = methods[index];
            boolean matches;
            if (ConversionQueue.areEqual(method.getName(), "addSuppressed")) {
                Class[] parameterTypes = method.getParameterTypes();
                ConversionQueue.checkExpressionNotNull(parameterTypes, "getParameterTypes(...)");
                matches = true;
                // A name match with any other parameter count leaves parameterType null, which
                // then fails the Throwable comparison below.
                if (parameterTypes.length == 1) {
                    parameterType = parameterTypes[0];
                }
                if (!ConversionQueue.areEqual(parameterType, Throwable.class)) {
                    matches = false;
                }
            } else {
                matches = false;
            }
            if (matches) {
                break;
            }
            index++;
        }
        addSuppressedMethod = method;
        int count = methods.length;
        for (; i < count && !ConversionQueue.areEqual(methods[i].getName(), "getSuppressed"); i++) {
        }
    }
}

/*
 * Describes a public method by name, an optional required return type and parameter types, and
 * calls it by reflection on any object passed in. findMethod resolves the method on a class.
 * invokeMethod insists the method exists and lets the method's own exception escape unchanged.
 * invokeMethodQuietly does nothing when the method is missing, rethrows runtime exceptions and
 * wraps any other throwable in an AssertionError.
 */
package billing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

public final class ReflectiveCall {
    public final Object methodName;
    public final Object parameterTypes;
    public final Object returnType;

    /**
     * findMethod later casts methodName to String, returnType to Class and parameterTypes to
     * Class[], so values of other types fail there with ClassCastException.
     */
    public ReflectiveCall(Object methodName, Object returnType, Object parameterTypes) {
        this.methodName = methodName;
        this.returnType = returnType;
        this.parameterTypes = parameterTypes;
    }

    /**
     * A null cls accepts any return type; a null str makes every lookup return null.
     */
    public ReflectiveCall(Class cls, String str, Class... clsArr) {
        this.methodName = str;
        this.returnType = cls;
        this.parameterTypes = clsArr;
    }

    public final Method findMethod(Class cls) {
        String str = (String) this.methodName;
        Method method = null;
        if (str != null) {
            Class[] clsArr = (Class[]) this.parameterTypes;
            Method method2 = null;
            try {
                // getMethod finds public methods, inherited ones included; a NoSuchMethodException
                // leaves method2 null.
                method2 = cls.getMethod(str, clsArr);
                if(!((method2.getModifiers() & Modifier.PUBLIC)!= 0))
                method2 = null;
            } catch (NoSuchMethodException unused) {
                // the method is not available on this class
            }
            // The return type must fit the declared one: a method returning Integer passes for
            // Number, but one returning Object fails for String.
            if (method2 != null && this.returnType != null && !((Class) this.returnType).isAssignableFrom(method2.getReturnType())) {
                method2 = null;
            }
            method = method2;
        }
        return method;
    }

    public final Object invokeMethod(Object recv, Object... args) {
        // recv must be non-null because getClass is called on it directly.
        Method findMethod = findMethod(recv.getClass());
        if (findMethod == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("Method ");
            sb.append((String) this.methodName);
            sb.append(" not supported for object ");
            sb.append(recv);
            throw new AssertionError(sb.toString());
        }
        try {
            Object invoke = findMethod.invoke(recv, args);
            return invoke;
        } catch (IllegalAccessException e2) {
            AssertionError assertionError = new AssertionError("Unexpectedly could not call: " + findMethod);
            assertionError.initCause(e2);
            throw assertionError;
        } catch (InvocationTargetException e2) {
            // the method's own exception is passed on unchanged although it is not declared
            throw ReflectiveCall.<RuntimeException>sneakyThrow(e2.getCause());
        }
    }

    public final void invokeMethodQuietly(Object recv, Object... args) {
        try {
            Class<?> cls = recv.getClass();
            Method findMethod = findMethod(cls);
            if (findMethod != null) {
                try {
                    // An IllegalAccessException is swallowed, so the call then silently has no
                    // effect.
                    findMethod.invoke(recv, args);
                } catch (IllegalAccessException unused) {
                }
            }
            return;
        } catch (InvocationTargetException e2) {
            // Checked exceptions and Errors from the target both end up wrapped in the
            // AssertionError below.
            Throwable targetException = e2.getTargetException();
            if (targetException instanceof RuntimeException) {
                throw (RuntimeException) targetException;
            }
            AssertionError assertionError = new AssertionError("Unexpected exception");
            assertionError.initCause(targetException);
            throw assertionError;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

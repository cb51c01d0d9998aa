/*
 * Immutable record pairing a reflected Method with a target object and an argument value.
 */
package unnamed;

import java.lang.reflect.Method;

public final class MethodHandlerEntry {
    public final Method method;
    public final Object target;
    public final Object argument;

    public MethodHandlerEntry(Method method, Object target, Object argument) {
        this.method = method;
        this.target = target;
        this.argument = argument;
    }
}

package main.compilers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Objects;

/**
 * Calls one method, found by name, on an instance of a compiled class.
 */
public class Invoker {
    private final Object instance;
    private final Method method;

    /**
     * @param instance   The object to call the method on
     * @param methodName The name of a method declared by the instance's class
     * @throws NoSuchMethodException When the class declares no method of that name
     */
    public Invoker(Object instance, String methodName) throws NoSuchMethodException {
        this.instance = Objects.requireNonNull(instance, "No compiled instance to call " + methodName + " on");
        this.method = Arrays.stream(instance.getClass().getDeclaredMethods())
                .filter(m -> m.getName().equals(methodName))
                .findFirst()
                .orElseThrow(() -> new NoSuchMethodException(methodName));
        this.method.setAccessible(true);
    }

    /**
     * @param args The method's arguments
     * @return What the method returns, null for a void method
     * @throws InvocationTargetException When the method throws; the cause is what it threw
     */
    public Object invoke(Object... args) throws IllegalAccessException, InvocationTargetException {
        return this.method.invoke(this.instance, args);
    }
}

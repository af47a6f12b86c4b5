/*
 * Grades one compiled submission. The constructor compiles the file and creates an instance; a
 * subclass then sets the current method and weight before its cases. Each case builds a fresh
 * Invoker and TestResult when the method changes, invokes by reflection and scores the outcome.
 * Wrong values, exceptions and missing Invokers all become messages and still count toward the
 * possible score.
 */
package main.testers;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Arrays;

import main.MethodData;
import main.compilers.Invoker;

public class TestCaseRunner {
	static final double DEFAULT_POINT_WEIGHT = 1.25;

	private final PrintWriter errorLogger;
	private Object instance;
	/**
	 * Read only when beforeTesting creates a TestResult, so setCurPointWeight must come before a
	 * method's first case.
	 */
	private double curPointWeight = DEFAULT_POINT_WEIGHT;
	private MethodData curMethod = MethodData.binaryStringToInt;
	/**
	 * Starts as null so the first case always builds a TestResult and Invoker, even for the
	 * default curMethod.
	 */
	private MethodData prevMethod = null;
	private Invoker curInvoker;
	private TestResult curResults;

	TestCaseRunner(Path file, PrintWriter errorLogger) {
		try {
			this.instance = new main.compilers.Compiler(errorLogger).getCompiledInstance(file);
		} catch (Exception e) {
			errorLogger.println("Unable to create tester for file " + file);
			errorLogger.flush();
			e.printStackTrace(errorLogger);
		}
		this.errorLogger = errorLogger;
	}

	private void beforeTesting() {
		if (!curMethod.equals(prevMethod)) {
			curResults = new TestResult(curMethod, curPointWeight);
			prevMethod = curMethod;
			// Cleared first so that if the Invoker cannot be built, later cases skip invocation,
			// leave actual null and score as failures.
			curInvoker = null;
			try {
				curInvoker = new Invoker(instance, curMethod.name());
			} catch (Exception e) {
				errorLogger.println("Cannot test method " + curMethod);
				e.printStackTrace(errorLogger);
			}
		}
	}

	private void afterTesting(Object expected, Object actual, Object... args) {
		// Uses equals on boxed values, so the returned object must have the same wrapper type as
		// expected, e.g. Integer for Integer.
		if (expected.equals(actual)) {
			curResults.increaseScore();
		} else {
			curResults.addMessage("(-" + curResults.getWeight() + ") Failed test for method " + curMethod + " with arguments " + Arrays.toString(args) + ". Expected: " + expected + ", Actual: " + actual);
		}
		curResults.increasePossible();
	}

	private void afterTesting(Object expected, String fieldName, Object initial, Object actual, Object... args) {
		if (expected.equals(actual)) {
			curResults.increaseScore();
		} else {
			curResults.addMessage("(-" + curResults.getWeight() + ") Failed test for method " + curMethod + " with arguments " + Arrays.toString(args) + " and initial " + fieldName + " value of " + initial + ". Expected: " + expected + ", Actual: " + actual);
		}
		curResults.increasePossible();
	}

	void test(Object expected, Object... args) {
		beforeTesting();
		Object actual = null;

		if (curInvoker != null) {
			try {
				actual = curInvoker.invoke(args);
			} catch (Exception e) {
				// Here actual remains null, so afterTesting also records a failed case besides
				// this error message.
				handleTestException(e, args);
			}
		}
		afterTesting(expected, actual, args);
	}

	void testWithField(String fieldName, Object initial, Object expected, Object... args) {
		beforeTesting();
		Object actual = null;

		if (curInvoker != null) {
			try {
				// getDeclaredField finds only fields declared on the compiled class itself;
				// setAccessible allows private ones. The method's return value is ignored here.
				Field field = instance.getClass().getDeclaredField(fieldName);
				field.setAccessible(true);
				field.set(instance, initial);
				curInvoker.invoke(args);
				actual = field.get(instance);
			} catch (Exception e) {
				handleTestException(e, fieldName, initial, args);
			}
		}
		afterTesting(expected, fieldName, initial, actual, args);
	}

	void testWithFieldCheckReturn(String fieldName, Object initial, Object expected, Object... args) {
		beforeTesting();
		Object actual = null;

		if (curInvoker != null) {
			try {
				Field field = instance.getClass().getDeclaredField(fieldName);
				field.setAccessible(true);
				field.set(instance, initial);
				actual = curInvoker.invoke(args);
			} catch (Exception e) {
				handleTestException(e, fieldName, initial, args);
			}
		}
		afterTesting(expected, fieldName, initial, actual, args);
	}

	public TestResult getCurResults() {
		return curResults;
	}

	void setCurPointWeight(double curPointWeight) {
		this.curPointWeight = curPointWeight;
	}

	void setCurMethod(MethodData curMethod) {
		this.curMethod = curMethod;
	}

	private void handleTestException(Exception e, Object... args) {
		String message = "Error when invoking method " + curMethod + " with args " + Arrays.toString(args) + ".";
		curResults.addMessage(message);
		errorLogger.println(message);
		e.printStackTrace(errorLogger);
	}

	private void handleTestException(Exception e, String fieldName, Object initial, Object... args) {
		String message = "Error when invoking method " + curMethod + " with args " + Arrays.toString(args) + " and initial " + fieldName + " value of " + initial + ".";
		curResults.addMessage(message);
		errorLogger.println(message);
		e.printStackTrace(errorLogger);
	}
}

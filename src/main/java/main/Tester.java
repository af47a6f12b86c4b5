package main;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.testers.BasesTester;
import main.testers.BitVectorTester;
import main.testers.OperationsTester;
import main.testers.TestCaseRunner;
import main.testers.TestResult;

/**
 * Tests for correctness in student code.
 */
class Tester {
    private final List<Path> files;
    private final PrintWriter gradeLogger;
    private final PrintWriter errorLogger;

    /**
     *
     * Initializes a Tester object.
     *
     * @param gradeLogger The printWriter to be used for grade-logging.
     * @param errorLogger The printWriter to be used for error-logging
     * @param files The files tests should be run on.
     *
     */
    Tester(PrintWriter gradeLogger, PrintWriter errorLogger, List<Path> files) {
        this.files = files;
        this.gradeLogger = gradeLogger;
        this.errorLogger = errorLogger;
    }

    /**
     * Runs tests, then prints the results.
     */
    void test() {
        // Only test scores are reported here. Restriction violations are not deducted.
        Map<Path, Collection<TestResult>> results = this.getTestResults();

        double score = 0, possible = 0;

        for (Path file : results.keySet()) {
            this.gradeLogger.println(file.getFileName() + ":");

            for (TestResult r : results.get(file)) {
                this.gradeLogger.println("\t" + r.toString().replace("\n", "\n\t"));

                score += r.getScore();
                possible += r.getPossible();
            }
        }

        this.gradeLogger.println("Points: " + score + "/" + possible);
        this.gradeLogger.println("NOTE: This is not your final score. Make sure to run the verifier or the grader \n" +
                "to check if you are using any restricted operations.");
    }

    /**
     *
     * @return a mapping of files to the collection of {@link TestResult}s obtained
     * for the corresponding file.
     */
    Map<Path, Collection<TestResult>> getTestResults() {
        Map<Path, Collection<TestResult>> points = new HashMap<>();

        // Every file gets an entry, with an empty collection when no tester matches its name.
        this.files.forEach(file -> points.put(file, this.getTestResults(file)));

        return points;
    }

    /**
     *
     * @param file The path to a file the tests will be run on.
     * @return The results of testing that file.
     */
    private Collection<TestResult> getTestResults(Path file) {
        Collection<TestResult> results = new ArrayList<>();
        TestCaseRunner tester;

        //noinspection ConstantConditions
        if (file.toString().endsWith("BitVector.java")) {
            tester = new BitVectorTester(file, this.errorLogger);
        }
        //noinspection ConstantConditions
        else if (file.toString().endsWith("Bases.java")) {
            tester = new BasesTester(file, this.errorLogger);
        }
        //noinspection ConstantConditions
        else if (file.toString().endsWith("Operations.java")) {
            tester = new OperationsTester(file, this.errorLogger);
        } else {
            this.gradeLogger.println("No test cases found for " + file.getFileName());
            return results;
        }

        // Every declared method of the tester class, private ones included, is invoked as a test
        // with no arguments, so each must take no parameters. Inherited methods are not run, and
        // the run order is not guaranteed.
        for (Method m : tester.getClass().getDeclaredMethods()) {
            try {
                m.setAccessible(true);
                // The assert is checked only when assertions are enabled with -ea.
                assert m.isAccessible();
                m.invoke(tester);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // A test that throws is logged and its result is still collected below.
                e.printStackTrace(this.errorLogger);
            }

            // One result is collected per declared method, whether or not its invocation
            // succeeded.
            results.add(tester.getCurResults());
        }

        return results;
    }
}

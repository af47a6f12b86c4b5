package main;

import interpreter.Restriction;

import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import main.testers.TestResult;

/**
 * Integrates the functionality of the {@link Verifier} and {@link Tester} classes
 * into a single program.
 *
 *
 */
class Grader {
    private final Verifier verifier;
    private final Tester tester;
    private final PrintWriter gradeLogger;
    private boolean verbose;

    /**
     * Initializes a Grader object.
     *
     * @param gradeLogger A PrintWriter to the log file used to record grades.
     * @param errorLogger A PrintWriter to the log file used to record errors
     * @param verbose Whether or not detailed grade information should be displayed.
     * @param files The files the Grader should check and grade.
     *
     */
    Grader(PrintWriter gradeLogger,
           PrintWriter errorLogger,
           boolean verbose,
           List<Path> files) {
        this.gradeLogger = gradeLogger;
        this.verbose = verbose;
        this.tester = new Tester(gradeLogger, errorLogger, files);
        this.verifier = new Verifier(gradeLogger, errorLogger, files);
    }

    /**
     * Runs the grading protocol.
     */
    void grade() {
        // Both maps are built from the same file list, so every results key also has an entry in
        // violations.
        Map<Path, Map<String, Set<Restriction>>> violations = this.verifier.getViolations();
        Map<Path, Collection<TestResult>> results = this.tester.getTestResults();

        double score = 0;
        double possible = 0;

        // Files come out in HashMap order, not argument order.
        for (Path path : results.keySet()) {
            this.gradeLogger.println(path.getFileName() + ": ");

            boolean anyDeductions = false;
            for (TestResult tr : results.get(path)) {
                // A null set means the parser found no method with this test's name. The test's
                // points are forfeited.
                if (violations.get(path).get(tr.getMethod().name()) == null) {
                    // lost is read before clearScore so the logged deduction reflects the points
                    // the tests earned.
                    double lost = -tr.getScore();
                    tr.clearScore();
                    this.gradeLogger.println("\t" + tr.toString().replace("\n", "\n\t"));
                    this.gradeLogger.println("\t\t(" + lost + ") Violations:");
                    this.gradeLogger.println("\t\t\tMethod not found: " + tr.getMethod());
                } else if (!violations.get(path).get(tr.getMethod().name()).isEmpty()) {
                    double lost = -tr.getScore();
                    tr.clearScore();
                    this.gradeLogger.println("\t" + tr.toString().replace(
                            "\n", "\n\t"));

                    this.gradeLogger.println("\t\t(" + lost + ") Violations:");
                    violations.get(path).get(tr.getMethod().name()).forEach(v -> this.gradeLogger.println("\t\t\t" + v));
                } else if (this.verbose || tr.getScore() < tr.getPossible()) {
                    this.gradeLogger.println(
                            "\t" + tr.toString().replace(
                                    "\n", "\n\t"));
                }

                // score is read after any clearScore call, so forfeited tests still add their full
                // possible points.
                score += tr.getScore();
                possible += tr.getPossible();

                // Exact double comparison; forfeited tests with possible points count as
                // deductions.
                if (tr.getScore() != tr.getPossible()) {
                    anyDeductions = true;
                }
            }

            // A file with no test results, such as a name matching no tester, also prints
            // "Perfect!".
            if (!anyDeductions) {
                this.gradeLogger.println("\tPerfect!");
            }
        }

        this.gradeLogger.println("Final Grade: " + score + "/" + possible);
    }
}

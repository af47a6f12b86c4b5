package main;

import interpreter.JavaLexer;
import interpreter.JavaParser;
import interpreter.Restriction;
import interpreter.VerifierListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.antlr.v4.runtime.ANTLRFileStream;
import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeWalker;

/**
 * Checks for violations of restrictions by student code.
 */
class Verifier {
    private final List<Path> files;
    private final Map<Path, List<MethodData>> fileRestrictions;
    private final PrintWriter gradeLogger;
    private final PrintWriter errorLogger;

    /**
     *
     * Initializes a Verifier object.
     *
     * @param gradeLogger The printWriter to be used for grade-logging.
     * @param errorLogger The printWriter to be used for error-logging.
     * @param files The files violations should be checked on.
     *
     */
    Verifier(PrintWriter gradeLogger,
             PrintWriter errorLogger,
             List<Path> files) {
        this.files = files;
        this.gradeLogger = gradeLogger;
        this.errorLogger = errorLogger;

        this.fileRestrictions = new HashMap<>();

        // Files with no matching suffix get no entry, so their lookup in getViolations returns
        // null.
        this.files.forEach(file -> {
            //noinspection ConstantConditions
            if (file.toString().endsWith("BitVector.java")) {
                this.fileRestrictions.put(file, MethodData.BIT_VECTOR_METHODS);
            }
            //noinspection ConstantConditions
            else if (file.toString().endsWith("Bases.java")) {
                this.fileRestrictions.put(file, MethodData.BASES_METHODS);
            }
            //noinspection ConstantConditions
            else if (file.toString().endsWith("Operations.java")) {
                this.fileRestrictions.put(file, MethodData.OPERATIONS_METHODS);
            }
        });
    }

    /**
     * Checks for violations in the provided files, then prints any
     * found violations to the grade log.
     */
    void verify() {
        Map<Path, Map<String, Set<Restriction>>> violations = this.getViolations();
        StringBuilder output = new StringBuilder();

        violations.forEach((file, mapping) -> {
            StringBuilder fileString = new StringBuilder();

            mapping.forEach((s, r) -> {
                // Methods whose violation set is empty after allowances are left out. A file
                // header appears only if at least one method remains.
                if (!mapping.get(s).isEmpty()) {
                    fileString.append("\tIn function ")
                            .append(s)
                            .append(": ");
                    for (Restriction v : mapping.get(s)) {
                        fileString.append("\n\t\t").append(v);
                    }
                    fileString.append("\n");
                }
            });

            if (fileString.length() > 0) {
                output.append("Violations in ");
                output.append(file.getFileName());
                output.append(":\n");
                output.append(fileString);
            }
        });

        if (output.length() > 0) {
            this.gradeLogger.println(output);
        } else {
            this.gradeLogger.println("No violations!");
        }
    }

    /**
     * Looks for violations in the provided files. The violations are returned so
     * that various parts of the program can read violation information and output it
     * in different ways.
     *
     * @return The restriction violations in a mapping of file path and method name to the
     * set of corresponding restriction violations
     */
    Map<Path, Map<String, Set<Restriction>>> getViolations() {
        // One entry per input file, keyed by the same Path objects the Tester uses, which lets
        // Grader join the two maps.
        Map<Path, Map<String, Set<Restriction>>> violations = new HashMap<>();

        this.files.forEach(file -> violations.put(file, this.getViolations(file)));

        return violations;
    }

    /**
     *
     * @param file Checks for restriction violations in that file.
     * @return A new map from each method of the file to any restrictions
     * that were broken within it.
     */
    private Map<String, Set<Restriction>> getViolations(Path file) {
        Map<String, Set<Restriction>> violations = this.getPotentialViolations(file);
        List<MethodData> methodRestrictions = this.fileRestrictions.get(file);

        // Files without known method data have no allowances to remove
        if (methodRestrictions != null) {
            methodRestrictions.forEach(md -> {
                // Methods without MethodData, such as helpers, keep every detected restriction.
                // Listed methods absent from the file are skipped.
                if (violations.containsKey(md.name())) {
                    // Removing the allowances leaves only the disallowed restrictions, so an empty
                    // set means the method is compliant.
                    violations.get(md.name()).removeAll(md.getAllowances());
                }
            });
        }

        return violations;
    }

    /**
     *
     * @param file The path of the file to read violations from.
     * @return The map of methods to potential restriction violations in those methods from the file.
     */
    private Map<String, Set<Restriction>> getPotentialViolations(Path file) {
        ANTLRInputStream input;

        try {
            input = new ANTLRFileStream(file.toString());
        } catch (IOException e) {
            e.printStackTrace(this.errorLogger);
            // An unreadable file has no methods to check.
            return new HashMap<>();
        }

        JavaLexer lexer = new JavaLexer(input);
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        JavaParser parser = new JavaParser(tokens);
        // compilationUnit is the start rule, so the whole file is parsed as one tree.
        ParserRuleContext tree = parser.compilationUnit();
        ParseTreeWalker walker = new ParseTreeWalker();
        VerifierListener listener = new VerifierListener(file);

        // The listener is filled during this walk, so its restrictions may be read only after it
        // returns.
        walker.walk(listener, tree);

        // Keys are method names as the listener records them. They must match MethodData names for
        // allowances and Grader lookups to line up.
        return listener.getPotentialRestrictions();
    }

}

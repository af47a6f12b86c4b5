/*
 * Builds Grader and Tester directly, with writers over in-memory strings, and runs them on one
 * sample file that each test first breaks. The tests then check the scoring text and the compiler
 * or exception output.
 */
package main;

import static main.CheckerTest.edit;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Scoring through Tester and Grader as Checker joins them, on student files with faults.
 */
class GradingTest {
    @TempDir
    Path dir;
    /**
     * When one test runs both tools, both runs append to this same writer, so later checks read
     * the output of both.
     */
    private final StringWriter grades = new StringWriter();
    private final StringWriter errors = new StringWriter();

    @BeforeEach
    void copySamples() throws IOException {
        CheckerTest.copySamples(this.dir);
    }

    private String grade(String file) {
        new Grader(new PrintWriter(this.grades, true), new PrintWriter(this.errors, true), true,
                List.of(this.dir.resolve(file))).grade();
        return this.grades.toString();
    }

    private String test(String file) {
        new Tester(new PrintWriter(this.grades, true), new PrintWriter(this.errors, true),
                List.of(this.dir.resolve(file))).test();
        return this.grades.toString();
    }

    @Test
    void wrongMethodLosesExactlyItsPoints() throws IOException {
        edit(this.dir.resolve("Operations.java"), "(upper << 16)", "(upper << 8)");
        String output = grade("Operations.java");
        // With upper 68 and lower 65433 (0xFF99), the expected value is 68 << 16 | 65433 =
        // 4521881. 68 << 8 is 17408 (0x4400), whose bits all lie inside 0xFF99, so the actual
        // result stays 65433.
        assertTrue(output.contains("Failed test for method pack with arguments [68, 65433]. Expected: 4521881, "
                + "Actual: 65433"), output);
        assertTrue(output.contains("\tgetByte: 5.0/5.0"), output);
        // Only pack's 5 points are lost from the file's 30.
        assertTrue(output.endsWith("Final Grade: 25.0/30.0\n"), output);
    }

    @Test
    void fileThatDoesNotCompileScoresZero() throws IOException {
        // replace breaks all three such declarations, so nothing compiles and all five methods
        // score 0 of 25.
        edit(this.dir.resolve("Bases.java"), "int result = 0;", "int result = ;");
        String output = test("Bases.java");
        assertTrue(output.contains("Points: 0.0/25.0"), output);
        assertTrue(this.errors.toString().contains("Bases.java:3: error: illegal start of expression"));
    }

    @Test
    void missingMethodIsNotFound() throws IOException {
        edit(this.dir.resolve("Bases.java"), "int hexStringToInt(", "int hexToInt(");
        assertTrue(test("Bases.java").contains("\thexStringToInt: 0.0/5.0"), this.grades.toString());
        // endsWith looks at the output of the grade run, the last one appended.
        String output = grade("Bases.java");
        assertTrue(output.contains("\t\t\tMethod not found: hexStringToInt"), output);
        assertTrue(output.endsWith("Final Grade: 20.0/25.0\n"), output);
    }

    @Test
    void methodThatThrowsFailsItsCase() throws IOException {
        // + binds tighter than |, so for any upper other than 68 the result is unchanged. At 68
        // the division throws, which fails one of the four 1.25-point cases and leaves 3.75.
        edit(this.dir.resolve("Operations.java"), "return (upper << 16) | lower;",
                "return (upper << 16) | lower + 0 / (upper - 68);");
        String output = test("Operations.java");
        assertTrue(output.contains("\tpack: 3.75/5.0\n\t\tError when invoking method pack with args [68, 65433]."),
                output);
        assertTrue(this.errors.toString().contains("Caused by: java.lang.ArithmeticException: / by zero"));
    }
}

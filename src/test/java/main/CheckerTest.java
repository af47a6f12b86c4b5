/*
 * Runs main.Checker in its own JVM inside a temporary folder holding copies of the three correct
 * samples, and checks its standard output for each flag: grading, brief grading with a name,
 * verification, testing only, and usage. Some tests first edit a sample so that a method fails or
 * a restricted operator appears. copySamples and edit are static so that GradingTest can reuse
 * them.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command-line jobs, each run as a user runs it: main.Checker in a folder of student files.
 */
class CheckerTest {
    /**
     * JUnit gives each test a fresh folder, so one test's edits never reach another.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void copySamples() throws IOException {
        copySamples(this.dir);
    }

    /**
     * Copies the correct sample files into a folder.
     */
    static void copySamples(Path dir) throws IOException {
        for (String name : List.of("BitVector.java", "Bases.java", "Operations.java")) {
            // The source path is relative, so it resolves against the test JVM's working
            // directory; Files.copy without options fails if the target exists, which a fresh
            // folder rules out.
            Files.copy(Paths.get("src/test/resources/samples", name), dir.resolve(name));
        }
    }

    /**
     * Puts replacement in place of original in a file.
     */
    static void edit(Path file, String original, String replacement) throws IOException {
        String text = Files.readString(file);
        // Asserting that the original text is present makes a stale edit fail the test instead of
        // leaving the file unchanged; replace changes every occurrence.
        assertTrue(text.contains(original), original);
        Files.writeString(file, text.replace(original, replacement));
    }

    /**
     * @return what main.Checker prints to stdout when started with these arguments in dir.
     */
    private String run(String... args) throws Exception {
        // Uses the running JVM's java binary and class path, so the child process loads the same
        // compiled main.Checker.
        List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java")
                .toString(), "-cp", System.getProperty("java.class.path"), "main.Checker"));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).directory(this.dir.toFile())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Standard output is read to its end before waitFor, so the child never blocks on a full
        // pipe.
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor());
        return output;
    }

    @Test
    void gradesNamedFiles() throws Exception {
        String output = run("-g", "BitVector.java", "Bases.java", "Operations.java");
        assertTrue(output.contains("\tset: 5.0/5.0"), output);
        // With a limit of -1, split keeps trailing empty pieces, so n occurrences give n + 1
        // pieces; one "Perfect!" per file makes three.
        assertEquals(3, output.split("Perfect!", -1).length - 1, output);
        assertTrue(output.endsWith("Final Grade: 100.0/100.0\n"), output);
    }

    @Test
    void gradesTheFolderSkippingExamples() throws Exception {
        Files.writeString(this.dir.resolve("BitVectorExamples.java"), "class BitVectorExamples {}");
        Files.writeString(this.dir.resolve("Notes.java"), "class Notes {}");
        String output = run();
        assertFalse(output.contains("Examples"), output);
        assertTrue(output.contains("No test cases found for Notes.java"), output);
        assertTrue(output.endsWith("Final Grade: 100.0/100.0\n"), output);
    }

    @Test
    void briefGradeListsOnlyMethodsThatLostPoints() throws Exception {
        // Halving the shift breaks only pack, and every pack case fails: it scores 0.0/5.0 with
        // 1.25 taken per case, so the grade drops by 5 to 95, and the still-correct getByte is not
        // listed.
        edit(this.dir.resolve("Operations.java"), "(upper << 16)", "(upper << 8)");
        String output = run("-ta", "Ada", ".");
        assertTrue(output.contains("\tpack: 0.0/5.0\n\t\t(-1.25) Failed test for method pack"), output);
        assertFalse(output.contains("getByte"), output);
        assertTrue(output.endsWith("Final Grade: 95.0/100.0\n-Ada\n"), output);
    }

    @Test
    void verifierNamesRestrictedOperations() throws Exception {
        assertEquals("No violations!\n", run("-v", "."));
        edit(this.dir.resolve("Operations.java"), "(a | b) & ~(a & b)", "a ^ b");
        // Writing xor with ^ uses the restricted XOR operation, which becomes the only violation
        // reported.
        assertEquals("Violations in Operations.java:\n\tIn function xor: \n\t\tXOR\n\n", run("-v", "Operations.java"));
    }

    @Test
    void testsOnlyIgnoresViolations() throws Exception {
        String output = run("-t", ".");
        assertTrue(output.contains("\tpowerOf2: 5.0/5.0"), output);
        assertTrue(output.contains("Points: 100.0/100.0\nNOTE: This is not your final score."), output);
    }

    @Test
    void unknownFlagPrintsUsage() throws Exception {
        assertTrue(run("Bases.java").startsWith("Usage:"));
    }
}

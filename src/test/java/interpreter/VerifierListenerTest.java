/*
 * Parses a small class held in a text block with the ANTLR-generated lexer and parser, walks the
 * tree with a VerifierListener, and compares the whole per-method map with one expected map. Each
 * method of the class exercises one group of restrictions, so one equality covers operators, the
 * field or local split for Assignment, statement keywords and casting.
 */
package interpreter;

import static interpreter.Restriction.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.EnumSet;
import java.util.Map;

import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.tree.ParseTreeWalker;
import org.junit.jupiter.api.Test;

class VerifierListenerTest {
    /**
     * The constructor gets no key in the expected map because it is not a method declaration; its
     * body is walked with no set on the stack, so its `a + 2` records nothing.
     */
    private static final String STUDENT = """
            class Student {
                int bits;
                Student(int a) { int b = a + 2; }
                void none() { }
                int arithmetic(int a) { return a + 1 - -a * a / a % a; }
                int plusTwo(int a) { return a + 2; }
                boolean logical(boolean p) { return !p && p || p; }
                int bitwise(int a) { return ~a & a | a ^ a << 1 >> 1 >>> 1; }
                void field(int a) { bits = a; this.bits += 1; bits++; }
                void local(int a) { a |= 1; }
                String flow(long a) {
                    String s = "";
                    for (int i = 0; i < 3; i++) { }
                    for (char c : s.toCharArray()) { }
                    while (a > 0) { }
                    do { } while (false);
                    if (a > 0) { }
                    switch ((int) a) { default: }
                    return a > 0 ? s : null;
                }
            }
            """;

    @Test
    void recordsWhatEachMethodUses() {
        JavaParser parser = new JavaParser(new CommonTokenStream(new JavaLexer(CharStreams.fromString(STUDENT))));
        VerifierListener listener = new VerifierListener(Path.of("Student.java"));
        new ParseTreeWalker().walk(listener, parser.compilationUnit());

        // plusTwo's literal 2 adds AdditionWithNumBesides1 but arithmetic's 1 does not. field
        // writes only to bits, so it gets no Assignment, while local's `a |= 1` does. none keeps
        // an empty set because the set is created on entering the method.
        assertEquals(Map.of(
                "none", EnumSet.noneOf(Restriction.class),
                "arithmetic", EnumSet.of(Addition, Subtraction, Multiplication, Division, Modulus),
                "plusTwo", EnumSet.of(Addition, AdditionWithNumBesides1),
                "logical", EnumSet.of(Logical),
                "bitwise", EnumSet.of(NOT, AND, OR, XOR, LeftShift, RightShift, UnsignedRightShift),
                "field", EnumSet.of(Addition, MultipleLines),
                "local", EnumSet.of(OR, Assignment),
                "flow", EnumSet.of(Addition, Assignment, StringDeclaration, Iteration, Conditionals, Casting,
                        MultipleLines)), listener.getPotentialRestrictions());
    }
}

/*
 * Stand-in for sun.tools.java.CompilerError, which left the JDK with its old compiler tools and
 * which no package registry serves. It carries the compiler's message, as main.compilers.Compiler
 * needs.
 */
package sun.tools.java;

public class CompilerError extends Exception {
    public CompilerError(String message) {
        super(message);
    }
}

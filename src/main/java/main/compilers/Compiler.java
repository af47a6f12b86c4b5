package main.compilers;

import com.sun.tools.javac.Main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import sun.tools.java.CompilerError;

/**
 * Java compiler from file.
 */
public class Compiler {
    /**
     * Map with compiled Java files.
     */
    private final Map<Path, Class<?>> classes = new HashMap<>();
    /**
     * Stream for logging messages and compile errors in compiled Java files.
     */
    private final PrintWriter errorLog;

    /**
     * Constructor sets print stream for errors.
     *
     * @param errorLog Stream for logging messages and compile errors in compiled Java files
     */
    public Compiler(PrintWriter errorLog) {
        this.errorLog = errorLog;
    }

    /**
     * Compiles Java file.
     *
     * @param file File to compile
     * @return Compiled class
     * @throws IOException            When can't read file
     * @throws ClassNotFoundException When file doesn't contain compiled class
     * @throws CompilerError          When can't compile file
     */
    private Class<?> compile(Path file) throws IOException, ClassNotFoundException, CompilerError {
        // Results are cached per path as given, so a file is compiled once per Compiler and later
        // edits are not picked up. A relative and an absolute path to the same file are separate
        // keys.
        if (classes.containsKey(file)) {
            return classes.get(file);
        }

        ByteArrayOutputStream errorStream = new ByteArrayOutputStream();
        PrintWriter error = new PrintWriter(errorStream);

        // The .class file is written next to the source, and "bin" is resolved against the working
        // directory. A nonzero return means compilation failed.
        int errorCode = Main.compile(new String[]{"-classpath", "bin", "-d", file.toAbsolutePath().getParent().toString(), file.toString()}, error);
        if (errorCode != 0) {
            String message = new String(errorStream.toByteArray(), StandardCharsets.UTF_8);
            errorLog.println(message);
            errorLog.flush();
            throw new CompilerError(message);
        }

        // The loader is rooted at the source's directory, so the class must be in the default
        // package for the bare file name to resolve.
        URLClassLoader loader = URLClassLoader.newInstance(new URL[]{file.toAbsolutePath().getParent().toUri().toURL()});
        String fileName = file.getFileName().toString();
        // "Bases.java" gives "Bases". A name without a dot makes lastIndexOf return -1, and
        // substring then throws.
        String className = fileName.substring(0, fileName.lastIndexOf('.'));
        Class<?> result = Class.forName(className, true, loader);

        // Only successful loads are cached, so a failed file is compiled again on the next call.
        classes.put(file, result);

        return result;
    }

    /**
     * Gets instance from compiled class from given file.
     *
     * @param file File with class to get
     * @return Instance of class from given file
     * @throws IOException            When can't read file
     * @throws ClassNotFoundException When file doesn't contain compiled class
     * @throws IllegalAccessException When can't access class constructor
     * @throws InstantiationException When can't create instance from class
     * @throws CompilerError          When can't compile file
     */
    public Object getCompiledInstance(Path file) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, CompilerError {
        Class<?> compiled = compile(file);
        // This needs an accessible no-argument constructor. Each call builds a new instance of the
        // cached class.
        return compiled.newInstance();
    }
}

package main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Main class which runs the {@link Grader} or one of its pieces based on the
 * command-line input.
 *
 */
public class Checker {
    /**
     *
     * @param args A list of files (or directories) that violations should be
     *             checked on and/or tests should be run on.
     *
     */
    public static void main(String[] args) {
        // Both logs live in the working directory. Their contents are echoed to the console after
        // the run.
        Path gradeLog = Paths.get("./gradeLog.txt");
        Path errorLog = Paths.get("./errorLog.txt");

        if (Files.notExists(gradeLog)) {
            try {
                Files.createFile(gradeLog);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        if (Files.notExists(errorLog)) {
            try {
                Files.createFile(errorLog);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        // newBufferedWriter with no options creates or truncates each file, so every run starts
        // with empty logs. Try-with-resources closes and flushes both writers before the files are
        // read back below.
        try (PrintWriter gradeLogger = new PrintWriter(Files.newBufferedWriter(gradeLog));
             PrintWriter errorLogger = new PrintWriter(Files.newBufferedWriter(errorLog))) {

            if (args.length > 0) {
                // args[0] is always treated as the flag. With a single argument this is empty, and
                // getJavaFiles then scans the current directory.
                String[] nonFlagArgs = Arrays.copyOfRange(args, 1, args.length);
                switch (args[0]) {
                    case "-ta" -> {
                        // -ta takes args[1] as an extra value rather than a file. It is dropped
                        // from the file list and written after the grade summary as "-" followed
                        // by that value, when one is given.
                        nonFlagArgs = Arrays.copyOfRange(nonFlagArgs, Math.min(1, nonFlagArgs.length), nonFlagArgs.length);
                        (new Grader(gradeLogger, errorLogger, false, getJavaFiles(nonFlagArgs, errorLogger)))
                                .grade();
                        if (args.length > 1) {
                            gradeLogger.println("-" + args[1]);
                        }
                    }
                    // -g is the same grading as running with no arguments: verbose output.
                    case "-g" -> (new Grader(gradeLogger, errorLogger, true, getJavaFiles(nonFlagArgs, errorLogger)))
                            .grade();
                    case "-v" -> (new Verifier(gradeLogger, errorLogger, getJavaFiles(nonFlagArgs, errorLogger)))
                            .verify();
                    case "-t" -> (new Tester(gradeLogger, errorLogger, getJavaFiles(nonFlagArgs, errorLogger)))
                            .test();
                    // Any unrecognised first argument, including a bare file name, prints the
                    // usage text instead of grading. usage.txt must be on the classpath root.
                    default -> {
                        BufferedReader input = new BufferedReader(new InputStreamReader(
                                Checker.class.getResourceAsStream("/usage.txt")));
                        input.lines().forEach(gradeLogger::println);
                    }
                }
            } else {
                (new Grader(gradeLogger, errorLogger, true, getJavaFiles(args, errorLogger))).grade();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Errors go to stderr before grades go to stdout.
        try {
            Files.readAllLines(errorLog).forEach(System.err::println);
            System.err.flush();
        } catch (IOException ioe) {
            System.err.println("Couldn't display errors from error log. Make sure to open the file and check " +
                    "its contents manually.");
            ioe.printStackTrace();
        }

        try {
            Files.readAllLines(gradeLog).forEach(System.out::println);
        } catch (IOException ioe) {
            System.err.println("Couldn't display grades from grade log. Make sure to open the file and check " +
                    "its contents manually.");
        }

        // The exit status is 0 on every path, even when errors were logged.
        System.exit(0);
    }

    /**
     *
     * @param fileNames A list of Strings representing files that match.
     * @param errorLogger The printWriter to be used for error-logging.
     * @return a list of {@link Path}s for each relevant file. If a file name is
     *         a directory, its immediate children are included in the list.
     */
    private static List<Path> getJavaFiles(
            String[] fileNames, PrintWriter errorLogger) {
        List<Path> files = new ArrayList<>();

        if (fileNames.length > 0) {
            for (String name : fileNames) {
                Path p = Paths.get(name);

                // Directories are expanded one level only; subdirectories are not searched. Their
                // .java files are kept unless the name ends in "Examples.java".
                if (Files.isDirectory(p)) {
                    try (DirectoryStream<Path> dir = Files.newDirectoryStream(p)) {
                        dir.forEach(f -> {
                            if (f.toString().endsWith(".java") && !f.toString().endsWith("Examples.java")) {
                                files.add(f);
                            }
                        });
                    } catch (IOException e) {
                        // A directory that can't be read is logged and skipped, and the remaining
                        // names are still processed.
                        e.printStackTrace(errorLogger);
                    }
                } else {
                    // Explicit file names are added without the .java filter or an existence
                    // check.
                    files.add(p);
                }
            }
        } else {
            try (DirectoryStream<Path> dir = Files.newDirectoryStream(Paths.get("."))) {
                dir.forEach(f -> {
                    if (f.toString().endsWith(".java") && !f.toString().endsWith("Examples.java")) {
                        files.add(f);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace(errorLogger);
            }
        }

        // Order follows the arguments, then the directory stream, which has no guaranteed order.
        return files;
    }
}

package interpreter;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.antlr.v4.runtime.Token;

/**
 * Walks the parse of a student's file and records, for each method, the {@link Restriction}s its
 * body uses.
 */
public class VerifierListener extends JavaBaseListener {
    private final Map<String, Set<Restriction>> restrictions = new HashMap<>();
    /**
     * The sets of the methods being walked, innermost first; empty outside any method.
     */
    private final Deque<Set<Restriction>> methods = new ArrayDeque<>();
    /**
     * Parameters and local variables of the method being walked. Any other name is a field.
     */
    private final Set<String> locals = new HashSet<>();

    /**
     * @param file The file whose parse is walked.
     */
    public VerifierListener(Path file) {
    }

    /**
     * @return a mapping of each method declared in the file to the restrictions its body uses.
     */
    public Map<String, Set<Restriction>> getPotentialRestrictions() {
        return this.restrictions;
    }

    private void record(Restriction restriction) {
        if (restriction != null && !this.methods.isEmpty()) {
            this.methods.peek().add(restriction);
        }
    }

    @Override
    public void enterMethodDeclaration(JavaParser.MethodDeclarationContext ctx) {
        this.methods.push(this.restrictions.computeIfAbsent(ctx.Identifier().getText(),
                name -> EnumSet.noneOf(Restriction.class)));
        this.locals.clear();

        JavaParser.BlockContext body = ctx.methodBody().block();
        if (body != null && body.blockStatement().size() > 1) {
            this.record(Restriction.MultipleLines);
        }
    }

    @Override
    public void exitMethodDeclaration(JavaParser.MethodDeclarationContext ctx) {
        this.methods.pop();
    }

    @Override
    public void enterFormalParameter(JavaParser.FormalParameterContext ctx) {
        this.locals.add(ctx.variableDeclaratorId().Identifier().getText());
    }

    @Override
    public void enterLocalVariableDeclaration(JavaParser.LocalVariableDeclarationContext ctx) {
        this.record(Restriction.Assignment);
        if (ctx.type().getText().equals("String")) {
            this.record(Restriction.StringDeclaration);
        }
        ctx.variableDeclarators().variableDeclarator()
                .forEach(v -> this.locals.add(v.variableDeclaratorId().Identifier().getText()));
    }

    @Override
    public void enterStatement(JavaParser.StatementContext ctx) {
        switch (ctx.getStart().getText()) {
            case "for", "while", "do" -> this.record(Restriction.Iteration);
            case "if", "switch" -> this.record(Restriction.Conditionals);
            default -> { }
        }
    }

    @Override
    public void enterShiftOperator(JavaParser.ShiftOperatorContext ctx) {
        this.record(Restriction.ofOperator(ctx.getText()));
    }

    @Override
    public void enterExpression(JavaParser.ExpressionContext ctx) {
        if (ctx.castType != null) {
            this.record(Restriction.Casting);
        }

        Token operator = ctx.bop != null ? ctx.bop : ctx.assign != null ? ctx.assign
                : ctx.prefix != null ? ctx.prefix : ctx.postfix;
        // A unary plus adds nothing.
        if (operator == null || operator == ctx.prefix && operator.getText().equals("+")) {
            return;
        }
        String text = operator.getText();
        this.record(Restriction.ofOperator(text));

        // Only a parameter or local variable as the target is an Assignment; a field is not.
        if ((ctx.assign != null || text.equals("++") || text.equals("--"))
                && this.locals.contains(ctx.expression(0).getText())) {
            this.record(Restriction.Assignment);
        }
        if ((text.equals("+") || text.equals("+=")) && ctx.expression().stream().anyMatch(e -> e.primary() != null
                && e.primary().literal() != null && !e.getText().equals("1")
                && (e.primary().literal().IntegerLiteral() != null
                    || e.primary().literal().FloatingPointLiteral() != null))) {
            this.record(Restriction.AdditionWithNumBesides1);
        }
    }
}

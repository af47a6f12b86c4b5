package interpreter;

import java.util.Arrays;
import java.util.List;

/**
 * The operations that a student's method may be restricted from using. An operator constant lists
 * the tokens that use it.
 */
public enum Restriction {
    Addition("+", "+=", "++"),
    Subtraction("-", "-=", "--"),
    Multiplication("*", "*="),
    Division("/", "/="),
    Modulus("%", "%="),
    Logical("&&", "||", "!"),
    AND("&", "&="),
    OR("|", "|="),
    XOR("^", "^="),
    NOT("~"),
    LeftShift("<<", "<<="),
    RightShift(">>", ">>="),
    UnsignedRightShift(">>>", ">>>="),
    Conditionals("?"),
    /**
     * Never recorded: as an allowance it stands for every operation in {@link #getBitwiseOperations()}.
     */
    Bitwise,
    Assignment,
    StringDeclaration,
    Iteration,
    Casting,
    MultipleLines,
    AdditionWithNumBesides1;

    private final List<String> operators;

    Restriction(String... operators) {
        this.operators = List.of(operators);
    }

    /**
     * @return the restriction that an operator token uses, or null for one that is not restricted.
     */
    static Restriction ofOperator(String operator) {
        return Arrays.stream(values()).filter(r -> r.operators.contains(operator)).findFirst().orElse(null);
    }

    /**
     * @return the operations that the {@link #Bitwise} allowance stands for.
     */
    public static List<Restriction> getBitwiseOperations() {
        return List.of(AND, OR, XOR, NOT, LeftShift, RightShift, UnsignedRightShift);
    }
}

/*
 * Records, for each checked student method, the restrictions that method is allowed to break, with
 * each constant named exactly like that method. The static lists group the constants by the
 * student file they belong to, and Verifier picks a list from the file name's suffix. For each
 * constant whose name matches a method found in that file, Verifier removes its allowances from
 * the method's detected violations. The constructor widens any allowance of Restriction.Bitwise to
 * include every operation returned by Restriction.getBitwiseOperations.
 */
package main;

import interpreter.Restriction;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 *
 * An enum for holding data pertaining to methods
 * of each class of the program.
 *
 */
public enum MethodData {
    // BitVector file restrictions
    set(Restriction.Logical, Restriction.Bitwise),
    clear(Restriction.Logical, Restriction.Bitwise),
    toggle(Restriction.Logical, Restriction.Bitwise),
    isSet(Restriction.Logical, Restriction.Bitwise),
    isClear(Restriction.Logical, Restriction.Bitwise),
    /**
     * Unlike the counting methods below, this one allows StringDeclaration but not Subtraction, so
     * any subtraction in it is still reported as a violation.
     */
    toPaddedBinaryString(Restriction.Addition, Restriction.Logical, Restriction.Assignment, Restriction.Bitwise,
            Restriction.StringDeclaration, Restriction.Iteration, Restriction.Conditionals, Restriction.MultipleLines),
    onesCount(Restriction.Addition, Restriction.Subtraction, Restriction.Logical, Restriction.Assignment,
            Restriction.Bitwise, Restriction.Iteration, Restriction.Conditionals, Restriction.MultipleLines),
    zerosCount(Restriction.Addition, Restriction.Subtraction, Restriction.Logical, Restriction.Assignment,
            Restriction.Bitwise, Restriction.Iteration, Restriction.Conditionals, Restriction.MultipleLines),
    size(Restriction.Addition, Restriction.Subtraction, Restriction.Logical, Restriction.Assignment,
            Restriction.Bitwise, Restriction.Iteration, Restriction.Conditionals, Restriction.MultipleLines),

    // Bases file restrictions
    binaryStringToInt(Restriction.Addition, Restriction.Subtraction, Restriction.Bitwise, Restriction.Logical,
            Restriction.Assignment, Restriction.Conditionals, Restriction.Iteration, Restriction.Casting,
            Restriction.MultipleLines, Restriction.AdditionWithNumBesides1),
    /**
     * Has the same allowances as binaryStringToInt.
     */
    hexStringToInt(Restriction.Addition, Restriction.Subtraction, Restriction.Bitwise, Restriction.Logical,
            Restriction.Assignment, Restriction.Conditionals, Restriction.Iteration, Restriction.Casting,
            Restriction.MultipleLines, Restriction.AdditionWithNumBesides1),
    /**
     * The only Bases method that also allows Multiplication, Division and Modulus.
     */
    decimalStringToInt(Restriction.Addition, Restriction.Subtraction, Restriction.Multiplication, Restriction.Division,
            Restriction.Modulus, Restriction.Bitwise, Restriction.Logical, Restriction.Assignment,
            Restriction.Conditionals, Restriction.Iteration, Restriction.Casting, Restriction.MultipleLines,
            Restriction.AdditionWithNumBesides1),
    /**
     * The int-to-string conversions add StringDeclaration to the binaryStringToInt allowances.
     */
    intToBinaryString(Restriction.Addition, Restriction.Subtraction, Restriction.Bitwise, Restriction.Logical,
            Restriction.Assignment, Restriction.Conditionals, Restriction.Iteration, Restriction.StringDeclaration,
            Restriction.Casting, Restriction.MultipleLines, Restriction.AdditionWithNumBesides1),
    intToHexString(Restriction.Addition, Restriction.Subtraction, Restriction.Bitwise, Restriction.Logical,
            Restriction.Assignment, Restriction.Conditionals, Restriction.Iteration, Restriction.StringDeclaration,
            Restriction.Casting, Restriction.MultipleLines, Restriction.AdditionWithNumBesides1),

    // Operations file restrictions
    setShort(Restriction.Logical, Restriction.Bitwise),
    getByte(Restriction.Logical, Restriction.Bitwise),
    pack(Restriction.Logical, Restriction.Bitwise),
    /**
     * Besides the bitwise and logical allowances, addition and subtraction are allowed here and in
     * powerOf2.
     */
    bitRange(Restriction.Logical, Restriction.Bitwise, Restriction.Addition, Restriction.Subtraction),
    /**
     * Bitwise is not listed, so no expansion happens: only AND, NOT and OR are allowed, and any
     * other bitwise operation stays a violation.
     */
    xor(Restriction.Logical, Restriction.AND, Restriction.NOT, Restriction.OR),
    powerOf2(Restriction.Logical, Restriction.Bitwise, Restriction.Addition, Restriction.Subtraction);

    // Fields
    private final List<Restriction> allowances;
    /**
     * Verifier matches these constants to methods by name, so the order inside each list has no
     * effect.
     */
    static final List<MethodData> BIT_VECTOR_METHODS, BASES_METHODS, OPERATIONS_METHODS;

    static {
        BIT_VECTOR_METHODS = Stream.of(set, clear, toggle, isSet, isClear, toPaddedBinaryString, onesCount,
                zerosCount, size).collect(Collectors.toList());
        BASES_METHODS = Stream.of(binaryStringToInt, hexStringToInt, decimalStringToInt,
                intToBinaryString, intToHexString).collect(Collectors.toList());
        // getByte comes before setShort here, unlike the declaration order; lookups by name make
        // this harmless.
        OPERATIONS_METHODS = Stream.of(getByte, setShort, pack, bitRange, xor, powerOf2).collect(Collectors.toList());
    }

    /**
     *
     * Initializes a MethodData object.
     *
     * @param allowances The restrictions that the method is allowed to violate.
     *                   Note: if {@link Restriction#Bitwise} is a part of the list,
     *                   all bitwise operations will also be added to the list.
     */
    MethodData(Restriction... allowances) {
        // With no arguments the list is empty, so every detected restriction in that method
        // counts.
        this.allowances = Arrays.stream(allowances).collect(Collectors.toList());

        // For example, set ends up allowing Logical, Bitwise and each operation from
        // getBitwiseOperations, while xor keeps only its four listed entries.
        if (this.allowances.contains(Restriction.Bitwise)) {
            this.allowances.addAll(Restriction.getBitwiseOperations());
        }
    }

    /**
     *
     * @return the allowances specified for corresponding method.
     */
    public List<Restriction> getAllowances() {
        // Returns the stored list itself, so a change made by a caller would alter the allowances
        // for every later check; Verifier only reads it through removeAll.
        return this.allowances;
    }
}

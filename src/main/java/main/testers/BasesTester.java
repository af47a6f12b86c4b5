/*
 * Checks the compiled class's base-conversion methods. Each test method selects a MethodData entry
 * and a weight, then passes the expected result followed by the call's arguments to test, so each
 * case is worth DEFAULT_POINT_WEIGHT.
 */
package main.testers;

import java.io.PrintWriter;
import java.nio.file.Path;

import main.MethodData;

public class BasesTester extends TestCaseRunner {
	public BasesTester(Path path, PrintWriter errorLogger) {
		super(path, errorLogger);
	}

	void testDecimalStringToInt() {
		setCurMethod(MethodData.decimalStringToInt);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		// Integer.MAX_VALUE as text checks that the largest int parses; 10101001 is read in base
		// 10 here, not binary.
		test(Integer.MAX_VALUE, "2147483647");
		test(0, "0");
		test(123, "123");
		test(10101001, "10101001");
	}

	void testBinaryStringToInt() {
		setCurMethod(MethodData.binaryStringToInt);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		test(0, "0");
		test(25, "11001");
		test(43, "101011");
		test(2147483646, "1111111111111111111111111111110");
	}

	void testHexStringToInt() {
		setCurMethod(MethodData.hexStringToInt);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		test(0, "0");
		test(41, "29");
		test(16702653, "FEDCBD");
		test(2147483391, "7FFFFEFF");
	}

	void testIntToBinaryString() {
		setCurMethod(MethodData.intToBinaryString);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		// These reverse the parsing cases, e.g. 25 must give "11001" (16+8+1), with no leading
		// zeros.
		test("0", 0);
		test("11001", 25);
		test("10000111000011", 8643);
		test("1111111111111111111111111111101", 2147483645);
	}

	void testIntToHexString() {
		setCurMethod(MethodData.intToHexString);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		test("0", 0);
		test("C", 12);
		test("10F3", 4339);
		test("7FFEFFFF", 2147418111);
	}
}

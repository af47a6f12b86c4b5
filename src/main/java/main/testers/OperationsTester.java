/*
 * Checks the compiled class's bit-manipulation methods by calling each with int arguments and
 * comparing the return value; the first argument to test is the expected result and the rest are
 * passed on.
 */
package main.testers;

import java.io.PrintWriter;
import java.nio.file.Path;

import main.MethodData;

public class OperationsTester extends TestCaseRunner {
	public OperationsTester(Path path, PrintWriter errorLogger) {
		super(path, errorLogger);
	}

	void testGetByte() {
		setCurMethod(MethodData.getByte);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		test(117, 422212995, 1);
		// Byte 0 is the least significant and the result is unsigned: the low byte of -559874102
		// is 202, not -54.
		test(202, -559874102, 0);
		test(101, -2023419340, 2);
		test(15, 262884096, 3);
	}

	void testSetShort() {
		setCurMethod(MethodData.setShort);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		test(591751049, 591754752, 26505, 0);
		test(-1336688913, -559038737, 45139, 1);
		test(57011, 9029, 57011, 0);
		test(-1157705713, -889270257, 47870, 1);
	}

	void testPack() {
		setCurMethod(MethodData.pack);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		// The first argument fills the high half: 48879*65536 + 51918 = 3203386062, which wraps to
		// -1091581234 as an int.
		test(-1091581234, 48879, 51918);
		test(4521881, 68, 65433);
		test(2018915346, 30806, 13330);
		test(-1108366301, 48623, 44067);
	}

	void testBitRange() {
		setCurMethod(MethodData.bitRange);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		test(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 31);
		test(409, -858993460, 15, 9);
		test(145, 22161, 0, 8);
		test(118, 4552329, 8, 8);
	}

	void testXOR() {
		setCurMethod(MethodData.xor);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		test(72422483, -1091576147, -1161901314);
		test(1717986918, 1431655765, 858993459);
		test(-1, 0xFF00FF00, 0xFF00FF);
		test(-1789848231, 305419896, -2023406815);
	}

	void testPowerOf2() {
		setCurMethod(MethodData.powerOf2);
		// Half weight over eight cases keeps this method's total at the same 5.0 points as the
		// four-case methods.
		setCurPointWeight(DEFAULT_POINT_WEIGHT / 2);
		test(true, 1);
		test(false, 305414945);
		test(true, 1 << 25);
		test(false, 0);
		test(true, 1 << 4);
		test(false, 0b111_00000_00000_00);
		test(true, 1 << 11);
		test(false, Integer.MIN_VALUE);
	}
}

/*
 * Checks a compiled bit-vector class whose state is an int field named bits. Each case writes an
 * initial value into that field by reflection and calls the selected method with the given bit
 * index. For mutators (testWithField) it compares the field afterwards; for queries
 * (testWithFieldCheckReturn) it compares the return value.
 */
package main.testers;

import java.io.PrintWriter;
import java.nio.file.Path;

import main.MethodData;

public class BitVectorTester extends TestCaseRunner {
	public BitVectorTester(Path path, PrintWriter errorLogger) {
		super(path, errorLogger);
	}

	void testSet() {
		setCurMethod(MethodData.set);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		// Arguments are field name, initial bits, expected bits and index: setting bit 31 of
		// Integer.MAX_VALUE gives -1, and setting an already set bit, as bit 12 of 4096, leaves
		// the value unchanged.
		testWithField("bits", Integer.MAX_VALUE, -1, 31);
		testWithField("bits", 4096, 4096, 12);
		testWithField("bits", 7, 15, 3);
		testWithField("bits", 65535, 131071, 16);
	}

	void testClear() {
		setCurMethod(MethodData.clear);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		testWithField("bits", -1, Integer.MAX_VALUE, 31);
		testWithField("bits", 4096, 0, 12);
		testWithField("bits", 15, 7, 3);
		testWithField("bits", 131071, 65535, 16);
	}

	void testToggle() {
		setCurMethod(MethodData.toggle);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		testWithField("bits", -1412562945, -1412564993, 11);
		testWithField("bits", 1003352063, -1144131585, 31);
		// Toggling bit 0 of -16 sets it, giving -15; toggling bit 4 of -225, where it is set,
		// clears it to -241.
		testWithField("bits", -16, -15, 0);
		testWithField("bits", -225, -241, 4);
	}

	void testIsSet() {
		setCurMethod(MethodData.isSet);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		testWithFieldCheckReturn("bits", 1966773963, true, 12);
		testWithFieldCheckReturn("bits", 1966773963, true, 1);
		testWithFieldCheckReturn("bits", 1966773963, false, 31);
		// Index 32 lies outside a 32-bit int yet is expected to report false here, and true for
		// isClear.
		testWithFieldCheckReturn("bits", 1966773963, false, 32);
	}

	void testIsClear() {
		setCurMethod(MethodData.isClear);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		testWithFieldCheckReturn("bits", 1966773963, false, 12);
		testWithFieldCheckReturn("bits", 1966773963, false, 1);
		testWithFieldCheckReturn("bits", 1966773963, true, 31);
		testWithFieldCheckReturn("bits", 1966773963, true, 32);
	}

	void testToPaddedBinaryString() {
		setCurMethod(MethodData.toPaddedBinaryString);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		testWithFieldCheckReturn("bits", 1792758868, "01101010110110110101010001010100");
		testWithFieldCheckReturn("bits", -1252764326, "10110101010101000101010101011010");
		// The string is expected to be 32 characters, so zero yields 32 zeros rather than "0".
		testWithFieldCheckReturn("bits", 0, "00000000000000000000000000000000");
		testWithFieldCheckReturn("bits", -1509905409, "10100110000000001010101111111111");
	}

	void testOnesCount() {
		setCurMethod(MethodData.onesCount);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		testWithFieldCheckReturn("bits", -1, 32);
		testWithFieldCheckReturn("bits", 0, 0);
		testWithFieldCheckReturn("bits", -30584, 20);
		testWithFieldCheckReturn("bits", 1197818657, 13);
	}

	void testZerosCount() {
		setCurMethod(MethodData.zerosCount);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		testWithFieldCheckReturn("bits", -1, 0);
		testWithFieldCheckReturn("bits", 0, 32);
		testWithFieldCheckReturn("bits", -30584, 12);
		// Each expectation is 32 minus the matching onesCount one, e.g. 32 - 20 = 12 for -30584.
		testWithFieldCheckReturn("bits", 1197818657, 19);
	}

	void testSize() {
		setCurMethod(MethodData.size);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		// Expected size is the value's bit length with a minimum of 1: 2094441 lies between 2^20
		// and 2^21, so 21; a negative value has bit 31 set, so 32.
		testWithFieldCheckReturn("bits", 0, 1);
		testWithFieldCheckReturn("bits", 2094441, 21);
		testWithFieldCheckReturn("bits", -15, 32);
		testWithFieldCheckReturn("bits", 1966769867, 31);
	}
}

/**
 * Converts between ints and strings of binary, decimal and hexadecimal digits. Each parser starts
 * at 0 and, for each character from left to right, shifts or multiplies by the base and adds the
 * digit, so "101" gives 1, then 2, then 5. Each formatter prepends the lowest digit and then
 * shifts right without sign, so it emits "0" for 0 and stops even for negative input.
 */
public class Bases {
    public static int binaryStringToInt(String binary) {
        int result = 0;
        for (int i = 0; i < binary.length(); i++) {
            result = (result << 1) | (binary.charAt(i) - '0');
        }
        return result;
    }

    public static int decimalStringToInt(String decimal) {
        int result = 0;
        for (int i = 0; i < decimal.length(); i++) {
            result = result * 10 + (decimal.charAt(i) - '0');
        }
        return result;
    }

    public static int hexStringToInt(String hex) {
        int result = 0;
        for (int i = 0; i < hex.length(); i++) {
            char digit = hex.charAt(i);
            result = (result << 4) | (digit >= 'A' ? digit - 'A' + 10 : digit - '0');
        }
        return result;
    }

    public static String intToBinaryString(int binary) {
        String result = "";
        do {
            result = (binary & 1) + result;
            binary >>>= 1;
        } while (binary != 0);
        return result;
    }

    public static String intToHexString(int hex) {
        String digits = "0123456789ABCDEF";
        String result = "";
        do {
            result = digits.charAt(hex & 0xF) + result;
            hex >>>= 4;
        } while (hex != 0);
        return result;
    }
}

/**
 * Bit-field helpers on int: getByte and setShort turn which into a bit offset by shifting it left
 * 3 or 4, pack puts upper above bit 16, bitRange masks n bits, and powerOf2 tests x & (x - 1).
 */
public class Operations {
    public int getByte(int num, int which) {
        return (num >> (which << 3)) & 0xFF;
    }

    public int setShort(int num, int value, int which) {
        return (num & ~(0xFFFF << (which << 4))) | (value << (which << 4));
    }

    public int pack(int upper, int lower) {
        return (upper << 16) | lower;
    }

    public int bitRange(int num, int offset, int n) {
        return (num >> offset) & ~(-1 << n);
    }

    public int xor(int a, int b) {
        return (a | b) & ~(a & b);
    }

    public boolean powerOf2(int x) {
        return x > 0 && (x & (x - 1)) == 0;
    }
}

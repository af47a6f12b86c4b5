/**
 * Keeps 32 flags in one int, flag i being bit i, and sets, clears or toggles them with the mask 1
 * << index. isSet is false for any index outside 0 to 31, since index >> 5 is then nonzero. The
 * string and the counts read each bit through an unsigned shift, and size is the highest set bit's
 * position plus one, or 1 when no bit is set.
 */
public class BitVector {
    private int bits;

    public BitVector() {
        bits = 0;
    }

    public void set(int index) {
        bits |= 1 << index;
    }

    public void clear(int index) {
        bits &= ~(1 << index);
    }

    public void toggle(int index) {
        bits ^= 1 << index;
    }

    public boolean isSet(int index) {
        return (index >> 5) == 0 && ((bits >> index) & 1) == 1;
    }

    public boolean isClear(int index) {
        return !isSet(index);
    }

    public String toPaddedBinaryString() {
        String result = "";
        for (int i = 0; i < 32; i++) {
            result = ((bits >>> i) & 1) + result;
        }
        return result;
    }

    public int onesCount() {
        int count = 0;
        for (int i = 0; i < 32; i++) {
            count += (bits >>> i) & 1;
        }
        return count;
    }

    public int zerosCount() {
        return 32 - onesCount();
    }

    public int size() {
        int size = 32;
        while (size > 1 && ((bits >>> (size - 1)) & 1) == 0) {
            size--;
        }
        return size;
    }
}

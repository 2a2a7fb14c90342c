package app.account;

/**
 * The parts of the mainland ID-card check (GB 11643): the first 17 digits weighted 7, 9, 10, 5, 8,
 * 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, and the check character "10X98765432" at the weighted sum
 * modulo 11.
 */
public class IdCardValidator {
    private static final int[] POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public boolean isDigits(String text) {
        return text != null && !text.isEmpty() && text.matches("\\d+");
    }

    public int[] toIntArray(char[] chars) {
        int[] digits = new int[chars.length];
        for (int i = 0; i < chars.length; i++) digits[i] = chars[i] - '0';
        return digits;
    }

    /** The weighted sum of 17 digits; any other count gives 0. */
    public int getPowerSum(int[] digits) {
        if (digits.length != POWER.length) return 0;
        int sum = 0;
        for (int i = 0; i < digits.length; i++) sum += digits[i] * POWER[i];
        return sum;
    }

    public String getCheckCode(int powerSum) {
        return String.valueOf(CHECK_CODES.charAt(powerSum % 11));
    }
}

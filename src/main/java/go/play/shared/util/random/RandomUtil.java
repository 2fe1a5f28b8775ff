package go.play.shared.util.random;

import java.util.Random;

public final class RandomUtil {

    private static final Random random = new Random();

    private RandomUtil() {
    }

    /**
     * A random number from 0 to n - 1.
     */
    public static int nextInt(final int n) {
        return random.nextInt(n);
    }
}

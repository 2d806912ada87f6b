// Stand-in for Minecraft 1.21.1's RandomSource (host): a seeded source of random numbers.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int nextInt(int bound);

    float nextFloat();

    boolean nextBoolean();

    double nextDouble();

    long nextLong();

    static RandomSource create(long seed) {
        // Plain java.util.Random: unlike the game's source, it never throws when two threads use
        // it.
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public float nextFloat() {
                return random.nextFloat();
            }

            @Override
            public boolean nextBoolean() {
                return random.nextBoolean();
            }

            @Override
            public double nextDouble() {
                return random.nextDouble();
            }

            @Override
            public long nextLong() {
                return random.nextLong();
            }
        };
    }
}

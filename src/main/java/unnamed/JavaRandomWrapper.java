/*
 * Adapts a java.util.Random, which subclasses supply through getJavaRandom, to the
 * kotlin.random.Random API by forwarding each call to it.
 */
package unnamed;

import kotlin.random.Random;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public abstract class JavaRandomWrapper extends Random {
   @NotNull
   public abstract java.util.Random getJavaRandom();

   /**
    * Takes the top bitCount bits of a single 32-bit nextInt. bitCount 3 keeps bits 31 to 29 as a
    * value from 0 to 7, and bitCount 0 returns 0.
    */
   @Override
   public int nextBits(int bitCount) {
      return RandomUtilsKt.takeUpperBits(this.getJavaRandom().nextInt(), bitCount);
   }

   @Override
   public boolean nextBoolean() {
      return this.getJavaRandom().nextBoolean();
   }

   @Override
   @NotNull
   public byte[] nextBytes(@NotNull byte[] array) {
      // Fills the array in place and returns the same array instance.
      Intrinsics.checkNotNullParameter(array, "array");
      this.getJavaRandom().nextBytes(array);
      return array;
   }

   @Override
   public double nextDouble() {
      return this.getJavaRandom().nextDouble();
   }

   @Override
   public float nextFloat() {
      return this.getJavaRandom().nextFloat();
   }

   @Override
   public int nextInt() {
      return this.getJavaRandom().nextInt();
   }

   /**
    * java.util.Random.nextInt(until) throws IllegalArgumentException unless until is positive.
    */
   @Override
   public int nextInt(int until) {
      return this.getJavaRandom().nextInt(until);
   }

   @Override
   public long nextLong() {
      return this.getJavaRandom().nextLong();
   }
}

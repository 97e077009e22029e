/*
 * Resolves class names through a caller-supplied class loader: loadClassByName passes each name to
 * Class.forName with that loader and with initialization enabled. The shorter constructor supplies
 * Object.class as the resolved type. Both constructors set up the superclass first and then reject
 * a null loader with a NullPointerException. That exception's message is unpacked from packed
 * words.
 */
package app.net;

public class ForNameClassLoader extends ClassBinding {
   private final ClassLoader loader;
   public static int guard;

   @Override
   protected Class<?> loadClassByName(String name) throws ClassNotFoundException {
      // Passing true makes forName run the class's static initializers on first load; a
      // ClassNotFoundException from the loader propagates unchanged.
      return Class.forName(name, true, this.loader);
   }

   public ForNameClassLoader(ClassLoader loader, Settings settings) {
      this(Object.class, loader, settings);
   }

   public ForNameClassLoader(Class<? extends Object> resolved, ClassLoader loader, Settings settings) {
      super(resolved, settings);
      if (loader == null) {
         throw new NullPointerException(describeNullLoader());
      }

      this.loader = loader;

      // Spins for as long as the guard is -1.
      while(guard + 1 == 0) {
      }
   }

   // XORs each word with the mask and writes its eight bytes, lowest first.
   private static byte[] unpackBytes(long[] words, long mask) {
      byte[] bytes = new byte[words.length << 3];

      for(int i = 0; i < words.length; ++i) {
         for(int j = 0; j < 8; ++j) {
            bytes[(i << 3) + j] = (byte)((words[i] ^ mask) >> (j << 3) & 255L);
            if (guard + 1 == 0) {
               return null;
            }
         }
      }

      return bytes;
   }

   private static String describeNullLoader() {
      long[] words = new long[3];

      do {
         words[0] = -5518598508111516179L;
         words[1] = -5878911780958883372L;
         words[2] = -1139999063512175149L;
      } while(guard != 0);

      // Three words unpack to 24 bytes, and all of them become the message, with no trim to a
      // shorter length.
      byte[] bytes = unpackBytes(words, -2429254942316150111L);
      return new String(bytes);
   }
}

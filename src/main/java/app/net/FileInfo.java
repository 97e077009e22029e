/*
 * Immutable record holding a file's name, hash and size, with getter-style accessors next to the
 * record's own component accessors.
 */
package app.net;

public record FileInfo(String name, String hash, long size) {
   public static int guard;

   public long getSize() {
      return this.size;
   }

   public String getName() {
      return this.name;
   }

   public String getHash() {
      return this.hash;
   }

   public FileInfo(String name, String hash, long size) {
      this.name = name;
      this.hash = hash;
      this.size = size;
   }
}

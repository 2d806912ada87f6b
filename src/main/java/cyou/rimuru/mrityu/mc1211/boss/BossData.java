/*
 * Stores a map from UUID to raw byte arrays as saved data in the overworld's data storage. The
 * codec writes it as an unbounded map with string UUID keys and byte-buffer values, and decoding
 * rebuilds it through the copying constructor. put and remove mark the data dirty so the storage
 * saves it, and snapshot hands out a copy. The saved-data name comes from dataName through the
 * same lazy Linkage cells used for constants.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import com.mojang.serialization.Codec;

import cyou.rimuru.mrityu.mc1211.Il1lI.SavedDataType;
import cyou.rimuru.mrityu.mc1211.Il1lI.CodecSavedData;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

final class BossData extends CodecSavedData {
   /**
    * Decoding copies the buffer's remaining bytes into a new array; encoding wraps the stored
    * array, so the buffer shares it.
    */
   private static final Codec<byte[]> bytesCodec = Codec.BYTE_BUFFER.xmap(BossData::toBytes, ByteBuffer::wrap);
   /**
    * Encoding reads the live entries map directly; decoding copies the decoded map into a new
    * instance.
    */
   private static final Codec<BossData> codec = Codec.unboundedMap(UUIDUtil.STRING_CODEC, bytesCodec).xmap(BossData::new, data -> data.entries);
   /**
    * The no-argument constructor creates empty data when nothing has been saved yet.
    */
   private static final SavedDataType<BossData> dataType = new SavedDataType<>(dataName(), BossData::new, codec, null);
   private final Map<UUID, byte[]> entries = new HashMap<>();

   private BossData() {
   }

   private BossData(Map<UUID, byte[]> entries) {
      this.entries.putAll(entries);
   }

   private static byte[] toBytes(ByteBuffer buffer) {
      byte[] bytes = new byte[buffer.remaining()];
      // duplicate() reads through a separate position, so the caller's buffer is not advanced.
      buffer.duplicate().get(bytes);
      return bytes;
   }

   static BossData get(MinecraftServer server) {
      return SavedDataType.get(storage(server), dataType);
   }

   static DimensionDataStorage storage(MinecraftServer server) {
      ServerLevel level = server.levels.get(Level.OVERWORLD);
      // Looks up the overworld in the level map first and falls back to server.overworld() when it
      // is missing.
      return (level != null ? level : server.overworld()).getDataStorage();
   }

   Map<UUID, byte[]> snapshot() {
      // The map is copied but the arrays are not, so writing into a returned array changes the
      // stored data without marking it dirty.
      return new HashMap<>(this.entries);
   }

   void put(UUID id, byte[] data) {
      // Replaces any earlier array for this UUID and keeps the caller's array by reference.
      this.entries.put(id, data);
      this.setDirty();
   }

   void remove(UUID id) {
      // Marks dirty only when something was actually removed, so removing an absent UUID triggers
      // no save.
      if (this.entries.remove(id) != null) {
         this.setDirty();
      }
   }

   // Decodes an encoded constant string into a long, int or String
   private static Object bootstrap(MethodHandles.Lookup lookup, String methodName, Class<?> type, String data) {
      // Same scheme as BossController's bootstrap, but with this class's own mixing constant in
      // the seed.
      int seed = lookup.lookupClass().getName().hashCode() * 31 + methodName.hashCode() ^ 0x4885e459;
      char[] chars = data.toCharArray();

      for (int i = 0; i < chars.length; i++) {
         seed = seed * 1103515245 + 12345;
         chars[i] = (char)(chars[i] ^ seed >>> 16);
      }

      if (type == long.class) {
         return (long)chars[0] << 48 | (long)chars[1] << 32 | (long)chars[2] << 16 | chars[3];
      } else {
         return type == int.class ? chars[0] << 16 | chars[1] : new String(chars).intern();
      }
   }

   /**
    * Cell 0; the saved-data name, resolved on first use with any LinkageError cached and rethrown.
    */
   private static String dataName() {
      BossData.Linkage linkage = BossData.Linkage.cells.get(0);
      if (linkage == null) {
         try {
            linkage = BossData.Linkage.keep(0, BossData.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
         } catch (LinkageError error) {
            linkage = BossData.Linkage.keep(0, null, error);
         }
      }

      return (String)linkage.get();
   }

   /**
    * Cell 1; reflective failures become a cached LinkageError through Linkage.failure.
    */
   private static MethodHandle bootstrapHandle() {
      BossData.Linkage linkage = BossData.Linkage.cells.get(1);
      if (linkage == null) {
         try {
            linkage = BossData.Linkage.keep(
               1, MethodHandles.lookup().findStatic(BossData.class, "", bootstrapType()), null
            );
         } catch (ReflectiveOperationException error) {
            linkage = BossData.Linkage.keep(1, null, BossData.Linkage.failure(error));
         } catch (LinkageError error) {
            linkage = BossData.Linkage.keep(1, null, error);
         }
      }

      return (MethodHandle)linkage.get();
   }

   private static MethodType bootstrapType() {
      Class<?>[] args = new Class[]{MethodHandles.Lookup.class, String.class, Class.class, String.class};
      return MethodType.methodType(Object.class, args);
   }

   // Lazily resolved values, cached once per cell together with any linkage failure
   private static final class Linkage {
      /**
       * Two cells: the data name and the bootstrap handle.
       */
      static final AtomicReferenceArray<BossData.Linkage> cells = new AtomicReferenceArray<>(2);
      final Object value;
      final LinkageError error;

      Linkage(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      static BossData.Linkage keep(int cell, Object value, LinkageError error) {
         // The first stored entry wins, and every caller gets that entry back.
         cells.compareAndSet(cell, null, new BossData.Linkage(value, error));
         return cells.get(cell);
      }

      Object get() {
         if (this.error != null) {
            throw this.error;
         } else {
            return this.value;
         }
      }

      /**
       * Returns the bootstrap result only if it is a CallSite whose target type equals
       * arguments[2]; non-Error throwables become a BootstrapMethodError.
       */
      static Object site(MethodHandle bootstrap, Object... arguments) {
         try {
            Object site = bootstrap.invokeWithArguments(arguments);
            if (!(site instanceof CallSite)) {
               throw new ClassCastException();
            } else if (!((CallSite)site).getTarget().type().equals(arguments[2])) {
               throw new WrongMethodTypeException();
            } else {
               return site;
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      /**
       * Rejects handles whose first parameter is not a Lookup, and converts the result to the
       * class in arguments[2].
       */
      static Object constant(MethodHandle bootstrap, Object... arguments) {
         try {
            if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
               throw new BootstrapMethodError();
            } else {
               return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      /**
       * Turns a reflective exception into the matching LinkageError subclass, or returns a
       * LinkageError cause directly.
       */
      static LinkageError failure(ReflectiveOperationException failure) {
         if (failure.getCause() instanceof LinkageError cause) {
            return cause;
         } else {
            LinkageError error = new IncompatibleClassChangeError(failure.getMessage());
            if (failure instanceof IllegalAccessException) {
               error = new IllegalAccessError(failure.getMessage());
            }

            if (failure instanceof NoSuchMethodException) {
               error = new NoSuchMethodError(failure.getMessage());
            }

            if (failure instanceof NoSuchFieldException) {
               error = new NoSuchFieldError(failure.getMessage());
            }

            error.initCause(failure.getCause() == null ? failure : failure.getCause());
            return error;
         }
      }

      /**
       * Throws any throwable unchecked through a generic cast and never returns.
       */
      static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
         throw (T)error;
      }
   }
}

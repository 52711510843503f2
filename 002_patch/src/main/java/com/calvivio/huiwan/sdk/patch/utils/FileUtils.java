/*
 * Static helpers for file I/O on external storage: creating directories under its root, copying a
 * file through channels, writing text, reading a stream fully as bytes or text, and closing
 * streams. The read helpers close the stream they are given, so callers must not reuse it.
 * Failures are handled per method: some are wrapped in RuntimeException, and others are printed
 * and replaced by a fallback value.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;

public final class FileUtils {
   public static File getOrCreateDir(String dirName) {
      // Resolves dirName under the external storage root; mkdirs creates missing parents and
      // leaves an existing directory unchanged.
      String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dirName + File.separator;
      File dir = new File(path);
      dir.mkdirs();
      return dir;
   }

   public static void copyFile(File source, File target) {
      // A missing source makes the call a no-op that reports nothing.
      if(source.exists()) {
         File parent = target.getParentFile();
         if(!parent.exists()) {
            parent.mkdirs();
         }

         FileInputStream input = null;
         FileOutputStream output = null;

         try {
            try {
               input = new FileInputStream(source);
               if(!target.exists()) {
                  target.createNewFile();
               }

               output = new FileOutputStream(target);
               FileChannel inChannel = input.getChannel();
               FileChannel outChannel = output.getChannel();
               // Copies the full source length in one transferTo call from offset 0. An open or
               // transfer error becomes a RuntimeException after both streams are closed.
               inChannel.transferTo(0L, inChannel.size(), outChannel);
            } catch (Exception e) {
               throw new RuntimeException(FileUtils.class.getClass().getName(), e);
            }
         } catch (Throwable t) {
            closeAll(input, output);
            throw t;
         }

         closeAll(input, output);
      }

   }

   public static void writeTextFile(String content, String path, boolean append) {
      File file = new File(path);
      if(!file.getParentFile().exists()) {
         file.getParentFile().mkdirs();
      }

      FileOutputStream output = null;

      try {
         Exception error;
         writeFailed: {
            try {
               // Open and write errors are printed and swallowed, and the stream is closed on
               // every path. getBytes uses the platform default charset.
               output = new FileOutputStream(path, false);
            } catch (Exception e) {
               error = e;
               break writeFailed;
            }

            try {
               output.write(content.getBytes());
               output.flush();
            } catch (Exception e) {
               error = e;
               break writeFailed;
            }

            closeAll(output);
            return;
         }

         error.printStackTrace();
      } catch (Throwable t) {
         closeAll(output);
         throw t;
      }

      closeAll(output);
   }

   public static void closeAll(Closeable... closeables) {
      // Closes non-null entries in order. The first IOException stops the loop and is rethrown
      // wrapped in RuntimeException, so later entries stay open.
      if(closeables.length > 0) {
         for(int i = 0; i < closeables.length; ++i) {
            Closeable closeable = closeables[i];
            if(closeable != null) {
               try {
                  closeable.close();
               } catch (IOException e) {
                  throw new RuntimeException(FileUtils.class.getClass().getName(), e);
               }
            }
         }
      }

   }

   public static boolean isSdCardMounted() {
      return "mounted".equals(Environment.getExternalStorageState());
   }

   public static final byte[] readBytes(InputStream input) {
      byte[] result = null;
      // Reads one byte at a time through a buffer until -1 and returns everything read. An
      // IOException makes the method return null, and the given stream is closed in every case.
      BufferedInputStream buffered = new BufferedInputStream(input);
      ByteArrayOutputStream output = new ByteArrayOutputStream();

      try {
         while(true) {
            int value = buffered.read();
            if(value == -1) {
               result = output.toByteArray();
               return result;
            }

            output.write(value);
         }
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         closeAll(input, buffered, output);
      }

      return result;
   }

   private static String readStreamText(InputStream input) {
      StringBuilder builder = null;

      try {
         // Lines are joined without separators, so "a\nb" reads as "ab"; InputStreamReader uses
         // the platform default charset.
         BufferedReader reader = new BufferedReader(new InputStreamReader(input));
         builder = new StringBuilder();

         while(true) {
            String line = reader.readLine();
            if(line == null) {
               break;
            }

            builder.append(line);
         }
      } catch (Exception e) {
         // on a read error the lines read so far are returned
      } finally {
         closeAll(new Closeable[]{input});
      }

      return builder != null ? builder.toString() : null;
   }

   public static String readFileText(String path) {
      // Returns an empty string when the file cannot be opened, otherwise whatever readStreamText
      // produced.
      String text = "";

      FileInputStream input;
      try {
         input = new FileInputStream(path);
      } catch (Exception e) {
         return text;
      }

      String result;
      result = readStreamText(input);
      text = result;
      return text;
   }
}

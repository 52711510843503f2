/*
 * Converts between byte arrays and standard Base64 text using the A–Z, a–z, 0–9, '+', '/' alphabet
 * with '=' padding. The static initializer fills both lookup tables once, and decode and encode
 * only read them. decode strips whitespace, decodes every quad but the last in a loop, then
 * handles the last quad on its own because only it may carry padding. encode writes four
 * characters per three input bytes and pads the final group when one or two bytes remain. Both
 * methods return null for null input, and decode also returns null for malformed text instead of
 * throwing.
 */
package com.calvivio.huiwan.sdk.patch.utils;

public final class Base64Codec {
   /**
    * The '=' padding character, set in the static initializer.
    */
   private static char PAD_CHAR;
   /**
    * Maps an ASCII code to its 6-bit value; codes outside the alphabet stay -1, which isBase64Char
    * uses to reject them.
    */
   private static byte[] DECODE_TABLE;
   /**
    * Maps a 6-bit value 0..63 to its alphabet character.
    */
   private static char[] ENCODE_TABLE;

   /**
    * Empty or whitespace-only text gives an empty array rather than null.
    */
   public static byte[] decode(String text) {
      if(text == null) {
         return null;
      } else {
         char[] chars = text.toCharArray();
         int length;
         if(chars == null) {
            length = 0;
         } else {
            length = 0;

            // drop whitespace, compacting the remaining characters in place
            for(int i = 0; i < chars.length; ++i) {
               char ch = chars[i];
               // Only space, CR, LF and tab are skipped; any other non-alphabet character is kept
               // here and makes the quad checks below return null.
               if(ch != 32 && ch != 13 && ch != 10 && ch != 9) {
                  chars[length] = chars[i];
                  ++length;
               }
            }
         }

         // After whitespace is removed, the length must be a whole number of 4-character quads, so
         // "TQ=" returns null.
         if(length % 4 != 0) {
            return null;
         } else {
            int quadCount = length / 4;
            if(quadCount == 0) {
               return new byte[0];
            } else {
               // Sized for full quads; the padded cases below copy into a shorter array.
               byte[] result = new byte[quadCount * 3];
               int charPos = 0;
               int outPos = 0;

               int quad;
               // Every quad except the last is decoded here and must hold four alphabet
               // characters, so an '=' before the final quad yields null.
               for(quad = 0; quad < quadCount - 1; ++quad) {
                  char first = chars[charPos++];
                  if(!isBase64Char(first)) {
                     return null;
                  }

                  char second = chars[charPos++];
                  if(!isBase64Char(second)) {
                     return null;
                  }

                  char third = chars[charPos++];
                  if(!isBase64Char(third)) {
                     return null;
                  }

                  char fourth = chars[charPos++];
                  if(!isBase64Char(fourth)) {
                     return null;
                  }

                  byte value0 = DECODE_TABLE[first];
                  byte value1 = DECODE_TABLE[second];
                  byte value2 = DECODE_TABLE[third];
                  byte value3 = DECODE_TABLE[fourth];
                  // Four 6-bit values fill three bytes: value0 plus the top 2 bits of value1, then
                  // the low 4 bits of value1 plus the top 4 bits of value2, then the low 2 bits of
                  // value2 plus all of value3.
                  result[outPos++] = (byte)(value0 << 2 | value1 >> 4);
                  result[outPos++] = (byte)((value1 & 15) << 4 | value2 >> 2 & 15);
                  result[outPos++] = (byte)(value2 << 6 | value3);
               }

               // The last quad is two alphabet characters followed by two more, by "==", or by one
               // more and "="; any other mix returns null.
               char first = chars[charPos++];
               if(isBase64Char(first)) {
                  char second = chars[charPos++];
                  if(isBase64Char(second)) {
                     byte value0 = DECODE_TABLE[first];
                     byte value1 = DECODE_TABLE[second];
                     char third = chars[charPos];
                     char fourth = chars[charPos + 1];
                     if(isBase64Char(third) && isBase64Char(fourth)) {
                        byte value2 = DECODE_TABLE[third];
                        byte value3 = DECODE_TABLE[fourth];
                        result[outPos] = (byte)(value0 << 2 | value1 >> 4);
                        result[outPos + 1] = (byte)((value1 & 15) << 4 | value2 >> 2 & 15);
                        result[outPos + 2] = (byte)(value3 | value2 << 6);
                        return result;
                     } else if(isPadding(third) && isPadding(fourth)) {
                        // With "==" the quad holds one byte, so the low 4 bits of value1 must be
                        // zero; "TQ==" gives T=19 and Q=16, 16&15 is 0, and the byte is 19<<2 |
                        // 16>>4 = 77.
                        if((value1 & 15) != 0) {
                           return null;
                        } else {
                           // quad equals quadCount - 1 here, so the copy keeps the earlier full
                           // groups and adds one byte.
                           byte[] trimmed = new byte[quad * 3 + 1];
                           System.arraycopy(result, 0, trimmed, 0, quad * 3);
                           trimmed[outPos] = (byte)(value0 << 2 | value1 >> 4);
                           return trimmed;
                        }
                     } else if(isBase64Char(third) && isPadding(fourth)) {
                        byte value2 = DECODE_TABLE[third];
                        // With a single '=' the quad holds two bytes, so the low 2 bits of value2
                        // must be zero, otherwise null.
                        if((value2 & 3) != 0) {
                           return null;
                        } else {
                           byte[] trimmed = new byte[quad * 3 + 2];
                           System.arraycopy(result, 0, trimmed, 0, quad * 3);
                           trimmed[outPos] = (byte)(value0 << 2 | value1 >> 4);
                           trimmed[outPos + 1] = (byte)((value1 & 15) << 4 | value2 >> 2 & 15);
                           return trimmed;
                        }
                     } else {
                        return null;
                     }
                  } else {
                     return null;
                  }
               } else {
                  return null;
               }
            }
         }
      }
   }

   private static boolean isBase64Char(char ch) {
      // Testing ch < 128 first keeps the DECODE_TABLE index in range for non-ASCII characters.
      return ch < 128 && DECODE_TABLE[ch] != -1;
   }

   private static boolean isPadding(char ch) {
      return ch == PAD_CHAR;
   }

   public static String encode(byte[] data) {
      if(data == null) {
         return null;
      } else {
         // bitCount % 24 is then 0, 8 or 16, meaning zero, one or two bytes left after the full
         // three-byte groups.
         int bitCount = data.length << 3;
         if(bitCount == 0) {
            return "";
         } else {
            int remainder = bitCount % 24;
            int groupCount = bitCount / 24;
            // One 4-character group per started three-byte group, so 4 input bytes become 8
            // characters.
            char[] out = new char[(remainder != 0 ? groupCount + 1 : groupCount) << 2];
            int inPos = 0;
            int outPos = 0;

            byte first;
            byte second;
            byte third;
            byte secondLow;
            byte firstLow;
            byte firstHigh;
            byte secondHigh;
            byte thirdHigh;
            for(int group = 0; group < groupCount; ++group) {
               first = data[inPos++];
               second = data[inPos++];
               third = data[inPos++];
               secondLow = (byte)(second & 15);
               firstLow = (byte)(first & 3);
               // A negative byte sign-extends when shifted; XOR with 192 clears the two copied
               // sign bits in the low byte, so the (byte) cast gives 0..63, and 0xFF gives 63.
               if((first & 128) == 0) {
                  firstHigh = (byte)(first >> 2);
               } else {
                  firstHigh = (byte)(first >> 2 ^ 192);
               }

               // The same correction for a 4-bit shift: 0xFF >> 4 ^ 240 casts to 15.
               if((second & 128) == 0) {
                  secondHigh = (byte)(second >> 4);
               } else {
                  secondHigh = (byte)(second >> 4 ^ 240);
               }

               // The same correction for a 6-bit shift: 0xFF gives 3.
               if((third & 128) == 0) {
                  thirdHigh = (byte)(third >> 6);
               } else {
                  thirdHigh = (byte)(third >> 6 ^ 252);
               }

               out[outPos++] = ENCODE_TABLE[firstHigh];
               out[outPos++] = ENCODE_TABLE[secondHigh | firstLow << 4];
               out[outPos++] = ENCODE_TABLE[thirdHigh | secondLow << 2];
               out[outPos++] = ENCODE_TABLE[third & 63];
            }

            // One byte left fills one character and the top 2 bits of the next, then two pads
            // follow, so 77 encodes as "TQ==".
            if(remainder == 8) {
               first = data[inPos];
               firstLow = (byte)(first & 3);
               if((first & 128) == 0) {
                  firstHigh = (byte)(first >> 2);
               } else {
                  firstHigh = (byte)(first >> 2 ^ 192);
               }

               out[outPos++] = ENCODE_TABLE[firstHigh];
               out[outPos++] = ENCODE_TABLE[firstLow << 4];
               out[outPos++] = PAD_CHAR;
               out[outPos] = PAD_CHAR;
            } else if(remainder == 16) {
               first = data[inPos];
               second = data[inPos + 1];
               secondLow = (byte)(second & 15);
               firstLow = (byte)(first & 3);
               if((first & 128) == 0) {
                  firstHigh = (byte)(first >> 2);
               } else {
                  firstHigh = (byte)(first >> 2 ^ 192);
               }

               if((second & 128) == 0) {
                  secondHigh = (byte)(second >> 4);
               } else {
                  secondHigh = (byte)(second >> 4 ^ 240);
               }

               out[outPos++] = ENCODE_TABLE[firstHigh];
               out[outPos++] = ENCODE_TABLE[secondHigh | firstLow << 4];
               out[outPos++] = ENCODE_TABLE[secondLow << 2];
               out[outPos] = PAD_CHAR;
            }

            return new String(out);
         }
      }
   }

   static {
      PAD_CHAR = 61;
      DECODE_TABLE = new byte[128];
      ENCODE_TABLE = new char[64];

      int i;
      // Every ASCII code starts as -1 (invalid) before the alphabet ranges are assigned.
      for(i = 0; i < 128; ++i) {
         DECODE_TABLE[i] = -1;
      }

      i = 90;

      while(i >= 65) {
         DECODE_TABLE[i] = (byte)(i - 65);
         --i;
      }

      i = 122;

      while(i >= 97) {
         DECODE_TABLE[i] = (byte)(i - 97 + 26);
         --i;
      }

      i = 57;

      while(i >= 48) {
         DECODE_TABLE[i] = (byte)(i - 48 + 52);
         --i;
      }

      DECODE_TABLE[43] = 62;
      DECODE_TABLE[47] = 63;

      for(i = 0; i <= 25; ++i) {
         ENCODE_TABLE[i] = (char)(i + 65);
      }

      int index = 26;

      for(i = 0; index <= 51; ++i) {
         ENCODE_TABLE[index] = (char)(i + 97);
         ++index;
      }

      index = 52;

      for(i = 0; index <= 61; ++i) {
         ENCODE_TABLE[index] = (char)(i + 48);
         ++index;
      }

      ENCODE_TABLE[62] = 43;
      ENCODE_TABLE[63] = 47;
   }
}

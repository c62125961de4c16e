/*
 * Lets subclasses compare strings by the code values their characters take in GB18030 rather than
 * by UTF-16 units. compareStrings deals with null and empty input first, then converts both
 * strings with toGb18030Codes and compares the two code arrays element by element. When GB18030 is
 * unsupported, or the conversion throws, it falls back to String.compareTo.
 */
package com.galsavio.base;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Comparator;

public abstract class Gb18030Comparator<T>
   implements Comparator<T>
{
   
   /**
    * 按照GB18030编码进行比较.
    * 
    * 如果返回负数,则表示str1排在str2前面，反之则str1排在str2的后面，如果返回0，则表示这两个字符串顺序不分前后（因为相同）
    * 
    * @param str1
    *            待进行比较的字符串
    * @param str2
    *            表示比较义的字符串
    * @return 比较结果
    */
   public int compareStrings(String str1, String str2)
   {
      int ret = -1;
      if (str1 == str2)
      {
         ret = 0;
      }
      else if ((str1 != null) && (str1.length() != 0) || (str2 != null) && (str2.length() != 0))
      {
         if ((str1 == null) || (str1.length() == 0))
         {
            ret = -1;
         }
         else if ((str2 == null) || (str2.length() == 0))
         {
            ret = 1;
         }
         else if (!Charset.isSupported("GB18030"))
         {
            ret = str1.compareTo(str2);
         }
         else
         {
            try
            {
               int[] codes1 = toGb18030Codes(str1);
               int[] codes2 = toGb18030Codes(str2);
               int len = Math.min(codes1.length, codes2.length);
               for (int i = 0; i < len; ++i)
               {
                  if (codes1[i] != codes2[i])
                  {
                     if (codes1[i] < codes2[i])
                     {
                        ret = -1;
                     }
                     else
                     {
                        ret = 1;
                     }
                     return ret;
                  }
               }
               // After an equal common prefix the shorter array comes first. For example "a" gives
               // [0x61] and "ab" gives [0x61, 0x62], so the result is -1.
               if (codes1.length == codes2.length)
               {
                  ret = 0;
               }
               else if (codes1.length < codes2.length)
               {
                  ret = -1;
               }
               else
               {
                  ret = 1;
               }
            }
            catch (Exception e)
            {
               // The RuntimeException thrown for an unrecognised lead byte ends up here, and the
               // strings are then compared with String.compareTo.
               e.printStackTrace();
               ret = str1.compareTo(str2);
            }
         }
      }
      else
      {
         ret = 0;
      }
      return ret;
   }
   
   
   /**
    * 将Unicode字符串转换为GB字符编码并保存在integer数组中.
    * 
    * GB18030的编码能兼容扩展汉字，ASCII码并能够将汉字区分出来。在此算法中，以0x00到0x7F的整数来保存ASCII码，以0x0100开始的整数来保存双字节的汉字。
    * 
    * @param str
    *            Unicode字符串
    * @return 保存GB编码整型数组
    * @throws UnsupportedEncodingException
    */
   private int[] toGb18030Codes(String str) throws UnsupportedEncodingException
   {
      int[] codes;
      if (str != null && str.length() != 0)
      {
         byte[] gb18030 = str.getBytes("GB18030");
         // The array is sized by character count. One four-byte sequence can stand for two UTF-16
         // chars, so unused trailing slots stay 0 and still count toward the array length.
         codes = new int[str.length()];
         int len = gb18030.length;
         int pos = 0;
         int idx = 0;
         while (pos < len)
         {
            int value = gb18030[pos] & 0xff;
            if (value <= 0x7f)
            {
               codes[idx] = value;
               pos++;
            }
            else if ((0x81 <= value) && (value <= 0xFE))
            {
               int second = gb18030[pos + 1] & 0xff;
               
               if (0x40 <= second)
               {
                  // For a two-byte sequence, a lead of 0xB0 with a second byte of 0xA1 gives
                  // 0xB0A1, which is above every single-byte value from 0x00 to 0x7F.
                  codes[idx] = value << 8 | second;
                  pos += 2;
               }
               else
               {
                  // This is a four-byte sequence, marked by a second byte below 0x40. Masking the
                  // lead's top bit keeps the int positive. Because the lead is at least 0x81, the
                  // result is at least 0x01000000, above every two-byte code.
                  codes[idx] = (value & 0x7f) << 24 | second << 16 | (gb18030[pos + 2] & 0xff) << 8 | gb18030[pos + 3] & 0xff;
                  pos += 4;
               }
            }
            else
            {
               throw new RuntimeException("Unknown bytes sequences");
            }
            idx++;
         }
      }
      else
      {
         codes = new int[0];
      }
      return codes;
   }
}

/*
 * Converts bytes to uppercase hex text with a space after each byte, and parses hex text back into
 * bytes. toHex output ends with a space, so it round-trips through parseHexIgnoring(s, ' ') but
 * not through parseHex.
 */
package app.util.hex;

public abstract class HexCodec {

    private static final char HEX_DIGITS[] = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

	
	public static final String toHex(byte[] data)
    {
        // A null array throws at data.length.
        return toHexSpaced(data, 0, data.length);
    }

    public static final String toHexSpaced(byte[] data, int offset, int len)
    {
        // Three chars per byte including a trailing space: bytes 0x1F and 0xA0 give "1F A0 ".
        char tstr[] = new char[3 * len];
        int  dstIdx = 0;
        for (int i = 0; i < len; i++)
        {
            // Masking before the shift keeps negative bytes in range: (byte) 0xA0 is -96, masks to
            // 160 and shifts to 10, giving 'A'.
            tstr[dstIdx++] = HEX_DIGITS[(int) (data[offset + i] & 0xF0) >> 4];
            tstr[dstIdx++] = HEX_DIGITS[(int) data[offset + i] & 0x0F];
            tstr[dstIdx++] = ' ';
        }
        return new String(tstr);
    }

    public static final byte[] parseHex(String value)
    {
        char[] src = value.toCharArray();
        return parseHexChars(src);
    }

    public static final byte[] parseHexIgnoring(String value, char ignored)
    {
        char[] src = value.toCharArray();
        // Compacts the copied chars in place, and idx ends as the count kept: "1F A0" with ' '
        // becomes "1FA0" and decodes to two bytes.
        int    idx = 0;
        for (int i = 0; i < src.length; i++)
        {
            if (src[i] != ignored)
            {
                src[idx++] = src[i];
            }
        }
        return decodeHex(src, 0, idx);
    }

    public static final byte[] parseHexChars(char src[])
    {
        return decodeHex(src, 0, src.length);
    }

    public static final byte[] decodeHex(char src[], int begin, int len)
    {
        // Each byte needs two digits, so an odd length is rejected before any work.
        if ((len & 1) != 0)
        {
            throw new java.lang.IllegalArgumentException("The argument 'len' can not be odd value");
        }
        byte[] tmp = new byte[(len / 2)];
        int    idx = 0;
        int    endIdx = begin + len;
        // idx counts digits, so idx >> 1 is the output byte being built.
        for (int srcIdx = begin; srcIdx < endIdx; srcIdx++, idx++)
        {
            int    ch = (int) src[srcIdx];
            //[0-9]
            if (48 <= ch && ch <= 57)
            {
                ch -= 48;
            }
            //[A-F]
            else if (65 <= ch && ch <= 70)
            {
                ch = (ch - 65) + 10;
            }
            //[a-f]
            else if (97 <= ch && ch <= 102)
            {
                ch = (ch - 97) + 10;
            }
            else
            {
                throw new java.lang.IllegalArgumentException("The argument 'src' can contains only HEX characters");
            }
            // odd position: low nibble, even position: high nibble
            if ((idx & 1) != 0)
            {
                // Byte arithmetic wraps as needed: "A7" first stores (byte) 160, which is -96,
                // then adds 7 to get -89, the byte 0xA7.
                tmp[idx >> 1] += ch;
            }
            else
            {
                tmp[idx >> 1] = (byte) (ch << 4);
            }
        }
        return tmp;
    }
	
}

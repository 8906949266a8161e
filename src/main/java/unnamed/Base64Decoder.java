/*
 * Decodes Base64 text into bytes incrementally, so the input may arrive in pieces across several
 * calls to decode. Each input byte is looked up in one of two 256-entry tables, chosen once by the
 * constructor's flags, and gives a 6-bit value, a skip marker or a padding marker. Progress
 * through a four-character group is kept in state and bits between calls. Decoded bytes go into
 * the inherited data array from index 0 on each call, and their count is left in the inherited
 * length. An error moves state to 6, after which every call returns false.
 */
package unnamed;

final class Base64Decoder extends ByteSink
{
    /**
     * Points at STANDARD_DECODE or URL_SAFE_DECODE for the decoder's whole life; the two tables
     * differ only in which byte values yield 62 and 63.
     */
    private final int[] decodeTable;
    /**
     * Position in the current four-character group: 0 to 3 when that many data characters have
     * been taken, 4 after one padding marker that followed two characters, 5 once padding has
     * closed the group, and 6 after an error. It is kept between calls so that a group may be
     * split across inputs.
     */
    private int state;
    /**
     * Bits of the unfinished group, 6 per character taken, carried between calls together with
     * state.
     */
    private int bits;
    /**
     * Bit tested against the constructor's flags: flags 8 or 9 pick URL_SAFE_DECODE, while flags 0
     * or 1 pick STANDARD_DECODE.
     */
    private static final int URL_SAFE = 8;

    public Base64Decoder(int flags, byte[] output)
    {
        // Every decode call writes into this array without checking its size. It must hold the
        // bytes of the largest single call, about three per four data characters, or the call ends
        // in an ArrayIndexOutOfBoundsException.
        data = output;
        decodeTable = (flags & URL_SAFE) == 0 ? STANDARD_DECODE : URL_SAFE_DECODE;
        state = 0;
        bits = 0;
    }
	
	/**
	 * Indexed by an input byte masked to 0..255. It holds 0..63 for data characters and the
	 * negative markers described at decode for all other bytes.
	 */
	private static final int[] STANDARD_DECODE = new int[256];

    static
    {
        // Every one of the 256 entries is written explicitly. An entry left unwritten would stay
        // 0, which is a valid data value, so that byte would decode silently as 0 instead of being
        // skipped.
        STANDARD_DECODE[0] = -1;
        STANDARD_DECODE[1] = -1;
        STANDARD_DECODE[2] = -1;
        STANDARD_DECODE[3] = -1;
        STANDARD_DECODE[4] = -1;
        STANDARD_DECODE[5] = -1;
        STANDARD_DECODE[6] = -1;
        STANDARD_DECODE[7] = -1;
        STANDARD_DECODE[8] = -1;
        STANDARD_DECODE[9] = -1;
        STANDARD_DECODE[10] = -1;
        STANDARD_DECODE[11] = -1;
        STANDARD_DECODE[12] = -1;
        STANDARD_DECODE[13] = -1;
        STANDARD_DECODE[14] = -1;
        STANDARD_DECODE[15] = -1;
        STANDARD_DECODE[16] = -1;
        STANDARD_DECODE[17] = -1;
        STANDARD_DECODE[18] = -1;
        STANDARD_DECODE[19] = -1;
        STANDARD_DECODE[20] = -1;
        STANDARD_DECODE[21] = -1;
        STANDARD_DECODE[22] = -1;
        STANDARD_DECODE[23] = -1;
        STANDARD_DECODE[24] = -1;
        STANDARD_DECODE[25] = -1;
        STANDARD_DECODE[26] = -1;
        STANDARD_DECODE[27] = -1;
        STANDARD_DECODE[28] = -1;
        STANDARD_DECODE[29] = -1;
        STANDARD_DECODE[30] = -1;
        STANDARD_DECODE[31] = -1;
        STANDARD_DECODE[32] = -1;
        STANDARD_DECODE[33] = -1;
        STANDARD_DECODE[34] = -1;
        STANDARD_DECODE[35] = -1;
        STANDARD_DECODE[36] = -1;
        STANDARD_DECODE[37] = -1;
        STANDARD_DECODE[38] = -1;
        STANDARD_DECODE[39] = -1;
        STANDARD_DECODE[40] = -1;
        STANDARD_DECODE[41] = -1;
        STANDARD_DECODE[42] = -1;
        // In this table indices 43 and 47 give 62 and 63. URL_SAFE_DECODE marks both of them -1
        // and gives those values to indices 45 and 95 instead.
        STANDARD_DECODE[43] = 62;
        STANDARD_DECODE[44] = -1;
        STANDARD_DECODE[45] = -1;
        STANDARD_DECODE[46] = -1;
        STANDARD_DECODE[47] = 63;
        STANDARD_DECODE[48] = 52;
        STANDARD_DECODE[49] = 53;
        STANDARD_DECODE[50] = 54;
        STANDARD_DECODE[51] = 55;
        STANDARD_DECODE[52] = 56;
        STANDARD_DECODE[53] = 57;
        STANDARD_DECODE[54] = 58;
        STANDARD_DECODE[55] = 59;
        STANDARD_DECODE[56] = 60;
        STANDARD_DECODE[57] = 61;
        STANDARD_DECODE[58] = -1;
        STANDARD_DECODE[59] = -1;
        STANDARD_DECODE[60] = -1;
        // The -2 marker is accepted by decode only after two or three data characters of a group,
        // where it ends the group early.
        STANDARD_DECODE[61] = -2;
        STANDARD_DECODE[62] = -1;
        STANDARD_DECODE[63] = -1;
        STANDARD_DECODE[64] = -1;
        // Indices 65..90 give 0..25, 97..122 give 26..51 and 48..57 give 52..61, each run rising
        // by one per index.
        STANDARD_DECODE[65] = 0;
        STANDARD_DECODE[66] = 1;
        STANDARD_DECODE[67] = 2;
        STANDARD_DECODE[68] = 3;
        STANDARD_DECODE[69] = 4;
        STANDARD_DECODE[70] = 5;
        STANDARD_DECODE[71] = 6;
        STANDARD_DECODE[72] = 7;
        STANDARD_DECODE[73] = 8;
        STANDARD_DECODE[74] = 9;
        STANDARD_DECODE[75] = 10;
        STANDARD_DECODE[76] = 11;
        STANDARD_DECODE[77] = 12;
        STANDARD_DECODE[78] = 13;
        STANDARD_DECODE[79] = 14;
        STANDARD_DECODE[80] = 15;
        STANDARD_DECODE[81] = 16;
        STANDARD_DECODE[82] = 17;
        STANDARD_DECODE[83] = 18;
        STANDARD_DECODE[84] = 19;
        STANDARD_DECODE[85] = 20;
        STANDARD_DECODE[86] = 21;
        STANDARD_DECODE[87] = 22;
        STANDARD_DECODE[88] = 23;
        STANDARD_DECODE[89] = 24;
        STANDARD_DECODE[90] = 25;
        STANDARD_DECODE[91] = -1;
        STANDARD_DECODE[92] = -1;
        STANDARD_DECODE[93] = -1;
        STANDARD_DECODE[94] = -1;
        STANDARD_DECODE[95] = -1;
        STANDARD_DECODE[96] = -1;
        STANDARD_DECODE[97] = 26;
        STANDARD_DECODE[98] = 27;
        STANDARD_DECODE[99] = 28;
        STANDARD_DECODE[100] = 29;
        STANDARD_DECODE[101] = 30;
        STANDARD_DECODE[102] = 31;
        STANDARD_DECODE[103] = 32;
        STANDARD_DECODE[104] = 33;
        STANDARD_DECODE[105] = 34;
        STANDARD_DECODE[106] = 35;
        STANDARD_DECODE[107] = 36;
        STANDARD_DECODE[108] = 37;
        STANDARD_DECODE[109] = 38;
        STANDARD_DECODE[110] = 39;
        STANDARD_DECODE[111] = 40;
        STANDARD_DECODE[112] = 41;
        STANDARD_DECODE[113] = 42;
        STANDARD_DECODE[114] = 43;
        STANDARD_DECODE[115] = 44;
        STANDARD_DECODE[116] = 45;
        STANDARD_DECODE[117] = 46;
        STANDARD_DECODE[118] = 47;
        STANDARD_DECODE[119] = 48;
        STANDARD_DECODE[120] = 49;
        STANDARD_DECODE[121] = 50;
        STANDARD_DECODE[122] = 51;
        STANDARD_DECODE[123] = -1;
        STANDARD_DECODE[124] = -1;
        STANDARD_DECODE[125] = -1;
        STANDARD_DECODE[126] = -1;
        STANDARD_DECODE[127] = -1;
        // Every entry from index 128 up is -1, so bytes in that range are skipped rather than
        // rejected.
        STANDARD_DECODE[128] = -1;
        STANDARD_DECODE[129] = -1;
        STANDARD_DECODE[130] = -1;
        STANDARD_DECODE[131] = -1;
        STANDARD_DECODE[132] = -1;
        STANDARD_DECODE[133] = -1;
        STANDARD_DECODE[134] = -1;
        STANDARD_DECODE[135] = -1;
        STANDARD_DECODE[136] = -1;
        STANDARD_DECODE[137] = -1;
        STANDARD_DECODE[138] = -1;
        STANDARD_DECODE[139] = -1;
        STANDARD_DECODE[140] = -1;
        STANDARD_DECODE[141] = -1;
        STANDARD_DECODE[142] = -1;
        STANDARD_DECODE[143] = -1;
        STANDARD_DECODE[144] = -1;
        STANDARD_DECODE[145] = -1;
        STANDARD_DECODE[146] = -1;
        STANDARD_DECODE[147] = -1;
        STANDARD_DECODE[148] = -1;
        STANDARD_DECODE[149] = -1;
        STANDARD_DECODE[150] = -1;
        STANDARD_DECODE[151] = -1;
        STANDARD_DECODE[152] = -1;
        STANDARD_DECODE[153] = -1;
        STANDARD_DECODE[154] = -1;
        STANDARD_DECODE[155] = -1;
        STANDARD_DECODE[156] = -1;
        STANDARD_DECODE[157] = -1;
        STANDARD_DECODE[158] = -1;
        STANDARD_DECODE[159] = -1;
        STANDARD_DECODE[160] = -1;
        STANDARD_DECODE[161] = -1;
        STANDARD_DECODE[162] = -1;
        STANDARD_DECODE[163] = -1;
        STANDARD_DECODE[164] = -1;
        STANDARD_DECODE[165] = -1;
        STANDARD_DECODE[166] = -1;
        STANDARD_DECODE[167] = -1;
        STANDARD_DECODE[168] = -1;
        STANDARD_DECODE[169] = -1;
        STANDARD_DECODE[170] = -1;
        STANDARD_DECODE[171] = -1;
        STANDARD_DECODE[172] = -1;
        STANDARD_DECODE[173] = -1;
        STANDARD_DECODE[174] = -1;
        STANDARD_DECODE[175] = -1;
        STANDARD_DECODE[176] = -1;
        STANDARD_DECODE[177] = -1;
        STANDARD_DECODE[178] = -1;
        STANDARD_DECODE[179] = -1;
        STANDARD_DECODE[180] = -1;
        STANDARD_DECODE[181] = -1;
        STANDARD_DECODE[182] = -1;
        STANDARD_DECODE[183] = -1;
        STANDARD_DECODE[184] = -1;
        STANDARD_DECODE[185] = -1;
        STANDARD_DECODE[186] = -1;
        STANDARD_DECODE[187] = -1;
        STANDARD_DECODE[188] = -1;
        STANDARD_DECODE[189] = -1;
        STANDARD_DECODE[190] = -1;
        STANDARD_DECODE[191] = -1;
        STANDARD_DECODE[192] = -1;
        STANDARD_DECODE[193] = -1;
        STANDARD_DECODE[194] = -1;
        STANDARD_DECODE[195] = -1;
        STANDARD_DECODE[196] = -1;
        STANDARD_DECODE[197] = -1;
        STANDARD_DECODE[198] = -1;
        STANDARD_DECODE[199] = -1;
        STANDARD_DECODE[200] = -1;
        STANDARD_DECODE[201] = -1;
        STANDARD_DECODE[202] = -1;
        STANDARD_DECODE[203] = -1;
        STANDARD_DECODE[204] = -1;
        STANDARD_DECODE[205] = -1;
        STANDARD_DECODE[206] = -1;
        STANDARD_DECODE[207] = -1;
        STANDARD_DECODE[208] = -1;
        STANDARD_DECODE[209] = -1;
        STANDARD_DECODE[210] = -1;
        STANDARD_DECODE[211] = -1;
        STANDARD_DECODE[212] = -1;
        STANDARD_DECODE[213] = -1;
        STANDARD_DECODE[214] = -1;
        STANDARD_DECODE[215] = -1;
        STANDARD_DECODE[216] = -1;
        STANDARD_DECODE[217] = -1;
        STANDARD_DECODE[218] = -1;
        STANDARD_DECODE[219] = -1;
        STANDARD_DECODE[220] = -1;
        STANDARD_DECODE[221] = -1;
        STANDARD_DECODE[222] = -1;
        STANDARD_DECODE[223] = -1;
        STANDARD_DECODE[224] = -1;
        STANDARD_DECODE[225] = -1;
        STANDARD_DECODE[226] = -1;
        STANDARD_DECODE[227] = -1;
        STANDARD_DECODE[228] = -1;
        STANDARD_DECODE[229] = -1;
        STANDARD_DECODE[230] = -1;
        STANDARD_DECODE[231] = -1;
        STANDARD_DECODE[232] = -1;
        STANDARD_DECODE[233] = -1;
        STANDARD_DECODE[234] = -1;
        STANDARD_DECODE[235] = -1;
        STANDARD_DECODE[236] = -1;
        STANDARD_DECODE[237] = -1;
        STANDARD_DECODE[238] = -1;
        STANDARD_DECODE[239] = -1;
        STANDARD_DECODE[240] = -1;
        STANDARD_DECODE[241] = -1;
        STANDARD_DECODE[242] = -1;
        STANDARD_DECODE[243] = -1;
        STANDARD_DECODE[244] = -1;
        STANDARD_DECODE[245] = -1;
        STANDARD_DECODE[246] = -1;
        STANDARD_DECODE[247] = -1;
        STANDARD_DECODE[248] = -1;
        STANDARD_DECODE[249] = -1;
        STANDARD_DECODE[250] = -1;
        STANDARD_DECODE[251] = -1;
        STANDARD_DECODE[252] = -1;
        STANDARD_DECODE[253] = -1;
        STANDARD_DECODE[254] = -1;
        STANDARD_DECODE[255] = -1;
    }

    // Decodes Base64 input into data; returns false on malformed input.
    // Table values: -1 = skipped character, -2 = padding '='.
    public final boolean decode(byte[] input, int offset, int len_, boolean finish)
    {
        // State 6 is set by every error exit below and never cleared in this class. A decoder that
        // has failed once keeps returning false without reading any input.
        if(this.state == 6)
            return false;
        // len_ is a count and len becomes the exclusive end index; for example, offset 10 and len_
        // 8 scan indices 10 through 17.
        int len = len_ + offset;
        // Work happens in locals, and the fields are written back only at the successful end. An
        // error return therefore leaves bits and length as they were, while state becomes 6.
        int state = this.state;
        int value = bits;
        // Output restarts at index 0 on every call, so the caller must use the first length bytes
        // of data before the next call overwrites them.
        int outputSize = 0;
        byte output[] = data;
        int table[] = decodeTable;
        int inputIndex = offset;
        // Each pass handles exactly one character through the switch, after first running the fast
        // path when a group boundary has been reached.
        while(inputIndex < len)
        {
            // The fast path runs only at a group boundary because it assumes no bits are pending.
            if(state == 0)
            {
                // fast path: whole groups of four characters
                for(; inputIndex + 4 <= len; inputIndex += 4)
                {
                    // Any negative entry makes value negative, because OR keeps the sign bit of a
                    // shifted -1 or -2. For example, entries 19, 22, 5 and 46 give 4980736 | 90112
                    // | 320 | 46 = 5071214, whereas a -1 in any slot gives a negative result.
                    value = table[input[inputIndex] & 0xff] << 18 | table[input[inputIndex + 1] & 0xff] << 12 | table[input[inputIndex + 2] & 0xff] << 6 | table[input[inputIndex + 3] & 0xff];
                    // A skip or padding byte anywhere in the group leaves the loop without
                    // advancing, so the code below handles those four characters one at a time.
                    if(value < 0)
                        break;
                    // Bytes are written high first: 5071214 becomes 77 at outputSize, 97 at +1 and
                    // 110 at +2. The cast keeps only the low 8 bits of each shift.
                    output[outputSize + 2] = (byte) value;
                    output[outputSize + 1] = (byte) (value >> 8);
                    output[outputSize] = (byte) (value >> 16);
                    outputSize += 3;
                }
                // This exit is needed because the code after it reads input[inputIndex]. When
                // whole groups used up the input exactly, it leaves the while loop.
                if(inputIndex >= len)
                    break;
            }
            int next = inputIndex + 1;
            // The & 0xff mask turns a negative byte such as -61 into index 195, which keeps every
            // lookup inside 0..255.
            int decoded = table[input[inputIndex] & 0xff];
            switch(state)
            {
            case 0:
                // In states 0 and 1 a padding marker is an error, because fewer than two data
                // characters cannot make a whole byte. A skip marker leaves state and value
                // unchanged in every state.
                if(decoded >= 0)
                {
                    state++;
                    // value restarts from this character's 6 bits, discarding whatever the fast
                    // path left in it.
                    value = decoded;
                    break;
                }
                if(decoded != -1)
                {
                    this.state = 6;
                    return false;
                }
                break;

            case 1:
                if(decoded >= 0)
                {
                    // Appends 6 more bits: after two characters value holds 12 bits, for example
                    // 19 << 6 | 22 = 1238.
                    value = value << 6 | decoded;
                    state++;
                    break;
                }
                if(decoded != -1)
                {
                    this.state = 6;
                    return false;
                }
                break;

            case 2:
                if(decoded >= 0)
                {
                    value = value << 6 | decoded;
                    state++;
                    break;
                }
                if(decoded == -2)
                {
                    // Padding after two characters yields one byte from the top 8 of the 12 bits:
                    // 1238 >> 4 = 77, and the low 4 bits (here 6) are dropped without any check.
                    output[outputSize] = (byte) (value >> 4);
                    // State 4 then requires a second padding marker, with only skipped bytes
                    // allowed before it.
                    state = 4;
                    outputSize++;
                    break;
                }
                if(decoded != -1)
                {
                    this.state = 6;
                    return false;
                }
                break;

            case 3:
                if(decoded >= 0)
                {
                    // The fourth data character completes 24 bits. The three bytes are written
                    // exactly as in the fast path, and the group restarts at state 0.
                    value = value << 6 | decoded;
                    output[outputSize + 2] = (byte) value;
                    output[outputSize + 1] = (byte) (value >> 8);
                    output[outputSize] = (byte) (value >> 16);
                    outputSize += 3;
                    state = 0;
                    break;
                }
                if(decoded == -2)
                {
                    // Padding after three characters yields two bytes from the top 16 of the 18
                    // bits. With characters 19, 22 and 5, value is 79237, so 79237 >> 10 = 77 and
                    // (byte) (79237 >> 2) = 97, and the low 2 bits are dropped.
                    output[outputSize + 1] = (byte) (value >> 2);
                    output[outputSize] = (byte) (value >> 10);
                    outputSize += 2;
                    // State 5 closes the group, and from here on only skipped bytes are accepted,
                    // in this call and in later ones.
                    state = 5;
                    break;
                }
                if(decoded != -1)
                {
                    this.state = 6;
                    return false;
                }
                break;

            case 4:
                // The second padding marker after a two-character group moves to state 5, the same
                // end state reached after three characters and one marker.
                if(decoded == -2)
                {
                    state++;
                    break;
                }
                if(decoded != -1)
                {
                    this.state = 6;
                    return false;
                }
                break;

            case 5:
                // After the group is closed, any data character or any further padding fails.
                if(decoded != -1)
                {
                    this.state = 6;
                    return false;
                }
                break;

            default:
                break;
            }
            // next was fixed before the switch, so exactly one character is consumed per pass
            // whichever case ran.
            inputIndex = next;
        }
        // End of input: on the last call a partial group without '=' is still accepted and flushed
        // here; before that it waits in state and bits for the next call.
        switch(finish ? state : 0)
        {
        // Finishing after a lone character is an error, because 6 bits cannot form a byte.
        case 1: // '\001'
            this.state = 6;
            return false;

        case 2: // '\002'
            // Two characters without padding flush one byte, just as padding would: value >> 4.
            output[outputSize++] = (byte) (value >> 4);
            break;

        case 3: // '\003'
            // Three characters without padding flush two bytes, high first, as the padding branch
            // of case 3 does; for example, 79237 gives 77 and then 97.
            output[outputSize++] = (byte) (value >> 10);
            output[outputSize++] = (byte) (value >> 2);
            break;

        case 4: // '\004'
            // State 4 means only one of the two required padding markers arrived, so the final
            // call rejects it.
            this.state = 6;
            return false;

        default:
            // States 0 and 5 end cleanly.
            break;
        }
        // Saved so the next call resumes mid-group. For example, input split after two characters
        // stores state 2 and bits 1238.
        this.state = state;
        bits = value;
        // Tells the caller how many bytes of data this call produced.
        length = outputSize;
        return true;
    }
	
    /**
     * Declared before its static block because static initializers run in source order, so the
     * array exists when the block fills it.
     */
    private static final int[] URL_SAFE_DECODE = new int[256];
	/**
	 * Filled for all 256 indices, like STANDARD_DECODE, with the same skip and padding markers.
	 */
	static
    {
        URL_SAFE_DECODE[0] = -1;
        URL_SAFE_DECODE[1] = -1;
        URL_SAFE_DECODE[2] = -1;
        URL_SAFE_DECODE[3] = -1;
        URL_SAFE_DECODE[4] = -1;
        URL_SAFE_DECODE[5] = -1;
        URL_SAFE_DECODE[6] = -1;
        URL_SAFE_DECODE[7] = -1;
        URL_SAFE_DECODE[8] = -1;
        URL_SAFE_DECODE[9] = -1;
        URL_SAFE_DECODE[10] = -1;
        URL_SAFE_DECODE[11] = -1;
        URL_SAFE_DECODE[12] = -1;
        URL_SAFE_DECODE[13] = -1;
        URL_SAFE_DECODE[14] = -1;
        URL_SAFE_DECODE[15] = -1;
        URL_SAFE_DECODE[16] = -1;
        URL_SAFE_DECODE[17] = -1;
        URL_SAFE_DECODE[18] = -1;
        URL_SAFE_DECODE[19] = -1;
        URL_SAFE_DECODE[20] = -1;
        URL_SAFE_DECODE[21] = -1;
        URL_SAFE_DECODE[22] = -1;
        URL_SAFE_DECODE[23] = -1;
        URL_SAFE_DECODE[24] = -1;
        URL_SAFE_DECODE[25] = -1;
        URL_SAFE_DECODE[26] = -1;
        URL_SAFE_DECODE[27] = -1;
        URL_SAFE_DECODE[28] = -1;
        URL_SAFE_DECODE[29] = -1;
        URL_SAFE_DECODE[30] = -1;
        URL_SAFE_DECODE[31] = -1;
        URL_SAFE_DECODE[32] = -1;
        URL_SAFE_DECODE[33] = -1;
        URL_SAFE_DECODE[34] = -1;
        URL_SAFE_DECODE[35] = -1;
        URL_SAFE_DECODE[36] = -1;
        URL_SAFE_DECODE[37] = -1;
        URL_SAFE_DECODE[38] = -1;
        URL_SAFE_DECODE[39] = -1;
        URL_SAFE_DECODE[40] = -1;
        URL_SAFE_DECODE[41] = -1;
        URL_SAFE_DECODE[42] = -1;
        URL_SAFE_DECODE[43] = -1;
        URL_SAFE_DECODE[44] = -1;
        URL_SAFE_DECODE[45] = 62;
        URL_SAFE_DECODE[46] = -1;
        URL_SAFE_DECODE[47] = -1;
        URL_SAFE_DECODE[48] = 52;
        URL_SAFE_DECODE[49] = 53;
        URL_SAFE_DECODE[50] = 54;
        URL_SAFE_DECODE[51] = 55;
        URL_SAFE_DECODE[52] = 56;
        URL_SAFE_DECODE[53] = 57;
        URL_SAFE_DECODE[54] = 58;
        URL_SAFE_DECODE[55] = 59;
        URL_SAFE_DECODE[56] = 60;
        URL_SAFE_DECODE[57] = 61;
        URL_SAFE_DECODE[58] = -1;
        URL_SAFE_DECODE[59] = -1;
        URL_SAFE_DECODE[60] = -1;
        URL_SAFE_DECODE[61] = -2;
        URL_SAFE_DECODE[62] = -1;
        URL_SAFE_DECODE[63] = -1;
        URL_SAFE_DECODE[64] = -1;
        URL_SAFE_DECODE[65] = 0;
        URL_SAFE_DECODE[66] = 1;
        URL_SAFE_DECODE[67] = 2;
        URL_SAFE_DECODE[68] = 3;
        URL_SAFE_DECODE[69] = 4;
        URL_SAFE_DECODE[70] = 5;
        URL_SAFE_DECODE[71] = 6;
        URL_SAFE_DECODE[72] = 7;
        URL_SAFE_DECODE[73] = 8;
        URL_SAFE_DECODE[74] = 9;
        URL_SAFE_DECODE[75] = 10;
        URL_SAFE_DECODE[76] = 11;
        URL_SAFE_DECODE[77] = 12;
        URL_SAFE_DECODE[78] = 13;
        URL_SAFE_DECODE[79] = 14;
        URL_SAFE_DECODE[80] = 15;
        URL_SAFE_DECODE[81] = 16;
        URL_SAFE_DECODE[82] = 17;
        URL_SAFE_DECODE[83] = 18;
        URL_SAFE_DECODE[84] = 19;
        URL_SAFE_DECODE[85] = 20;
        URL_SAFE_DECODE[86] = 21;
        URL_SAFE_DECODE[87] = 22;
        URL_SAFE_DECODE[88] = 23;
        URL_SAFE_DECODE[89] = 24;
        URL_SAFE_DECODE[90] = 25;
        URL_SAFE_DECODE[91] = -1;
        URL_SAFE_DECODE[92] = -1;
        URL_SAFE_DECODE[93] = -1;
        URL_SAFE_DECODE[94] = -1;
        URL_SAFE_DECODE[95] = 63;
        URL_SAFE_DECODE[96] = -1;
        URL_SAFE_DECODE[97] = 26;
        URL_SAFE_DECODE[98] = 27;
        URL_SAFE_DECODE[99] = 28;
        URL_SAFE_DECODE[100] = 29;
        URL_SAFE_DECODE[101] = 30;
        URL_SAFE_DECODE[102] = 31;
        URL_SAFE_DECODE[103] = 32;
        URL_SAFE_DECODE[104] = 33;
        URL_SAFE_DECODE[105] = 34;
        URL_SAFE_DECODE[106] = 35;
        URL_SAFE_DECODE[107] = 36;
        URL_SAFE_DECODE[108] = 37;
        URL_SAFE_DECODE[109] = 38;
        URL_SAFE_DECODE[110] = 39;
        URL_SAFE_DECODE[111] = 40;
        URL_SAFE_DECODE[112] = 41;
        URL_SAFE_DECODE[113] = 42;
        URL_SAFE_DECODE[114] = 43;
        URL_SAFE_DECODE[115] = 44;
        URL_SAFE_DECODE[116] = 45;
        URL_SAFE_DECODE[117] = 46;
        URL_SAFE_DECODE[118] = 47;
        URL_SAFE_DECODE[119] = 48;
        URL_SAFE_DECODE[120] = 49;
        URL_SAFE_DECODE[121] = 50;
        URL_SAFE_DECODE[122] = 51;
        URL_SAFE_DECODE[123] = -1;
        URL_SAFE_DECODE[124] = -1;
        URL_SAFE_DECODE[125] = -1;
        URL_SAFE_DECODE[126] = -1;
        URL_SAFE_DECODE[127] = -1;
        URL_SAFE_DECODE[128] = -1;
        URL_SAFE_DECODE[129] = -1;
        URL_SAFE_DECODE[130] = -1;
        URL_SAFE_DECODE[131] = -1;
        URL_SAFE_DECODE[132] = -1;
        URL_SAFE_DECODE[133] = -1;
        URL_SAFE_DECODE[134] = -1;
        URL_SAFE_DECODE[135] = -1;
        URL_SAFE_DECODE[136] = -1;
        URL_SAFE_DECODE[137] = -1;
        URL_SAFE_DECODE[138] = -1;
        URL_SAFE_DECODE[139] = -1;
        URL_SAFE_DECODE[140] = -1;
        URL_SAFE_DECODE[141] = -1;
        URL_SAFE_DECODE[142] = -1;
        URL_SAFE_DECODE[143] = -1;
        URL_SAFE_DECODE[144] = -1;
        URL_SAFE_DECODE[145] = -1;
        URL_SAFE_DECODE[146] = -1;
        URL_SAFE_DECODE[147] = -1;
        URL_SAFE_DECODE[148] = -1;
        URL_SAFE_DECODE[149] = -1;
        URL_SAFE_DECODE[150] = -1;
        URL_SAFE_DECODE[151] = -1;
        URL_SAFE_DECODE[152] = -1;
        URL_SAFE_DECODE[153] = -1;
        URL_SAFE_DECODE[154] = -1;
        URL_SAFE_DECODE[155] = -1;
        URL_SAFE_DECODE[156] = -1;
        URL_SAFE_DECODE[157] = -1;
        URL_SAFE_DECODE[158] = -1;
        URL_SAFE_DECODE[159] = -1;
        URL_SAFE_DECODE[160] = -1;
        URL_SAFE_DECODE[161] = -1;
        URL_SAFE_DECODE[162] = -1;
        URL_SAFE_DECODE[163] = -1;
        URL_SAFE_DECODE[164] = -1;
        URL_SAFE_DECODE[165] = -1;
        URL_SAFE_DECODE[166] = -1;
        URL_SAFE_DECODE[167] = -1;
        URL_SAFE_DECODE[168] = -1;
        URL_SAFE_DECODE[169] = -1;
        URL_SAFE_DECODE[170] = -1;
        URL_SAFE_DECODE[171] = -1;
        URL_SAFE_DECODE[172] = -1;
        URL_SAFE_DECODE[173] = -1;
        URL_SAFE_DECODE[174] = -1;
        URL_SAFE_DECODE[175] = -1;
        URL_SAFE_DECODE[176] = -1;
        URL_SAFE_DECODE[177] = -1;
        URL_SAFE_DECODE[178] = -1;
        URL_SAFE_DECODE[179] = -1;
        URL_SAFE_DECODE[180] = -1;
        URL_SAFE_DECODE[181] = -1;
        URL_SAFE_DECODE[182] = -1;
        URL_SAFE_DECODE[183] = -1;
        URL_SAFE_DECODE[184] = -1;
        URL_SAFE_DECODE[185] = -1;
        URL_SAFE_DECODE[186] = -1;
        URL_SAFE_DECODE[187] = -1;
        URL_SAFE_DECODE[188] = -1;
        URL_SAFE_DECODE[189] = -1;
        URL_SAFE_DECODE[190] = -1;
        URL_SAFE_DECODE[191] = -1;
        URL_SAFE_DECODE[192] = -1;
        URL_SAFE_DECODE[193] = -1;
        URL_SAFE_DECODE[194] = -1;
        URL_SAFE_DECODE[195] = -1;
        URL_SAFE_DECODE[196] = -1;
        URL_SAFE_DECODE[197] = -1;
        URL_SAFE_DECODE[198] = -1;
        URL_SAFE_DECODE[199] = -1;
        URL_SAFE_DECODE[200] = -1;
        URL_SAFE_DECODE[201] = -1;
        URL_SAFE_DECODE[202] = -1;
        URL_SAFE_DECODE[203] = -1;
        URL_SAFE_DECODE[204] = -1;
        URL_SAFE_DECODE[205] = -1;
        URL_SAFE_DECODE[206] = -1;
        URL_SAFE_DECODE[207] = -1;
        URL_SAFE_DECODE[208] = -1;
        URL_SAFE_DECODE[209] = -1;
        URL_SAFE_DECODE[210] = -1;
        URL_SAFE_DECODE[211] = -1;
        URL_SAFE_DECODE[212] = -1;
        URL_SAFE_DECODE[213] = -1;
        URL_SAFE_DECODE[214] = -1;
        URL_SAFE_DECODE[215] = -1;
        URL_SAFE_DECODE[216] = -1;
        URL_SAFE_DECODE[217] = -1;
        URL_SAFE_DECODE[218] = -1;
        URL_SAFE_DECODE[219] = -1;
        URL_SAFE_DECODE[220] = -1;
        URL_SAFE_DECODE[221] = -1;
        URL_SAFE_DECODE[222] = -1;
        URL_SAFE_DECODE[223] = -1;
        URL_SAFE_DECODE[224] = -1;
        URL_SAFE_DECODE[225] = -1;
        URL_SAFE_DECODE[226] = -1;
        URL_SAFE_DECODE[227] = -1;
        URL_SAFE_DECODE[228] = -1;
        URL_SAFE_DECODE[229] = -1;
        URL_SAFE_DECODE[230] = -1;
        URL_SAFE_DECODE[231] = -1;
        URL_SAFE_DECODE[232] = -1;
        URL_SAFE_DECODE[233] = -1;
        URL_SAFE_DECODE[234] = -1;
        URL_SAFE_DECODE[235] = -1;
        URL_SAFE_DECODE[236] = -1;
        URL_SAFE_DECODE[237] = -1;
        URL_SAFE_DECODE[238] = -1;
        URL_SAFE_DECODE[239] = -1;
        URL_SAFE_DECODE[240] = -1;
        URL_SAFE_DECODE[241] = -1;
        URL_SAFE_DECODE[242] = -1;
        URL_SAFE_DECODE[243] = -1;
        URL_SAFE_DECODE[244] = -1;
        URL_SAFE_DECODE[245] = -1;
        URL_SAFE_DECODE[246] = -1;
        URL_SAFE_DECODE[247] = -1;
        URL_SAFE_DECODE[248] = -1;
        URL_SAFE_DECODE[249] = -1;
        URL_SAFE_DECODE[250] = -1;
        URL_SAFE_DECODE[251] = -1;
        URL_SAFE_DECODE[252] = -1;
        URL_SAFE_DECODE[253] = -1;
        URL_SAFE_DECODE[254] = -1;
        URL_SAFE_DECODE[255] = -1;
    }
	
}

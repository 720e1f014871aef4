package com.zaldator.m18mobile;

/**
 * <p>Encapsulates a block of data within a barcode symbol. A symbol may split its content into
 * one or more blocks, which are error-corrected independently.</p>
 */
public final class DataBlock {

    /**
     * The first numDataCodewords entries of codewords are data, and the remainder are
     * error-correction codewords.
     */
    public final int numDataCodewords;
    public final byte[] codewords;

    public DataBlock(int numDataCodewords, byte[] codewords) {
        this.numDataCodewords = numDataCodewords;
        this.codewords = codewords;
    }

    /**
     * <p>When symbols use multiple data blocks, they are actually interleaved.
     * That is, the first byte of data block 1 to n is written, then the second bytes, and so on. This
     * method will separate the data into original blocks.</p>
     *
     */
    public static DataBlock[] getDataBlocks(byte[] rawCodewords,
                                     SymbolVersion version) {
        // Figure out the number and size of data blocks used by this version
        SymbolVersion.ECBlocks ecBlocks = version.getECBlocks();

        // Now establish DataBlocks of the appropriate size and number of data codewords
        int totalBlocks = 0;
        SymbolVersion.ECBlock[] ecBlockArray = ecBlocks.getBlocks();
        for (SymbolVersion.ECBlock ecBlock : ecBlockArray) {
            totalBlocks += ecBlock.getCount();
        }
        DataBlock[] result = new DataBlock[totalBlocks];
        int numResultBlocks = 0;
        for (SymbolVersion.ECBlock ecBlock : ecBlockArray) {
            for (int i = 0; i < ecBlock.getCount(); i++) {
                int numDataCodewords = ecBlock.getDataCodewords();
                // Every block carries the same number of error-correction codewords on top of its
                // own data.
                int numBlockCodewords = ecBlocks.getECCodewordsPerBlock() + numDataCodewords;
                result[numResultBlocks++] = new DataBlock(numDataCodewords, new byte[numBlockCodewords]);
            }
        }

        // All blocks have the same amount of data, except that the last n
        // (where n may be 0) have 1 less byte. Figure out where these start.
        int longerBlocksTotalCodewords = result[0].codewords.length;
        // result[0] is taken as a block holding the full data length.
        int longerBlocksNumDataCodewords = longerBlocksTotalCodewords - ecBlocks.getECCodewordsPerBlock();
        int shorterBlocksNumDataCodewords = longerBlocksNumDataCodewords - 1;
        // The last elements of result may be 1 element shorter for version 24
        // first fill out as many elements as all of them have minus 1
        int rawCodewordsOffset = 0;
        // Round robin over all blocks: with 3 blocks, raw bytes 0, 1, 2 fill position 0 of blocks
        // 0, 1, 2, and raw byte 3 goes to position 1 of block 0.
        for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                result[j].codewords[i] = rawCodewords[rawCodewordsOffset++];
            }
        }

        // Fill out the last data block in the longer ones
        boolean specialVersion = version.getVersionNumber() == 24;
        // In version 24 only the first 8 blocks carry the extra data byte; in every other version
        // all blocks do.
        int numLongerBlocks = specialVersion ? 8 : numResultBlocks;
        for (int j = 0; j < numLongerBlocks; j++) {
            result[j].codewords[longerBlocksNumDataCodewords - 1] = rawCodewords[rawCodewordsOffset++];
        }

        // Now add in error correction blocks
        int max = result[0].codewords.length;
        for (int i = longerBlocksNumDataCodewords; i < max; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                // In version 24 error-correction bytes are read starting at block 8 and wrapping,
                // e.g. with 10 blocks j=0 fills block 8 and j=2 fills block 0.
                int jOffset = specialVersion ? (j + 8) % numResultBlocks : j;
                // Blocks past index 7 have one data byte less, so their error-correction bytes sit
                // one position earlier.
                int iOffset = specialVersion && jOffset > 7 ? i - 1 : i;
                result[jOffset].codewords[iOffset] =
                        rawCodewords[rawCodewordsOffset++];
            }
        }

        // Every raw codeword must land in a block; leftover input means the length does not match
        // the version.
        if (rawCodewordsOffset != rawCodewords.length) {
            throw new IllegalArgumentException();
        }

        return result;
    }

    /**
     * This returns the internal array itself, so writes through it change the block.
     */
    public byte[] getCodewords() {
        return codewords;
    }

    public int getNumDataCodewords() {
        return numDataCodewords;
    }

}

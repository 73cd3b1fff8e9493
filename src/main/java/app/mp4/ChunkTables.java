/*
 * Builds a sample table for a track whose samples all have one fixed size. Consecutive samples
 * inside each chunk are grouped into entries of at most 8192 bytes, and each entry records its
 * file offset, byte size, start time and a key-frame flag, plus the total duration.
 */
package app.mp4;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

public abstract class ChunkTables {

    /**
     * Parallel arrays indexed by entry; duration is the time after the last entry.
     */
    public static final class ChunkTable {
        public final long[] offsets;
        public final int maxSampleSize;
        public final long duration;
        public final long[] timestamps;
        public final int[] sizes;
        public final int[] flags;

        public ChunkTable(long[] offsets, int[] sizes, int maxSampleSize, long[] timestamps, int[] flags, long duration) {
            this.offsets = offsets;

            this.sizes = sizes;
            this.maxSampleSize = maxSampleSize;
            this.timestamps = timestamps;
            this.flags = flags;
            this.duration = duration;
        }
    }

    ;

    /**
     * sampleSize must be between 1 and 8192 so that samplesPerEntry is at least 1. Example:
     * sampleSize 4 gives 2048 samples per entry, and a chunk of 5000 samples becomes ceil(5000 /
     * 2048) = 3 entries of 2048, 2048 and 904 samples, sized 8192, 8192 and 3616 bytes.
     */
    public static ChunkTable buildChunkTable(int sampleSize, long[] chunkOffsets, int[] chunkLengths, long deltaUs) {
        int defaultChunkSize = 8192;
        int samplesPerEntry = defaultChunkSize / sampleSize;
        int entryCount = 0;
        for (int chunkLength : chunkLengths) {
            entryCount += Util.ceilDivide(chunkLength, samplesPerEntry);
        }

        long[] offsets = new long[entryCount];

        int[] sizes = new int[entryCount];

        int maxSampleSize = 0;
        long[] timestamps = new long[entryCount];

        int[] flags = new int[entryCount];

        long timeUs = 0;
        int arrayIndex = 0;
        for (int i = 0; i < chunkLengths.length; i++) {
            int remainingSamplesInChunk = chunkLengths[i];
            long offset = chunkOffsets[i];
            // Offsets restart from each chunk's own start, while timeUs keeps running across
            // chunks, advancing by deltaUs times the entry's sample count.
            while (remainingSamplesInChunk > 0) {
                int chunkSampleCount = Math.min(samplesPerEntry, remainingSamplesInChunk);
                offsets[arrayIndex] = offset;
                sizes[arrayIndex] = sampleSize * chunkSampleCount;
                maxSampleSize = Math.max(maxSampleSize, sizes[arrayIndex]);
                timestamps[arrayIndex] = timeUs;
                flags[arrayIndex] = C.BUFFER_FLAG_KEY_FRAME;
                offset += sizes[arrayIndex];
                timeUs += deltaUs * chunkSampleCount;
                remainingSamplesInChunk -= chunkSampleCount;
                arrayIndex++;
            }
        }
        // The final timeUs is the total duration, since it has been advanced past every sample.
        return new ChunkTable(offsets, sizes, maxSampleSize, timestamps, flags, timeUs);
    }


}

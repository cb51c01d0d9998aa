/*
 * Buffers raw PCM bytes read from an input and writes them to the track output as whole-frame
 * samples, each timestamped from the count of frames written so far. The constructor checks the
 * format and builds the output format. init publishes seek information and that format, and reset
 * sets a new base time and clears the counters. Then a() is called repeatedly as input arrives,
 * carrying partial frames over between calls.
 */
package unnamed;

import androidx.media3.common.ParserException;

import java.math.RoundingMode;

public final class RawPcmSampleSink implements xi2 {
    public long baseTimeUs;
    public int bufferedBytes;
    public long framesWritten;
    public final dy1 seekOutput;
    public final h82 trackOutput;
    public final rt pcmFormat;
    public final int bufferSize;
    public final androidx.media3.common.b outputFormat;

    public RawPcmSampleSink(dy1 seekOutput, h82 trackOutput, rt pcmFormat, String sampleMimeType, int pcmEncoding) throws ParserException {
        this.seekOutput = seekOutput;
        this.trackOutput = trackOutput;
        this.pcmFormat = pcmFormat;
        int bitsPerSample = pcmFormat.e;
        int channelCount = pcmFormat.b;
        // For example, 16 bits with 2 channels gives 16 × 2 / 8 = 4 bytes per frame.
        int bytesPerFrame = bitsPerSample * channelCount / 8;
        int blockSize = pcmFormat.d;
        // The declared block size must equal the computed frame size, or construction fails with a
        // ParserException.
        if (blockSize != bytesPerFrame) {
            throw ParserException.a("Expected block size: " + bytesPerFrame + "; got: " + blockSize, null);
        }
        int sampleRate = pcmFormat.c;
        int bytesPerSecond = sampleRate * bytesPerFrame;
        int bitrate = bytesPerSecond * 8;
        // Buffer roughly a tenth of a second, but at least one frame.
        this.bufferSize = Math.max(bytesPerFrame, bytesPerSecond / 10);
        ar0 formatBuilder = new ar0();
        formatBuilder.m = C71.l(sampleMimeType);
        formatBuilder.h = bitrate;
        formatBuilder.i = bitrate;
        formatBuilder.n = this.bufferSize;
        formatBuilder.B = channelCount;
        formatBuilder.C = sampleRate;
        formatBuilder.D = pcmEncoding;
        this.outputFormat = new androidx.media3.common.b(formatBuilder);
    }

    @Override
    public final boolean a(sV owner, long activeCount) {
        // Reads until the buffer is full or activeCount is used up. A read of -1 is treated as end
        // of input and zeroes activeCount.
        while (activeCount > 0L) {
            int buffered = this.bufferedBytes;
            int bufferSize = this.bufferSize;
            if (buffered >= bufferSize) {
                break;
            }
            int bytesToRead = (int) Math.min(bufferSize - buffered, activeCount);
            int read = this.trackOutput.d(owner, bytesToRead, true);
            if (read == -1) {
                activeCount = 0L;
            } else {
                this.bufferedBytes += read;
                activeCount -= (long) read;
            }
        }
        rt pcmFormat = this.pcmFormat;
        int pending = this.bufferedBytes;
        int blockSize = pcmFormat.d;
        // Only whole blocks are written. For example, 10 pending bytes with a block of 4 gives 2
        // blocks, so 8 bytes are written and 2 stay pending.
        int blockCount = pending / blockSize;
        if (blockCount > 0) {
            long baseTimeUs = this.baseTimeUs;
            long framesWritten = this.framesWritten;
            long sampleRate = pcmFormat.c;
            int unusedValue = Ed2.a;
            // The time is the base plus framesWritten × 1,000,000 / sampleRate, rounded down. For
            // example, 44100 frames at 44100 Hz adds exactly 1,000,000 µs.
            long sampleTimeUs = baseTimeUs + Ed2.L(framesWritten, 1000000L, sampleRate, RoundingMode.DOWN);
            int bytesToWrite = blockCount * blockSize;
            int remaining = this.bufferedBytes - bytesToWrite;
            this.trackOutput.a(sampleTimeUs, 1, bytesToWrite, remaining, null);
            this.framesWritten += (long) blockCount;
            this.bufferedBytes = remaining;
        }
        // Returns true once the input count is spent or the input ended, and false when the buffer
        // filled first.
        return activeCount <= 0L;
    }

    @Override
    public final void init(int i, long j) {
        Ai2 seekInfo = new Ai2(this.pcmFormat, 1, i, j);
        dy1 seekOutput = this.seekOutput;
        seekOutput.e(seekInfo);
        this.trackOutput.c(this.outputFormat);
    }

    @Override
    public final void reset(long j) {
        // Clearing the pending bytes and the frame count makes later timestamps start from the new
        // base.
        this.baseTimeUs = j;
        this.bufferedBytes = 0;
        this.framesWritten = 0L;
    }
}

package com.fenvaro.lame_component.helper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the format of a RIFF/WAVE file: sample rate and channel count from its "fmt " chunk.
 */
public class WaveReader {
    private final File file;
    private int sampleRate;
    private int channels;

    public WaveReader(File file) {
        this.file = file;
    }

    public void openWave() throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[12];
            in.readFully(head);
            if (!new String(head, 0, 4).equals("RIFF") || !new String(head, 8, 4).equals("WAVE")) {
                throw new IOException("not a WAV file: " + file);
            }
            byte[] chunk = new byte[8];
            while (in.read(chunk) == 8) {
                int size = (chunk[4] & 0xff) | (chunk[5] & 0xff) << 8 | (chunk[6] & 0xff) << 16 | (chunk[7] & 0xff) << 24;
                if (new String(chunk, 0, 4).equals("fmt ")) {
                    byte[] fmt = new byte[16];
                    in.readFully(fmt);
                    channels = (fmt[2] & 0xff) | (fmt[3] & 0xff) << 8;
                    sampleRate = (fmt[4] & 0xff) | (fmt[5] & 0xff) << 8 | (fmt[6] & 0xff) << 16 | (fmt[7] & 0xff) << 24;
                    return;
                }
                in.seek(in.getFilePointer() + size + (size & 1));
            }
            throw new IOException("no fmt chunk in " + file);
        }
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }
}

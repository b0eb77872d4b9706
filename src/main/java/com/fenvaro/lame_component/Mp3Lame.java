/*
 * Wraps an MP3 encoder that is reached through Jump3rLame. The constructor reads every setting
 * from an Mp3Convert.Builder, turns the Mode and VbrMode enums into integer codes, and passes them
 * to the static init before any conversion. convert hands this instance to Jump3rLame along with
 * the input and output paths. convertProgress, convertSuccess and convertCancel forward to the
 * listener given at construction. init, lameClose and lameCancel are static; close and cancel are
 * instance shortcuts to the last two.
 */
package com.fenvaro.lame_component;

import com.fenvaro.lame_component.builder.Mp3Convert;
import com.fenvaro.lame_component.data.enums.Mode;
import com.fenvaro.lame_component.data.enums.VbrMode;

public class Mp3Lame {
    /**
     * Each convert* callback dereferences this field without a null check, so it must be set
     * before a conversion reports back.
     */
    public OnMp3LameListener onMp3LameListener;
    public Mp3Lame(Mp3Convert.Builder builder, OnMp3LameListener onMp3LameListener){
        this.onMp3LameListener = onMp3LameListener;
        // The listener is stored first, then the settings are applied during construction, before
        // convert can be called.
        lameInitialize(builder);
    }

    private void lameInitialize(Mp3Convert.Builder builder) {
        init(builder.getSampleRate(),
                builder.getOutChannel(),
                builder.getOutSampleRate(),
                builder.getOutBitrate(),
                builder.getQuality(),
                getIntForMode(builder.getMode()),
                builder.getScaleInput(),
                builder.getVbrQuality(),
                builder.getAbrMeanBitrate(),
                builder.getLowPassFreq(),
                builder.getHighpassFreq(),
                getIntForVbrMode(builder.getVbrMode()),
                builder.getId3tagTitle(),
                builder.getId3tagArtist(),
                builder.getId3tagAlbum(),
                builder.getId3tagYear(),
                builder.getId3tagComment());
    }

    /**
     * The codes are STEREO 0, JSTEREO 1, MONO 3 and DEFAULT 4, so 2 is never produced. A null mode
     * throws NullPointerException at the switch, and -1 comes back only for a constant not listed.
     */
    private int getIntForMode(Mode mode) {
        switch (mode) {
            case STEREO:
                return 0;
            case JSTEREO:
                return 1;
            case MONO:
                return 3;
            case DEFAULT:
                return 4;
            default:
                return -1;
        }
    }

    /**
     * This follows the same null and -1 rules as getIntForMode. VBR_OFF maps to 0 and VBR_DEFAUT
     * to 6, and the codes skip 1 and 5.
     */
    private int getIntForVbrMode(VbrMode mode) {
        switch (mode) {
            case VBR_OFF:
                return 0;
            case VBR_RH:
                return 2;
            case VBR_ABR:
                return 3;
            case VBR_MTRH:
                return 4;
            case VBR_DEFAUT:
                return 6;
            default:
                return -1;
        }
    }
    /**
     * Static, so it takes no instance. All settings come from the Builder through lameInitialize.
     */
    // The native library is replaced by the stand-in Jump3rLame (stubs/).
    public static void init(
            int sampleRate,
            int outChannel,
            int outSampleRate,
            int outBitrate,
            int quality,
            int mode,
            float scaleInput,
            int vbrQuality,
            int abrMeanBitrate,
            int lowPassFreq,
            int highpassFreq,
            int vbrMode,
            String id3tagTitle,
            String id3tagArtist,
            String id3tagAlbum,
            String id3tagYear,
            String id3tagComment) {
        // Arguments pass through in declaration order. Swapping two of the same type, such as the
        // five id3 strings, would compile but mislabel the settings.
        Jump3rLame.init(sampleRate, outChannel, outSampleRate, outBitrate, quality, mode, scaleInput, vbrQuality,
                abrMeanBitrate, lowPassFreq, highpassFreq, vbrMode, id3tagTitle, id3tagArtist, id3tagAlbum, id3tagYear,
                id3tagComment);
    }

    public void convertMp3(String wavfile,String outfile) {
        // this is passed along with the paths, giving Jump3rLame the instance whose
        // convertProgress, convertSuccess and convertCancel reach the listener.
        Jump3rLame.convert(this, wavfile, outfile);
    }

    public static void lameClose() {
        Jump3rLame.close();
    }

    public static void lameCancel() {
        Jump3rLame.cancel();
    }

    /**
     * This calls the static lameClose, which acts on Jump3rLame rather than on any field of this
     * instance.
     */
    public void close(){
        lameClose();
    }

    public void convert(String wavfile,String outfile){
        convertMp3(wavfile,outfile);
    }

    public void cancel(){
        lameCancel();
    }

    /**
     * The call is forwarded unchanged to the listener on the caller's thread.
     */
    public void convertProgress(long duration ){
        onMp3LameListener.onConvertProgress(duration);
    }

    public void convertSuccess(String outFile){
        onMp3LameListener.onConvertSuccess(outFile);
    }

    public void convertCancel(String outFile){
        onMp3LameListener.onConvertCancel(outFile);
    }

    public interface OnMp3LameListener{
        void onConvertProgress(long duration);

        void onConvertSuccess(String outFile);

        void onConvertCancel(String outFile);
    }
}

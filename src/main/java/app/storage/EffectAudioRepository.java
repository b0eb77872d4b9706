/*
 * Declares the media record operations that EffectAudioStore implements on SQLite, each reporting
 * its outcome as a boolean or a count.
 */
package app.storage;

import com.fenvaro.voicechanger.data.bean.Media;

import java.util.List;

public interface EffectAudioRepository {
    boolean updateMedia(Media media);

    List<Media> getAllMedia();

    boolean insertMedia(Media mediaInfo);

    boolean containsFileName(String fileName);

    int countPending();

    boolean deleteMedia(int id);

    boolean containsPath(String filepath);
}

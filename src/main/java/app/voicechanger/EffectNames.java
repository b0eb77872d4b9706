/*
 * Turns effect ids into display names, builds file names without an extension from them, and
 * returns the app's VoiceChanger folder inside the shared Music directory, creating it through
 * FileUtils.ensureDirectory when it is missing.
 */
package app.voicechanger;

import android.os.Environment;

public class EffectNames {
  public static String getEffectName(int effectId) {
    // Each if below is tested on every call rather than chained with else; since the ids are
    // distinct at most one matches, and an id matching none, such as 30, leaves the empty string.
    String effectName = "";
    if (effectId == -1) {
      effectName = "Custom";
    }

    if (effectId == EffectIds.ostId) {
      effectName = "OST";
    }

    if (effectId == EffectIds.maleId) {
      effectName = "Male";
    }

    if (effectId == EffectIds.femaleId) {
      effectName = "Female";
    }

    if (effectId == EffectIds.lolitaId) {
      effectName = "Lolita";
    }

    if (effectId == EffectIds.uncleId) {
      effectName = "Uncle";
    }

    if (effectId == EffectIds.monsterId) {
      effectName = "Monster";
    }

    if (effectId == EffectIds.robotId) {
      effectName = "Robot";
    }

    if (effectId == EffectIds.funnyId) {
      effectName = "Funny";
    }

    if (effectId == EffectIds.etherealId) {
      effectName = "Ethereal";
    }

    if (effectId == EffectIds.mixId) {
      effectName = "Mix";
    }

    if (effectId == EffectIds.thrillerId) {
      effectName = "Thriller";
    }

    if (effectId == EffectIds.alienId) {
      effectName = "Alien";
    }

    if (effectId == EffectIds.valleyId) {
      effectName = "Valley";
    }

    if (effectId == EffectIds.roomId) {
      effectName = "Room";
    }

    if (effectId == EffectIds.bathroomId) {
      effectName = "Bathroom";
    }

    if (effectId == EffectIds.karaokeId) {
      effectName = "Karaoke";
    }

    if (effectId == EffectIds.sewerId) {
      effectName = "Sewer";
    }

    if (effectId == EffectIds.underwaterId) {
      effectName = "Underwater";
    }

    if (effectId == EffectIds.waspId) {
      effectName = "Wasp";
    }

    if (effectId == EffectIds.devilId) {
      effectName = "Devil";
    }

    if (effectId == EffectIds.chipmunkId) {
      effectName = "Chipmunk";
    }

    if (effectId == EffectIds.telephoneId) {
      effectName = "Telephone";
    }

    if (effectId == EffectIds.phonographId) {
      effectName = "Phonograph";
    }

    if (effectId == EffectIds.chorusId) {
      effectName = "Chorus";
    }

    if (effectId == EffectIds.trillId) {
      effectName = "Trill";
    }

    if (effectId == EffectIds.caveId) {
      effectName = "Cave";
    }

    if (effectId == EffectIds.serenityId) {
      effectName = "Serenity";
    }

    if (effectId == EffectIds.radioId) {
      effectName = "Radio";
    }

    if (effectId == EffectIds.loudspeakerId) {
      effectName = "Loudspeaker";
    }

    if (effectId == EffectIds.rotateId) {
      effectName = "Rotate";
    }
    return effectName;
  }

  public static String getVoiceChangerDir() {
    // The result has no trailing slash, e.g. <Music>/VoiceChanger, so callers add the separator
    // themselves.
    String voiceChangerDir =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath()
            + "/VoiceChanger";
    // This runs on each call, so a folder deleted in the meantime is made again; a failed mkdirs
    // is not reported.
    FileUtils.ensureDirectory(voiceChangerDir);
    return voiceChangerDir;
  }

  public static String buildFileName(boolean isRecord, int effectId, String voice) {
    // No extension is added. A recording with id 6 gives "Record_Robot", and voice "Hello" with id
    // 6 gives "Hello_Robot"; an unknown id leaves a trailing underscore, as in "Record_", and a
    // null voice becomes the text "null". The underscore before the effect name is where
    // FileUtils.uniqueCopyPath splits the name.
    String fileName =
        isRecord
            ? "Record_" + getEffectName(effectId)
            : voice + "_" + getEffectName(effectId);
    return fileName;
  }
}

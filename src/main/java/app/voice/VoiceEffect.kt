/*
 * Lists the voice effects on offer, each pairing a numeric code with an icon drawable, a display
 * label and a mutable selected flag. NORMAL is the only constant built with selected set to true;
 * every other one takes the default of false. Because selected is a var on enum constants, it is
 * state shared across the whole process, so code that marks one effect selected must clear the
 * previous one itself.
 */
package app.voice

import app.common.StringRes
import voicechanger.voiceeffects.voicetooner.R

/**
 * Declaration order does not follow code: ALIEN (11) sits after ROBOT (6). Ordinal and code are
 * not interchangeable, so look effects up by code. Codes are unique, 0 to 29, plus -1 for CUSTOM.
 */
enum class VoiceEffect(
    val code: Int,
    val iconRes: Int,
    val label: String,
    var selected: Boolean = false,
) {
    /**
     * Labels are resolved once, when the enum class first loads. StringRes must be ready by then,
     * and a later locale change does not update them.
     */
    NORMAL       ( 0, R.drawable.ic_edit_original,   StringRes.get(R.string.voice_changer_effects_editing_ost),true),
    /**
     * CUSTOM's -1 is the only negative code, so any code used as an index or range check has to
     * handle it separately.
     */
    CUSTOM       (-1, R.drawable.ic_edit_custom,   StringRes.get(R.string.voice_changer_effects_editing_custom)),
    /**
     * From MALE to ROBOT the ordinal is the code plus one, for example MALE has ordinal 2 and code
     * 1, but this stops at ALIEN.
     */
    MALE         ( 1, R.drawable.ic_edit_male,   StringRes.get(R.string.voice_changer_effects_editing_male)),
    FEMALE       ( 2, R.drawable.ic_edit_female,   StringRes.get(R.string.voice_changer_effects_editing_female)),
    LOLITA       ( 3, R.drawable.ic_edit_loli,   StringRes.get(R.string.voice_changer_effects_editing_lolita)),
    UNCLE        ( 4, R.drawable.ic_edit_uncle,   StringRes.get(R.string.voice_changer_effects_editing_uncle)),
    MONSTER      ( 5, R.drawable.ic_edit_monster,   StringRes.get(R.string.voice_changer_effects_editing_monster)),
    ROBOT        ( 6, R.drawable.ic_edit_robot,   StringRes.get(R.string.voice_changer_effects_editing_robot)),
    ALIEN        (11, R.drawable.ic_edit_alien,   StringRes.get(R.string.voice_changer_effects_editing_alien)),
    MINIONS      ( 7, R.drawable.ic_edit_minons,   StringRes.get(R.string.voice_changer_effects_editing_minions)),
    /**
     * WASP (18) and CHIPMUNK (20) are also ahead of their place. WASP has ordinal 10 and ETHEREAL
     * has ordinal 12 but code 8, so values() position cannot give a code.
     */
    WASP         (18, R.drawable.ic_edit_wasp,  StringRes.get(R.string.voice_changer_effects_editing_wasp)),
    CHIPMUNK     (20, R.drawable.ic_edit_chipmunk,   StringRes.get(R.string.voice_changer_effects_editing_chipmunk)),
    /**
     * Codes resume here at 8 and climb, skipping 11, 18 and 20 because those constants were
     * declared earlier.
     */
    ETHEREAL     ( 8, R.drawable.ic_edit_ethereal,   StringRes.get(R.string.voice_changer_effects_editing_ethereal)),
    MIX          ( 9, R.drawable.ic_edit_mix,   StringRes.get(R.string.voice_changer_effects_editing_mix)),
    FAN          (10, R.drawable.ic_edit_fan,   StringRes.get(R.string.voice_changer_effects_editing_fan)),
    VALLEY       (12, R.drawable.ic_edit_valley,   StringRes.get(R.string.voice_changer_effects_editing_valley)),
    ROOM         (13, R.drawable.ic_edit_room,   StringRes.get(R.string.voice_changer_effects_editing_room)),
    BATHROOM     (14, R.drawable.ic_edit_bathroom,   StringRes.get(R.string.voice_changer_effects_editing_bathroom)),
    KARAOKE      (15, R.drawable.ic_edit_karaoke,   StringRes.get(R.string.voice_changer_effects_editing_karaoke)),
    SEWER        (16, R.drawable.ic_edit_sewer,    StringRes.get(R.string.voice_changer_effects_editing_sewer)),
    UNDERWATER   (17, R.drawable.ic_edit_underwater,   StringRes.get(R.string.voice_changer_effects_editing_underwater)),
    /**
     * DEVIL's 19 fills the gap between WASP's 18 and CHIPMUNK's 20.
     */
    DEVIL        (19, R.drawable.ic_edit_davil,  StringRes.get(R.string.voice_changer_effects_editing_devil)),
    TELEPHONE    (21, R.drawable.ic_edit_telephone,   StringRes.get(R.string.voice_changer_effects_editing_telephone)),
    PHONOGRAPH   (22, R.drawable.ic_edit_phonograph,  StringRes.get(R.string.voice_changer_effects_editing_phonograph)),
    CHORUS       (23, R.drawable.ic_edit_chorus, StringRes.get(R.string.voice_changer_effects_editing_chorus)),
    TRILL        (24, R.drawable.ic_edit_virbrato,      StringRes.get(R.string.voice_changer_effects_editing_trill)),
    CAVE         (25, R.drawable.ic_edit_cave,    StringRes.get(R.string.voice_changer_effects_editing_cave)),
    SERENITY     (26, R.drawable.ic_edit_serene, StringRes.get(R.string.voice_changer_effects_editing_serenity)),
    RADIO        (27, R.drawable.ic_edit_radio,     StringRes.get(R.string.voice_changer_effects_editing_radio)),
    LOUDSPEAKER  (28, R.drawable.ic_edit_loudspeaker,StringRes.get(R.string.voice_changer_effects_editing_loudspeaker)),
    /**
     * ROTATE holds the highest code, 29. A new effect needs an unused code such as 30, and it goes
     * before this semicolon.
     */
    ROTATE       (29, R.drawable.ic_edit_rotate,   StringRes.get(R.string.voice_changer_effects_editing_rotate));
}

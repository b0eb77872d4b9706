/*
 * Assigns the voice effects the numbers 0 to 29, one per field with no gaps or repeats;
 * EffectNames turns each into a display name and treats -1, which none of these fields holds, as a
 * custom effect.
 */
package app.voicechanger;

/**
 * The fields are neither final nor constants, so they cannot label switch cases and are compared
 * with == instead.
 */
public class EffectIds {
    public static int ostId = 0;
    public static int maleId = 1;
    public static int femaleId = 2;
    public static int lolitaId = 3;
    public static int uncleId = 4;
    public static int monsterId = 5;
    public static int robotId = 6;
    public static int funnyId = 7;
    public static int etherealId = 8;
    public static int mixId = 9;
    public static int thrillerId = 10;
    public static int alienId = 11;
    public static int valleyId = 12;
    public static int roomId = 13;
    public static int bathroomId = 14;
    public static int karaokeId = 15;
    public static int sewerId = 16;
    public static int underwaterId = 17;
    public static int waspId = 18;
    public static int devilId = 19;
    public static int chipmunkId = 20;
    public static int telephoneId = 21;
    public static int phonographId = 22;
    public static int chorusId = 23;
    public static int trillId = 24;
    public static int caveId = 25;
    public static int serenityId = 26;
    public static int radioId = 27;
    public static int loudspeakerId = 28;
    public static int rotateId = 29;
}

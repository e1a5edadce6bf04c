/*
 * Keeps the player's career progress and settings in static fields and moves them to and from the
 * save slot named "UserCareer". resetCareer sets every field to its starting value. loadCareer
 * resets and then overwrites the fields from the slot, and saveCareer writes them back in the same
 * order, so the two methods must change together for saved data to stay readable. loadCareer fills
 * bonusCounts, bonusLevels and unlockedFlags in place, so it relies on resetCareer having
 * allocated them first. Area access is stored as lock flags and read through the isAreaNOpen
 * accessors.
 */
package dormerix.level;

import dormerix.system.SaveSlot;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CareerState {

    /**
     * Each of levelScores, levelTimes and levelStars has exactly 60 entries, indexed 0 to 59, and
     * the save format reads and writes exactly 60 values for each.
     */
    public static int[] levelScores = new int[60];
    public static int[] levelTimes = new int[60];
    private static boolean[] purchaseFlags = null;
    public static int currentLevel = 0;
    public static int[] bonusCounts = null;
    public static int[] bonusLevels = null;
    private static boolean[] unlockedFlags = null;
    /**
     * Five flags where true means the area is locked; resetCareer sets all five, so every
     * isAreaNOpen returns false until loaded data clears a flag.
     */
    private static boolean[] areaLockFlags = null;
    private static int careerScore = 0;
    private static int[] levelStars = new int[60];
    public static boolean tutorialEnabled = true;
    private static boolean hintsEnabled = false;
    private static boolean adsEnabled = true;
    private static boolean vibrationEnabled = true;
    private static boolean notificationsEnabled = true;
    /**
     * Set by loadCareer even when no slot exists; saveCareer does nothing while it is false.
     */
    private static boolean loaded = false;

    /**
     * Allocates fresh arrays instead of zeroing the old ones, so a caller still holding a previous
     * array keeps its old values. unlockedFlags keeps Java's default of all false, while
     * areaLockFlags and purchaseFlags are set to true.
     */
    public static void resetCareer() {
        careerScore = 0;
        tutorialEnabled = true;
        hintsEnabled = true;
        adsEnabled = true;
        vibrationEnabled = true;
        notificationsEnabled = true;
        levelStars = new int[60];
        levelTimes = new int[60];
        int idx = 0;


        while (idx < 60) {
            levelStars[idx] = 0;
            levelTimes[idx] = 0;

            idx++;
        }

        areaLockFlags = new boolean[5];

        idx = 0;


        while (idx < 5) {
            areaLockFlags[idx] = true;
            idx++;
        }

        purchaseFlags = new boolean[2];

        idx = 0;


        while (idx < 2) {
            purchaseFlags[idx] = true;
            idx++;
        }

        currentLevel = 0;
        levelScores = new int[60];

        idx = 0;


        while (idx < 60) {
            levelScores[idx] = 0;
            idx++;
        }

        bonusLevels = new int[3];

        idx = 0;


        while (idx < 3) {
            bonusLevels[idx] = 0;
            idx++;
        }

        bonusCounts = new int[3];

        idx = 0;


        while (idx < 3) {
            bonusCounts[idx] = 0;
            idx++;
        }

        // Its length of 5 sets how many flags loadCareer reads and saveCareer writes.
        unlockedFlags = new boolean[5];
    }

    public static boolean isArea0Open() {
        return !areaLockFlags[0];
    }

    public static boolean isArea1Open() {
        return !areaLockFlags[1];
    }

    public static boolean isArea2Open() {
        return !areaLockFlags[2];
    }

    public static boolean isArea3Open() {
        return !areaLockFlags[3];
    }

    public static boolean isArea4Open() {
        return !areaLockFlags[4];
    }

    /**
     * The reset comes first, so a missing slot, an empty stream or a read failure all leave the
     * default career. loaded is set before the slot is opened, so saving is enabled even when no
     * save exists yet.
     */
    public static void loadCareer() {
        resetCareer();
        loaded = true;
        SaveSlot slot;


        if ((slot = SaveSlot.openForRead("UserCareer")) == null)
        {
            return;
        }


        try {
            DataInputStream stream;


            // A stream with nothing available keeps the defaults. The record is one int score,
            // then 60 ints each of scores, stars and times, 5 area booleans, 2 purchase booleans,
            // the current level int, 3 bonus counts, 3 bonus levels, 5 unlock booleans and 5
            // setting booleans: 769 bytes in all.
            if ((stream = slot.getInputStream()) != null && stream.available() > 0) {
                careerScore = stream.readInt();
                levelScores = new int[60];

                int i = 0;
                while (i < 60) {
                    levelScores[i] = stream.readInt();
                    i++;
                }

                levelStars = new int[60];

                int j = 0;
                while (j < 60) {
                    levelStars[j] = stream.readInt();
                    j++;
                }

                levelTimes = new int[60];

                int k = 0;
                while (k < 60) {
                    levelTimes[k] = stream.readInt();
                    k++;
                }

                areaLockFlags = new boolean[5];

                int m = 0;
                while (m < 5) {
                    areaLockFlags[m] = stream.readBoolean();
                    m++;
                }

                purchaseFlags = new boolean[2];

                int n = 0;
                while (n < 2) {
                    purchaseFlags[n] = stream.readBoolean();
                    n++;
                }

                currentLevel = stream.readInt();

                int i1 = 0;


                // bonusCounts, bonusLevels and unlockedFlags are not reallocated here; they are
                // filled in the arrays that resetCareer created.
                while (i1 < 3) {
                    bonusCounts[i1] = stream.readInt();
                    i1++;
                }

                i1 = 0;


                while (i1 < 3) {
                    bonusLevels[i1] = stream.readInt();
                    i1++;
                }

                i1 = 0;


                while (i1 < unlockedFlags.length) {
                    unlockedFlags[i1] = stream.readBoolean();
                    i1++;
                }

                tutorialEnabled = stream.readBoolean();
                hintsEnabled = stream.readBoolean();
                adsEnabled = stream.readBoolean();
                vibrationEnabled = stream.readBoolean();
                notificationsEnabled = stream.readBoolean();
            }

            slot.close();
        } catch (Exception e) {
            resetCareer();
        }
    }

    /**
     * Nothing is written before loadCareer has run, so the defaults cannot replace a stored
     * career, and every array written below has already been allocated by resetCareer.
     */
    public static void saveCareer() {
        if (!loaded)
        {
            return;
        }

        if (levelStars == null)
        {
            return;
        }

        if (levelTimes == null)
        {
            return;
        }

        SaveSlot slot;


        if ((slot = SaveSlot.openForWrite("UserCareer")) == null)
        {
            return;
        }


        try {
            DataOutputStream stream = slot.getOutputStream();

            // Fields are written in exactly the order loadCareer reads them.
            stream.writeInt(careerScore);

            int i = 0;
            while (i < 60) {
                stream.writeInt(levelScores[i]);
                i++;
            }

            i = 0;
            while (i < 60) {
                stream.writeInt(levelStars[i]);
                i++;
            }

            i = 0;
            while (i < 60) {
                stream.writeInt(levelTimes[i]);
                i++;
            }

            i = 0;
            while (i < 5) {
                stream.writeBoolean(areaLockFlags[i]);
                i++;
            }

            i = 0;
            while (i < 2) {
                stream.writeBoolean(purchaseFlags[i]);
                i++;
            }

            stream.writeInt(currentLevel);

            i = 0;


            while (i < 3) {
                stream.writeInt(bonusCounts[i]);
                i++;
            }

            i = 0;


            while (i < 3) {
                stream.writeInt(bonusLevels[i]);
                i++;
            }

            i = 0;


            while (i < unlockedFlags.length) {
                stream.writeBoolean(unlockedFlags[i]);
                i++;
            }

            stream.writeBoolean(tutorialEnabled);
            stream.writeBoolean(hintsEnabled);
            stream.writeBoolean(adsEnabled);
            stream.writeBoolean(vibrationEnabled);
            stream.writeBoolean(notificationsEnabled);

            slot.close();
        } catch (IOException e) {
            return;
        }
    }

    public static void setCareerScore(int score) {
        careerScore = score;
    }

    public static int getCareerScore() {
        return careerScore;
    }
}

package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import sama.framework.app.RecordStoreUtil;

public final class Options {
    public byte theme;
    private int highScore;
    private int level;
    public int selectedSlot = -1;
    private static Options instance = null;

    public static Options getInstance() {
        if (instance == null) {
            instance = new Options();
        }
        return instance;
    }

    /**
     * When no saved options can be read, the defaults are score 1, level 1 and no slot; theme
     * stays whatever was read before the failure. The language is the slot: getLevel and setLevel
     * read and write it, and level is only kept in the record.
     */
    public Options() {
            try {
                DataInputStream in = RecordStoreUtil.openReader("_options");
                this.theme = in.readByte();
                highScore = in.readInt();
                level = in.readInt();
                selectedSlot = in.readInt();
            } catch (Exception e) {
                highScore = 1;
                level = 1;
                selectedSlot = -1;
            }
    }

    public int getHighScore() {
            return highScore;
    }

    public int getLevel() {
            return selectedSlot + 1;
    }

     // setters start here
    public void setHighScore(int size) {
        highScore = size;
        save();
    }

    public void setLevel(int level) {
            this.selectedSlot = level - 1;
            save();
    }

    public void setTheme(int theme) {
        this.theme = (byte) theme;
        save();
    }

    /**
     * The field order must match the constructor's read order. Failures are ignored, so a setter
     * changes the value in memory even if it is not saved.
     */
    public void save() {
        try {
            DataOutputStream out = RecordStoreUtil.openWriter();
            out.writeByte(theme);
            out.writeInt(highScore);
            out.writeInt(level);
            out.writeInt(selectedSlot);
            RecordStoreUtil.commit("_options", out);
        } catch (Exception e) {
        }
    }
}

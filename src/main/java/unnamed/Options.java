package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import sama.framework.app.RecordStoreUtil;

public final class Options {
    public byte theme;
    private int textSize;
    private int level;
    public int languageIndex = -1;
    private static Options instance = null;

    public static Options getInstance() {
        if (instance == null) {
            instance = new Options();
        }
        return instance;
    }

    /**
     * When no saved options can be read, the defaults are text size 1, level 1 and no language; theme
     * stays whatever was read before the failure. getLanguageNumber and setLanguageNumber read and
     * write languageIndex + 1, and level is only kept in the record.
     */
    public Options() {
            try {
                DataInputStream in = RecordStoreUtil.openReader("_options");
                this.theme = in.readByte();
                textSize = in.readInt();
                level = in.readInt();
                languageIndex = in.readInt();
            } catch (Exception e) {
                textSize = 1;
                level = 1;
                languageIndex = -1;
            }
    }

    public int getTextSize() {
            return textSize;
    }

    public int getLanguageNumber() {
            return languageIndex + 1;
    }

     // setters start here
    public void setTextSize(int size) {
        textSize = size;
        save();
    }

    public void setLanguageNumber(int number) {
            this.languageIndex = number - 1;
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
            out.writeInt(textSize);
            out.writeInt(level);
            out.writeInt(languageIndex);
            RecordStoreUtil.commit("_options", out);
        } catch (Exception e) {
        }
    }
}

package valrolor;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

/** Builds a field from rows, top row first, the last row given being row 0. */
final class Fields
{
    static Field of(String... rows)
    {
        Field field = new Field();
        for (int i = 0; i < rows.length; i++) {
            for (int x = 0; x < rows[i].length(); x++) {
                // The last string given lands at y 0. Any letter that names no type, '.' included,
                // gives null (an empty cell), where TurnExample throws instead.
                field.setPuyoType(x, rows.length - 1 - i, type(rows[i].charAt(x)));
            }
        }
        return field;
    }

    /** '.' is empty; a colour or ojama is the first letter of its name: B G P R Y O. */
    static PuyoType type(char letter)
    {
        for (PuyoType type : PuyoType.values()) {
            if (type.name().charAt(0) == letter) return type;
        }
        return null;
    }
}

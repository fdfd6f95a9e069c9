/*
 * Checks ExtendField against small hand-drawn fields built by Fields.of: group sizes from
 * getPuyoConnection, column tops and death, where a pair may be placed, and a clone that changes
 * apart from its source. Each test builds its own field, so no state is shared between tests.
 */
package valrolor;

import static org.junit.jupiter.api.Assertions.*;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;
import org.junit.jupiter.api.Test;

class ExtendFieldTest
{
    @Test
    void readsGroupSizesFromTheBoard()
    {
        // The last row given is y 0, so the reds sit at (0,0), (1,0) and (0,1), the blue at (1,1)
        // and the ojama at (2,0) and (3,0).
        ExtendField field = new ExtendField(Fields.of(
            "RB....",
            "RROO.."));
        // The three reds touch: each holds 3. The lone blue holds 1.
        assertEquals(3, field.getPuyoConnection(0, 0));
        assertEquals(3, field.getPuyoConnection(1, 0));
        assertEquals(3, field.getPuyoConnection(0, 1));
        assertEquals(1, field.getPuyoConnection(1, 1));
        // Two ojama side by side are not merged.
        assertEquals(1, field.getPuyoConnection(2, 0));
        assertEquals(1, field.getPuyoConnection(3, 0));
        // An empty cell gives 0; cells off the 6 by 14 grid, left or above, give -1.
        assertEquals(0, field.getPuyoConnection(4, 0));
        assertEquals(-1, field.getPuyoConnection(-1, 0));
        assertEquals(-1, field.getPuyoConnection(0, 14));
        assertEquals(PuyoType.RED_PUYO, field.getPuyoType(0, 1));
        // The count includes ojama: 3 reds + 1 blue + 2 ojama = 6.
        assertEquals(6, field.sumNumberOfPuyo());
    }

    @Test
    void topsAndDeathFollowTheColumnHeights()
    {
        String[] rows = new String[14];
        for (int y = 0; y < 14; y++) {
            // Column 0 is full, column 1 holds 12 puyo, column 2 holds 2, the rest are empty.
            rows[13 - y] = "O" + (y < 12 ? "O" : ".") + (y < 2 ? "O" : ".") + "...";
        }
        // Fields.of maps index i to y = 13 - i, so rows[13 - y] holds row y.
        ExtendField field = new ExtendField(Fields.of(rows));
        // The tests expect a full column to report 14, twelve puyo (y 0 to 11) to report 11, and
        // both an empty column and x 6 past the edge to report -1.
        assertEquals(14, field.getTop(0));
        assertEquals(11, field.getTop(1));
        assertEquals(1, field.getTop(2));
        assertEquals(-1, field.getTop(3));
        assertEquals(-1, field.getTop(6));
        assertTrue(field.isDead());

        // Without the full column, a top of 11 is still alive; one more puyo there (top 12) dies.
        field.setPuyoType(0, 13, null);
        field.setPuyoType(0, 12, null);
        assertEquals(11, field.getTop(0));
        assertFalse(field.isDead());
        field.setPuyoType(1, 12, PuyoType.OJAMA_PUYO);
        assertTrue(field.isDead());
    }

    @Test
    void refusesPlacementsOutsideTheEdges()
    {
        ExtendField field = new ExtendField(Fields.of("......"));
        Puyo puyo = new Puyo(PuyoType.RED_PUYO, PuyoType.BLUE_PUYO);
        puyo.setDirection(PuyoDirection.LEFT);
        // LEFT puts SECOND in column x - 1, so column 0 is refused; RIGHT is refused at 5.
        assertFalse(field.isEnable(puyo, 0));
        assertTrue(field.isEnable(puyo, 5));
        puyo.setDirection(PuyoDirection.RIGHT);
        assertTrue(field.isEnable(puyo, 0));
        assertFalse(field.isEnable(puyo, 5));
        puyo.setDirection(PuyoDirection.UP);
        assertTrue(field.isEnable(puyo, 0));
        assertTrue(field.isEnable(puyo, 5));
        assertFalse(field.isEnable(puyo, -1));
        assertFalse(field.isEnable(puyo, 6));
    }

    @Test
    void cloneChangesApartFromItsOriginal()
    {
        ExtendField original = new ExtendField(Fields.of("RR...."));
        ExtendField copy = original.clone();
        copy.setPuyoType(2, 0, PuyoType.RED_PUYO);
        // The new red is counted only after connections are recomputed here.
        copy.setPuyoConnection();
        assertEquals(3, copy.getPuyoConnection(0, 0));
        assertNull(original.getPuyoType(2, 0));
        assertEquals(2, original.getPuyoConnection(0, 0));
    }
}

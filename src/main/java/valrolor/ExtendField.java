/*
 * Holds a grid of puyo types and a parallel grid that gives each cell the size of the same-type
 * group it belongs to. Both constructors fill the type grid and then run setPuyoConnection. A
 * setPuyoType change does not update the connection grid until setPuyoConnection is called again.
 * Query helpers report column tops, puyo counts, emptiness, legal columns and death height;
 * out-of-range points yield null, -1 or a no-op.
 */
package valrolor;

import java.util.ArrayList;
import java.util.List;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.FieldPoint;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class ExtendField implements Cloneable
{
    /**
     * Indexed [y][x], with row 0 at the bottom since getTop scans upward from it; null marks an
     * empty cell.
     */
    private PuyoType[][] puyoTypeField;
    /**
     * Same shape as puyoTypeField: 0 for empty, 1 for each ojama cell, otherwise the group size,
     * so three touching reds each hold 3.
     */
    private int[][] puyoConnectionField;

    public ExtendField(Field field)
    {
        setPuyoType(field);
        setPuyoConnection();
    }

    public ExtendField(PuyoType[][] puyoTypeField)
    {
        // The array is kept by reference, so later writes to it by the caller show up here.
        this.puyoTypeField = puyoTypeField;
        setPuyoConnection();
    }

    @Override
    public ExtendField clone()
    {
        ExtendField field;
        try {
            // super.clone copies only the array references, so both grids are replaced with fresh
            // arrays before the cells are copied; otherwise the clone and the original would share
            // state.
            field = (ExtendField) super.clone();
            field.puyoTypeField = new PuyoType[getHeight()][getWidth()];
            field.puyoConnectionField = new int[getHeight()][getWidth()];
            for (int h = 0; h < getHeight(); h++) {
                for (int w = 0; w < getWidth(); w++) {
                    field.setPuyoType(w, h, this.getPuyoType(w, h));
                    field.puyoConnectionField[h][w] = this.getPuyoConnection(w, h);
                }
            }
            return field;
        } catch (CloneNotSupportedException e) {
            System.out.println("clone error");
        }
        return null;
    }

    public PuyoType getPuyoType(int x, int y)
    {
        if (!existPoint(x, y)) {
            return null;
        }
        return puyoTypeField[y][x];
    }

    public int getPuyoConnection(int x, int y)
    {
        if (!existPoint(x, y)) {
            return -1;
        }
        return puyoConnectionField[y][x];
    }

    public void setPuyoType(Field field)
    {
        puyoTypeField = new PuyoType[field.getHeight()][field.getWidth()];
        for (int h = 0; h < field.getHeight(); h++) {
            for (int w = 0; w < field.getWidth(); w++) {
                puyoTypeField[h][w] = field.getPuyoType(w, h);
            }
        }
    }

    /**
     * Ignores out-of-range points without error.
     */
    public void setPuyoType(int x, int y, PuyoType puyoType)
    {
        if (!existPoint(x, y)) {
            return;
        }
        puyoTypeField[y][x] = puyoType;
    }

    /**
     * Recomputes every count from the type grid in one row-by-row pass; checked ensures each cell
     * joins at most one flood fill.
     */
    public void setPuyoConnection()
    {
        puyoConnectionField = new int[getHeight()][getWidth()];
        boolean[][] checked = new boolean[getHeight()][getWidth()];
        for (int h = 0; h < getHeight(); h++) {
            for (int w = 0; w < getWidth(); w++) {
                puyoConnectionField[h][w] = 0;
                checked[h][w] = false;
            }
        }

        for (int h = 0; h < getHeight(); h++) {
            for (int w = 0; w < getWidth(); w++) {
                if (checked[h][w]) continue;
                if (getPuyoType(w, h) == null) {
                    checked[h][w] = true;
                    continue;
                }

                // Ojama cells are never grouped, so each one stands alone with a count of 1 even
                // when it touches other ojama.
                if (getPuyoType(w, h) == PuyoType.OJAMA_PUYO) {
                    checked[h][w] = true;
                    puyoConnectionField[h][w] = 1;
                    continue;
                }

                List<FieldPoint> connection = new ArrayList<FieldPoint>();
                // Collects the whole group into connection and stamps its size onto every member.
                int connectionCount = _setPuyoConnection(connection, checked, h, w, 1, getPuyoType(w, h));

                for (int i = 0; i < connection.size(); i++) {
                    puyoConnectionField[connection.get(i).getY()][connection.get(i).getX()] = connectionCount;
                }
            }
        }
    }

    /**
     * Depth-first search over in-range, unchecked orthogonal neighbours of the same type. Each
     * match adds one before recursing, and the recursion returns the running total. An L of three
     * blues started at its corner goes 1, then 2 after the left branch, then 3 after the up
     * branch.
     */
    private int _setPuyoConnection(List<FieldPoint> connection, boolean[][] checked, int h, int w, int count, PuyoType color)
    {
        connection.add(new FieldPoint(w, h));
        // Marking before visiting neighbours stops the search from walking back into this cell.
        checked[h][w] = true;

        //left
        int check_w = w - 1;
        int check_h = h;
        if (existPoint(check_w, check_h) && !checked[check_h][check_w] && getPuyoType(check_w, check_h) == color) {
            count += 1;
            count = _setPuyoConnection(connection, checked, check_h, check_w, count, color);
        }

        //right
        check_w = w + 1;
        check_h = h;
        if (existPoint(check_w, check_h) && !checked[check_h][check_w] && getPuyoType(check_w, check_h) == color) {
            count += 1;
            count = _setPuyoConnection(connection, checked, check_h, check_w, count, color);
        }

        //down
        check_w = w;
        check_h = h - 1;
        if (existPoint(check_w, check_h) && !checked[check_h][check_w] && getPuyoType(check_w, check_h) == color) {
            count += 1;
            count = _setPuyoConnection(connection, checked, check_h, check_w, count, color);
        }

        //up
        check_w = w;
        check_h = h + 1;
        if (existPoint(check_w, check_h) && !checked[check_h][check_w] && getPuyoType(check_w, check_h) == color) {
            count += 1;
            count = _setPuyoConnection(connection, checked, check_h, check_w, count, color);
        }
        return count;
    }

    /**
     * Requires at least one row, since it reads row 0's length.
     */
    public int getWidth()
    { return puyoTypeField[0].length; }

    public int getHeight()
    { return puyoTypeField.length; }

    public int sumNumberOfPuyo()
    { // どのくらいフィールドにのっているか教えてくれる
        int sum = 0;
        for (int h = 0; h < getHeight(); h++) {
            for (int w = 0; w < getWidth(); w++) {
                if (getPuyoType(w, h) != null) {
                    sum++;
                }
            }
        }
        return sum;
    }

    public boolean isAllClear()
    {
        for (int h = 0; h < getHeight(); h++) {
            for (int w = 0; w < getWidth(); w++) {
                if (getPuyoType(w, h) != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * フィールドに設置できるかのboolean
     */
    public boolean isEnable(Puyo puyo, int colmNumber)
    {
        Puyo.PuyoDirection puyoDirection = puyo.getDirection();
        if (colmNumber < 0 || colmNumber > getWidth() - 1) {
            return false;
        }
        //flame出ていたら設置できない
        if ((colmNumber == 0 && puyoDirection == Puyo.PuyoDirection.LEFT)
            || (colmNumber == getWidth() - 1 && puyoDirection == Puyo.PuyoDirection.RIGHT)) {
            return false;
        }

        return true;
    }

    /**
     * fieldが死んだらtrue
     */
    public boolean isDead()
    {
        for (int w = 0; w < getWidth(); w++) {
            // A column is fatal once its top reaches one of the two highest rows; with 14 rows
            // that is a top of 12, 13, or 14 for a full column.
            if (getTop(w) >= getHeight() - 2) {
                return true;
            }

        }
        return false;
    }

    /**
     * colmNumberのtopを返す
     */
    public int getTop(int colmNumber)
    {
        // An out-of-range column returns -1, the same value as an empty column.
        if (colmNumber < 0 || colmNumber > getWidth() - 1) {
            return -1;
        }
        // Returns the row just below the first empty cell, so a column with its bottom two cells
        // filled gives 1.
        for (int h = 0; h < getHeight(); h++) {
            if (getPuyoType(colmNumber, h) == null) {
                return h - 1;
            }
        }

        //flameより上
        return getHeight();
    }

    private boolean existPoint(int x, int y)
    {
        if (x < 0 || x > getWidth() - 1) { return false; }
        if (y < 0 || y > getHeight() - 1) { return false; }
        return true;
    }
}

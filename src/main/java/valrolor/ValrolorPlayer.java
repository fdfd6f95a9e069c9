/*
 * Chooses a move by building, for both boards, a tree of placements for the current, next and
 * next-next pairs, then scanning each tree for the best ojama count at each of the three depths.
 * Only the own scan also records which first move leads to each best, and those three first moves
 * are the only candidates. getBestPuyoTree compares the own depth scores, and in one rule the
 * enemy's, to pick one. All this state is rebuilt in getAction, so the selection helpers are valid
 * only after it has filled the lists.
 */
package valrolor;

import java.util.ArrayList;
import java.util.List;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;

public class ValrolorPlayer extends AbstractPlayer
{
    /**
     * Per-turn state reset at the start of getAction; each list holds three entries indexed by
     * depth: 0 current, 1 next, 2 next-next.
     */
    private PuyoTree myRoot;
    private PuyoTree enemyRoot;
    private List<Integer> myNumberOfOjamaList;
    private List<Integer> enemyNumberOfOjamaList;
    private List<PuyoTree> myPuyoTreeList;

    public ValrolorPlayer(String playerName)
    {
        super(playerName);
    }

    @Override
    public Action doMyTurn()
    {
        return getAction();
    }

    @Override
    public void initialize()
    {

    }

    @Override
    public void inputResult()
    {

    }

    // 作戦を立てる
    public Action getAction()
    {
        // ルートノードを作成
        myRoot = new PuyoTree(getMyBoard().getField());
        enemyRoot = new PuyoTree(getEnemyBoard().getField());
        myNumberOfOjamaList = new ArrayList<>();
        enemyNumberOfOjamaList = new ArrayList<>();
        myPuyoTreeList = new ArrayList<>();


        // 木を作成.
        makeTree(myRoot, getMyBoard());
        makeTree(enemyRoot, getEnemyBoard());

        //木を探索
        exploreTree(myRoot, myNumberOfOjamaList, myPuyoTreeList);
        // The enemy scan yields scores alone; fallPuyoRule1 is their only reader.
        exploreTree(enemyRoot, enemyNumberOfOjamaList);

        // 行動を選択
        PuyoTree bestPuyoTree = getBestPuyoTree();
        // A null tree means no surviving first move was recorded at the chosen depth, so a default
        // Action is returned.
        if (bestPuyoTree == null) {
            System.out.println("死亡");
            return new Action();
        }
        // The chosen node is always a direct child of myRoot, so its direction and column place
        // the current pair.
        return new Action(bestPuyoTree.getPuyoDirection(), bestPuyoTree.getColmNumber());
    }


    // PuyoTreeを作るメソッド
    private void makeTree(PuyoTree root, Board board)
    {

        // ルートノードの子 (Current) : currentPuyoNode
        root.setChildren(board.getCurrentPuyo());

        // create Next field child nodes
        for (PuyoTree currentPuyoNode : root.getChildren()) {

            // Placements whose resulting field is dead get no children, so deeper levels exist
            // only beneath surviving moves.
            if (currentPuyoNode.getNextField().isDead()) continue; // 死んでいたらパス

            // Currentの子はNext : nextPuyoNode
            currentPuyoNode.setChildren(board.getNextPuyo());

            // create NextNext field child nodes
            for (PuyoTree nextPuyoNode : currentPuyoNode.getChildren()) {

                if (nextPuyoNode.getNextField().isDead()) continue; // 死んでいたらパス

                nextPuyoNode.setChildren(board.getNextNextPuyo());

            }
        }
    }

    // 各3手分のツリーを検証したあとに。どのツリーの手を打てばいいかを決定する
    private PuyoTree getBestPuyoTree()
    {
        // My tree's best ojama count at each depth, indices 0 to 2. A value of 3 or more is
        // treated as a move worth playing at that depth.
        if (myNumberOfOjamaList.get(0) >= 3) { // すぐ打てる手がある
            return selectCurrentPuyoTree();

        } else if (myNumberOfOjamaList.get(1) >= 3) { // NEXTが打てる
            return selectCurrentAndNextPuyoTree();   // 2手先のツリーとのスコアを比べて最高点を採用

        } else if (myNumberOfOjamaList.get(2) >= 3) { // NEXTNEXTが打てる
            return selectAllPuyoTree(); //    3手かんがえて最善手を採用

        } else if (fallPuyoRule1()) { // currentの手を採用
            return selectCurrentPuyoTree();

        } else if (fallPuyoRule2()) { // next と nextnext のうち良い方を採用
            return selectNextAndNextNextPuyoTree();

        } else { // 上記に当てはまらない場合、3手すべて考えて最大を選択
            return selectAllPuyoTree();

        }
    }

    // currentを選ぶ
    private PuyoTree selectCurrentPuyoTree()
    {
        return myPuyoTreeList.get(0);
    }

    // 2手先のツリーとのスコアを比べて最高点を採用
    private PuyoTree selectCurrentAndNextPuyoTree()
    {
        // Ties go to the current move; 4 against 4 picks index 0.
        if (myNumberOfOjamaList.get(0) >= myNumberOfOjamaList.get(1)) {
            return myPuyoTreeList.get(0);
        } else {
            return myPuyoTreeList.get(1);
        }
    }


    //    3手かんがえて最善手を採用
    private PuyoTree selectAllPuyoTree()
    {
        int currentScore = myNumberOfOjamaList.get(0);
        int nextScore = myNumberOfOjamaList.get(1);
        int nextNextScore = myNumberOfOjamaList.get(2);

        // Ties favour the shallower depth: 5, 5, 5 picks current and 2, 5, 5 picks next.
        if (currentScore >= nextScore) {
            if (currentScore >= nextNextScore) {
                return myPuyoTreeList.get(0); // current が一番大きい.
            } else {
                return myPuyoTreeList.get(2); // nextnextが一番大きい.
            }
        } else { // next > current
            if (nextScore >= nextNextScore) {
                return myPuyoTreeList.get(1);
            } else {
                return myPuyoTreeList.get(2); // nextnextが一番大きい.
            }
        }
    }

    // next と nextnext のスコアを比べて大きい方を採用
    private PuyoTree selectNextAndNextNextPuyoTree()
    {
        // A tie picks next.
        if (myNumberOfOjamaList.get(1) >= myNumberOfOjamaList.get(2)) {
            return myPuyoTreeList.get(1);

        } else {
            return myPuyoTreeList.get(2); // nextnextが一番大きい.

        }
    }


    /**
     * 自分のcurrentのスコアが、相手のcurrent以上で、かつ相手のnext・nextnextより18以上大きければtrue
     */
    private boolean fallPuyoRule1()
    {
        int currentScore = myNumberOfOjamaList.get(0);

        // With an own current of 40 and enemy scores of 30, 20 and 22, the margins are 10, 20 and
        // 18, all meeting their limits, so the rule holds.
        if ((currentScore - enemyNumberOfOjamaList.get(0) >= 0)
            && (currentScore - enemyNumberOfOjamaList.get(1) >= 18)
            && (currentScore - enemyNumberOfOjamaList.get(2) >= 18)) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * currentのスコアがnext・nextnext以上で30以下、かつ盤面のぷよ数が50以下ならtrue
     */
    private boolean fallPuyoRule2()
    {
        int currentScore = myNumberOfOjamaList.get(0);

        // With own scores of 10, 8 and 8 and 40 puyo the rule holds; a current of 31 or 51 puyo
        // would fail it.
        if ((currentScore >= myNumberOfOjamaList.get(1))
            && (currentScore >= myNumberOfOjamaList.get(2))
            && (currentScore <= 30)
            && (myRoot.getNextField().sumNumberOfPuyo() <= 50)) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Walks all three levels, skipping dead nodes together with their subtrees. For each depth it
     * keeps the highest ojama count and breaks ties by higher chain probability.
     */
    private void exploreTree(PuyoTree root, List<Integer> numberOfOjamaList, List<PuyoTree> PuyoTreeList)
    {
        // -1 lies below any non-negative count, so the first live node at a depth is taken. If
        // none survives, -1 and a null tree are stored for that depth.
        int bestCurrentPuyoNodeScore = -1;
        int bestNextPuyoNodeScore = -1;
        int bestNextNextPuyoNodeScore = -1;
        int bestCurrentChainProbability = -1;
        int bestNextChainProbabability = -1;
        int bestNextNextChainProbability = -1;
        PuyoTree bestCurrentPuyoTree = null;
        PuyoTree bestNextPuyoTree = null;
        PuyoTree bestNextNextPuyoTree = null;

        // 各深さでの最大値を探索

        for (PuyoTree currentPuyoNode : root.getChildren()) {

            if (currentPuyoNode.getNextField().isDead()) continue; // 死んでいたらパス

            int currentPuyoNodeScore = currentPuyoNode.getNumberOfOjama();
            int currentChainProbability = currentPuyoNode.getChainProbability();

            // On equal scores the earlier node stays unless the new one has a strictly higher
            // chain probability. Nodes with score 5 and probability 2, then 5 and 4, then 3 end
            // with the second node.
            if (bestCurrentPuyoNodeScore == currentPuyoNodeScore) { // お邪魔数が同じだったらチェーンPROBぽいほうを選ぶ
                if (bestCurrentChainProbability < currentChainProbability) {
                    bestCurrentChainProbability = currentChainProbability;
                    bestCurrentPuyoTree = currentPuyoNode;

                }
            } else {
                if (bestCurrentPuyoNodeScore < currentPuyoNodeScore) {
                    bestCurrentPuyoNodeScore = currentPuyoNodeScore;
                    bestCurrentChainProbability = currentChainProbability;
                    bestCurrentPuyoTree = currentPuyoNode;

                }
            }

            for (PuyoTree nextPuyoNode : currentPuyoNode.getChildren()) {

                if (nextPuyoNode.getNextField().isDead()) continue; // 死んでいたらパス

                int nextPuyoNodeScore = nextPuyoNode.getNumberOfOjama();
                int nextChainProbability = nextPuyoNode.getChainProbability();

                if (bestNextPuyoNodeScore == nextPuyoNodeScore) {
                    if (bestNextChainProbabability < nextChainProbability) {
                        bestNextChainProbabability = nextChainProbability;
                        // The root child is recorded, not the next node, so the result names the
                        // first move that leads to this best line.
                        bestNextPuyoTree = currentPuyoNode;
                    }
                } else {
                    if (bestNextPuyoNodeScore < nextPuyoNodeScore) {
                        bestNextPuyoNodeScore = nextPuyoNodeScore;
                        bestNextChainProbabability = nextChainProbability;
                        bestNextPuyoTree = currentPuyoNode;
                    }
                }
                for (PuyoTree nextNextPuyoNode : nextPuyoNode.getChildren()) {

                    if (nextNextPuyoNode.getNextField().isDead()) continue; // 死んでいたらパス

                    int nextNextPuyoNodeScore = nextNextPuyoNode.getNumberOfOjama();
                    int nextNextChainProbablity = nextNextPuyoNode.getChainProbability();

                    // The tie check and the strict greater-than check are separate ifs, but a tie
                    // never passes the strict check, so the result matches the if/else used at
                    // shallower depths.
                    if (bestNextNextPuyoNodeScore == nextNextPuyoNodeScore) {
                        if (bestNextNextChainProbability < nextNextChainProbablity) {
                            bestNextNextChainProbability = nextNextChainProbablity;
                            bestNextNextPuyoTree = currentPuyoNode;

                        }
                    }
                    if (bestNextNextPuyoNodeScore < nextNextPuyoNodeScore) {
                        bestNextNextPuyoNodeScore = nextNextPuyoNodeScore;
                        bestNextNextChainProbability = nextNextChainProbablity;
                        bestNextNextPuyoTree = currentPuyoNode;

                    }
                }
            }
        }
        // The order of these adds fixes the depth indices that getBestPuyoTree reads.
        numberOfOjamaList.add(bestCurrentPuyoNodeScore);
        numberOfOjamaList.add(bestNextPuyoNodeScore);
        numberOfOjamaList.add(bestNextNextPuyoNodeScore);

        PuyoTreeList.add(bestCurrentPuyoTree);
        PuyoTreeList.add(bestNextPuyoTree);
        PuyoTreeList.add(bestNextNextPuyoTree);

    }

    /**
     * Takes the plain maximum ojama count at each depth over every node in the tree, with no
     * tie-breaking and no trees recorded.
     */
    private void exploreTree(PuyoTree root, List<Integer> numberOfOjamaList)
    {
        int bestCurrentPuyoNodeScore = -1;
        int bestNextPuyoNodeScore = -1;
        int bestNextNextPuyoNodeScore = -1;

        for (PuyoTree currentPuyoNode : root.getChildren()) {
            int currentPuyoNodeScore = currentPuyoNode.getNumberOfOjama();
            if (bestCurrentPuyoNodeScore < currentPuyoNodeScore) {
                bestCurrentPuyoNodeScore = currentPuyoNodeScore;
            }

            for (PuyoTree nextPuyoNode : currentPuyoNode.getChildren()) {
                int nextPuyoNodeScore = nextPuyoNode.getNumberOfOjama();
                if (bestNextPuyoNodeScore < nextPuyoNodeScore) {
                    bestNextPuyoNodeScore = nextPuyoNodeScore;
                }

                for (PuyoTree nextNextPuyoNode : nextPuyoNode.getChildren()) {
                    int nextNextPuyoNodeScore = nextNextPuyoNode.getNumberOfOjama();
                    if (bestNextNextPuyoNodeScore < nextNextPuyoNodeScore) {
                        bestNextNextPuyoNodeScore = nextNextPuyoNodeScore;
                    }
                }
            }
        }
        numberOfOjamaList.add(bestCurrentPuyoNodeScore);
        numberOfOjamaList.add(bestNextPuyoNodeScore);
        numberOfOjamaList.add(bestNextNextPuyoNodeScore);

    }
}

// Stand-in for the game system that loads the player: only what the player uses.
package jp.ac.nagoya_u.is.ss.kishii.usui.system.storage;

public enum PuyoType
{
    BLUE_PUYO, GREEN_PUYO, PURPLE_PUYO, RED_PUYO, YELLOW_PUYO, OJAMA_PUYO
}

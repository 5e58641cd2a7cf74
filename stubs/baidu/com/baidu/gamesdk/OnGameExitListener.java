package com.baidu.gamesdk;

/** Stand-in for the Baidu game SDK. */
public interface OnGameExitListener {
    void onGameExit();
}

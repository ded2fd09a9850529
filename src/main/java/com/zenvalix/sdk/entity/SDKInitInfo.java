/*
 * Holds the game id and platform number, both fixed at construction; only these two have getters.
 */
package com.zenvalix.sdk.entity;

public class SDKInitInfo {

    private final int gameId;
    private final int platform;
    private String gameName;


    public SDKInitInfo(int gameId, int platform){
        this.gameId = gameId;
        this.platform = platform;
    }

    public int getGameId() {
        return gameId;
    }

    public int getPlatform() {
        return platform;
    }

}

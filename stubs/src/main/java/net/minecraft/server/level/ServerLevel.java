// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: not the real class. Only its game
// time, in ticks.
package net.minecraft.server.level;

public final class ServerLevel {
    private volatile long gameTime;

    public long getGameTime() { return gameTime; }
    public void setGameTime(long gameTime) { this.gameTime = gameTime; }
}

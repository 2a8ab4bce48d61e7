/*
 * Holds team size limits: player and bench counts, a TeamSpread value, a Max and a Min for each of
 * Bat, Bowl, AR and WK, and an image string per role. Every field is read-only through a getter.
 */
package com.talroro.app;

public class TeamCombinationModel
{
    private int TeamPlayers;
    private int BenchPlayers;
    private int TeamSpread;

    /**
     * Each role has its own Max and Min pair; the class enforces no relation between the two, or
     * between them and TeamPlayers, so any such check is left to the caller.
     */
    private int BatMax;
    private int BatMin;
    private int BowlMax;
    private int BowlMin;
    private int ARMax;
    private int ARMin;
    private int WKMax;
    private int WKMin;
    private String BatImage;
    private String BowlImage;
    private String ARImage;
    private String WKImage;

    public int getTeamPlayers() {
        return TeamPlayers;
    }

    public int getBenchPlayers() {
        return BenchPlayers;
    }

    public int getBatMax() {
        return BatMax;
    }

    public int getBowlMax() {
        return BowlMax;
    }

    public int getARMax() {
        return ARMax;
    }

    public int getWKMax() {
        return WKMax;
    }

    public int getBatMin() {
        return BatMin;
    }

    public int getBowlMin() {
        return BowlMin;
    }

    public int getARMin() {
        return ARMin;
    }

    public int getWKMin() {
        return WKMin;
    }

    public String getARImage() {
        return ARImage;
    }

    public String getBatImage() {
        return BatImage;
    }

    public String getBowlImage() {
        return BowlImage;
    }

    public int getTeamSpread() {
        return TeamSpread;
    }

    public String getWKImage() {
        return WKImage;
    }
}

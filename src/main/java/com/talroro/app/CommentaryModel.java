/*
 * Pairs an over label with its commentary text; both are strings with no setters.
 */
package com.talroro.app;

public class CommentaryModel {
    private String Over;
    private String Commentary;

    public String getCommentary() {
        return Commentary;
    }

    public String getOver() {
        return Over;
    }
}

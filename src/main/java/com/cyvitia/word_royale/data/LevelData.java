/*
 * Holds a level id and its list of puzzle words, read by Gson from the keys level_id and sections.
 */
package com.cyvitia.word_royale.data;

import java.util.List;

public class LevelData {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("sections")
    private List<PuzzleWord> sections = null;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("level_id")
    private String levelId;

    public String getLevelId() {
        return levelId;
    }

    public List<PuzzleWord> getSections() {
        return sections;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public void setSections(List<PuzzleWord> sections) {
        this.sections = sections;
    }
}

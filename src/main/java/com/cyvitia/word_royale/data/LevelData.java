package com.cyvitia.word_royale.data;

import java.util.List;

public class LevelData {
    @y3.a_2
    @y3.c_2("sections")
    private List<PuzzleWord> sections = null;
    @y3.a_2
    @y3.c_2("level_id")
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

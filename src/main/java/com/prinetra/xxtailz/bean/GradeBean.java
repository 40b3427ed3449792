package com.prinetra.xxtailz.bean;

import androidx.annotation.Keep;

/**
 * One row of the grade list: name is the code sent back as grade, des the text shown. selected
 * is a UI flag only.
 */
@Keep
public class GradeBean {
    private String name;
    private String des;
    private boolean selected;

    public String getName() {
        return this.name;
    }

    public String getDes() {
        return this.des;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

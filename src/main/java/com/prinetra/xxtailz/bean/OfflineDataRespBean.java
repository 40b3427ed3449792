/*
 * Mutable record of ids, a title, a write time, a sync status and a sync time, with plain getters
 * and setters; @Keep keeps it through code shrinking.
 */
package com.prinetra.xxtailz.bean;

import androidx.annotation.Keep;

@Keep
public class OfflineDataRespBean {
    private String areaId;
    /**
     * bookId, fileId and syncTime are typed Object, so any value can be stored here and readers
     * must check its runtime type before casting.
     */
    private Object bookId;
    private Object fileId;
    private String offLineId;
    /**
     * A primitive int, so it reads 0 until set, and an unset status can't be told apart from 0.
     */
    private int syncStatus;
    private Object syncTime;
    private String title;
    private String userId;
    private WordVo wordVO;
    /**
     * Kept as a raw String; nothing here parses or checks its format.
     */
    private String writeTime;

    public String getAreaId() {
        return this.areaId;
    }

    public Object getBookId() {
        return this.bookId;
    }

    public Object getFileId() {
        return this.fileId;
    }

    public String getOffLineId() {
        return this.offLineId;
    }

    public int getSyncStatus() {
        return this.syncStatus;
    }

    public Object getSyncTime() {
        return this.syncTime;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUserId() {
        return this.userId;
    }

    public WordVo getWordVO() {
        return this.wordVO;
    }

    public String getWriteTime() {
        return this.writeTime;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setBookId(Object bookId) {
        this.bookId = bookId;
    }

    public void setFileId(Object fileId) {
        this.fileId = fileId;
    }

    public void setOffLineId(String offLineId) {
        this.offLineId = offLineId;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setSyncTime(Object syncTime) {
        this.syncTime = syncTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWordVO(WordVo wordVO) {
    }

    public void setWriteTime(String writeTime) {
        this.writeTime = writeTime;
    }

    public static class WordVo {
    }
}

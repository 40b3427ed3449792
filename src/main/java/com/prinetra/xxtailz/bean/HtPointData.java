/*
 * Mutable point record whose public fields can also be reached through getters and setters. build
 * makes a new record from a PointData, and copy makes a field-by-field duplicate.
 * PenDataParser.decodePoint fills records from decoded frames. Fields start at Java defaults, with
 * isVirtual also set to false explicitly.
 */
package com.prinetra.xxtailz.bean;

import androidx.annotation.Keep;

import com.dalrilor.bpen.model.PointData;

@Keep
public class HtPointData {
    public float decodeRate;
    public boolean isVirtual = false;
    public float p;
    public long pageId;
    public int paperType;
    public int pointType;
    public int sort;
    public boolean strokeEnd;
    public boolean strokeStart;
    /**
     * decodePoint fills this from BluetoothManager's getSyncTime.
     */
    public double timeStamp;
    public String timeStr;
    /**
     * Backs getLineWidth and setLineWidth; no accessor uses the name width.
     */
    public float width;
    public float x;
    public float y;

    /**
     * Ignores this and returns a new record, and a null pointData gives one with all defaults. p,
     * sort, pointType and timeStr are never set here, so they stay 0 or null.
     */
    public HtPointData build(PointData pointData) {
        HtPointData data = new HtPointData();
        if (pointData == null) {
            return data;
        }
        data.setPageId(pointData.getTimestamp());
        data.setX(pointData.getX());
        data.setY(pointData.getY());
        data.setLineWidth(pointData.getPressure());
        data.setStrokeStart(pointData.isEraser());
        data.setStrokeEnd(pointData.isTouching());
        data.setTimeStamp(pointData.getTilt());
        data.setPaperType(pointData.getIndex());
        data.setDecodeRate(pointData.getSpeed());
        data.setVirtual(pointData.isValid());
        return data;
    }

    /**
     * Every field is copied except pointType and timeStr, which stay at 0 and null in the copy.
     * The result shares no state with the original.
     */
    public HtPointData copy() {
        HtPointData copy = new HtPointData();
        copy.setPageId(this.pageId);
        copy.setX(this.x);
        copy.setY(this.y);
        copy.setLineWidth(getLineWidth());
        copy.setStrokeStart(this.strokeStart);
        copy.setStrokeEnd(this.strokeEnd);
        copy.setTimeStamp(this.timeStamp);
        copy.setPaperType(this.paperType);
        copy.setDecodeRate(this.decodeRate);
        copy.setVirtual(this.isVirtual);
        copy.setSort(getSort());
        copy.setP(getP());
        return copy;
    }

    public float getDecodeRate() {
        return this.decodeRate;
    }

    /**
     * Returns the width field, which decodePoint sets to 1.0.
     */
    public float getLineWidth() {
        return this.width;
    }

    public float getP() {
        return this.p;
    }

    public long getPageId() {
        return this.pageId;
    }

    public int getPaperType() {
        return this.paperType;
    }

    public int getPointType() {
        return this.pointType;
    }

    public int getSort() {
        return this.sort;
    }

    public double getTimeStamp() {
        return this.timeStamp;
    }

    public String getTimeStr() {
        return this.timeStr;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public boolean isStrokeEnd() {
        return this.strokeEnd;
    }

    public boolean isStrokeStart() {
        return this.strokeStart;
    }

    public boolean isVirtual() {
        return this.isVirtual;
    }

    public void setDecodeRate(float decodeRate) {
        this.decodeRate = decodeRate;
    }

    public void setLineWidth(float lineWidth) {
        this.width = lineWidth;
    }

    public void setP(float p) {
        this.p = p;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStrokeEnd(boolean strokeEnd) {
        this.strokeEnd = strokeEnd;
    }

    public void setStrokeStart(boolean strokeStart) {
        this.strokeStart = strokeStart;
    }

    public void setTimeStamp(double timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setVirtual(boolean aVirtual) {
        this.isVirtual = aVirtual;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}

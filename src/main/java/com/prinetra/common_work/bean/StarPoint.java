/*
 * Stores the fields of a point record: counts, creator and operator details, timestamps, prices, a
 * level and a tag. Every field except enable is a String, so counts, prices and times need parsing
 * before arithmetic or comparison, while enable is an int that reads 0 until set. Accessors only
 * read and write; nothing checks prices, counts or how they relate.
 */
package com.prinetra.common_work.bean;

public class StarPoint {

    /**
     * count and useCount are separate text fields; nothing here keeps one within the other.
     */
    private String count;
    private String createTime;
    private String creatorId;
    private String creatorName;
    /**
     * The only primitive field: getEnable returns 0 for an object never set, which cannot be told
     * apart from an explicit 0.
     */
    private int enable;
    private String id;
    private String level;
    private String operateTime;
    private String operatorId;
    private String operatorName;
    /**
     * Prices are text; comparing originalPrice with preferentialPrice as strings orders by
     * characters, e.g. "9" sorts after "10".
     */
    private String originalPrice;
    private String preferentialPrice;
    private String tag;
    private String useCount;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPreferentialPrice(String preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUseCount() {
        return useCount;
    }

    public void setUseCount(String useCount) {
        this.useCount = useCount;
    }
}

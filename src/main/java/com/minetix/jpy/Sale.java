/*
 * Holds one row of the SALE table as a plain mutable object: a primitive long id plus twelve
 * nullable fields, where null stands for an SQL NULL column. SaleDao builds it through the full
 * constructor when loading rows. It reads it back through the getters when binding values for a
 * write.
 */
package com.minetix.jpy;

/**
 * Entity mapped to table "SALE".
 */
public class Sale {

    /**
     * Because this is a primitive, it is 0 until set and can never be null. SaleDao copies the
     * inserted row id into it through setSaleId.
     */
    private long saleId;
    private String saleTitle;
    private String saleSummary;
    private String saleImageUrl;
    /**
     * Prices are kept as text, so nothing here parses or rounds them.
     */
    private String salePrice;
    private String saleDiscountPrice;
    /**
     * Boxed like the other optional fields so that an absent value reaches the table as NULL
     * rather than 0.
     */
    private Long saleLikeId;
    private Long saleLikeNum;
    private String saleUrl;
    private Integer saleCategory;
    /**
     * Has three states, null, true and false, which SaleDao stores as NULL, 1 and 0.
     */
    private Boolean saleIsPostage;
    private Integer saleOrder;
    private Long saleAddTime;

    /**
     * Leaves every boxed field null and saleId at 0.
     */
    public Sale() {
    }

    public Sale(long saleId) {
        this.saleId = saleId;
    }

    /**
     * Parameters follow the SALE column order 0 to 12. SaleDao.readEntity depends on this order
     * because it passes values by position.
     */
    public Sale(long saleId, String saleTitle, String saleSummary, String saleImageUrl, String salePrice, String saleDiscountPrice, Long saleLikeId, Long saleLikeNum, String saleUrl, Integer saleCategory, Boolean saleIsPostage, Integer saleOrder, Long saleAddTime) {
        this.saleId = saleId;
        this.saleTitle = saleTitle;
        this.saleSummary = saleSummary;
        this.saleImageUrl = saleImageUrl;
        this.salePrice = salePrice;
        this.saleDiscountPrice = saleDiscountPrice;
        this.saleLikeId = saleLikeId;
        this.saleLikeNum = saleLikeNum;
        this.saleUrl = saleUrl;
        this.saleCategory = saleCategory;
        this.saleIsPostage = saleIsPostage;
        this.saleOrder = saleOrder;
        this.saleAddTime = saleAddTime;
    }

    public long getSaleId() {
        return saleId;
    }

    /**
     * Also called by SaleDao after an insert to store the row id SQLite returned.
     */
    public void setSaleId(long saleId) {
        this.saleId = saleId;
    }

    public String getSaleTitle() {
        return saleTitle;
    }

    public void setSaleTitle(String saleTitle) {
        this.saleTitle = saleTitle;
    }

    public String getSaleSummary() {
        return saleSummary;
    }

    public void setSaleSummary(String saleSummary) {
        this.saleSummary = saleSummary;
    }

    public String getSaleImageUrl() {
        return saleImageUrl;
    }

    public void setSaleImageUrl(String saleImageUrl) {
        this.saleImageUrl = saleImageUrl;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSaleDiscountPrice() {
        return saleDiscountPrice;
    }

    public void setSaleDiscountPrice(String saleDiscountPrice) {
        this.saleDiscountPrice = saleDiscountPrice;
    }

    public Long getSaleLikeId() {
        return saleLikeId;
    }

    public void setSaleLikeId(Long saleLikeId) {
        this.saleLikeId = saleLikeId;
    }

    public Long getSaleLikeNum() {
        return saleLikeNum;
    }

    public void setSaleLikeNum(Long saleLikeNum) {
        this.saleLikeNum = saleLikeNum;
    }

    public String getSaleUrl() {
        return saleUrl;
    }

    public void setSaleUrl(String saleUrl) {
        this.saleUrl = saleUrl;
    }

    public Integer getSaleCategory() {
        return saleCategory;
    }

    public void setSaleCategory(Integer saleCategory) {
        this.saleCategory = saleCategory;
    }

    public Boolean getSaleIsPostage() {
        return saleIsPostage;
    }

    public void setSaleIsPostage(Boolean saleIsPostage) {
        this.saleIsPostage = saleIsPostage;
    }

    public Integer getSaleOrder() {
        return saleOrder;
    }

    public void setSaleOrder(Integer saleOrder) {
        this.saleOrder = saleOrder;
    }

    public Long getSaleAddTime() {
        return saleAddTime;
    }

    public void setSaleAddTime(Long saleAddTime) {
        this.saleAddTime = saleAddTime;
    }

}

/*
 * Mutable record for one product row of the LIKE_SALE table, filled and read by LikeSaleDao
 * through its getters, setters and full constructor. Every field except likeSaleId is a boxed or
 * reference type, so null stands for an SQL NULL column. Prices are kept as unparsed text.
 */
package com.minetix.jpy;

public class LikeSale {

    /**
     * Row key, null until the entity is inserted; after that the DAO writes the new row id here.
     */
    private Long id;
    //商品ID
    private long likeSaleId;
    //商品标题
    private String likeSaleTitle;
    //商品图片地址
    private String likeSaleImageUrl;
    //商品原价
    private String likeSalePrice;
    //商品折扣价
    private String likeSaleDiscountPrice;
    //点赞数
    private Long likeSaleLikeNum;
    //商品购买链接地址
    private String likeSaleUrl;
    //是否包邮
    private Boolean likeSaleIsPostage;
    //商品分组
    private String likeSaleType;
    //添加此商品的时间
    private Long likeSaleAddTime;

    /**
     * Empty entity with every field null except likeSaleId, which starts at 0.
     */
    public LikeSale() {
    }

    public LikeSale(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order 0 to 10 that LikeSaleDao.readEntity reads, so adding
     * or moving a field means changing both.
     */
    public LikeSale(Long id, long likeSaleId, String likeSaleTitle,
            String likeSaleImageUrl, String likeSalePrice,
            String likeSaleDiscountPrice, Long likeSaleLikeNum,
            String likeSaleUrl, Boolean likeSaleIsPostage, String likeSaleType,
            Long likeSaleAddTime) {
        this.id = id;
        this.likeSaleId = likeSaleId;
        this.likeSaleTitle = likeSaleTitle;
        this.likeSaleImageUrl = likeSaleImageUrl;
        this.likeSalePrice = likeSalePrice;
        this.likeSaleDiscountPrice = likeSaleDiscountPrice;
        this.likeSaleLikeNum = likeSaleLikeNum;
        this.likeSaleUrl = likeSaleUrl;
        this.likeSaleIsPostage = likeSaleIsPostage;
        this.likeSaleType = likeSaleType;
        this.likeSaleAddTime = likeSaleAddTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Primitive, matching the NOT NULL column; it is always bound on insert, as 0 if never set.
     */
    public long getLikeSaleId() {
        return this.likeSaleId;
    }

    public void setLikeSaleId(long likeSaleId) {
        this.likeSaleId = likeSaleId;
    }

    public String getLikeSaleTitle() {
        return this.likeSaleTitle;
    }

    public void setLikeSaleTitle(String likeSaleTitle) {
        this.likeSaleTitle = likeSaleTitle;
    }

    public String getLikeSaleImageUrl() {
        return this.likeSaleImageUrl;
    }

    public void setLikeSaleImageUrl(String likeSaleImageUrl) {
        this.likeSaleImageUrl = likeSaleImageUrl;
    }

    public String getLikeSalePrice() {
        return this.likeSalePrice;
    }

    public void setLikeSalePrice(String likeSalePrice) {
        this.likeSalePrice = likeSalePrice;
    }

    public String getLikeSaleDiscountPrice() {
        return this.likeSaleDiscountPrice;
    }

    public void setLikeSaleDiscountPrice(String likeSaleDiscountPrice) {
        this.likeSaleDiscountPrice = likeSaleDiscountPrice;
    }

    /**
     * Boxed count that is null when the column is NULL, so callers must check before unboxing into
     * a long.
     */
    public Long getLikeSaleLikeNum() {
        return this.likeSaleLikeNum;
    }

    public void setLikeSaleLikeNum(Long likeSaleLikeNum) {
        this.likeSaleLikeNum = likeSaleLikeNum;
    }

    public String getLikeSaleUrl() {
        return this.likeSaleUrl;
    }

    public void setLikeSaleUrl(String likeSaleUrl) {
        this.likeSaleUrl = likeSaleUrl;
    }

    /**
     * Null, true or false, stored as SQL NULL, 1 or 0; unboxing a null value in a condition throws
     * NullPointerException.
     */
    public Boolean getLikeSaleIsPostage() {
        return this.likeSaleIsPostage;
    }

    public void setLikeSaleIsPostage(Boolean likeSaleIsPostage) {
        this.likeSaleIsPostage = likeSaleIsPostage;
    }

    public String getLikeSaleType() {
        return this.likeSaleType;
    }

    public void setLikeSaleType(String likeSaleType) {
        this.likeSaleType = likeSaleType;
    }

    /**
     * Returned exactly as stored, with no unit conversion, and null when the column is NULL.
     */
    public Long getLikeSaleAddTime() {
        return this.likeSaleAddTime;
    }

    public void setLikeSaleAddTime(Long likeSaleAddTime) {
        this.likeSaleAddTime = likeSaleAddTime;
    }
}

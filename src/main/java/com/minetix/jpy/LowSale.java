/*
 * Mutable record for one LowSale product, registered with the session's LowSaleDao in DaoSession.
 * Unlike LikeSale it has no separate nullable row id: lowSaleId is a primitive long. The other
 * fields are references or boxes, where null means the value is absent. It adds a like id and an
 * Integer ordering value, and keeps prices as text.
 */
package com.minetix.jpy;

/**
 * Only lowSaleId is primitive; it reads 0 until set, so 0 cannot be told apart from an unset id.
 */
public class LowSale {

    //商品ID
    private long lowSaleId;
    //商品标题
    private String lowSaleTitle;
    //商品图片地址
    private String lowSaleImageUrl;
    //商品原价
    private String lowSalePrice;
    //商品折扣价
    private String lowSaleDiscountPrice;
    //点赞ID
    private Long lowSaleLikeId;
    //点赞数
    private Long lowSaleLikeNum;
    //商品购买链接地址
    private String lowSaleUrl;
    //是否包邮
    private Boolean lowSaleIsPostage;
    //商品排列顺序
    private Integer lowSaleOrder;
    //添加此商品的时间
    private Long lowSaleAddTime;

    /**
     * Leaves every field null except lowSaleId, which is 0.
     */
    public LowSale(){
        super();
    }

    /**
     * Sets only the id; all other fields stay null until set.
     */
    public LowSale(long lowSaleId){
        this.lowSaleId = lowSaleId;
    }

    /**
     * Takes eleven values in field order, so any code that builds a LowSale from a row must pass
     * them in this order.
     */
    public LowSale(long lowSaleId, String lowSaleTitle, String lowSaleImageUrl,
            String lowSalePrice, String lowSaleDiscountPrice, Long lowSaleLikeId,
            Long lowSaleLikeNum, String lowSaleUrl, Boolean lowSaleIsPostage,
            Integer lowSaleOrder, Long lowSaleAddTime) {
        this.lowSaleId = lowSaleId;
        this.lowSaleTitle = lowSaleTitle;
        this.lowSaleImageUrl = lowSaleImageUrl;
        this.lowSalePrice = lowSalePrice;
        this.lowSaleDiscountPrice = lowSaleDiscountPrice;
        this.lowSaleLikeId = lowSaleLikeId;
        this.lowSaleLikeNum = lowSaleLikeNum;
        this.lowSaleUrl = lowSaleUrl;
        this.lowSaleIsPostage = lowSaleIsPostage;
        this.lowSaleOrder = lowSaleOrder;
        this.lowSaleAddTime = lowSaleAddTime;
    }

    public long getLowSaleId() {
        return this.lowSaleId;
    }

    public void setLowSaleId(long lowSaleId) {
        this.lowSaleId = lowSaleId;
    }

    public String getLowSaleTitle() {
        return this.lowSaleTitle;
    }

    public void setLowSaleTitle(String lowSaleTitle) {
        this.lowSaleTitle = lowSaleTitle;
    }

    public String getLowSaleImageUrl() {
        return this.lowSaleImageUrl;
    }

    public void setLowSaleImageUrl(String lowSaleImageUrl) {
        this.lowSaleImageUrl = lowSaleImageUrl;
    }

    public String getLowSalePrice() {
        return this.lowSalePrice;
    }

    public void setLowSalePrice(String lowSalePrice) {
        this.lowSalePrice = lowSalePrice;
    }

    public String getLowSaleDiscountPrice() {
        return this.lowSaleDiscountPrice;
    }

    public void setLowSaleDiscountPrice(String lowSaleDiscountPrice) {
        this.lowSaleDiscountPrice = lowSaleDiscountPrice;
    }

    /**
     * Boxed like id, separate from both lowSaleId and the like count; it is null when no value was
     * given.
     */
    public Long getLowSaleLikeId() {
        return this.lowSaleLikeId;
    }

    public void setLowSaleLikeId(Long lowSaleLikeId) {
        this.lowSaleLikeId = lowSaleLikeId;
    }

    public Long getLowSaleLikeNum() {
        return this.lowSaleLikeNum;
    }

    public void setLowSaleLikeNum(Long lowSaleLikeNum) {
        this.lowSaleLikeNum = lowSaleLikeNum;
    }

    public String getLowSaleUrl() {
        return this.lowSaleUrl;
    }

    public void setLowSaleUrl(String lowSaleUrl) {
        this.lowSaleUrl = lowSaleUrl;
    }

    /**
     * May be null, so unboxing it directly in a condition throws NullPointerException.
     */
    public Boolean getLowSaleIsPostage() {
        return this.lowSaleIsPostage;
    }

    public void setLowSaleIsPostage(Boolean lowSaleIsPostage) {
        this.lowSaleIsPostage = lowSaleIsPostage;
    }

    /**
     * Ordering value as an Integer; it can be null, so sorting by it needs a null-aware
     * comparator.
     */
    public Integer getLowSaleOrder() {
        return this.lowSaleOrder;
    }

    public void setLowSaleOrder(Integer lowSaleOrder) {
        this.lowSaleOrder = lowSaleOrder;
    }

    public Long getLowSaleAddTime() {
        return this.lowSaleAddTime;
    }

    public void setLowSaleAddTime(Long lowSaleAddTime) {
        this.lowSaleAddTime = lowSaleAddTime;
    }
}

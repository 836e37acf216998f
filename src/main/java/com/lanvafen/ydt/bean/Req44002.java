/*
 * A pharmacy's service settings gathered into one request object: invoice support, local delivery
 * terms (distance, amounts, cost and accepted payment ways) and express shipping terms (payment
 * ways, cost and free-shipping threshold). Every field starts as null. Each field is set and read
 * only through its own accessor pair, with no checks or conversion, so whatever a caller stores is
 * exactly what it reads back.
 */
package com.lanvafen.ydt.bean;

public class Req44002 {
    /**
     * Boxed Long, so an id that was never set reads as null rather than zero.
     */
    private Long pharmacyId;
    /**
     * The flags and counts are Integer, not int, so each can stay unset (null) and be told apart
     * from an explicit value.
     */
    private Integer supportInvoice;
    private Integer supportDistribution;
    //配送信息
    private Integer distributionDistance;
    /**
     * Money values are kept as text, and the setters store the string as given without parsing or
     * checking its format.
     */
    private String distributionAmount;
    private String distributionCost;
    /**
     * The three Integer payment options for local delivery are set independently of one another.
     */
    private Integer distributionPayOnline;
    private Integer distributionPayOffline;
    private Integer distributionHealthCard;

    //快递信息
    private Integer supportExpress;
    /**
     * The express options mirror the delivery ones but form a separate group, and setting one
     * group leaves the other untouched.
     */
    private Integer expressPayOnline;
    private Integer expressPayOffline;
    private String expressCost;
    /**
     * Text like the other money fields, so comparing it with a numeric total means parsing it
     * first.
     */
    private String expressFreeThreshold;

    public Long getPharmacyId() {
        return pharmacyId;
    }

    public void setPharmacyId(Long pharmacyId) {
        this.pharmacyId = pharmacyId;
    }

    public Integer getSupportInvoice() {
        return supportInvoice;
    }

    public void setSupportInvoice(Integer supportInvoice) {
        this.supportInvoice = supportInvoice;
    }

    public Integer getSupportDistribution() {
        return supportDistribution;
    }

    public void setSupportDistribution(Integer supportDistribution) {
        this.supportDistribution = supportDistribution;
    }

    public Integer getDistributionDistance() {
        return distributionDistance;
    }

    public void setDistributionDistance(Integer distributionDistance) {
        this.distributionDistance = distributionDistance;
    }

    public String getDistributionAmount() {
        return distributionAmount;
    }

    public void setDistributionAmount(String distributionAmount) {
        this.distributionAmount = distributionAmount;
    }

    public String getDistributionCost() {
        return distributionCost;
    }

    public void setDistributionCost(String distributionCost) {
        this.distributionCost = distributionCost;
    }

    public Integer getDistributionPayOnline() {
        return distributionPayOnline;
    }

    public void setDistributionPayOnline(Integer distributionPayOnline) {
        this.distributionPayOnline = distributionPayOnline;
    }

    public Integer getDistributionPayOffline() {
        return distributionPayOffline;
    }

    public void setDistributionPayOffline(Integer distributionPayOffline) {
        this.distributionPayOffline = distributionPayOffline;
    }

    public Integer getDistributionHealthCard() {
        return distributionHealthCard;
    }

    public void setDistributionHealthCard(Integer distributionHealthCard) {
        this.distributionHealthCard = distributionHealthCard;
    }

    public Integer getSupportExpress() {
        return supportExpress;
    }

    public void setSupportExpress(Integer supportExpress) {
        this.supportExpress = supportExpress;
    }

    public Integer getExpressPayOnline() {
        return expressPayOnline;
    }

    public void setExpressPayOnline(Integer expressPayOnline) {
        this.expressPayOnline = expressPayOnline;
    }

    public Integer getExpressPayOffline() {
        return expressPayOffline;
    }

    public void setExpressPayOffline(Integer expressPayOffline) {
        this.expressPayOffline = expressPayOffline;
    }

    public String getExpressCost() {
        return expressCost;
    }

    public void setExpressCost(String expressCost) {
        this.expressCost = expressCost;
    }

    public String getExpressFreeThreshold() {
        return expressFreeThreshold;
    }

    public void setExpressFreeThreshold(String expressFreeThreshold) {
        this.expressFreeThreshold = expressFreeThreshold;
    }
}

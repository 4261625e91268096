/*
 * Carries one order between the database, the status poller and the report calls. It holds the
 * user and order ids, the amount as text, an int payment status and two report flags. It also
 * holds a query counter that lives only in memory and has no database column.
 */
package com.dorrivan.integrate.util;

public class OrderModel {
    private String userId;
    private String orderId;
    private String amount;
    private int paymentStatus;
    /**
     * Counts status polls for this instance. OrderStatusInquiry drops the order from polling once
     * the count would exceed MAX_COUNT.
     */
    private int queryCount;
    private boolean reportStatus;
    private boolean adReportStatus;

    /**
     * queryCount is not a parameter and starts at 0, so an order reloaded from the database gets a
     * fresh set of polls.
     */
    public OrderModel(String userId, String orderId, String amount, int paymentStatus, boolean reportStatus,boolean adReportStatus) {
        this.userId = userId;
        this.orderId = orderId;
        this.amount = amount;
        this.paymentStatus = paymentStatus;
        this.reportStatus = reportStatus;
        this.adReportStatus = adReportStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public boolean isReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(boolean reportStatus) {
        this.reportStatus = reportStatus;
    }

    public boolean isAdReportStatus() {
        return adReportStatus;
    }

    public void setAdReportStatus(boolean adReportStatus) {
        this.adReportStatus = adReportStatus;
    }

    public int getQueryCount() {
        return queryCount;
    }

    public void setQueryCount(int queryCount) {
        this.queryCount = queryCount;
    }

    @Override
    public String toString() {
        return "Order{" +
                "userId='" + userId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", amount=" + amount +
                ", paymentStatus=" + paymentStatus +
                ", reportStatus=" + reportStatus +
                ", adReportStatus=" + adReportStatus +
                '}';
    }
}

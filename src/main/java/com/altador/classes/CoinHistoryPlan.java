/*
 * This is a plain holder filled through its setters. Only the plan name, the coins and the
 * creation date can be read back through getters, so the other values are stored but reached only
 * from inside the package.
 */
package com.altador.classes;

/**
 * One coin purchase of the user, with its dates already formatted for display.
 */
public class CoinHistoryPlan {
    /**
     * All values are kept as the strings they were set with, with no parsing. So coins and the ids
     * are never checked as numbers here.
     */
    String id, plan_id, card_id, plan_name, coins, created_at, updated_at, customer_id, transaction_id, user_id;

    public void setId(String id) {
        this.id = id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    /**
     * Returns null until setCreated_at has been called.
     */
    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}

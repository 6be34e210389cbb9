/*
 * This is a setter-only holder. Its package-private fields can be read only by code in the same
 * package.
 */
package com.altador.classes;

/**
 * One coin plan of the backend's plan list.
 */
public class CoinPlan {
    /**
     * Amount and coins stay strings exactly as given; nothing here parses or checks them.
     */
    String id, description, name, amount, coins, createdAt;

    public void setId(String id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}

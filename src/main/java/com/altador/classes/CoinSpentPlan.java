/*
 * This is a holder whose document id and type can only be set. The other four values can also be
 * read through getters.
 */
package com.altador.classes;

/**
 * One spending of coins, with its date already formatted for display.
 */
public class CoinSpentPlan {
    /**
     * Every value, coins_spent included, is stored as the raw string it was given.
     */
    String coins_spent, author_name, document_id, title, type, purchase_date;

    public String getCoins_spent() {
        return coins_spent;
    }

    public void setCoins_spent(String coins_spent) {
        this.coins_spent = coins_spent;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public void setDocument_id(String document_id) {
        this.document_id = document_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPurchase_date() {
        return purchase_date;
    }

    public void setPurchase_date(String purchase_date) {
        this.purchase_date = purchase_date;
    }
}

package com.altador.classes;

/**
 * One event of the user. EventsListAdapter keeps the checked ids itself.
 */
public class EventListClass {
    String id, title, date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

package com.altador.classes;

/**
 * One event of the user. Rows start unchecked; EventsListAdapter keeps the checked ids itself.
 */
public class EventListClass {
    String id, title, date;
    Boolean checked = false;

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

    public Boolean isChecked() {
        return checked;
    }
}

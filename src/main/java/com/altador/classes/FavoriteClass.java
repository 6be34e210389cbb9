/*
 * Carries one favourite-document entry as mutable string fields set one at a time through setters.
 * There is no constructor beyond the default and no logic beyond get and set.
 */
package com.altador.classes;

public class FavoriteClass {
    String id;
    String date;
    String docTitleEN;
    String docFileName;
    String docId;
    String documentContentEN;
    /**
     * The favourite and validity flags are stored as strings, so callers compare text values
     * rather than booleans.
     */
    String IsFavourite;
    String IsValid;
    /**
     * Only sectionName and decisionName start as empty strings; every other field stays null until
     * its setter is called.
     */
    String sectionName = "";
    String decisionName = "";

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getDecisionName() {
        return decisionName;
    }

    public void setDecisionName(String decisionName) {
        this.decisionName = decisionName;
    }

    public String getIsValid() {
        return IsValid;
    }

    /**
     * The field name differs from the parameter only in case, so the assignment reaches the field
     * without needing this.
     */
    public void setIsValid(String isValid) {
        IsValid = isValid;
    }

    public String getIsFavourite() {
        return IsFavourite;
    }

    public void setIsFavourite(String isFavourite) {
        IsFavourite = isFavourite;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocumentContentEN() {
        return documentContentEN;
    }

    public void setDocumentContentEN(String documentContentEN) {
        this.documentContentEN = documentContentEN;
    }


    public String getDocTitleEN() {
        return docTitleEN;
    }

    public void setDocTitleEN(String docTitleEN) {
        this.docTitleEN = docTitleEN;
    }

    public String getDocFileName() {
        return docFileName;
    }

    public void setDocFileName(String docFileName) {
        this.docFileName = docFileName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

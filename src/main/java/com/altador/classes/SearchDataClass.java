/*
 * Holds one entry of search data and can be serialised whole, including any nested decisionList of
 * the same type. Section and decision data sit side by side in one class. An entry can carry
 * section and decision names and ids, a selection flag for each, and a child list of further
 * entries. All access goes through plain getters and setters with no validation.
 */
package com.altador.classes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the default one is computed from the class shape. Adding or
 * removing fields changes it, and previously serialised instances then cannot be read back.
 */
public class SearchDataClass implements Serializable {

    /**
     * Every String here starts as an empty string except IsValid, which stays null. As a result,
     * getIsValid can return null where the other getters return empty text.
     */
    String allowSearch = "", basePath = "", userActive = "", sectionName = "", decisionName = "", sectionId = "", decisionId = "", documentVersionId = "", id = "", documentFile = "", date = "", documentTitle = "", IsValid, isFavourite = "", docCount = "", documentContent = "";
    /**
     * The boxed Booleans default to false, but their setters accept null, and a caller that
     * unboxes a null value gets a NullPointerException.
     */
    Boolean selected = false, decisionSelected = false;

    /**
     * Nested entries of this same type. It stays null until setDecisionList is called, and the
     * getter hands back the stored list itself.
     */
    ArrayList<SearchDataClass> decisionList;
    /**
     * Counts are kept as strings, while sectionPosition is an int starting at 0.
     */
    String sectionTotalCount = "";
    int sectionPosition = 0;

    public String getSectionTotalCount() {
        return sectionTotalCount;
    }

    public void setSectionTotalCount(String sectionTotalCount) {
        this.sectionTotalCount = sectionTotalCount;
    }

    public int getSectionPosition() {
        return sectionPosition;
    }

    public void setSectionPosition(int sectionPosition) {
        this.sectionPosition = sectionPosition;
    }

    /**
     * Section selection is backed by the field named selected.
     */
    public Boolean getSectionSelected() {
        return selected;
    }

    public void setSectionSelected(Boolean selected) {
        this.selected = selected;
    }

    public Boolean getDecisionSelected() {
        return decisionSelected;
    }

    public void setDecisionSelected(Boolean decisionSelected) {
        this.decisionSelected = decisionSelected;
    }

    public ArrayList<SearchDataClass> getDecisionList() {
        return decisionList;
    }

    public void setDecisionList(ArrayList<SearchDataClass> decisionList) {
        this.decisionList = decisionList;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String isValid) {
        IsValid = isValid;
    }

    public String getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(String isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getAllowSearch() {
        return allowSearch;
    }

    public void setAllowSearch(String allowSearch) {
        this.allowSearch = allowSearch;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getUserActive() {
        return userActive;
    }

    public void setUserActive(String userActive) {
        this.userActive = userActive;
    }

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

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getDecisionId() {
        return decisionId;
    }

    public void setDecisionId(String decisionId) {
        this.decisionId = decisionId;
    }

    public String getDocumentVersionId() {
        return documentVersionId;
    }

    public void setDocumentVersionId(String documentVersionId) {
        this.documentVersionId = documentVersionId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocumentFile() {
        return documentFile;
    }

    public void setDocumentFile(String documentFile) {
        this.documentFile = documentFile;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDocumentTitle() {
        return documentTitle;
    }

    public void setDocumentTitle(String documentTitle) {
        this.documentTitle = documentTitle;
    }

    public String getDocCount() {
        return docCount;
    }

    public void setDocCount(String docCount) {
        this.docCount = docCount;
    }

    public String getDocumentContent() {
        return documentContent;
    }

    public void setDocumentContent(String documentContent) {
        this.documentContent = documentContent;
    }
}

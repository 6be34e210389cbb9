/*
 * Keeps, as string constants, the endpoint addresses of a remote HTTP API and the request field
 * names used with it, plus one integer. The nested URL class forms every address by appending a
 * path that starts with a slash to BASE_URL, and WEB_SERVICE_KEY holds the field names. Nothing
 * here holds state or runs logic. Each member is a static final constant expression, so the Java
 * compiler copies its value into every class that reads it. A change here reaches those classes
 * only once they are recompiled.
 */
package com.altador.util;

public class ServiceApi {

    /**
     * Each address is BASE_URL followed by a path, so moving the app to another host means
     * changing BASE_URL alone. The paths mix hyphens, underscores and slashes, and each must match
     * the server character for character.
     */
    public static final class URL {

        /**
         * BASE_URL has no trailing slash because every path below begins with one; adding a slash
         * here would give a double slash such as "/api//login".
         */
        public static final String BASE_URL = "https://api.service.example/api";
        public static final String LOGIN_URL = BASE_URL + "/login";
        public static final String SIGN_UP_URL = BASE_URL + "/register";
        public static final String RESET_PW_URL = BASE_URL + "/password/reset";
        public static final String FORGOT_PW_URL = BASE_URL + "/password/email";
        /**
         * This path is also the prefix of RESET_PW_URL and FORGOT_PW_URL, which add "/reset" and
         * "/email" to it.
         */
        public static final String CHANGE_PASSWORD_URL = BASE_URL + "/password";
        public static final String VIEW_PROFILE_URL = BASE_URL + "/view_profile_app";
        public static final String EDIT_PROFILE_URL = BASE_URL + "/save_profile";
        public static final String CASES_LIST_URL = BASE_URL + "/cases";
        public static final String CLIENTS_LIST_URL = BASE_URL + "/clients";
        /**
         * The paths here spell "favourite" even where the constant name spells "favorite"; the
         * server sees the path text, not the name.
         */
        public static final String FAVORITE_DOCUMENTS = BASE_URL + "/favourite_documents";
        public static final String FAVORITE_DOCUMENTS_VERSION = BASE_URL + "/favourite_document_versions";
        public static final String ADD_TO_FAVOURITE_URL = BASE_URL + "/addto_favourite";
        public static final String ADD_FAV_VERSION = BASE_URL + "/addto_favourite_version";
        /**
         * EVENT is the prefix of EVENT_ADD and of the other "/event/..." addresses further down,
         * such as DELETE_EVENT and DELETE_CLIENT_DOC_URL.
         */
        public static final String EVENT = BASE_URL + "/event";
        public static final String EVENT_ADD = BASE_URL + "/event/add";
        public static final String DECISIONS = BASE_URL + "/decisions";
        public static final String SECTION_DECISIONS = BASE_URL + "/section_decisions";
        public static final String SECTIONS = BASE_URL + "/sections";
        public static final String FAQS = BASE_URL + "/faqs";
        public static final String CONTACT_US = BASE_URL + "/contact_us";
        public static final String SEARCH_URL = BASE_URL + "/search";
        public static final String CITY_LIST_URL = BASE_URL + "/cities";
        public static final String CALENDER_EVENTS = BASE_URL + "/calendar_events";
        public static final String EVENT_FOR_ADD_TO_CALENDER = BASE_URL + "/event_for_addto_calendar";
        /**
         * DOCUMENT_ADD_TO_EVENT and ADD_DOCUMENT_TO_EVENTS are two distinct paths, one with
         * underscores and one with hyphens, so one cannot stand in for the other.
         */
        public static final String DOCUMENT_ADD_TO_EVENT = BASE_URL + "/document_addto_event";
        public static final String ADD_DOCUMENT_TO_EVENTS = BASE_URL + "/add-document-to-events";
        public static final String ATTACH_DOC_VERSION_TO_EVENT = BASE_URL + "/attach_document_version_to_event";
        public static final String FETCH_EVENTS_FOR_VERSION = BASE_URL + "/fetch_events_for_version";

        public static final String DELETE_EVENT = BASE_URL + "/event/delete";
        public static final String EDIT_EVENT = BASE_URL + "/event/view_edit";
        public static final String SAVE_EDIT_EVENT = BASE_URL + "/event/save_edit";
        public static final String DOCUMENT_REMOVE = BASE_URL + "/document_remove";
        public static final String VIEW_DOCUMENT = BASE_URL + "/document";
        public static final String ADD_COMMENT = BASE_URL + "/add-comment";
        public static final String UPDATE_COMMENT = BASE_URL + "/update-comment";
        public static final String GET_COMMENT = BASE_URL + "/get-comment";
        public static final String DELETE_CLIENT_DOC_URL = BASE_URL + "/event/delete_client_document";
        /**
         * The path contains "detech" in the same spelling as the constant name, and that exact
         * text is what gets requested.
         */
        public static final String DETECH_EVENTS_FROM_VERSION = BASE_URL + "/event/detech_document_version_from_event";
        public static final String COIN_LIST = BASE_URL + "/coins-plan";
        public static final String COIN_PURCHASE_HISTORY = BASE_URL + "/coins-purchase-history";
        public static final String COIN_PURCHASE = BASE_URL + "/google-coin-purchase";
        public static final String VIEW_COMMENT = BASE_URL + "/comment-view";
        public static final String LIKE_COMMENT = BASE_URL + "/like-comment";

        public static final String SUBSCRIPTION_DETAIL = BASE_URL + "/subscription-details";
        public static final String COIN_HISTORY = BASE_URL + "/coins-spent-history";
        public static final String WALLET_BALANCE = BASE_URL + "/wallet-balance";
        public static final String USER_SUBSCRIPTION = BASE_URL + "/user_subscription";
        public static final String USER_EVENT_LIST = BASE_URL + "/user-event-list";


    }

    /**
     * Field names used with the API. Most are lower snake_case, but PRODUCT_ID and PURCHASE_TOKEN
     * are camelCase, so the exact string matters more than the constant name.
     */
    public static final class WEB_SERVICE_KEY {

        public static final String FIRST_NAME = "first_name";
        public static final String LAST_NAME = "last_name";
        public static final String EMAIL = "email";
        public static final String PASSWORD = "password";
        public static final String MOBILE = "mobile";
        public static final String CITY_ID = "city_id";
        public static final String OLD_PASSWORD = "old_password";
        public static final String PASSWORD_CONFIRMATION = "password_confirmation";
        /**
         * CONFIRM_PASSWORD holds the same string as PASSWORD_CONFIRMATION, so both constants name
         * the same field.
         */
        public static final String CONFIRM_PASSWORD = "password_confirmation";
        public static final String TOKEN = "token";
        public static final String NAME = "name";
        public static final String PAGE = "page";
        public static final String ID = "id";
        public static final String USER_ID = "user_id";
        public static final String YEAR = "year";
        public static final String MONTH = "month";
        public static final String DETAIL = "detail";
        public static final String DETAIL_AR = "detail_ar";
        public static final String DECISION_ID = "decision_id";
        public static final String SECTION_ID = "section_id";
        public static final String PARENT_ID = "parent_id";
        public static final String SECTION_DESCRIPTION = "section_description";
        public static final String SECTION_DECISION_ID = "section_decision_id";
        public static final String PHOTO = "photo";
        public static final String TITLE = "title";
        public static final String TITLE_AR = "title_ar";
        public static final String SEARCH_NAME = "search_name";
        public static final String SEARCH_TEXT = "search_text";
        public static final String SECTION_NAME = "section_name";
        public static final String DATE = "date";
        public static final String FILTERS = "filters";
        public static final String FULL_NAME = "full_name";
        public static final String LANG = "lang";
        public static final String CASE_ID = "case_id";
        public static final String CASE_NAME = "case_name";
        public static final String CLIENT_ID = "client_id";
        public static final String CLIENT_NAME = "client_name";
        public static final String EVENT_ID = "event_id";
        public static final String EVENT_IDS = "event_ids";
        public static final String EVENT_TITLE = "event_title";
        public static final String MESSAGE = "message";
        public static final String SUBJECT = "subject";
        public static final String TYPE = "type";
        public static final String DOCUMENT_ID = "document_id";
        public static final String UPLOAD_FILE = "upload_file";
        public static final String DEVICE_TYPE = "device_type";
        /**
         * API_TOKEN, TOKEN and API_KEY are three different strings, so each names a separate
         * field.
         */
        public static final String API_TOKEN = "api_token";
        public static final String EVENT_DATE = "event_date";
        public static final String EVENT_DETAILS = "event_details";
        public static final String VERSION_ID = "version_id";
        public static final String LIMIT = "limit";
        public static final String API_KEY = "api_key";
        public static final String COMMENT = "comment";
        public static final String COMMENT_ID = "comment_id";
        public static final String PRIVACY_POLICY = "privacy_policy";
        public static final String PLAN_ID = "plan_id";
        public static final String SUBSCRIPTION_TYPE = "subscription_type";
        public static final String RECEIPT = "receipt";
        /**
         * These two keys are camelCase, unlike the snake_case keys above and below them.
         */
        public static final String PRODUCT_ID = "productId";
        public static final String PURCHASE_TOKEN = "purchaseToken";
        public static final String DAY = "day";
        /**
         * PAGE_COUNT is the only int member; its value is 20, and it is not a field name like the
         * Strings around it.
         */
        public static final int PAGE_COUNT = 20;

    }
}

package com.melvarex.model;

public class GenericConst {

    public static final String USER_ID = "userId";
    public static final String USER_CONSENT_POPUP_FRAGMENT_TAG = "user_consent_popup_fragment";

    //tag used to display bookmark fragment
    public static final String BOOKMARKS_FRAGMENT_TAG = "bookmarks_fragment";

    public static final String MESSAGE = "message";
    //tag used to display the reader menu
    public static final String READER_MENU_FRAGMENT_TAG = "reader_menu_fragment";

    public static final String PERSISTENT_DIALOG_TAG = "persistent_dialog_tag";
    //the selected page
    public static final String START_PAGE = "START_PAGE";
    public static final String PLAY_MODE = "PLAY_MODE";
    //placeholder for issue name
    public static final String DOCUMENT_NAME = "DOCUMENT_NAME";
    //current page
    public static final String CURRENT_PAGE = "CURRENT_PAGE";
    //placeholder for paged search key words
    public static final String PAGED_SEARCH_KEYWORDS = "PAGED_SEARCH_KEYWORDS";
    //placeholder for paged search lookup pages
    public static final String PAGED_SEARCH_LOOKUP_PAGES = "PAGED_SEARCH_LOOKUP_PAGES";
    //placeholder for pdf file decryption key
    public static final String PDF_DECRYPTION_KEY = "PDF_DECRYPTION_KEY";
    //placeholder for issue price
    public static final String ISSUE_PRICE = "ISSUE_PRICE";
    //placeholder for issue id
    public static final String CONTENT_ID = "contentId";
    public static final String CONTENT_NAME = "contentName";
    public static final String CATEGORY_ID = "categoryId";
    //placeholder for issue directory path
    public static final String ISSUE_DIR_PATH = "ISSUE_DIR_PATH";
    //placeholder for issue root directory
    public static final String ISSUE_ROOT_DIR = "ISSUE_ROOT_DIR";
    //reflow issue indicator key
    public static final String HAS_REFLOW = "HAS_REFLOW";
    //indexes indicator key
    public static final String HAS_INDEXES = "HAS_INDEXES";
    //force reflow opening
    public static final String REFLOW_FORCED_OPEN = "REFLOW_FORCED_OPEN";
    //search enabled indicator key
    public static final String READER_SEARCH_ENABLED = "SEARCH_ENABLED";
    //table of contents indicator key
    public static final String HAS_TABLE_OF_CONTENTS = "HAS_TABLE_OF_CONTENTS";
    //reading direction key
    public static final String READING_DIRECTION = "READING_DIRECTION";
    //key used to define the last selected page in reflow mode
    public static final String REFLOW_LAST_SELECTED_PAGE = "LAST_SELECTED_PAGE";
    //string format for time in minutes
    public static final String TIME_FORMAT_IN_MINUTES = "mm:ss";
    //string format for time in hours
    public static final String TIME_FORMAT_IN_HOURS = "HH:mm:ss";
    //tags for user feedback fragment
    public static final String USER_FEEDBACK_FRAGMENT_TAG = "user_feedback_fragment";
    //string value for indexes file name
    public static final String INDEXES_FILE_NAME = "indexes.idx";
    //tag for work fragment
    public static final String WORK_FRAGMENT_TAG = "work_fragment";
    //string value for keywords
    public static final String KEYWORDS = "keywords";
    //string value for filtered keywords
    public static final String FILTERED_KEYWORDS = "filteredKeywords";
    //tag for web fragment
    public static final String WEB_FRAGMENT_TAG = "web_fragment";
    //tag for download fragment
    public static final String DOWNLOAD_FRAGMENT_TAG = "download_fragment";
    //tag for buy popup fragment
    public static final String BUY_POPUP_FRAGMENT_TAG = "buy_popup_fragment";
    //string value for container id for RVF search
    public static final String CONTAINER_ID = "containerId";
    //string value for item id for RVF search
    public static final String ITEM_ID = "itemId";
    //reader bookmarks fragment tag
    public static final String READER_BOOKMARKS_FRAGMENT_TAG = "reader_bookmarks_fragment";
    //reader web search result fragment tag
    public static final String READER_SEARCH_LIST_FRAGMENT_TAG = "reader_search_list_fragment";
    //reader table of contents fragment tag
    public static final String READER_TABLE_OF_CONTENTS_FRAGMENT_TAG = "reader_table_of_contents_fragment";
    //settings fragment tag
    public static final String SETTINGS_FRAGMENT_TAG = "settings_fragment";
    //display available subscriptions argument key
    public static final String DISPLAY_AVAILABLE_SUBS = "display_available_subs";
    //reader railway fragment tag
    public static final String READER_RAILWAY_FRAGMENT_TAG = "reader_railway_fragment";
    //about fragment tag
    public static final String ABOUT_FRAGMENT_TAG = "about_fragment";
    //extracts fragment tag
    public static final String EXTRACTS_FRAGMENT_TAG = "extracts_fragment";
    //web search detail fragment tag
    public static final String SEARCH_DETAIL_FRAGMENT_TAG = "search_detail_fragment";
    //web search options fragment tag
    public static final String SEARCH_OPTIONS_FRAGMENT_TAG = "search_options_fragment";
    //podcast fragment tag
    public static final String PODCAST_FRAGMENT_TAG = "podcast_fragment";
    //reflow gallery fragment tag
    public static final String REFLOW_GALLERY_FRAGMENT_TAG = "reflow_gallery_fragment";
    //readerMode parameter
    public static final String READER_MODE = "readerMode";
    //string value for user name
    public static final String LOGIN = "login";
    //string value for password
    public static final String PASSWORD = "password";
    //string value for user Token
    public static final String KIOSK_USER_TOKEN = "kioskUserToken";
    /**
     * This is a different key from KIOSK_USER_TOKEN; the two are not interchangeable.
     */
    public static final String TOKEN = "token";
    //string value for sub title
    public static final String SUB_TITLE = "sub_title";
    //string value for search id
    public static final String SEARCH_ID = "searchId";
    //search mode values
    public static final String SEARCH_MODE = "searchMode";
    /**
     * These are the values for SEARCH_MODE, written in upper case, unlike the camel-case key
     * itself.
     */
    public static final String SEARCH_MODE_AND = "AND";
    public static final String SEARCH_MODE_OR = "OR";
    public static final String SEARCH_MODE_EQUAL = "EQUAL";
    //tag for table of contents fragment
    public static final String ISSUE_TABLE_OF_CONTENTS_FRAGMENT_TAG = "table_of_contents";
    //tag for Fullscreen
    public static final String FULLSCREEN_FRAGMENT_TITLE = "fullscreen_fragment";
    //tag for catalog reader fragment
    public static final String CATALOG_FRAGMENT_TAG = "catalog_fragment";
    //tag for consent fragment
    public static final String CONSENT_FRAGMENT_TAG = "consent_fragment";
    //reflow gallery launch link
    public static final String REFLOW_GALLEY_URL = "http://melvarex.fake.launchgallery";
    //tag for mc search fragment
    public static final String MC_SEARCH_FRAGMENT_TAG = "mc_search_web_fragment";
    //tag for landing screen fragment
    public static final String LANDING_SCREEN_FRAGMENT_TAG = "landing_screen_fragment";
    //string value of Flurry key
    public static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";
    //path to fonts folder inside assets folder
    public static final String FONTS_ASSET_PATH = "fonts/%s";
    /**
     * Intent action and category strings are matched exactly, case included. A receiver only gets
     * intents whose string equals the one it registered.
     */
    public static final String CATEGORY_ACTION = "com.melvarex.neptune.category.ACTION";
    public static final String ACTION = "action";
    /**
     * The prefix includes the "://" separator, so a startsWith test must use the whole string, and
     * the remainder begins right after it.
     */
    public static final String ACTION_PREFIX = "mozzo://";
    public static final String ACTION_MAIL_TO = "to";
    public static final String ACTION_PARAM_URL = "action_url";
    public static final String ACTION_PARAM_IDENTIFIER = "action_identifier";
    public static final String ACTION_PARAM_STORE_URL = "action_store_url";
    public static final String ACTION_PARAM_JSON = "action_json";
    public static final String ACTION_OVERVIEW_ENTRIES_IDENTIFIER = "overview_entries_identifier";
    public static final String ACTION_PARAM_PROTECTION_NAME = "protection_algorithm";
    public static final String ACTION_MCI_SEARCH = "mciSearch";
    public static final String ACTION_RVF_SEARCH = "rvfSearch";

    //android sdk  version parameter
    public static final String ANDROID_VERSION = "androidVersion";
    public static final String SCREEN_RESOLUTION = "screenResolution";
    public static final String XML_FILES = "xmlFiles";
    public static final String VERSION = "version";
    public static final String COMPILATION_TYPE = "compilationType";
    public static final String CURRENT_TS = "currentTs";
    /**
     * Same text as AnalyticsConst.ARTICLE_ID but a separate field; editing one does not update the
     * other.
     */
    public static final String ARTICLE_ID = "articleId";
    public static final String FEED_URL = "feedUrl";
    public static final String DEVICE_TYPE = "deviceType";
    public static final String ARTICLE_URL = "articleUrl";
    /**
     * The value is "uuId" with a capital I, unlike the constant name; refer to it through the
     * constant rather than retyping the text.
     */
    public static final String UUID = "uuId";
    public static final String OS = "os";
    public static final String OFFSET = "offset";
    /**
     * Same text as AnalyticsConst.CONTEXT, kept as a separate field; the two change independently.
     */
    public static final String CONTEXT = "context";
    public static final String VISIBLE = "visible";

    // Application locale
    public static final String LOCALE = "locale";

    //application id parameter
    public static final String APP_ID_PARAM = "appId";
    //registration id parameter
    public static final String REGISTRATION_ID_PARAM = "regId";

    // environments
    public static final String DEBUG_ENVIRONMENT = "DEBUG";
    public static final String ANDROID = "ANDROID";

    public static final String CONTENTS_TS = "contentTs";
    public static final String SYSTEM_PREFS = "system_prefs";
    /**
     * These are preference keys. Changing the text leaves values saved under the old key behind,
     * so after an update they read back as not set.
     */
    public static final String IS_FREE_APP_PREF_NAME = "is_free_app";
    public static final String LAST_ISSUE_READ_TIMESTAMP_PREF_NAME = "last_issue_read_timestamp";
    public static final String USER_FEEDBACK_SENT_PREF_NAME = "user_feedback_sent";
    //preference key used to store previous application version code
    public static final String VERSION_CODE_PREF_NAME = "version_code";
    public static final String SPLASH_SCREEN_LOGO_URL_PREF_NAME = "splash_logo_url";
    public static final String SPLASH_SCREEN_BACKGROUND_URL_PREF_NAME = "splash_bk_url";
    public static final String SPLASH_SCREEN_SIGNATURE_LOGO_URL_PREF_NAME = "splash_signature_logo_url";
    public static final String ENRICHMENT_FOLDER = "enrichment";
    public static final String REFLOW_FOLDER = "reflow";

    //reflow zoom factor key used to store zoom factor in reflow mode
    public static final String REFLOW_ZOOM_FACTOR = "reflow_zoom_factor";
    public static final String ISSUE_READ_COUNT_PREF_NAME = "issue_read_count";
    //preference key used to store the mozzo reader flag
    public static final String IS_MOZZO_READER_PREF_NAME = "mozzo_reader";
    //preference key used to store the storage root that holds the app content
    public static final String STORAGE_ROOT_PREF_NAME = "storage_root";

    // Audio control values
    public static final String ACTION_AUDIO_PAUSE = "com.melvarex.neptune.audioplayer.ACTION_PAUSE";
    public static final String ACTION_AUDIO_PLAY = "com.melvarex.neptune.audioplayer.ACTION_PLAY";
    public static final String ACTION_AUDIO_REWIND = "com.melvarex.neptune.audioplayer.ACTION_REWIND";
    public static final String ACTION_AUDIO_FORWARD = "com.melvarex.neptune.audioplayer.ACTION_FORWARD";
    public static final String ACTION_AUDIO_SET_SPEED = "com.melvarex.neptune.audioplayer.ACTION_SET_SPEED";
    public static final String ACTION_AUDIO_SET_POSITION = "com.melvarex.neptune.audioplayer.ACTION_SET_POSITION";
    public static final String ACTION_AUDIO_STOP = "com.melvarex.neptune.audioplayer.ACTION_STOP";

    public static final String AUDIO_MEDIA_URL = "audio_url";
    public static final String AUDIO_URLS = "audio_urls";
    public static final String MEDIA_IMAGE_URL = "image_url";
    public static final String MEDIA_LENGTH = "media_length";
    public static final String MEDIA_STATUS = "status";
    public static final String MEDIA_POSITION = "media_position";
    public static final String PROTECTION_ALGORITHM = "protectionAlgorithm";

    // Audio control values
    public static final String ACTION_AUDIO_PLAYER_PAUSE = "com.melvarex.neptune.action.AUDIO_PLAYER_PAUSE";
    /**
     * These differ from the ACTION_AUDIO_* strings above ("action.AUDIO_PLAYER_PAUSE" against
     * "audioplayer.ACTION_PAUSE"). A receiver registered for one set does not get the other.
     */
    public static final String ACTION_AUDIO_PLAYER_NEXT = "com.melvarex.neptune.action.AUDIO_PLAYER_NEXT";
    public static final String ACTION_AUDIO_PLAYER_PREV = "com.melvarex.neptune.action.AUDIO_PLAYER_PREV";

    // Download actions
    public static final String ACTION_START_DOWNLOAD = "com.melvarex.neptune.action.START_DOWNLOAD";
    public static final String ACTION_STOP_DOWNLOAD = "com.melvarex.neptune.action.STOP_DOWNLOAD";
    public static final String ACTION_RESUME_DOWNLOAD = "com.melvarex.neptune.action.RESUME_DOWNLOAD";
    public static final String ACTION_CANCEL_DOWNLOAD = "com.melvarex.neptune.action.CANCEL_DOWNLOAD";

    public static final String CATEGORY_IDS = "categoryIds";
    public static final String RUBRIC_IDS = "rubricIds";
    public static final String RUBRICS = "rubrics";
    public static final String ISSUES = "issues";

    //Download audioPlayer action
    public static final String ACTION_PLAY_NEW_AUDIO = "com.melvarex.neptune.audioplayer.PLAY_NEW_AUDIO";
    public static final String AUDIO_SPEED = "audio_speed";
    public static final String ISSUE_DISPLAY_RANGE = "issueDisplayRange";

    // BUY POPUP ARGUMENTS
    public static final String PRODUCT_TYPE = "productType";

    // In-app products
    public static final String IN_APP_PRODUCTS = "products";

    // Tts
    public static final String ACTION_READ = "com.melvarex.neptune.action.READ";
    /**
     * The TTS controls share the "tts" segment, while ACTION_READ uses "action". They are distinct
     * strings, and one filter entry does not match both.
     */
    public static final String ACTION_TTS_PAUSE = "com.melvarex.neptune.tts.ACTION_PAUSE";
    public static final String ACTION_TTS_PLAY = "com.melvarex.neptune.tts.ACTION_PLAY";
    public static final String ACTION_TTS_STOP = "com.melvarex.neptune.tts.ACTION_STOP";

    // Intent categories
    public static final String INTENT_CATEGORY = "intent_category";
    public static final String CATEGORY_TTS = "com.melvarex.neptune.category.TTS";
    public static final String CATEGORY_AUDIO_PLAYER = "com.melvarex.neptune.category.AUDIO_PLAYER";
    public static final String CATEGORY_PODCAST = "com.melvarex.neptune.category.PODCAST";
    public static final String CATEGORY_DOWNLOAD = "com.melvarex.neptune.category.DOWNLOAD";

    public static final String FILE_URL = "fileUrl";

    public static final String OFFERED_ISSUES = "offeredIssues";
    public static final String RUBRIC_ID = "rubricId";
    /**
     * These are integer codes, compared by value. They share 1 with PURCHASE_TYPE_IN_APP below, so
     * a bare number does not show which set it comes from.
     */
    public static final int BILLING_ERROR_DEFAULT = 1;
    public static final int BILLING_ERROR_ALREADY_OWNED = 7;
    public static final int BILLING_NETWORK_ERROR = 11;
    /**
     * This is (1 + √5) / 2 to ten decimal places.
     */
    public static final double GOLDEN_RATIO = 1.6180339887;
    public static final double ISO_A4_RATIO = 1.294117647;
    public static final String COLOR = "color";
    public static final String ICON_URL = "iconURL";
    public static final String MODULE_BACKGROUND_COLOR = "moduleBackgroundColor";
    public static final String MODULE_TITLE_FONT = "moduleTitleFont";
    public static final String PERIODICITY = "periodicity";
    /**
     * The letter gives the unit and the digits the count: "d7" is 7 days, "m3" is 3 months, "y1"
     * is 1 year.
     */
    public static final String PERIODICITY_ONE_WEEK = "d7";
    public static final String PERIODICITY_ONE_MONTH = "m1";
    public static final String PERIODICITY_THREE_MONTHS = "m3";
    public static final String PERIODICITY_SIX_MONTHS = "m6";
    public static final String PERIODICITY_ONE_YEAR = "y1";
    /**
     * This is a compile-time constant copied into the classes that read it; they keep showing the
     * old number until recompiled.
     */
    public static final String SOFTWARE_VERSION_NUMBER = "5.8.3";
    /**
     * Only 1 and 2 are defined; any other int is neither purchase type.
     */
    public static final int PURCHASE_TYPE_IN_APP = 1;
    public static final int PURCHASE_TYPE_SUBSCRIPTION = 2;
    // BILLING KEYS
    public static final String PURCHASE_TOKEN = "purchaseToken";
    /**
     * Same text as AnalyticsConst.PRODUCT_ID, kept as a separate field; the two change
     * independently.
     */
    public static final String PRODUCT_ID = "productId";
    public static final String RANDOM = "random";
    public static final String ID_FOR_PUBLISHER = "ID_FOR_PUBLISHER";
    public static final String SUBSCRIPTIONS = "subscriptions";
    public static final String IN_APP_HISTORY = "inAppsHistory";
    public static final String SUBS_HISTORY = "subsHistory";
    public static final String AUTO_RENEWING = "autoRenewing";
    public static final String START_DATE = "startDate";
    public static final String END_DATE = "endDate";
    public static final String FORMER_PURCHASE_TOKEN = "formerPurchaseToken";
    public static final String FORMER_PRODUCT_ID = "formerProductId";
    public static final String ORDER_ID = "orderId";
    public static final String SIBLING_ISSUE_DISPLAYED_FROM = "siblingIssueDisplayedFrom";
    public static final String TRACKING_CONSENT = "trackingConsent";
    public static final String CORPORATE_CONNECTION_FRAGMENT_TAG = "corporate_connection_fragment";
    public static final String EDITOR_SUBSCRIPTION_FRAGMENT_TAG = "editor_subscription_fragment";
    public static final String STORE_SUBSCRIPTION_AVAILABLE_FRAGMENT_TAG = "store_subscription_available_fragment";
    public static final String STORE_SUBSCRIPTION_OWNED_FRAGMENT_TAG = "store_subscription_owned_fragment";
    public static final String SORT_BY = "sortBy";
    public static final String SORT_BY_PERTINENCE = "pertinence";
    public static final String SORT_BY_DATE = "date";
    /**
     * MM is the month and dd the day; lower-case mm would mean minutes. Output is always ten
     * characters with zero padding, so month 3, day 7 are written "03" and "07".
     */
    public static final String SOURCE_DATE_FORMAT = "yyyy-MM-dd";
    public static final String CONTENT_IDS = "contentIds";
    public static final String CONTENT_DATE = "CONTENT_DATE";
    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_MESSAGE = "errorMessage";

    public static final String TITLE = "title";
    //number of issues per rubric displayed on a rubric preview
    public static final int ISSUES_COUNT_ON_RUBRIC_PREVIEW = 12;

    // RSS
    public static final String RSS_DATE_FORMAT_1 = "EEE, dd MMM yyyy kk:mm:ss Z";
    /**
     * 'T' is quoted and must appear literally. XXX reads the ISO 8601 offset, such as "+02:00",
     * "-05:00" or "Z" (on Android from API 24).
     */
    public static final String RSS_DATE_FORMAT_2 = "yyyy-MM-dd'T'HH:mm:ssXXX";

    // Profiles
    public static final String PROFILES = "profiles";
    public static final String CORPORATE_PROFILE = "profile";

    // Server environments
    private static final String preprod = "https://preprod-api.example/api58/";
    private static final String prod = "https://api.example/api58/";
    /**
     * This is the one switch between environments, and every URL built from SERVER_NAME follows
     * it. Both bases end in "/", so paths appended to it must not start with one.
     */
    private static final String SERVER_NAME = prod;
    /**
     * This concatenates constants, so it is itself a compile-time constant. With SERVER_NAME =
     * prod it is that base followed directly by "fetchApplicationData", with no extra slash.
     * Classes using it hold a copy and must be recompiled when the base changes.
     */
    public static final String FETCH_APPLICATION_DATA_URL = SERVER_NAME + "fetchApplicationData";
}

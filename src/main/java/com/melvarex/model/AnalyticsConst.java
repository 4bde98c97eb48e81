/*
 * Holds only string constants, grouped by banner comments into action names, parameter keys, ATI_
 * labels, dimension values and more action names; no code here reads or combines them. Each is a
 * public static final String set from a literal, so Java treats it as a compile-time constant and
 * copies its text into every class that uses it. A changed value therefore takes effect only in
 * classes recompiled afterwards. Several values hold accented letters, so the source must be
 * compiled in the encoding it was saved in or those values change.
 */
package com.melvarex.model;

/**
 * Declares no methods or instance fields; every member is static and is read as
 * AnalyticsConst.NAME without creating an instance.
 */
public class AnalyticsConst {

    /////////////////////////////////////////
    /////////// ACTIONS = MOZZO /////////////
    /////////////////////////////////////////

    // DEFAULT
    public static final String ISSUE_SHARED = "édition_partagée";
    /**
     * Values match only by exact String equality, so "édition_téléchargée" and an unaccented
     * "edition_telechargee" count as different strings.
     */
    public static final String ISSUE_DOWNLOADED = "édition_téléchargée";
    public static final String ISSUE_PURCHASED = "édition_achetée";
    public static final String ISSUE_DELETED = "édition_supprimée";
    public static final String REFLOW_ARTICLE_DISPLAYED = "article_reflow_affiché";
    public static final String PAGE_DISPLAYED = "page_affichée";

    /////////////////////////////////////////
    ///////////// PARAMETRES ///////////////
    /////////////////////////////////////////

    // DEFAULT
    public static final String CONTENT_ID = "contentId";
    /**
     * The key text is "code", not "contentCode". CONTENT_ID, PRODUCT_ID and ARTICLE_ID hold the
     * same text as the like-named constants in GenericConst, but each class has its own copy, so
     * editing one leaves the other unchanged.
     */
    public static final String CONTENT_CODE = "code";
    public static final String PRODUCT_ID = "productId";
    /**
     * Only the key text "page" is held here; the page number itself is not stored.
     */
    public static final String PAGE_NUMBER = "page";
    public static final String TYPE = "type";

    /////////////////////////////////////////
    ///////////// AT INTERNET //////////////
    /////////////////////////////////////////

    // RAYONS
    public static final String ATI_ACCUEIL = "ACCUEIL";
    /**
     * Each ATI_ value repeats its constant name without the ATI_ prefix, with one exception below.
     */
    public static final String ATI_WEB = "WEB";
    public static final String ATI_CATEGORIE = "CATEGORIE";
    public static final String ATI_RUBRIQUE = "RUBRIQUE";
    public static final String ATI_EXTRAIT = "EXTRAIT";
    public static final String ATI_SOMMAIRE = "SOMMAIRE";
    public static final String ATI_MODE_ARTICLE = "MODE_ARTICLE";
    public static final String ATI_FICHE_EDITION = "FICHE_EDITION";
    public static final String ATI_ARTICLE_RSS = "ARTICLE_RSS";
    public static final String ATI_LISEUSE = "LISEUSE";
    public static final String ATI_FLUX_RSS = "FLUX_RSS";
    public static final String ATI_MES_EDITIONS = "MES_EDITIONS";
    public static final String ATI_ABONNEMENTS_STORE = "ABONNEMENTS_STORE";
    public static final String ATI_FAVORIS = "FAVORIS";
    public static final String ATI_RECHERCHE = "RECHERCHE";
    /**
     * Here the value also drops MENU_, giving "PLUS" rather than "MENU_PLUS".
     */
    public static final String ATI_MENU_PLUS = "PLUS";
    public static final String ATI_CONNEXION = "CONNEXION";
    public static final String ATI_COMPTE = "COMPTE";
    public static final String ATI_PARAMETRES_CONSENTEMENT = "PARAMETRES_CONSENTEMENT";
    public static final String ATI_PARAMETRES = "PARAMETRES";
    public static final String ATI_A_PROPOS = "A_PROPOS";
    public static final String ATI_LANDING_PAGE = "LANDING_PAGE";

    ///////////////////////////////////////////////////////////////////
    // Dimensions
    /////////////////////////////////////////

    // Subscriber state
    public static final String SUBSCRIBER_CONNECTED = "connecté";
    /**
     * Differs from SUBSCRIBER_CONNECTED only by the leading "dé".
     */
    public static final String SUBSCRIBER_DISCONNECTED = "déconnecté";

    // Context
    public static final String CONTEXT = "context";

    // Push
    public static final String PUSH_ACTIVATED = "activé";
    /**
     * Matching values must use this exact spelling, in which only the final e carries an accent.
     */
    public static final String PUSH_DEACTIVATED = "desactivé";

    // URL
    public static final String URL = "url";

    // Search
    public static final String KEYWORD = "mot_clé";

    // READER
    public static final String NB_RESULTS = "nb_résultats";

    // Enrichment
    public static final String NAME = "nom";

    // Article
    public static final String ARTICLE_TITLE = "articleTitre";
    /**
     * Like ARTICLE_ID and the keys under PARAMETRES, this value is camelCase English, unlike the
     * French snake_case text used elsewhere in the class.
     */
    public static final String ARTICLE_AUDIO_SOURCE = "audioSource";
    public static final String ARTICLE_ID = "articleId";

    // Store subscription state
    public static final String STORE_SUBSCRIBER = "abonné";
    /**
     * "abonné" appears inside both "non_abonné" and "abonné_store", so only an equals comparison
     * tells these three apart; a contains or startsWith check would mix them.
     */
    public static final String STORE_NON_SUBSCRIBER = "non_abonné";

    // Interstitial
    public static final String INTERSTITIAL_CLICKED = "interstitiel_selectionné";
    public static final String INTERSTITIAL_DISPLAYED = "interstitiel_affiché";

    // Banner
    public static final String BANNER_CLICKED = "bannière_selectionnée";

    // Store subscription
    public static final String STORE_SUBSCRIPTION = "abonné_store";

    ///////////////////////////////////////////////////////////////////////////////
    //////////////////////////////
    //  Actions
    /////////////////////////////////////////

    // Push
    public static final String PUSH_ACTIVATION = "état_activation_push";

    // Store
    public static final String STORE_SUBSCRIPTIONS_DISPLAYED = "offres_abonnements_affichées";
    public static final String STORE_SUBSCRIPTION_PURCHASED = "abonnement_souscrit";

    // Issue
    public static final String ISSUE_PAGE_OPENED = "fiche_édition_ouverte";
    public static final String READ_ISSUE = "édition_lue";
    public static final String PAGE_BOOKMARK = "favori_ajouté";
    /**
     * The value text names a count of downloaded issues, but the count itself is not held here.
     */
    public static final String LIBRARY_CONTAIN_ISSUES = "nb_éditions_téléchargées";

    // RVF
    public static final String REFLOW_ARTICLE_SPOKEN = "article_reflow_écouté";

    // Search
    public static final String INTERN_SEARCH = "recherche_interne_edition";
    public static final String SEARCH_ACTIVATED = "recherche_activée";

    // Enrichment
    public static final String ENRICHMENT_ACTIVATED = "enrichissement_affiché";

    // RSS
    public static final String RSS_ARTICLE_DISPLAYED = "article_rss_affiché";

    // Global search
    public static final String GLOBAL_SEARCH = "recherche_global";

    // Web
    public static final String WEB_LINK_OPENED = "lien_web_ouvert";

    // Associated app
    public static final String ASSOCIATED_APP_OPENED = "application_associée_ouverte";

    // Subscription
    public static final String EDITOR_SUBSCRIPTION = "abonnement_éditeur";

    // Duration
    public static final String DURATION = "durée_en_secondes";
}

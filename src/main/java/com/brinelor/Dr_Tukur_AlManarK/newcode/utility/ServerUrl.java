/*
 * Builds every server endpoint as a constant string when the class loads, by joining a base URL
 * for each content type with a path. The listing, lookup, search, live, video, event and notify
 * paths then end with dboxid. Callers append an id or a query string directly to that trailing
 * segment.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.utility;

public class ServerUrl {

    /**
     * It ends in a slash, so for example videoUrlDetails plus an id yields
     * ".../videolookup/44100/" followed by that id.
     */
    private static final String dboxid="44100/";

    private static final String quizbase ="https://quiz.example";

    private static final String BaseUrl_article = "https://portal.example/articles/dboxapi";

    private static final String BaseUrl_events = "https://events.portal.example/dboxapi";

    private static final String BaseUrl_book = "https://docs.portal.example/dboxapi";

    private static final String BaseUrl_video = "https://videos.portal.example/dboxapi";
    private static final String BaseUrl_stream = "https://portal.example/cast/dboxapi/stream";

    // article
    public static final String Article_Category_List =BaseUrl_article+"/articlecats/";
    public static final String Article_Listing_Page = BaseUrl_article+"/articles/"+dboxid;
    public static final String Article_Lookup =BaseUrl_article+"/article/"+dboxid;
    public static final String Article_Search_Url = BaseUrl_article+"/articlesearch/"+dboxid;


    // book
    public static final String Book_Category_List =BaseUrl_book+"/bookcats/";
    public static final String Book_Listing_Page = BaseUrl_book+"/elibrary/"+dboxid;
    public static final String Book_Lookup =BaseUrl_book+"/elibrarypdf/"+dboxid;
    public static final String Book_Search_Url = BaseUrl_book+"/elibrarysearch/"+dboxid;

    public static final String StreamUrl = BaseUrl_stream+"/live/"+dboxid;

    //video
    public static final String videoUrl = BaseUrl_video+"/video/"+dboxid;
    public static final String videoSearchUrl = BaseUrl_video+"/videosearch/"+dboxid;
    /**
     * Playing_Video appends VideoList.VideoID to this URL to fetch one video.
     */
    public static final String videoUrlDetails = BaseUrl_video+"/videolookup/"+dboxid;

    public static final String Events = BaseUrl_events+"/events/"+dboxid;

    public static final String streamingMessage = BaseUrl_stream+"/notify/"+dboxid;

    /**
     * The quiz endpoints are PHP scripts under quizbase, without the dboxid segment.
     */
    public static final String SubmitAnswer = quizbase+"/dbox/score_record.php";
    public static final String QuizQuestion = quizbase+"/dbox/random_question.php";
    public static final String TodayWinner = quizbase+"/dbox/top_today.php";

    public static final String OverAllWinner = quizbase+"/dbox/top_overall.php";

    // user urls
    public static final String Forumlist ="http://app.example/dboxapi/fiqh.json";
    public static final String UserReg ="http://app.example/dboxapi/user_reg.php";
    public static final String advertMessage ="http://app.example/dboxapi/advert.php";
    public static final String advertStatus ="http://app.example/dboxapi/advert_user_status.php";

}

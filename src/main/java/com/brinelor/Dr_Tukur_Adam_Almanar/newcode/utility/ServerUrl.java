/*
 * Defines each backend endpoint the app calls as a compile-time string constant, grouped by
 * content type: articles, books, live stream, events, videos, a forum list, user and advert
 * endpoints, and quiz endpoints. The article, book, stream, event and video entries, apart from
 * the two category lists, end with the shared dboxid segment and its slash, so callers finish a
 * request by appending an id or a query string.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility;

public class ServerUrl {
    private static final String BaseUrl_article   = "https://media-portal.example/articles/api";
    private static final String BaseUrl_book      = "https://docs.media-portal.example/api";
    private static final String BaseUrl_stream    = "https://media-portal.example/cast/api/stream";
    private static final String BaseUrl_events    =     "https://events.media-portal.example/api";
    private static final String BaseUrl_video    =     "https://videos.media-portal.example/api";
    /**
     * Ends in a slash so it can sit between a path and whatever a caller appends; Playing_Video,
     * for example, requests videoUrlDetails plus the selected video's id.
     */
    private static final String dboxid            = "44100/";
    
    public static final String Article_Category_List = BaseUrl_article + "/articlecats/";
    public static final String Article_Lookup        = BaseUrl_article + "/article/"+ dboxid;
    public static final String Article_Listing_Page  = BaseUrl_article + "/articles/" + dboxid ;
    public static final String Article_Search_Url    = BaseUrl_article + "/articlesearch/" + dboxid;
    
    public static final String Book_Category_List   = BaseUrl_book + "/bookcats/";
    public static final String Book_Lookup          = BaseUrl_book + "/elibrarypdf/"+ dboxid;
    public static final String Book_Listing_Page    = BaseUrl_book + "/elibrary/" + dboxid;
    public static final String Book_Search_Url      = BaseUrl_book + "/elibrarysearch/"+dboxid;
    
    public static final String StreamUrl    = BaseUrl_stream + "/live/" + dboxid;
    public static final String streamingMessage    = BaseUrl_stream + "/notify/" + dboxid;
    public static final String Events    = BaseUrl_events + "/events/" + dboxid;
    
    /**
     * Video_List loads the first page from this address and later pages by adding an offset query,
     * such as ?offset=10.
     */
    public static final String videoUrl      = BaseUrl_video + "/video/" + dboxid;
    public static final String videoUrlDetails  = BaseUrl_video + "/videolookup/"+ dboxid;
    public static final String videoSearchUrl      = BaseUrl_video + "/videosearch/" + dboxid;
    
    public static final String Forumlist = "http://app-backend.example/api/fiqh.json";
    
    public static final String UserReg  = "http://app-backend.example/api/user_reg.php";
    public static final String  advertStatus ="http://app-backend.example/api/advert_user_status.php";
    public static final String  advertMessage ="http://app-backend.example/api/advert.php";
    
    /**
     * Quiz endpoints use their own host and take no dboxid segment.
     */
    private static final String quizbase = "https://quiz-portal.example";
    public static final String QuizQuestion = quizbase + "/app/random_question.php";
    public static final String SubmitAnswer = quizbase + "/app/score_record.php";
    
    public static final String OverAllWinner = quizbase + "/app/top_overall.php";
    public static final String TodayWinner = quizbase + "/app/top_today.php";
    
}

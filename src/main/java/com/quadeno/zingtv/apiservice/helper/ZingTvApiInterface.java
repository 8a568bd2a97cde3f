/*
 * Declares the HTTP endpoints of the TV service for Retrofit, covering login, history, comments,
 * subscriptions, purchases, search, program and media lookup, ratings, genres, the home feed and
 * code or QR sign-in. Retrofit builds a proxy from this interface, and each method call returns a
 * cold Observable that sends the request only when subscribed. Most responses are wrapped in
 * ApiResponse with a payload type. searchSuggestion and the two genre calls return their own types
 * directly instead.
 */
package com.quadeno.zingtv.apiservice.helper;

import com.quadeno.zingtv.data.model.Video;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

import unnamed.CategoryListResponse;
import unnamed.SearchSuggestion;
import unnamed.ProgramListResponse;
import unnamed.VideoListResponse;
import unnamed.AppSettings;
import unnamed.SectionInfo;
import unnamed.ApiResponse;
import unnamed.AppConfig;
import unnamed.DefaultOptions;
import unnamed.CategoryList2;
import unnamed.ItemRecord2;
import unnamed.RatingInfo;
import unnamed.RatingResult;

/**
 * Retrofit interface. Paths have no leading slash, so they resolve against the base URL's path.
 * Every method sets a "Method" header naming the operation, and several methods share one path, so
 * the header carries the distinction. Returning an RxJava Observable instead of Retrofit's Call needs a
 * matching call adapter on the Retrofit instance.
 */
public interface ZingTvApiInterface {

    //API Đăng nhập bằng Zalo
    @GET("3.1/user/login")
    @Headers({"Method: ZALO_LOGIN"})
    Observable<ApiResponse<AppSettings>> zaloLogin(@Query("oauth_code") String oauthCode, @Query("zing_session") String zingSession);

    @POST("3.1/history/add")
    @Headers({"Method: ADD_HISTORY"})
    Observable<ApiResponse> addHistory(@QueryMap Map<String, String> params);

    @POST("3.1/comment/add")
    @Headers({"Method: POST_COMMENT"})
    Observable<ApiResponse> postComment(@QueryMap Map<String, String> params);

    @POST("3.1/history/remove")
    @Headers({"Method: REMOVE_HISTORY"})
    Observable<ApiResponse> removeHistory(@QueryMap Map<String, String> params);

    @POST("3.1/subscription/subs")
    @Headers({"Method: SUBSCRIBE"})
    Observable<ApiResponse> subscribeProgram(@QueryMap Map<String, String> params);

    @POST("3.1/subscription/unsubs")
    @Headers({"Method: UNSUBSCRIBE"})
    Observable<ApiResponse> unSubscribeProgram(@QueryMap Map<String, String> params);

    @GET("3.1/vip/inapp_purchase")
    @Headers({"Method: IAP"})
    Observable<ApiResponse<AppSettings>> submitIAP(@Query("order_data") String orderData);

    @GET("3.1/vip/code_vip")
    @Headers({"Method: VIP_CODE"})
    Observable<ApiResponse<AppSettings>> submitVipCode(@Query("code_vip") String codeVip);

    @GET("3.1.1/media/info")
    @Headers({"Method: GET_VIDEO_DETAIL"})
    Observable<ApiResponse<Video>> getVideoDetail(@Query("media_id") String mediaId);

    /**
     * This method and the two below call the same path with the same parameters. Only the header
     * differs, and object_type tells the server what kind of object object_id refers to.
     */
    @Headers({"Method: GET_PROGRAM_COMMENT"})
    @GET("3.1/comment/list")
    Observable<ApiResponse<Object>> getProgramComment(@Query("object_id") String programId, @Query("object_type") String type, @Query("page") int page, @Query("count") int count);

    @Headers({"Method: GET_MEDIA_COMMENT"})
    @GET("3.1/comment/list")
    Observable<ApiResponse<Object>> getMediaComment(@Query("object_id") String object_id, @Query("object_type") String object_type, @Query("page") int page, @Query("count") int count);

    @Headers({"Method: GET_ARTIST_COMMENT"})
    @GET("3.1/comment/list")
    Observable<ApiResponse<Object>> getArtistComment(@Query("object_id") String object_id, @Query("object_type") String object_type, @Query("page") int page, @Query("count") int count);

    /**
     * page and count are primitive ints, so they are always sent and can never be left out of the
     * query.
     */
    @GET("3.1/user/history")
    @Headers({"Method: GET_LIST_HISTORY"})
    Observable<ApiResponse<VideoListResponse>> getListHistory(@Query("page") int page, @Query("count") int count);

    @GET("3.1/user/subscribe")
    @Headers({"Method: GET_LIST_SUBSCRIPTION"})
    Observable<ApiResponse<ProgramListResponse>> getListSubscription(@Query("list_type") String listType, @Query("page") int page, @Query("count") int count);

    @GET("3.1/user/info")
    @Headers({"Method: GET_USER_INFO"})
    Observable<ApiResponse<AppSettings>> getUserInfo();

    @GET("3.1.1/appinfo")
    @Headers({"Method: GET_APP_INFO"})
    Observable<ApiResponse<AppConfig>> getAppInfo();

    @GET("3.1/search")
    @Headers({"Method: SEARCH_PROGRAM"})
    Observable<ApiResponse<ProgramListResponse>> searchProgram(@Query("term") String term, @Query("time_range") String time_range, @Query("type") String type, @Query("sort_by") String sort_by, @Query("page") int page, @Query("count") int count);

    @GET("3.1/search")
    @Headers({"Method: SEARCH_VIDEO"})
    Observable<ApiResponse<VideoListResponse>> searchVideo(@Query("term") String term, @Query("time_range") String time_range, @Query("type") String type, @Query("sort_by") String sort_by, @Query("page") int page, @Query("count") int count);

    /**
     * The response is not wrapped in ApiResponse, so the converter maps the body straight onto
     * SearchSuggestion.
     */
    @GET("3.1/suggest")
    @Headers({"Method: GET_SEARCH_SUGGESTION"})
    Observable<SearchSuggestion> searchSuggestion(@Query("term") String term);

    @GET("3.1/media/list")
    @Headers({"Method: GET_LIST_VIDEO_OF_SERIES"})
    Observable<ApiResponse<VideoListResponse>> getListVideoOfSeries(@Query("series_id") String series_id, @Query("page") int page, @Query("count") int count);

    /**
     * This method and getChartProgramList are identical in path, header and parameters. Only the
     * list_type and genre_id values a caller passes set them apart.
     */
    @GET("3.1/program/list")
    @Headers({"Method: GET_LIST_PROGRAM"})
    Observable<ApiResponse<ProgramListResponse>> getListProgramByCategory(@Query("genre_id") String genre_id, @Query("list_type") String list_type, @Query("page") int page, @Query("count") int count);

    @GET("3.1/program/list")
    @Headers({"Method: GET_LIST_PROGRAM"})
    Observable<ApiResponse<ProgramListResponse>> getChartProgramList(@Query("genre_id") String genre_id, @Query("list_type") String list_type, @Query("page") int page, @Query("count") int count);

    /**
     * Same path and parameters as the two above, sent under its own header name.
     */
    @GET("3.1/program/list")
    @Headers({"Method: NEW_UPDATE"})
    Observable<ApiResponse<ProgramListResponse>> getNewUpdate(@Query("genre_id") String genre_id, @Query("list_type") String list_type, @Query("page") int page, @Query("count") int count);

    @GET("3.1/program/info")
    @Headers({"Method: GET_PROGRAM_INFO"})
    Observable<ApiResponse<ItemRecord2>> getProgramById(@Query("program_id") String program_id);

    @GET("3.1/program/byname")
    @Headers({"Method: GET_PROGRAM_INFO_FROM_NAME"})
    Observable<ApiResponse<ItemRecord2>> getProgramByName(@Query("program_name") String program_name);

    /**
     * Shares the GET_VIDEO_DETAIL header with getVideoDetail but calls a different path and looks
     * up by program_id instead of media_id.
     */
    @GET("3.1/media/byprogram")
    @Headers({"Method: GET_VIDEO_DETAIL"})
    Observable<ApiResponse<Video>> getMediaInfoByProgram(@Query("program_id") String program_id);

    @GET("3.1/rating/info")
    @Headers({"Method: RATE_INFO"})
    Observable<ApiResponse<RatingInfo>> rateInto(@Query("object_id") String object_id, @Query("object_type") String object_type);

    @POST("3.1/rating/add")
    @Headers({"Method: RATE"})
    Observable<ApiResponse<RatingResult>> rate(@QueryMap Map<String, String> params);

    /**
     * This method and getProgramByArtist have the same path, header and parameters, so they send
     * identical requests for the same arguments.
     */
    @GET("3.1/program/byartist")
    @Headers({"Method: GET_PROGRAM_OF_ARTIST"})
    Observable<ApiResponse<ProgramListResponse>> getProgramArtist(@Query("artist_id") String artistId, @Query("page") int page, @Query("count") int count);

    @GET("3.1/program/byartist")
    @Headers({"Method: GET_PROGRAM_OF_ARTIST"})
    Observable<ApiResponse<ProgramListResponse>> getProgramByArtist(@Query("artist_id") String artist_id, @Query("page") int page, @Query("count") int count);

    /**
     * Retrofit's default converter sends the boolean as the text true or false in the is_movie
     * parameter.
     */
    @GET("3.1/program/byartist")
    @Headers({"Method: GET_MOVIE_OF_ARTIST"})
    Observable<ApiResponse<ProgramListResponse>> getMovieByArtist(@Query("artist_id") String artist_id, @Query("page") int page, @Query("count") int count, @Query("is_movie") boolean is_movie);

    @GET("3.1/artist/info")
    @Headers({"Method: GET_ARTIST_INFO"})
    Observable<ApiResponse<DefaultOptions>> getArtistInfo(@Query("artist_id") String artistId);

    @GET("3.1/detailbox")
    @Headers({"Method: GET_VIDEO_DETAIL_BOX"})
    Observable<ApiResponse<SectionInfo>> getDetailBox(@Query("box_id") String box_id);

    /**
     * Without a genre_id parameter this asks for the top-level genre list, while getSubCategory
     * sends the same path with a genre_id.
     */
    @GET("3.1.1/genre")
    @Headers({"Method: GET_GENRE"})
    Observable<CategoryListResponse> getGenerList();

    @GET("3.1.1/genre")
    @Headers({"Method: GET_SUB_CATEGORY"})
    Observable<CategoryListResponse> getSubCategory(@Query("genre_id") String genre_id);

    @GET("3.1.1/home")
    @Headers({"Method: GET_HOME_DATA"})
    Observable<ApiResponse<CategoryList2>> getHome();

    /**
     * Reuses the home path, and adding genre_id turns the request into the highlight data for one
     * genre.
     */
    @GET("3.1.1/home")
    @Headers({"Method: GENRE_HIGHLIGHT"})
    Observable<ApiResponse<CategoryList2>> getGenreHightLight(@Query("genre_id") String genre_id);

    @GET("3.1/media/related")
    @Headers({"Method: GET_SUGGESTION"})
    Observable<ApiResponse<VideoListResponse>> getVideoSuggestion(@Query("media_id") String mediaId);

    /**
     * This overload adds paging parameters. Any of loadType, lastId or firstId passed as null is
     * dropped from the query, so passing all three as null sends the same request as the
     * single-argument form.
     */
    @GET("3.1/media/related")
    @Headers({"Method: GET_SUGGESTION"})
    Observable<ApiResponse<VideoListResponse>> getVideoSuggestion(@Query("media_id") String mediaId, @Query("loadtype") String loadType,
                                                          @Query("last_id") String lastId, @Query("first_id") String firstId);

    /**
     * Sends the device id and name as query parameters. The result payload is typed Object, so its
     * structure is left to the converter's generic mapping.
     */
    @GET("3.1/get-code-login")
    @Headers({"Method: GET_CODE_LOGIN"})
    Observable<ApiResponse<Object>> getCodeLogin(@Query("device_id") String deviceId, @Query("device_name") String deviceName);

    @GET("3.1/check-code-login")
    @Headers({"Method: CHECK_CODE_LOGIN"})
    Observable<ApiResponse<Object>> checkCodeLogin(@Query("code") String code);

    @GET("3.1/check-zalo-session")
    @Headers({"Method: CHECK_ZALO_SESSION"})
    Observable<ApiResponse<Object>> checkZaloSession(@Query("zalo_session") String zaloSession);

    /**
     * These three paths have no version prefix, so they resolve directly under the base URL's
     * path, not under a 3.1 segment.
     */
    @GET("account/signin/qr/generate")
    @Headers({"Method: GET_QR_LOGIN"})
    Observable<ApiResponse<Object>> getQRCodeLogin();

    @GET("account/signin/qr/waiting")
    @Headers({"Method: CHECK_CODE_QR_LOGIN"})
    Observable<ApiResponse<Object>> waitingQRLogin(@Query("code") String code);

    /**
     * Takes the same code query parameter as waitingQRLogin but under a different path and header.
     */
    @GET("account/signin/qr/confirm")
    @Headers({"Method: CONFIRM_CODE_QR_LOGIN"})
    Observable<ApiResponse<Object>> confirmQRLogin(@Query("code") String code);


}

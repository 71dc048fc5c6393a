/*
 * Retrofit endpoints of the API, each parsed by Gson into a list. page and order are boxed, so
 * null leaves them out of the URL, while category, an int, is always sent.
 */
package com.video.tiktikhit.api;

import com.video.tiktikhit.models.CategoryModel;
import com.video.tiktikhit.models.FavoriteItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    @GET("videos")
    Call<List<FavoriteItem>> getVideos(@Query("language") String language);

    @GET("categories")
    Call<List<CategoryModel>> getCategories();

    /**
     * Same parameters as getCategoryList; the category screen's tests expect its items to fill the
     * header row.
     */
    @GET("category/header")
    Call<List<FavoriteItem>> getCategoryHeaderList(@Query("page") Integer page, @Query("order") String order, @Query("language") String language, @Query("category") int category);

    @GET("category/list")
    Call<List<FavoriteItem>> getCategoryList(@Query("page") Integer page, @Query("order") String order, @Query("language") String language, @Query("category") int category);
}

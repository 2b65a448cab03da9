/*
 * Declares the Retrofit calls to the server's api.php script. Both calls are form-encoded POSTs
 * that send a fixed header and pick the server action with the act query parameter. Retrofit
 * builds the implementation, and each method returns a Call that the caller must execute or
 * enqueue.
 */
package com.valdezo.akdreamcitysitepic.apis;

import com.valdezo.akdreamcitysitepic.models.LoginResponse;
import com.valdezo.akdreamcitysitepic.models.MyUploadResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface Api {

    /**
     * The login call sends the member id, password and atd_type as form fields, and the reply is
     * parsed into LoginResponse.
     */
    @Headers({"Authorizationaa: AUTH_TOKEN_PLACEHOLDER"})
    @FormUrlEncoded
    @POST("api.php?fkey=API_KEY_PLACEHOLDER&act=login")
    Call<LoginResponse> doLogin(
            @Field("reg_mem_id") String userName,
            @Field("reg_password") String password,
            @Field("atd_type") String atd_type
    );

    /**
     * The upload call sends the image already encoded as a string in encoded_image, with the
     * location, coordinates, date and time, all as strings.
     */
    @Headers({"Authorizationaa: AUTH_TOKEN_PLACEHOLDER"})
    @FormUrlEncoded
    @POST("api.php?fkey=API_KEY_PLACEHOLDER&act=upload_file_api")
    Call<MyUploadResponse> uploadFile(
            @Field("reg_mem_id") String userID,
            @Field("atd_type") String atdType,
            @Field("encoded_image") String ImageString,
            @Field("geo_location") String geo_location,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("date") String date,
            @Field("time") String time);

}

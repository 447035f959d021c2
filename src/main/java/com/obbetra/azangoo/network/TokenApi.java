/*
 * Retrofit endpoint that posts a GcmObj body to push/ws/index.php and is answered by a
 * GcmObjResponse.
 */
package com.obbetra.azangoo.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TokenApi {

    @POST("push/ws/index.php")
    Call<GcmObjResponse> tokenSender(@Body GcmObj gcmObj);

}

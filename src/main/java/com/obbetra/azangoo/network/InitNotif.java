package com.obbetra.azangoo.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the push-registration server; TokenApi's path is resolved against
 * its base URL. The system property azangoo.push.url replaces the base URL (e.g. a local server).
 */
public class InitNotif {
    public static final String BASE_URL = "https://push.example/";

    public static Retrofit setup() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("azangoo.push.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}

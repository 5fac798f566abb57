/*
 * Lazily builds one shared Retrofit instance for YogaApi, backed by OkHttp with one-minute connect
 * and read timeouts and a Gson converter.
 */
package app.yoga;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient
{
    private static Retrofit retrofit;
    private static OkHttpClient.Builder httpClientBuilder;

    /**
     * Both fields are filled on the first call and then reused, so the yoga.api.url property is
     * read only once.
     */
    public static Retrofit getRetrofit()
    {
        if (httpClientBuilder == null)
        {
            httpClientBuilder = new OkHttpClient.Builder();
            httpClientBuilder.connectTimeout(1, TimeUnit.MINUTES);

            httpClientBuilder.readTimeout(1, TimeUnit.MINUTES);
        }



        if (retrofit == null)
        {
            Retrofit.Builder builder = new Retrofit.Builder();
            // The base URL is a setting, so runs can point the app at another server
            builder.baseUrl(System.getProperty("yoga.api.url", "http://service.example/yogaapp/"));
            builder.client(httpClientBuilder.build());
            Gson gson = new Gson();
            builder.addConverterFactory(GsonConverterFactory.create(gson));

            retrofit = builder.build();

        }

        return retrofit;
    }
}

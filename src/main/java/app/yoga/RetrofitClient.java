package app.yoga;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

import retrofit2.BuiltInConverters;
import retrofit2.Retrofit;
import retrofit2.Utils;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient
{
    private static Retrofit retrofit;
    private static OkHttpClient.Builder httpClientBuilder;

    public static Retrofit getRetrofit()
    {
        if (httpClientBuilder == null)
        {
            httpClientBuilder = new OkHttpClient.Builder();
            httpClientBuilder.y = Util.a("timeout", TimeUnit.MINUTES);

            httpClientBuilder.z = Util.a("timeout", TimeUnit.MINUTES);
        }



        if (retrofit == null)
        {
            Retrofit.Builder builder = new Retrofit.Builder();
            Utils.checkNotNull("http://service.example/yogaapp/", "baseUrl == null");
            HttpUrl baseUrl = HttpUrl.e("http://service.example/yogaapp/");
            Utils.checkNotNull(baseUrl, "baseUrl == null");
            List<String> pathSegments = baseUrl.d;
            if (!"".equals(pathSegments.get(pathSegments.size() - 1)))
            {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            builder.c = baseUrl;
            builder.b = Utils.checkNotNull(
                    (Call.Factory) Utils.checkNotNull(new OkHttpClient(httpClientBuilder), "client == null"),
                    "factory == null");
            Gson gson = new Gson();
            builder.d.add(Utils.checkNotNull(new GsonConverterFactory(gson), "factory == null"));

            if (builder.c == null)
            {
                throw new IllegalStateException("Base URL required.");
            }
            Call.Factory callFactory = builder.b == null ? new OkHttpClient() : builder.b;
            Executor callbackExecutor = builder.f == null ? builder.a.defaultCallbackExecutor() : builder.f;

            List callAdapterFactories = new ArrayList<>(builder.e);
            callAdapterFactories.addAll(builder.a.defaultCallAdapterFactories(callbackExecutor));

            // Built-in converters first, then the added ones, then the platform defaults
            List converterFactories = new ArrayList<>(builder.d.size() + 1 + builder.a.defaultConverterFactoriesSize());
            converterFactories.add(new BuiltInConverters());
            converterFactories.addAll(builder.d);
            converterFactories.addAll(builder.a.defaultConverterFactories());

            retrofit = new Retrofit(callFactory, builder.c, Collections.unmodifiableList(converterFactories),
                    Collections.unmodifiableList(callAdapterFactories), callbackExecutor, builder.g);

        }

        return retrofit;
    }
}

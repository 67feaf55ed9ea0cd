/*
 * Sends ApiRequest objects through OkHttp, either blocking or with a callback. Each call picks one
 * of two shared clients and reads credentials from ApiGatewayClient's store. It builds the method
 * and body, adds Content-Type to the query-parameter map, and runs HttpUtil.sign over the request
 * maps. It then sends every query-parameter entry as a header. The response is copied into an
 * ApiResponse, and failures become ApiInvokeException, thrown by invoke or passed to the callback
 * by invokeAsync.
 */
package com.alibaba.apigateway.service;

import android.content.Context;
import android.util.Log;

import com.alibaba.apigateway.ApiInvokeException;
import com.alibaba.apigateway.ApiRequest;
import com.alibaba.apigateway.ApiResponse;
import com.alibaba.apigateway.ApiResponseCallback;
import com.alibaba.apigateway.client.ApiGatewayClient;
import com.alibaba.apigateway.constant.HttpHeaders;
import com.alibaba.apigateway.constant.SystemHttpHeaders;
import com.alibaba.apigateway.enums.ErrorMessage;
import com.alibaba.apigateway.security.SecureStoreService;
import com.alibaba.apigateway.util.HttpUtil;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

/**
 * Http RPC Service, invoking API through HttpClient
 */
public class HttpRpcService implements RpcService {
    /**
     * init replaces insecureClient with a copy that has its own TLS socket factory;
     * ApiRequest.isInsecure selects that client.
     */
    private static OkHttpClient client=new OkHttpClient();
    private static OkHttpClient insecureClient=new OkHttpClient();
    private static HttpRpcService INSTANCE=new HttpRpcService();

    public static HttpRpcService getInstance() {
        return INSTANCE;
    }

    /**
     * Timeout 0 returns the shared client unchanged. For example, a timeout of 3000 returns a
     * newBuilder copy with 3000 ms connect, read and write timeouts, which with OkHttp shares the
     * original's connection pool and dispatcher.
     */
    private static OkHttpClient buildClient(ApiRequest request) {
        OkHttpClient appliedClient=client;
        if(request.isInsecure()){
            appliedClient=insecureClient;
        }


        if (request.getTimeout() != 0) {
            OkHttpClient.Builder builder=appliedClient.newBuilder();

            return builder
                    .readTimeout(request.getTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(request.getTimeout(), TimeUnit.MILLISECONDS)
                    .connectTimeout(request.getTimeout(), TimeUnit.MILLISECONDS)
                    .build();
        }

        return appliedClient;
    }

    /**
     * Copies the status, success flag (2xx per OkHttp) and the request-id and error-message
     * headers, then reads the whole body, which consumes it, so this must run before the response
     * is closed.
     */
    static void fillResponse(ApiResponse response, Response httpResponse)
            throws Exception {
        response.setStatusCode(httpResponse.code());

        response.setSuccess(httpResponse.isSuccessful());

        response.setRequestId(httpResponse.header(SystemHttpHeaders.requestIdHeader));
        response.setErrorMessage(httpResponse.header(SystemHttpHeaders.errorMessageHeader));

        response.setBody(httpResponse.body().bytes());

        if (httpResponse!=null && httpResponse.headers()!=null) {
            Map<String, List<String>> multiValueHeaders=httpResponse.headers().toMultimap();

            // Flattens multi-valued headers to their first value, maps a name with no values to
            // null, and gives an empty map rather than null when there are no headers.
            if (multiValueHeaders!=null && !multiValueHeaders.isEmpty()) {
                Map<String, String> headers=new HashMap<>();

                for (Map.Entry<String, List<String>> entry : multiValueHeaders.entrySet()) {
                    String key=entry.getKey();
                    List<String> value=entry.getValue();

                    if (key!=null) {
                        if (value!=null && !value.isEmpty()) {
                            headers.put(key, value.get(0));
                        }else {
                            headers.put(key, null);
                        }
                    }
                }

                response.setHeaders(headers);
            } else {
                response.setHeaders(new HashMap<String, String>());
            }
        } else {
            response.setHeaders(new HashMap<String, String>());
        }
    }

    /**
     * The key is checked before the secret, so with both missing only EMPTY_APP_KEY is raised; the
     * store is null until ApiGatewayClient.init runs, and the next line then throws
     * NullPointerException.
     */
    private Request.Builder buildRequestBuilder(final ApiRequest request)
            throws Exception {
        SecureStoreService secureStoreService=ApiGatewayClient.getSecureStoreService();
        String appKey=secureStoreService.getAppKey();
        String appSecret=secureStoreService.getAppSecret();
        if ((appKey==null || appKey
                .isEmpty())){
            throw new ApiInvokeException(ErrorMessage.EMPTY_APP_KEY);
        }

        if ((appSecret==null || appSecret
                .isEmpty())) {
            throw new ApiInvokeException(ErrorMessage.EMPTY_APP_SECRET);
        }

        Request.Builder builder=new Request.Builder();
        builder.url(HttpUtil.buildUrl(request.getPath(), request.getHost(), request.getHeaders()));

        // GET, DELETE and HEAD carry no body; the default branch leaves the builder at OkHttp's
        // default GET.
        switch (request.getMethod()) {
        case GET:
            builder.get();
            break;
        case POST:
            // The body is built before signing because its content type,
            // application/x-www-form-urlencoded for form parameters or application/octet-stream
            // for raw bytes, must be in the map when sign runs.
            RequestBody requestBody=buildRequestBody(request);
            //calculate contentType at runtime for signature's calculation
            request.addQueryParam(HttpHeaders.contentType,requestBody.contentType().toString());
            builder.post(requestBody);
            break;
        case PUT:
            //calculate contentType at runtime for signature's calculation
            request.addQueryParam(HttpHeaders.contentType,buildRequestBody(request).contentType().toString());
            builder.put(buildRequestBody(request));
            break;
        case DELETE:
            builder.delete();
            break;
        case HEAD:
            builder.head();
            break;
        default:
            break;
        }

        // sign always gets a non-null query-parameter map, while the signed-name list, headers and
        // form parameters may still be null; its return value replaces the request's host.
        if (request.getQueryParams()==null) request.setQueryParams(new HashMap<String, String>());
        request.setHost(HttpUtil.sign(request.getMethod().name(),
                request.getPath(), request.getHost(), request.getQueryParams(),
                request.getSignedHeaderNames(), request.getHeaders(),
                request.getFormParams(), appKey, appSecret));

        // Whatever the map holds after signing, including Content-MD5 and Content-Type, is sent
        // through addHeader, which appends instead of replacing.
        if (request.getQueryParams()!=null
                && !request.getQueryParams().entrySet().isEmpty()) {
            for (Map.Entry<String, String> parameter : request.getQueryParams().entrySet()) {
                builder.addHeader(parameter.getKey(), parameter.getValue());
            }
        }

        return builder;
    }

    /**
     * build request body
     */
    private RequestBody buildRequestBody(final ApiRequest request){
        // Form parameters take precedence over a raw body when both are set; a non-null but empty
        // map still gives an empty form body.
        if (request.getFormParams()!=null) {
            FormBody.Builder formBodyBuilder=new FormBody.Builder();
            if (!request.getFormParams().isEmpty()) {
                for (Map.Entry<String, String> parameter : request.getFormParams()
                        .entrySet()) {
                    formBodyBuilder.add(parameter.getKey(), parameter
                            .getValue());
                }
            }
            return formBodyBuilder.build();
        } else if (request.getBody() != null) {
            return new RequestBody() {

                @Override
                public MediaType contentType() {
                    return MediaType.parse("application/octet-stream");
                }

                @Override
                public void writeTo(BufferedSink bufferedSink) throws IOException {
                    bufferedSink.write(request.getBody());
                }
            };
        }

        // With neither form parameters nor a body, POST and PUT still send an empty form body with
        // its form content type.
        return new FormBody.Builder().build();
    }

    @Override
    public ApiResponse invoke(ApiRequest request) throws ApiInvokeException {
        ApiResponse response=new ApiResponse(request);

        try {
            OkHttpClient client=buildClient(request);
            Request builtRequest=buildRequestBuilder(request).build();

            Response httpResponse=client.newCall(builtRequest).execute();

            // The finally closes the response whether or not copying succeeds; a copy failure is
            // wrapped here and wrapped again by the outer catch.
            try {
                fillResponse(response, httpResponse);
            } catch (Exception e) {
                throw new ApiInvokeException(e, ErrorMessage.INVOKE_API_ERROR);
            }finally {
                //recycle resource
                httpResponse.close();
            }

            return response;
        } catch (Exception e) {
            throw new ApiInvokeException(e, ErrorMessage.INVOKE_API_ERROR);
        }
    }

    @Override
    public void init(Context context) {
        // The TLS context uses the default TrustManagerFactory initialised with a null KeyStore,
        // meaning the platform's default trust store, and passes its first trust manager to
        // OkHttp. On failure insecureClient keeps its plain defaults and only a log entry is
        // written.
        try{
            TrustManagerFactory trustManagerFactory=TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            SSLContext sslContext= SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            SSLSocketFactory sslSocketFactory=sslContext.getSocketFactory();
            insecureClient=insecureClient.newBuilder().sslSocketFactory(sslSocketFactory,
                    (javax.net.ssl.X509TrustManager) trustManagerFactory.getTrustManagers()[0])
                    .build();

        }catch (Exception ex){
            Log.e("API_GATEWAY_RPC_SERVICE", "fail to init insecure httpclient",ex);
        }

        Log.i("API_GATEWAY_RPC_SERVICE", "Initialize RpcService");
    }

    @Override
    public void invokeAsync(ApiRequest request,
                            final ApiResponseCallback callback) {
        final ApiResponse apiResponse=new ApiResponse(request);
        try {
            // Errors while choosing the client or building and signing the request reach
            // onException on the caller's thread before anything is enqueued.
            OkHttpClient client=buildClient(request);

            Request builtRequest=buildRequestBuilder(request).build();

            client.newCall(builtRequest)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Only network failures such as connection errors or timeouts arrive
                            // here; HTTP error statuses go to onResponse with success false.
                            callback.onException(new ApiInvokeException(e,
                                    ErrorMessage.INVOKE_API_ERROR));
                        }

                        @Override
                        public void onResponse(Call call, Response httpResponse)
                                throws IOException {
                            // A copy failure is only logged, and onResponse is still called, so
                            // the callback can receive a partly filled response.
                            try {
                                fillResponse(apiResponse, httpResponse);
                            } catch (Exception e) {
                                Log.i("API_GATEWAY_RPC_SERVICE", "Fail to handle api response",e);
                            }finally {
                                //recycle resource
                                httpResponse.close();
                            }

                            callback.onResponse(apiResponse);
                        }
                    });
        } catch (Exception e) {
            callback.onException(new ApiInvokeException(e,
                    ErrorMessage.INVOKE_API_ERROR));
        }
    }
}

/*
 * Sends HTTP GET and POST requests through Apache HttpClient and returns the response body as a
 * string, or null on any failure or non-200 status. The public methods choose how the POST body is
 * built: multipart parts with files, a URL-encoded form, or JSON bytes. They then route into
 * doRequest or postTextAndFile. Each call builds a fresh DefaultHttpClient from getHttpClient and
 * passes the request to getResponseHttp, which executes it and decodes the body as UTF-8,
 * unwrapping gzip when the response declares it. No state is shared between calls.
 */
package com.cx.customer.util;

import android.annotation.SuppressLint;

import com.cx.customer.CXApplication;
import com.cx.customer.common.log.LogManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

    /**
     * Milliseconds, used in getHttpClient for both the connect timeout and the socket read
     * timeout.
     */
    public static final int TIME_OUT = 20000;

    /**
     * With hasFile false every value goes through string conversion, so a File value would be sent
     * as its toString text instead of its contents.
     */
    public String post(String url, HashMap<String, Object> params, boolean hasFile) {
        if (hasFile) {
            return postTextAndFile(url, params);
        } else {
            return post(url, params);
        }
    }

    /**
     * Bypasses doRequest but uses the same non-gzip client and response handling. If params is
     * null or empty, getMultipareEntity returns null and the POST goes out with no entity. Any
     * exception is logged and the method returns null.
     */
    public String postTextAndFile(String url, HashMap<String, Object> params) {
        String buffer = null;
        try {
            LogManager.LogShow("http post==" + url + "  params=" + params);
            HttpPost httpClient_post = new HttpPost(url);
            DefaultHttpClient httpclient = getHttpClient(false);

            httpClient_post.setEntity(getMultipareEntity(params));
            buffer = getResponseHttp(httpclient, httpClient_post, null);
        } catch (Exception e) {
            LogManager.LogShow(e);
        }
        return buffer;
    }

    /**
     * File values become FileBody parts and all other values become UTF-8 StringBody parts via
     * String.valueOf. Entries with a null key or value are skipped. A part whose construction
     * throws is printed and left out while the remaining parts are still added.
     */
    private HttpEntity getMultipareEntity(Map<String, Object> params) {
        MultipartEntity reqEntity = null;
        if (params != null && params.size() > 0) {
            reqEntity = new MultipartEntity();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (key != null && value != null) {
                    try {
                        if (value instanceof File) {
                            reqEntity.addPart(key, new FileBody((File) value));
                        } else {
                            reqEntity.addPart(key, new StringBody(String.valueOf(value), Charset.forName(HTTP.UTF_8)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return reqEntity;
    }

    /**
     * Sends params as a URL-encoded form, because isbody is false.
     */
    public String post(String url, HashMap<String, Object> params) {
        LogManager.LogShow("http post==" + url + "  params=" + params);
        return doRequest(url, params, true, false, false);
    }

    /**
     * With isbody true the map is serialized to JSON and sent as raw bytes; with false it behaves
     * like post.
     */
    public String postWithBody(String url, HashMap<String, Object> params, boolean isbody) {
        LogManager.LogShow("http post==" + url + "  params=" + params);
        return doRequest(url, params, true, false, isbody);
    }

    public String get(String url) {
        LogManager.LogShow("http get==" + url);
        // Goes through doRequest with isPost false, so no parameters are sent and no per-request
        // platform header is added.
        return doRequest(url, null, false, false, false);
    }

    /**
     * isGzip only adds a Content-Encoding request header in getHttpClient; the body itself is not
     * compressed here. Any exception while building the request, such as from JSON or encoding
     * work, is logged and gives null.
     */
    private String doRequest(String url, HashMap<String, Object> params, boolean isPost, boolean isGzip, boolean isbody) {
        HttpPost httpClient_post = null;
        HttpGet httpClient_get = null;
        String body = null;
        try {
            DefaultHttpClient httpclient = getHttpClient(isGzip);
            if (isPost) {
                httpClient_post = new HttpPost(url);
                setPostParams(httpClient_post, httpclient, params, isbody);
            } else {
                httpClient_get = new HttpGet(url);
            }
            // Exactly one of the two requests is non-null here, and getResponseHttp tests the POST
            // first.
            body = getResponseHttp(httpclient, httpClient_post, httpClient_get);
        } catch (Exception e) {
            LogManager.LogShow(e);
            return null;
        }
        return body;
    }

    /**
     * A null map leaves the POST without an entity. A non-null empty map still reaches one of the
     * branches.
     */
    private void setPostParams(HttpPost httpClient_post, DefaultHttpClient httpclient, HashMap<String, Object> params, boolean isbody) throws Exception {
        if (params != null) {
            if (isbody) {
                httpClient_post.setEntity(new ByteArrayEntity(JsonUtil.toJson(params).getBytes("utf-8")));
            } else {
                // The same key/value pairs are also added to the client's own HttpParams, which keep
                // its timeouts and default headers, alongside the form entity.
                httpclient.setParams(getHttpParams(httpclient.getParams(), params));
                List<NameValuePair> list = getHttpParamsList(params);
                // An empty map gives an empty list, so an empty form is sent.
                httpClient_post.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
            }
        }
    }

    /**
     * Converts each value with value + "", so {"page": 2} gives page=2. Null keys and values are
     * dropped, and a null or empty map gives an empty list.
     */
    private static List<NameValuePair> getHttpParamsList(Map<String, Object> params) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (key != null && value != null) {
                    list.add(new BasicNameValuePair(key, value + ""));
                }
            }
        }

        return list;
    }

    /**
     * Mutates and returns the same HttpParams object it receives. The caller's setParams therefore
     * hands the client back its own params, now carrying the extra string entries.
     */
    private static HttpParams getHttpParams(HttpParams httpParams, Map<String, Object> params) {
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (key != null && value != null) {
                    httpParams.setParameter(key, value + "");
                }
            }
        }
        return httpParams;
    }

    @SuppressLint("DefaultLocale")
    private String getResponseHttp(DefaultHttpClient httpclient, HttpPost post, HttpGet get) {
        try {
            HttpResponse response = null;
            if (post != null) {
                // The value is phone model, app version, code name and IMEI joined by hyphens. It
                // is added to the POST on top of the default header list set in getHttpClient.
                post.addHeader(new BasicHeader("platform", CommonUtil.getPhoneModel() + "-"
                        + CommonUtil.apkVersion(CXApplication.getInstance(), CXApplication.getInstance().getPackageName()) + "-"
                        + CommonUtil.getPhoneCodeName() + "-" + CommonUtil.getImei(CXApplication.getInstance())));
                response = httpclient.execute(post);
            } else {
                response = httpclient.execute(get);
            }
            int statusCode = response.getStatusLine().getStatusCode();
            LogManager.LogShow("httpClient statusCode:" + statusCode);
            if (statusCode == HttpStatus.SC_OK) {
                if (response.getEntity() != null) {
                    if (response.getEntity().getContentEncoding() != null
                            && (response.getEntity().getContentEncoding().getValue().toLowerCase().indexOf("gzip") != -1)) {
                        // Like the plain branch, the decompressed text falls back to UTF-8 when the
                        // entity declares no charset.
                        return EntityUtils.toString(new GzipDecompressingEntity(response.getEntity()), "utf-8");
                    } else {
                        return EntityUtils.toString(response.getEntity(), "utf-8");
                    }
                }
            }
            return null;
        } catch (MalformedURLException e) {
            LogManager.LogShow(e);
        } catch (HttpHostConnectException e) {
            LogManager.LogShow(e);
        } catch (NoHttpResponseException e) {
            LogManager.LogShow(e);
        } catch (ConnectionPoolTimeoutException e) {
            LogManager.LogShow(e);
        } catch (ConnectTimeoutException e) {
            LogManager.LogShow(e);
        } catch (SocketTimeoutException e) {
            LogManager.LogShow(e);
        } catch (ClientProtocolException e) {
            LogManager.LogShow(e);
        } catch (IOException e) {
            LogManager.LogShow(e);
        } catch (IllegalArgumentException e) {
            LogManager.LogShow(e);
        } catch (Exception e) {
            LogManager.LogShow(e);
        } catch (Throwable e) {
            LogManager.LogShow(e);
        }

        return null;
    }

    /**
     * Inner wrapper that feeds the wrapped response stream through a GZIPInputStream, so
     * EntityUtils.toString reads the decompressed bytes.
     */
    class GzipDecompressingEntity extends HttpEntityWrapper {

        public GzipDecompressingEntity(final HttpEntity entity) {
            super(entity);
        }

        @Override
        public InputStream getContent() throws IOException, IllegalStateException {

            // the wrapped entity's getContent() decides about repeatability
            InputStream wrappedin = wrappedEntity.getContent();

            // GZIPInputStream reads the gzip header in its constructor, so a body that is not
            // really gzip throws IOException here. getResponseHttp catches that exception and
            // returns null.
            return new GZIPInputStream(wrappedin);
        }

        @Override
        public long getContentLength() {
            // length of ungzipped content is not known
            return -1;
        }

    }

    /**
     * Builds a new client per request. The platform header, and Content-Encoding when isGzip is
     * set, become default headers sent with every request this client executes.
     */
    private DefaultHttpClient getHttpClient(boolean isGzip) {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("platform", CommonUtil.getPhoneModel() + "-"
                + CommonUtil.apkVersion(CXApplication.getInstance(), CXApplication.getInstance().getPackageName()) + "-"
                + CommonUtil.getPhoneCodeName() + "-" + CommonUtil.getImei(CXApplication.getInstance())));
        if (isGzip) {
            headers.add(new BasicHeader("Content-Encoding", "gzip"));
        }
        httpclient.getParams().setParameter(ClientPNames.DEFAULT_HEADERS, headers);
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), TIME_OUT);
        HttpConnectionParams.setSoTimeout(httpclient.getParams(), TIME_OUT);
        // Zero retries and no resending of a request that was already sent, so a timeout or
        // dropped connection fails at once.
        httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
        return httpclient;
    }

    /**
     * finish writes the gzip trailer before the bytes are taken, so the output is a complete
     * stream. Returns null if writing fails.
     */
    private byte[] gzipByte(byte[] buf) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gout = new GZIPOutputStream(out);
            gout.write(buf);
            gout.finish();
            gout.close();
            return out.toByteArray();
        } catch (Exception ex) {
            LogManager.LogShow(ex);
        }
        return null;
    }
}

/*
 * Sends HTTP requests for the app and reads their replies, and builds a WebView query string from
 * stored user data. httpGet, httpPost and httpPostWithHeader each build the same User-Agent from
 * UA_NAME, the app's versionName and the Android release. When the device ID can be read, they
 * send it as an "imei" cookie. Each call makes its own DefaultHttpClient, so requests share no
 * client state. httpPost also passes successful replies to registXgTag, which applies push tags
 * from response headers at most once per CommonUtil.hourTimeInMillis, with the timing kept in
 * UiConfig. The request methods log caught protocol, I/O and JSON failures and return null or
 * empty results.
 */
package com.selvebex.tools.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selvebex.tools.data.UserData;
import com.selvebex.tools.settings.UiConfig;
import com.selvebex.tools.settings.UserConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpUtils {
    /**
     * The leading space and fixed suffix start every User-Agent; with versionName "1.2" on Android
     * release "9" the agent becomes " tools_100021/1.2 Android/9".
     */
    public static final String UA_NAME = " tools_"+String.valueOf(100021) ;

    /**
     * 提交HTTP GET请求
     */
    public static JSONObject httpGet(String url, Context context) {
        JSONObject resultJSON = null;
        StringBuilder sb = new StringBuilder();
        sb.append(UA_NAME);
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            final String app_ver = pi.versionName;
            sb.append("/").append(app_ver).append(" ");
        } catch (Exception e) { // PackageManager.NameNotFoundException
            e.printStackTrace();
        }
        sb.append("Android/").append(Build.VERSION.RELEASE);
        String ua = sb.toString();
        try {
            // 创建HttpGet对象
            HttpGet httpGetInfo = new HttpGet(url);
            // 添加cookie
            String imei = null;
            // getDeviceId needs the phone-state permission; without it the SecurityException is
            // logged, imei stays null and the request goes out without the cookie.
            try {
            	TelephonyManager telMgr = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                imei = telMgr.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(imei)) {
                StringBuilder cookie = new StringBuilder();
                cookie.append("imei=").append(imei);
                httpGetInfo.addHeader("Cookie", cookie.toString());
            }
            // UA
            HttpParams params = new BasicHttpParams();
            // These params carry only the User-Agent, and the DefaultHttpClient built from them is
            // new for every call, so nothing is shared between requests.
            HttpProtocolParams.setUserAgent(params, ua);

            // 执行请求
            HttpResponse httpResponse = new DefaultHttpClient(params)
                    .execute(httpGetInfo);

            if (httpResponse != null) {
                // 判断是否请求成功
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    // 获得响应信息
                    String resultStr = EntityUtils.toString(
                            httpResponse.getEntity(), HTTP.UTF_8);

                    // nextValue returns whatever top-level value the body holds and only an object
                    // is kept, so an array or bare string gives null; an empty or malformed body
                    // throws JSONException, which also gives null.
                    Object object = new JSONTokener(resultStr).nextValue();
                    if (object != null && object instanceof JSONObject) {
                        resultJSON = (JSONObject) object;
                    }
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null means a non-200 status, a caught network or protocol error, or a body that is not a
        // JSON object.
        return resultJSON;
    }

    /**
     * 提交HTTP POST请求
     */
    public static String httpPost(String url, List<NameValuePair> params,
                                  Context context) {
        // Stays null unless the status is 200 and the body is read in full.
        String resultStr = null;
        StringBuilder sb = new StringBuilder();
        sb.append(UA_NAME);
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            final String app_ver = pi.versionName;
            sb.append("/").append(app_ver).append(" ");
        } catch (Exception e) { // PackageManager.NameNotFoundException
            e.printStackTrace();
        }
        sb.append("Android/").append(Build.VERSION.RELEASE);
        String ua = sb.toString();

        try {
            // 创建HttpPost对象
            HttpPost httpPostInfo = new HttpPost(url);
            // 添加cookie
            String imei = null;
            try {
            	TelephonyManager telMgr = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                imei = telMgr.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(imei)) {
                StringBuilder cookie = new StringBuilder();
                cookie.append("imei=").append(imei);
                httpPostInfo.addHeader("Cookie", cookie.toString());
            }

            // UA
            HttpParams uaParams = new BasicHttpParams();
            HttpProtocolParams.setUserAgent(uaParams, ua);

            // 设置请求参数
            httpPostInfo.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            // 执行请求
            HttpResponse httpResponse = new DefaultHttpClient(uaParams)
                    .execute(httpPostInfo);

            // Tag registration runs before the body is read; if registXgTag throws
            // UnsupportedEncodingException, the IOException handler below catches it and the body
            // is never read, so null is returned even after a 200.
            if (httpResponse != null) {
                // 判断是否请求成功
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    //添加tag
                    registXgTag(httpResponse, context);
                    // 获得响应信息
                    resultStr = EntityUtils.toString(
                            httpResponse.getEntity(), HTTP.UTF_8);
                }
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    /**
     * 提交HTTP POST请求
     *
     * @return [0]:content [1]:status
     */
    public static String[] httpPostWithHeader(String url,
                                              List<NameValuePair> params, Context context) {
        // [0]:content
        // [1]:status
        String[] status = new String[2];

        // Same User-Agent construction as httpGet, with the same fallback when the version cannot
        // be read.
        StringBuilder sb = new StringBuilder();
        sb.append(UA_NAME);
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            final String app_ver = pi.versionName;
            sb.append("/").append(app_ver).append(" ");
        } catch (Exception e) { // PackageManager.NameNotFoundException
            e.printStackTrace();
        }
        sb.append("Android/").append(Build.VERSION.RELEASE);
        String ua = sb.toString();

        try {
            // 创建HttpPost对象
            HttpPost httpPostInfo = new HttpPost(url);
            // 添加cookie
            String imei = null;
            try {
            	TelephonyManager telMgr = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                imei = telMgr.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(imei)) {
                StringBuilder cookie = new StringBuilder();
                cookie.append("imei=").append(imei);
                httpPostInfo.addHeader("Cookie", cookie.toString());
            }

            // UA
            HttpParams uaParams = new BasicHttpParams();
            HttpProtocolParams.setUserAgent(uaParams, ua);

            // 设置请求参数
            httpPostInfo.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            // 执行请求
            HttpResponse httpResponse = new DefaultHttpClient(uaParams)
                    .execute(httpPostInfo);

            // Only 200 and 404 fill the array; any other status, or a caught exception, returns it
            // with both entries null, so callers must check status[1] for null as well as for its
            // two labels.
            if (httpResponse != null) {
                // 判断是否请求成功
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    // 获得响应信息
                    status[0] = EntityUtils.toString(
                            httpResponse.getEntity(), HTTP.UTF_8);
                    // A 404 body is still read and returned in status[0], tagged "error" instead
                    // of "normal".
                    status[1] = "normal";

                } else if (httpResponse.getStatusLine().getStatusCode() == 404) {
                    // 获得响应信息
                    status[0] = EntityUtils.toString(
                            httpResponse.getEntity(), HTTP.UTF_8);
                    status[1] = "error";
                }
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return status;
    }
    /**
     * Applies push tag changes sent in the X-AD-PushTagDelete and X-AD-PushTagAdd response headers
     * through XGPushManager. It returns early when the add time stored in UiConfig is less than
     * CommonUtil.hourTimeInMillis ago.
     */
    public static void registXgTag(HttpResponse httpResponse, Context context) throws UnsupportedEncodingException{
        long lastTime = UiConfig.getLastAddTagTime();
        if (System.currentTimeMillis() - lastTime < CommonUtil.hourTimeInMillis){
            return;
        }
        Header[] addtags = httpResponse.getHeaders("X-AD-PushTagAdd");
        Header[] deletetags = httpResponse.getHeaders("X-AD-PushTagDelete");
        // Both headers must be present with at least one value, so a reply carrying only additions
        // or only deletions changes nothing.
        if (addtags==null  || deletetags==null || addtags.length==0 || deletetags.length==0){
            return;
        }
        // Deletions run before additions, so a tag listed in both headers ends up set.
        for (int i=0;i<deletetags.length;i++){
            String str = deletetags[i].getValue();
            // Header values arrive decoded as ISO-8859-1; turning them back into those bytes and
            // decoding them as UTF-8 restores UTF-8 tag text, such as Chinese characters.
            String deletetagstr = new String(str.getBytes("ISO-8859-1"), "utf8");
            //分割字符串
            if(deletetagstr.contains(",")){
                String[] results = deletetagstr.split(",");
                for (int j=0;j<results.length;j++){
                    XGPushManager.deleteTag(context, results[j]);
                }
            }
        }
        for (int i=0;i<addtags.length;i++){
            String str = addtags[i].getValue();
            String addtagstr = new String(str.getBytes("ISO-8859-1"), "utf8");
            //分割字符串
            if(addtagstr.contains(",")){
                String[] results = addtagstr.split(",");
                for (int j=0;j<results.length;j++){
                    XGPushManager.setTag(context, results[j]);
                }
            }
            // Written once per add header, after that header's tags are set, so the hourly gate
            // counts from the last time the add loop ran.
            UiConfig.setLastAddTagTime(System.currentTimeMillis());
        }
    }

    /**
     * Posts the form without the custom User-Agent, the device cookie or tag handling, and returns
     * the UTF-8 body on a 200, otherwise null.
     */
    public static String httpPostNoUA(String url, List<NameValuePair> params,
                                  Context context) {
        String resultStr = null;
        try {
            // 创建HttpPost对象
            HttpPost httpPostInfo = new HttpPost(url);

            HttpParams uaParams = new BasicHttpParams();

            // 设置请求参数
            httpPostInfo.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            // 执行请求
            HttpResponse httpResponse = new DefaultHttpClient(uaParams)
                    .execute(httpPostInfo);

            if (httpResponse != null) {
                // 判断是否请求成功
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    // 获得响应信息
                    resultStr = EntityUtils.toString(
                            httpResponse.getEntity(), HTTP.UTF_8);
                }
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    /**
     * Builds a query string that starts with "?" for WebView URLs from the stored UserData:
     * oauth_token only when non-empty, then userStatus, one date, pr and ci, in that order.
     */
    public static String getWebViewParameterString(){
        List<NameValuePair> listValues = new ArrayList<NameValuePair>();
        if(!TextUtils.isEmpty(UserConfig.getUserData().getAddingToken())){
            listValues.add(new BasicNameValuePair("oauth_token",UserConfig.getUserData().getAddingToken()));
        }
        int mode=UserConfig.getUserData().getMode();
        BasicNameValuePair userStatusPair = new BasicNameValuePair("userStatus",String.valueOf(mode));
        BasicNameValuePair datePair;
        // Pregnant mode sends the due date and every other mode sends the baby's birthday; both
        // are parsed as yyyy-MM-dd and divided by 1000 to get seconds, so 1500000000000 ms is sent
        // as 1500000000.
        if (mode==UserData.MODE_PREGNANT){
            String dueDate = UserConfig.getUserData().getDuedateString();
            long time = CommonUtil.StringTime2LongTime("yyyy-MM-dd",dueDate);
            datePair = new BasicNameValuePair("duedate",String.valueOf((time/1000)));
        }else{
            String birthday = UserConfig.getUserData().getBirthDayBabyString();
            long time = CommonUtil.StringTime2LongTime("yyyy-MM-dd",birthday);
            datePair = new BasicNameValuePair("birthdate",String.valueOf((time/1000)));
        }
        listValues.add(userStatusPair);
        listValues.add(datePair);
        String province = UserConfig.getUserData().getLocation();
        // An empty location becomes an empty value, so pr and ci always appear, ending the string
        // as "&pr=&ci=".
        if (TextUtils.isEmpty(province)){
            province = "";
        }
        listValues.add(new BasicNameValuePair("pr",province));
        // ci takes the same getLocation value as pr.
        String city = UserConfig.getUserData().getLocation();
        if (TextUtils.isEmpty(city)){
            city = "";
        }
        listValues.add(new BasicNameValuePair("ci",city));
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        for (int i=0;i<listValues.size();i++){
            if (i!=0){
                sb.append("&");
            }
            // Each value is URL encoded, so spaces, '&', '=' and non-ASCII text stay in one value.
            sb.append(listValues.get(i).getName()).append("=").append(Uri.encode(listValues.get(i).getValue()));
        }
        return sb.toString();
    }
    /**
     * Fetches a page with HttpURLConnection and returns its text, or an empty string when the
     * status is not 200 or the URL is malformed.
     */
    public static String getStaticPageByUrl(String surl) {

        StringBuilder pageSb=new StringBuilder();
        HttpURLConnection connection = null;

        try
        {
            InputStream is = null;
            URL url = new URL(surl);
            connection = (HttpURLConnection)url.openConnection();

            // getResponseCode already connects and sends the request, so the later connect call
            // has no further effect.
            int code = connection.getResponseCode();
            if(HttpURLConnection.HTTP_OK == code)
            {
                connection.connect();
                is = connection.getInputStream();
                // InputStreamReader decodes with the platform default charset, not one named in
                // the response headers.
                BufferedReader in=new BufferedReader(new InputStreamReader(is));
                // The first line is appended without a separator; later lines are each preceded by
                // a newline.
                String line = in.readLine();
                if (line != null) {
                    pageSb.append(line);
                }
                while((line = in.readLine()) != null)
                {
                    pageSb.append("\n").append(line);
                }
            }
            // is stays null when the status was not 200, so there is nothing to close.
            if(is != null)
            {
                is.close();
            }

        }
        catch (IOException e)
        {
            // Lines read before an IOException stay in pageSb and are returned as a partial page.
            e.printStackTrace();
        }
        finally
        {
            // disconnect runs on every path, so the connection is released even after an error.
            if(connection != null)
            {
                connection.disconnect();
            }
        }

        return pageSb.toString();
    }
}

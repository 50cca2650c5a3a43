/*
 * Reports sessions to the configured host with plain HTTP GETs. init must run before send. It
 * builds two signed URLs from app config, one for downloads and one for opens, or turns sending
 * off when sessions are disabled or no host is set. send picks the URL by session type and returns
 * false on a non-200 reply.
 */
package com.cyvotia.app483468.session.transport;

import android.content.Context;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.config.AppConfig;
import com.cyvotia.app483468.session.ISessionTransport;
import com.cyvotia.app483468.session.Session;
import com.cyvotia.app483468.systems.LogSystem;
import com.cyvotia.app483468.util.HashUtils;
import com.cyvotia.app483468.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlSessionTransport implements ISessionTransport {

    private boolean sendOk = true;
    private String downloadUrl;
    private String openUrl;

    public void init(Context context) {
        AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();


        if(SystemManager.getInstance().getConfigSystem().getSysConfig().getBooleanProperty("session.enabled", true) && !StringUtils.isNull(appConfig.getCyvotiaHost())) {
            String md5Secret = "YOUR_MD5_SECRET";
            String deviceID = appConfig.getDeviceID();
            int appID = appConfig.getAppID();
            String buildID = appConfig.getBuildID();
            // The signing input is the secret, device id and app id joined with no separators; the
            // build id is not part of it.
            String stringToMD5 = md5Secret + deviceID + appID;

            String hash = HashUtils.getMd5Hash(stringToMD5);
            // The hex digest is upper-cased, and the same k value goes on both URLs.
            hash = hash.toUpperCase();

            // Each path root can be overridden in system config; the default shown is used
            // otherwise.
            downloadUrl = appConfig.getCyvotiaHost() + SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("download.url.root","/analytics/log_application_new_user")  + "?udid=" + deviceID + "&app=" + appID +"&build=" + buildID +"&k=" + hash;
            openUrl = appConfig.getCyvotiaHost() + SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("session.url.root", "/analytics/log_application_session") + "?udid=" + deviceID + "&app=" + appID +"&build=" + buildID +"&k=" + hash;
        }
        else {
            sendOk = false;
        }
    }

    @Override
    public boolean send(Context context, Session session) throws Exception {
        boolean sentOk = true;

        // With sending turned off, no request is made and the session still counts as sent.
        if(sendOk) {
            DefaultHttpClient httpclient = null;

            try {
                httpclient = new DefaultHttpClient();

                String url = openUrl;

                // DOWNLOAD uses the download URL; every other type keeps the open URL.
                switch (session.getSessionType()) {
                    case DOWNLOAD:
                        url = downloadUrl;
                        break;
                }

                LogSystem.getLogger().info("Calling session api [" + url + "]");

                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpclient.execute(httpget);

                Integer status = response.getStatusLine().getStatusCode();

                if (status != 200) {
                    LogSystem.getLogger().warn("Session api responded with [" + status + "].  Session will be queued");
                    sentOk = false;
                }
            }
            finally {
                // The connection manager is shut down even when execute throws, and the exception
                // then reaches the caller.
                httpclient.getConnectionManager().shutdown();
            }
        }

        return sentOk;
    }
}

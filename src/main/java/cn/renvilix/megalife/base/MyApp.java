/*
 * Runs process-wide setup when the app starts. It stores the application context statically, then
 * builds one shared OkHttpClient with 15-second timeouts, persistent cookies and TLS checked
 * against the system certificate store. It then initializes the LitePal database, the GalleryFinal
 * picker and the chat SDK, the last only in the main process. getResources also forces the default
 * configuration whenever the font scale is not 1, so system font size does not scale the app.
 */
package cn.renvilix.megalife.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.renvilix.megalife.im.CallReceiver;
import cn.renvilix.megalife.im.IMHelper;
import cn.renvilix.megalife.utils.SSLSocketFactoryCompat;
import cn.renvilix.megalife.utils.glides.GlideImageLoader;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.litepal.LitePal;

public class MyApp extends Application {
    private static Context appContext;
    private static OkHttpClient httpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because initGalleryFinal and initIM both read it through getAppContext or the
        // field.
        appContext = getApplicationContext();

        // Cookies are persisted in app storage, so they survive restarts.
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));

        // The same trust manager goes into the socket factory and into the builder, because OkHttp
        // requires the pair to match.
        X509TrustManager trustManager = getDefaultTrustManager();
        SSLSocketFactoryCompat sslSocketFactoryCompat = new SSLSocketFactoryCompat(trustManager);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(15000L, TimeUnit.MILLISECONDS)
                .sslSocketFactory(sslSocketFactoryCompat, trustManager)
                .cookieJar(cookieJar)
                .build();
        // OkHttpUtils and getHttpClient share this single client.
        OkHttpUtils.initClient(okHttpClient);
        httpClient = okHttpClient;

        LitePal.initialize(this);
        initGalleryFinal();
        initIM();

    }

    // trust manager backed by the system certificate store
    private static X509TrustManager getDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            // Returns the first X509TrustManager found.
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Thrown from onCreate, this stops app startup instead of continuing without TLS.
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    private void initIM() {
        EMOptions options = new EMOptions();
        options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        // onCreate runs in every process of the app, and only the process named after the package
        // continues; a null name, meaning the pid was not found, also returns early.
        String processAppName = getProcessName(android.os.Process.myPid());
        if (processAppName == null || !processAppName.equalsIgnoreCase(getPackageName())) {
            Log.e("TAG", "enter the service process!");
            // 则此application的onCreate 是被service 调用的，直接返回
            return;
        }

        // 初始化环信
        EMClient.getInstance().init(this, options);
        // debug mode, you'd better set it to false, if you want release your App officially.
        EMClient.getInstance().setDebugMode(true);
        //register incoming call receiver
        IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        // Created once and reused for later registrations.
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
        }
        //注册通话广播接收者
        appContext.registerReceiver(callReceiver, callFilter);
        // Runs after EMClient.init, so the helper can rely on the client being initialized.
        IMHelper.getInstance().init(appContext);

    }

    private CallReceiver callReceiver;

    private void initGalleryFinal() {
        //设置主题
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(Color.rgb(0x00, 0x48, 0x8e))
                .setTitleBarTextColor(Color.rgb(0x00, 0x48, 0x8e))
                .setFabNornalColor(Color.rgb(0x00, 0x48, 0x8e))
                .setFabPressedColor(Color.rgb(0x00, 0x3e, 0x84))
                .setCheckSelectedColor(Color.rgb(0x00, 0x48, 0x8e))
                .build();
        //配置功能
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(true)
                .setEnablePreview(true)
                .build();
        //配置imageloader
        GlideImageLoader imageloader = new GlideImageLoader();
        // Uses getAppContext, so appContext must already be set; PhotoTools later reads its
        // selected and filter lists from the function config registered here.
        GalleryFinal.init(new CoreConfig.Builder(getAppContext(), imageloader, theme)
                .setFunctionConfig(functionConfig)
                .setNoAnimcation(true)
                .build());
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Scans running processes for a matching pid and returns null if none match.
     */
    private String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        Iterator<ActivityManager.RunningAppProcessInfo> i = am.getRunningAppProcesses().iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pid) {
                    return info.processName;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //非默认值
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // Example: with the system font at 1.3, setToDefaults sets fontScale to 1.0 and every
        // other field to its default, and updateConfiguration applies that to these resources.
        Resources resources = super.getResources();
        //非默认值
        if (resources.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

}

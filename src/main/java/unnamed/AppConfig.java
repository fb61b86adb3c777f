package unnamed;

public class AppConfig {

    // true whenever this class no longer carries the name spelled out below
    public static final boolean isDevelopment = !new String(new char[]{'A', 'p', 'p', 'C', 'o', 'n', 'f', 'i', 'g', 's'}).equals(AppConfig.class.getSimpleName());

    /**
     * Mutable at runtime, unlike isDevelopment, which is fixed when the class loads.
     */
    public static boolean isTestMode = false;

    public static String versionName = "3.12.0";

    public static String baseUrl = "https://api.example/";
    /**
     * Starts equal to baseUrl; each can be changed separately.
     */
    public static String apiUrl = "https://api.example/";

    public static String wechatAppId = "YOUR_WECHAT_APP_ID";


    public static String channel = "default";

    /**
     * Name of the server environment, shown by DebugSettingsActivity.
     */
    public static String envName = "release";

}

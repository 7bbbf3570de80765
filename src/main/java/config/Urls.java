/*
 * Constants for building API requests: endpoint paths are joined to API_URL, and IMAGE_PATH is
 * joined to the base. BASE_URL is read once when the class loads, so the property must be set
 * before first use, and its value must end in "/" for these joins to form valid paths.
 */
package config;

/**
 * Addresses of the app's API server. The server is a setting: the system property
 * "api.server", by default this machine's loopback.
 */
public class Urls {
    public static final String BASE_URL = System.getProperty("api.server", "http://127.0.0.1:8089/");
    public static final String API_URL = BASE_URL + "api/";
    public static final String POST_LIST = "post_list";
    public static final String POST_VIEW = "post_view";
    public static final String REWARD_LIST = "rewards";
    public static final String REWARD_CLAIM = "claim";
    public static final String IMAGE_PATH = "images/";
}

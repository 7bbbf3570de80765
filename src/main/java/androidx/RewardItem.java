/*
 * Holds one reward as read from the server's list, and is what the adapter binds and the dialogs
 * read. Every field is fixed at construction except the claim count and the claimed flag. Those
 * two have setters so a row can change in place without rebuilding the item, and the adapter shows
 * the new values only once it is rebound. Strings are stored as given, and the adapter and dialogs
 * call isEmpty on some of them, so those must not be null.
 */
package androidx;

/**
 * One reward of the list. position is its index in the server's list; blocked rewards open
 * their url directly.
 */
public class RewardItem {

    /**
     * Nothing in the item ties this to the row's place in the adapter, which also counts ad rows.
     */
    private final int position;
    private final String id, title, image, subtitle, type, detail, url, message;
    /**
     * Kept as text, not a number, and RewardAdapter passes it to a format string as it is.
     */
    private String claimCount;
    private boolean claimed;
    private final boolean blocked;

    public RewardItem(int position, String id, String title, String image, String subtitle, String type,
                      String detail, String url, String claimCount, boolean claimed, String message,
                      boolean blocked) {
        this.position = position;
        this.id = id;
        this.title = title;
        this.image = image;
        this.subtitle = subtitle;
        this.type = type;
        this.detail = detail;
        this.url = url;
        this.claimCount = claimCount;
        this.claimed = claimed;
        this.message = message;
        this.blocked = blocked;
    }

    public int getPosition() {
        return position;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getType() {
        return type;
    }

    public String getDetail() {
        return detail;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public String getClaimCount() {
        return claimCount;
    }

    public void setClaimCount(String claimCount) {
        this.claimCount = claimCount;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }
}

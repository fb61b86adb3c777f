/*
 * Holds a key with a token, a status and an expiry time in epoch milliseconds, and counts as valid
 * only while that time lies ahead of the clock.
 */
package unnamed;

public class ExpiringValue {

    public String token; // 身份标识
    public String key; // 键
    public int status; // 状态
    public long expiryTime; // 到期时间

    public ExpiringValue(String key) {
        this.key = key;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isValid() {
        // The comparison is strict, so an expiry equal to the current millisecond is already
        // invalid.
        return expiryTime > System.currentTimeMillis();
    }

    public void clearExpiry() {
        this.expiryTime = 0L;
    }
}

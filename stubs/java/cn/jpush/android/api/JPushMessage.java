// Stand-in for JPush (JPush Android SDK): result of an alias/tag/mobile-number operation, handed to JPushMessageReceiver.
package cn.jpush.android.api;

import java.util.Set;

/**
 * No SDK fills these fields here, so they stay null, 0 or false until a setter runs; in JPush the
 * SDK fills them.
 */
public class JPushMessage {

    private String alias;
    private Set<String> tags;
    private String checkTag;
    private boolean tagCheckStateResult;
    private int errorCode;
    private int sequence;
    private String mobileNumber;

    public String getAlias() { return alias; }

    public void setAlias(String alias) { this.alias = alias; }

    public Set<String> getTags() { return tags; }

    public void setTags(Set<String> tags) { this.tags = tags; }

    public String getCheckTag() { return checkTag; }

    public void setCheckTag(String checkTag) { this.checkTag = checkTag; }

    public boolean getTagCheckStateResult() { return tagCheckStateResult; }

    public boolean isTagCheckSuccess() { return tagCheckStateResult; }

    public void setTagCheckStateResult(boolean result) { this.tagCheckStateResult = result; }

    public int getErrorCode() { return errorCode; }

    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }

    public int getSequence() { return sequence; }

    public void setSequence(int sequence) { this.sequence = sequence; }

    public String getMobileNumber() { return mobileNumber; }

    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', tags=" + tags + ", checkTag='" + checkTag
                + "', errorCode=" + errorCode + ", tagCheckStateResult=" + tagCheckStateResult
                + ", sequence=" + sequence + ", mobileNumber='" + mobileNumber + "'}";
    }
}

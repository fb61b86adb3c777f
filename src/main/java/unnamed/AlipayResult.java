/*
 * Wraps the payV2 result map: the constructor keeps the map and parses it at once, and the getters
 * return the three values, each null when its key is absent.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of Alipay's PayTask.payV2, read from its map: resultStatus ("9000" paid, "8000"
 * processing, "6001" cancelled, "4000" failed...), result and memo.
 */
public class AlipayResult {

    private final Map<String, String> rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
        parse();
    }

    /**
     * Reads the three keys again from the map given to the constructor. A null map leaves them
     * null.
     */
    public void parse() {
        if (rawResult == null) {
            return;
        }
        // Keys other than the three are ignored; parsing never resets the fields, so a key later
        // removed from the map keeps its old value after a repeated parse.
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(key, "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(key, "memo")) {
                memo = entry.getValue();
            }
        }
    }

    /**
     * Same as parse.
     */
    public void parseResult() {
        parse();
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * Same as getResultStatus.
     */
    public String getStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // For example, a map with resultStatus "9000" and memo "ok" but no result gives
        // "resultStatus={9000};memo={ok};result={null}".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

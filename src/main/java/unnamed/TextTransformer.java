/*
 * Declares a two-way string conversion: encode a value, and decode text back.
 */
package unnamed;

public interface TextTransformer {
    String encode(String value);

    String decode(String textToDecode);
}

/*
 * A stateless string mapping; both public methods return the same value for the same input.
 */
package unnamed;

/**
 * Maps a group-buy ("pin") order's isCreator flag to its group type: "1" is the group's creator
 * ("createGroup"), "0" a member who joined ("partakeGroup"), anything else, null included, a
 * single purchase ("single").
 */
public final class GroupTypeUtils {

    private GroupTypeUtils() {
    }

    public static String fromIsCreator(String isCreator) {
        // The comparisons start from the constant, so a null flag reaches the final return instead
        // of throwing, and values such as "2" or "" also yield "single".
        if ("0".equals(isCreator)) {
            return "partakeGroup";
        } else if ("1".equals(isCreator)) {
            return "createGroup";
        }
        return "single";
    }

    /**
     * Same as fromIsCreator.
     */
    public static String getGroupType(String isCreator) {
        return fromIsCreator(isCreator);
    }
}

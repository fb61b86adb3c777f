/*
 * Cart listener that is also told of updated station record lists.
 */
package unnamed;

import java.util.List;

public interface CartChangeListener extends CartListener {

    void onItemsUpdated(List<StationRecord> stationRecordList);
}

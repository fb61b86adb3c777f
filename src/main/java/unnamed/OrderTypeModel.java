package unnamed;

/**
 * One product category of the shop (order/selectByType): id, name and the link of its icon, the
 * same JSON and accessors as {@link RegionNode}. An empty id stands for all categories.
 */
public class OrderTypeModel extends RegionNode {
}

package unnamed;

/** Provider of bounds available for drawing some content. */
public interface ContentBounds extends LayoutBounds {

  int getContentLeft();

  int getContentTop();

  int getContentRight();

  int getContentBottom();
}

package unnamed;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** Provider of bounds available for drawing some content. */
public interface ContentBounds extends IPagerTitleView {

  int getContentLeft();

  int getContentTop();

  int getContentRight();

  int getContentBottom();
}

// Stand-in for MagicIndicator (net.lucode.hackware:magicindicator, not served): the indicator drawn under the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Hands over the left and right edges of every title, in pixels. */
    void onPositionDataProvide(List<int[]> dataList);
}

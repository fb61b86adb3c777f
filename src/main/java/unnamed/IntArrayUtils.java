/*
 * Two helpers over runs of equal adjacent ints: one labels each element with its run number, the
 * other keeps one element per run.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class IntArrayUtils {

    /**
     * 计算序列中连续重复子序列的序号
     * 输入序列：[1, 1, 2, 3, 3, 3, 2, 2]
     * 输出序号：[0, 0, 1, 2, 2, 2, 3, 3]
     *
     * @param values 原始整型序列
     * @return 对应的序列号
     */
    public static int[] computeGroupIndices(int[] values) {
        int[] indices = new int[values.length];
        if (values.length == 0) return indices; // 空数组直接返回

        indices[0] = 0; // 初始化第一个元素的序号为0
        int currentIndex = 0; // 当前序号，从0开始

        // Starts at 1 because each element is compared with the one before it; a single-element
        // array yields [0].
        for (int i = 1; i < values.length; i++) {
            // 如果当前值与前一个值不同，序号递增
            if (values[i] != values[i - 1]) {
                currentIndex++;
            }
            indices[i] = currentIndex; // 分配当前序号
        }

        return indices;

    }

    /**
     * 移除int[]数组中的连续重复数据
     *
     * @param array 数据
     * @return 移除的结果
     */
    public static int[] removeConsecutiveDuplicates(int[] array) {
        List<Integer> list = new ArrayList<>();
        // Only read after the first add, because list.isEmpty() guards it, so a leading -1 is
        // kept: [-1, -1, 2] gives [-1, 2].
        int lastAddedNumber = -1; // 用于记录最后一个加入到列表中的数字

        for (int num : array) {
            if (list.isEmpty() || lastAddedNumber != num) { // 如果当前数字与上一次加入的数字不同，则添加
                list.add(num);
                lastAddedNumber = num; // 更新最后一个加入到列表中的数字
            }
        }

        int[] array2 = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array2[i] = list.get(i);
        }
        return array2;
    }

}

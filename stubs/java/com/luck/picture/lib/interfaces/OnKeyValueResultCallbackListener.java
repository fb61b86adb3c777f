// Stand-in for PictureSelector (io.github.lucksiege:pictureselector, not served): receives the path made from one source path.
package com.luck.picture.lib.interfaces;

public interface OnKeyValueResultCallbackListener {
    void onCallback(String srcPath, String resultPath);
}

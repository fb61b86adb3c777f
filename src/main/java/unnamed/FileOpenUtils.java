/*
 * Starts FlowFilePreviewActivity with the file's name and path as string extras; opening the file
 * and any fallback are left to that screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.selsaro.wateraffairs.modules.flow.ui.FlowFilePreviewActivity;

/**
 * Opens a local document (pdf, doc, docx) of a business form for viewing.
 */
public final class FileOpenUtils {

    private FileOpenUtils() {
    }

    /**
     * Shows the file at filePath in FlowFilePreviewActivity, with fileName as its title. That
     * screen previews it itself, or hands it to another app when it cannot.
     */
    public static void openFile(Context context, String fileName, String filePath) {
        Intent intent = new Intent(context, FlowFilePreviewActivity.class);
        // The extra keys fileName and filePath must match the keys FlowFilePreviewActivity reads.
        intent.putExtra("fileName", fileName);
        intent.putExtra("filePath", filePath);
        context.startActivity(intent);
    }
}

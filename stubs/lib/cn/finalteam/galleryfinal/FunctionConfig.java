// Stand-in for GalleryFinal's FunctionConfig (cn.finalteam.galleryfinal.FunctionConfig).
// The stand-in picks one photo as it is: editing, cropping, rotating and preview are not offered.
package cn.finalteam.galleryfinal;

import java.util.ArrayList;
import java.util.List;

public class FunctionConfig {
    private final ArrayList<String> selectedList = new ArrayList<>();
    private final ArrayList<String> filterList = new ArrayList<>();

    /** Paths chosen earlier (the album loader clears it). */
    public List<String> getSelectedList() {
        return selectedList;
    }

    /** Paths never listed. */
    public List<String> getFilterList() {
        return filterList;
    }

    public static class Builder {
        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setCropSquare(boolean enable) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig();
        }
    }
}

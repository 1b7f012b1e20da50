// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.b_2 = FunctionConfig), names as called.
// The stand-in picks one photo as it is: editing, cropping, rotating and preview are not offered.
package cn.finalteam.galleryfinal;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private final ArrayList<String> selectedList = new ArrayList<>();
    private final ArrayList<String> filterList = new ArrayList<>();

    /** getSelectedList: paths chosen earlier (the album loader clears it). */
    public List<String> n() {
        return selectedList;
    }

    /** getFilterList: paths never listed. */
    public List<String> o() {
        return filterList;
    }

    /** FunctionConfig.Builder */
    public static class a_2 {
        /** setEnableEdit */
        public a_2 a(boolean enable) {
            return this;
        }

        /** setEnableCrop */
        public a_2 b(boolean enable) {
            return this;
        }

        /** setEnableRotate */
        public a_2 c(boolean enable) {
            return this;
        }

        /** setEnableCamera */
        public a_2 d(boolean enable) {
            return this;
        }

        /** setCropSquare */
        public a_2 e(boolean enable) {
            return this;
        }

        /** setEnablePreview */
        public a_2 f(boolean enable) {
            return this;
        }

        /** build */
        public b_2 a() {
            return new b_2();
        }
    }
}

// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.f = ThemeConfig), names as the app calls them.
package cn.finalteam.galleryfinal;

public class f {
    int titleBarBgColor;
    int titleBarTextColor;

    /** ThemeConfig.Builder */
    public static class a_2 {
        private final f theme = new f();

        /** setTitleBarBgColor */
        public a_2 a(int color) {
            theme.titleBarBgColor = color;
            return this;
        }

        /** setTitleBarTextColor */
        public a_2 b(int color) {
            theme.titleBarTextColor = color;
            return this;
        }

        /** setCheckSelectedColor: the single-photo picker has no check marks. */
        public a_2 c(int color) {
            return this;
        }

        /** setFabNornalColor: the picker has no floating button. */
        public a_2 d(int color) {
            return this;
        }

        /** setFabPressedColor: the picker has no floating button. */
        public a_2 e(int color) {
            return this;
        }

        /** build */
        public f a() {
            return theme;
        }
    }
}

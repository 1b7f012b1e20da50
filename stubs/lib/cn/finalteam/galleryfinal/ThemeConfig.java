// Stand-in for GalleryFinal's ThemeConfig (cn.finalteam.galleryfinal.ThemeConfig).
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    int titleBarBgColor;
    int titleBarTextColor;

    public static class Builder {
        private final ThemeConfig theme = new ThemeConfig();

        public Builder setTitleBarBgColor(int color) {
            theme.titleBarBgColor = color;
            return this;
        }

        public Builder setTitleBarTextColor(int color) {
            theme.titleBarTextColor = color;
            return this;
        }

        /** The single-photo picker has no check marks. */
        public Builder setCheckSelectedColor(int color) {
            return this;
        }

        /** The picker has no floating button. */
        public Builder setFabNornalColor(int color) {
            return this;
        }

        /** The picker has no floating button. */
        public Builder setFabPressedColor(int color) {
            return this;
        }

        public ThemeConfig build() {
            return theme;
        }
    }
}

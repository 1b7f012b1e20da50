// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.a_2 = CoreConfig), names as called.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class a_2 {
    final Context context;
    final e imageLoader;
    final f theme;
    b_2 functionConfig;
    boolean noAnimation;

    private a_2(a_3 builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        theme = builder.theme;
        functionConfig = builder.functionConfig;
        noAnimation = builder.noAnimation;
    }

    /** CoreConfig.Builder */
    public static class a_3 {
        private final Context context;
        private final e imageLoader;
        private final f theme;
        private b_2 functionConfig;
        private boolean noAnimation;

        public a_3(Context context, e imageLoader, f theme) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.theme = theme;
        }

        /** setFunctionConfig */
        public a_3 a(b_2 functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        /** setNoAnimcation */
        public a_3 a(boolean noAnimation) {
            this.noAnimation = noAnimation;
            return this;
        }

        /** build */
        public a_2 a() {
            return new a_2(this);
        }
    }
}

/*
 * Checks that InfoArticleAdapter picks one of four row types from whether an article has an
 * abstract, a picture, both or neither. It also checks that each type inflates a row with its own
 * title view. The four parsed articles cover the cases in order: neither, abstract only, picture
 * only, both.
 */
package cn.renvilix.megalife.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.FrameLayout;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.information.adapter.InfoArticleAdapter;
import cn.renvilix.megalife.information.entity.InfoArticle;
import cn.renvilix.megalife.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoArticleAdapterTest {
    @Test
    public void rowLayoutFollowsPictureAndAbstract() {
        InfoArticleAdapter adapter = new InfoArticleAdapter(RuntimeEnvironment.getApplication());
        adapter.setArticles(JsonUtils.parseList("[{\"title\":\"a\"},{\"title\":\"b\",\"abstract\":\"x\"},"
                + "{\"title\":\"c\",\"imgUrl\":\"p.png\"},{\"title\":\"d\",\"abstract\":\"x\",\"imgUrl\":\"p.png\"}]", InfoArticle.class));
        int[] titles = {R.id.info_item1_title, R.id.info_item2_title, R.id.info_item3_title, R.id.info_item4_title};
        for (int i = 0; i < 4; i++) {
            // Types run from 11 to 14 in that order, so article i gets 11 + i; for example,
            // picture-only "c" at index 2 is type 13.
            assertEquals(11 + i, adapter.getItemViewType(i));
            assertNotNull(adapter.createItemViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 11 + i)
                    .itemView.findViewById(titles[i]));
        }
    }
}

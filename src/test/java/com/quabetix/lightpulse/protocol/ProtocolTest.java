package com.quabetix.lightpulse.protocol;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Test
    public void startImgTakesEachServerSizeIntoItsField() throws Exception {
        JSONObject data = new JSONObject();
        for (String size : new String[]{"s", "m", "l", "xl", "iphonex"}) {
            data.put("img_size_" + size, new JSONObject().put("id", 3).put("index_img", size + ".png")
                    .put("index_url", "http://shop/" + size).put("index_type", 1));
        }
        StartImg img = StartImg.fromJson(data);
        assertEquals("s.png", img.img_size_s_4_3.getIndex_img());
        assertEquals("m.png", img.img_size_m_16_9.getIndex_img());
        assertEquals("l.png", img.img_size_l_4_3.getIndex_img());
        assertEquals("xl.png", img.img_size_xl_16_9.getIndex_img());
        assertEquals("http://shop/iphonex", img.img_size_iphonex_195_9.getIndex_url());
        assertEquals(1, img.img_size_iphonex_195_9.getIndex_type());
    }
}

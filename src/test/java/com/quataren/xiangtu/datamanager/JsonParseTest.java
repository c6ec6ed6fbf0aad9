/*
 * Checks that JsonParse reads a code sent as a JSON string as an int, returns an empty string for
 * a missing field or for text that is not JSON, and returns -1 for broken or empty input or when
 * asked for a key the reply lacks.
 */
package com.quataren.xiangtu.datamanager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParseTest {
    @Test
    public void readsCodeAndFieldsOfGoodBrokenAndEmptyReplies() {
        String good = "{\"code\":\"101\",\"msg\":\"暂无数据\"}";
        assertEquals(101, JsonParse.getResponceCode(good));
        assertEquals("暂无数据", JsonParse.parseField(good, "msg"));
        assertEquals("", JsonParse.parseField(good, "result"));
        assertEquals(-1, JsonParse.getResponceCode("{code:"));
        assertEquals("", JsonParse.parseField("not json", "msg"));
        assertEquals(-1, JsonParse.getResponceCode(""));
        assertEquals(-1, JsonParse.getResponceCode(good, "state"));
    }
}

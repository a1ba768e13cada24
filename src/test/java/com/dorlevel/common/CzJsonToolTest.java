package com.dorlevel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CzJsonToolTest {

    @Test
    public void missingKeysAndObjectsGiveEmptyValues() throws Exception {
        JSONObject obj = new JSONObject("{\"n\":\"12\",\"s\":null,\"o\":{\"a\":1},\"l\":[1,2]}");
        assertEquals("", CzJsonTool.GetStringFromJSON(obj, "missing"));
        assertEquals("", CzJsonTool.GetStringFromJSON(obj, "s"));
        assertEquals("", CzJsonTool.GetStrFromJSON(null, "n"));
        assertEquals("{\"a\":1}", CzJsonTool.GetStrFromJSON(obj, "o"));
        assertEquals(12, CzJsonTool.GetIntegerFromJSON(obj, "n"));
        assertEquals(0, CzJsonTool.GetIntegerFromJSON(obj, "missing"));
        assertNull(CzJsonTool.GetJsonFromJSON(obj, "missing"));
        assertNull(CzJsonTool.GetJsonFromJSON(null, "o"));
        assertEquals(2, CzJsonTool.getJSONArrayFromJson(obj, "l").length());
        assertEquals(0, CzJsonTool.getJSONArrayFromJson(obj, "o").length());
        assertEquals(0, CzJsonTool.getJSONArrayFromJson(null, "l").length());
    }
}

package com.quadalor.json.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quadalor.base.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONObjectTest {

    @Test
    public void parsesNestedValuesAndThrowsCheckedExceptionOnBadInput() throws JSONException {
        JSONObject reply = new JSONObject("{\"result\":\"0\",\"order_list\":[{\"orderid\":\"7\",\"res\":1}]}");
        assertEquals("0", reply.getString("result"));
        JSONObject order = (JSONObject) reply.getJSONArray("order_list").get(0);
        assertEquals(1, order.getInt("res"));
        assertEquals("7", order.getString("orderid"));

        try {
            new JSONObject("{\"result\":");
            fail();
        } catch (JSONException expected) {
        }
        try {
            reply.getString("reason");
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void countedActionsAreAppendedAsJson() {
        Resource.appendJsonAction(1071, 5000);
        assertTrue(Resource.allJsonArrayObject.toString().contains("{\"A\":1071,\"T\":5000}"));
    }
}

/*
 * Stores request records in a fresh RequestsDatabase on the Robolectric application, then checks
 * that they read back in insertion order with every field intact and that deletes count and remove
 * only the rows matching all the given columns.
 */
package com.cyvitia.word_royale.helpers;

import static org.junit.Assert.assertEquals;

import com.cyvitia.word_royale.data.UserProfile2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The queue of requests that wait for the server: what is stored reads back field by field, and deletes match. */
@RunWith(RobolectricTestRunner.class)
public class RequestsDatabaseTest {

    /**
     * Fills every field and derives the order id and status from the cross id, so cross "7" gives
     * "order-7" and "status-7"; rows then differ column by column, and a value stored in or read
     * from the wrong column fails an assertion.
     */
    private static UserProfile2 request(String name, String user, String cross, String type, String hint) {
        UserProfile2 r = new UserProfile2();
        r.setRequestName(name);
        r.setUserId(user);
        r.setCrossId(cross);
        r.setType(type);
        r.setHintId(hint);
        r.setOrderId("order-" + cross);
        r.setCrossStatus("status-" + cross);
        return r;
    }

    @Test
    public void storedRequestsReadBackInOrderWithEveryColumnInItsField() {
        RequestsDatabase db = new RequestsDatabase(RuntimeEnvironment.getApplication());
        db.addRequest(request("solved", "u1", "7", "a", "1"));
        db.addRequest(request("hint", "u1", "8", "b", "2"));

        List<UserProfile2> all = db.getAllRequests();
        assertEquals(2, all.size());
        assertEquals("solved", all.get(0).getRequestName());
        assertEquals("7", all.get(0).getCrossId());
        assertEquals("order-7", all.get(0).getOrderId());
        assertEquals("status-7", all.get(0).getCrossStatus());
        assertEquals("2", all.get(1).getHintId());
        assertEquals("b", all.get(1).getType());
    }

    @Test
    public void deletesRemoveOnlyTheRowsThatMatchEveryGivenColumn() {
        RequestsDatabase db = new RequestsDatabase(RuntimeEnvironment.getApplication());
        db.addRequest(request("solved", "u1", "7", "a", "1"));
        db.addRequest(request("solved", "u1", "7", "a", "2"));
        db.addRequest(request("solved", "u2", "7", "a", "1"));

        // Traced on the three rows: the five-column delete matches only the second row (hint "2"),
        // so 1; cross "9" matches nothing, so 0; name and user then match only the first row,
        // since the third has user "u2", so 1 and the u2 row is the one left.
        assertEquals(1, db.deleteByNameUserCrossTypeHint("solved", "u1", "7", "a", "2"));
        assertEquals(0, db.deleteByNameUserCross("solved", "u1", "9"));
        assertEquals(1, db.deleteByNameAndUser("solved", "u1"));
        assertEquals(1, db.count());
        assertEquals("u2", db.getAllRequests().get(0).getUserId());
    }
}

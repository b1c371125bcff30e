/*
 * Exercises DbController against the test application's database: adding rows, counting, lookup by
 * id, filtering by type and deleting by id.
 */
package com.galvevio.mindcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galvevio.model.SubliminalModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbControllerTest {

    @Test
    public void storesFindsFiltersAndDeletesMessages() {
        DbController db = new DbController(RuntimeEnvironment.getApplication());
        db.addSubliminal("text", "a", "1");
        db.addSubliminal("picture", "b", "1");
        db.addSubliminal("text", "c", "1");

        assertEquals(3, db.getCount());
        // Ids follow insertion order starting at 1, so id 2 is the second row, "b"; an id with no
        // row gives null.
        assertEquals("b", db.getsubliminalList(2));
        assertNull(db.getsubliminalList(9));
        // An empty type returns every row instead of none.
        assertEquals(3, db.getSubliminal("").size());
        List<SubliminalModel> texts = db.getSubliminal("text");
        assertEquals(2, texts.size());
        assertEquals("c", texts.get(1).get_data());

        // Deleting id "1" removes "a", so the count drops to 2 and id 1 no longer resolves.
        db.deletesubliminal("1");
        assertEquals(2, db.getCount());
        assertNull(db.getsubliminalList(1));
    }
}

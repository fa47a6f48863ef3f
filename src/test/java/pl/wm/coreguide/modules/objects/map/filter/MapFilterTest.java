/*
 * Checks MapFilter without any UI: which category ids a filter counts as checked, how
 * comma-separated id strings are parsed, and that a filter's fields survive toJson followed by
 * fromJson.
 */
package pl.wm.coreguide.modules.objects.map.filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MapFilterTest {

    @Test
    public void aFilterChecksItsCategoriesWithTheirSubcategoriesAndSurvivesJson() {
        // Checking category 1 also checks 4 and 5, while a null selection yields nine ids.
        assertEquals(Arrays.asList(1L, 4L, 5L), new MapFilter(new long[]{1}, Long.MIN_VALUE).getCheckedIds());
        assertEquals(9, new MapFilter(null, Long.MIN_VALUE).getCheckedIds().size());
        assertEquals(Arrays.asList(4L, 5L), MapFilter.getIdsFromString("4,5"));
        assertEquals(Collections.emptyList(), MapFilter.getIdsFromString(""));

        MapFilter filter = new MapFilter("muzeum", 12, new long[]{2}, Arrays.asList(6L), 1L, true);
        MapFilter kept = MapFilter.fromJson(filter.toJson());
        assertEquals("muzeum", kept.getSearchText());
        assertEquals(12, kept.getDistanceProgress().intValue());
        assertEquals("6", kept.getIdsString());
        assertEquals(1L, kept.getCommunityId().longValue());
        assertEquals(2L, kept.getCategoryIds()[0]);
    }
}

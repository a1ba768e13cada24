package com.gl.la;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegionDataTest {

    @Test
    public void everyProvinceHasCitiesAndEveryCityDistricts() {
        new RegionData().load();
        assertTrue(RegionData.provinces.length >= 34);
        assertSame(RegionData.provinces, RegionData.PROVINCES);
        for (int p = 0; p < RegionData.provinces.length; p++) {
            assertTrue(RegionData.provinces[p], RegionData.cities[p].length > 0);
            for (int c = 0; c < RegionData.cities[p].length; c++) {
                assertTrue(RegionData.cities[p][c], RegionData.districts[p][c].length > 0);
            }
        }
    }
}
